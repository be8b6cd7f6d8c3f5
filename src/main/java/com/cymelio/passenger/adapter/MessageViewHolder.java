/*
 * Binds one notification message to a card row for an easyrecyclerview adapter and forwards row
 * clicks to a listener. The constructor inflates item_notifymessage through BaseViewHolder, finds
 * its views with $ and makes the whole row clickable. setData then sets the read dot, a title
 * chosen by message type, the content, the local time, the confirmation label, and the card's
 * corner radius and elevation.
 */
package com.cymelio.passenger.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.cymelio.passenger.HttpResultBean.GetNotifyMessageResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;

import java.text.SimpleDateFormat;

public class MessageViewHolder extends BaseViewHolder<GetNotifyMessageResult.Messages> implements View.OnClickListener {

    /**
     * Display pattern for the message time, month.day hours:minutes, handed to Utils.UTC2Local.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm");
    private ImageView mIvNotify;
    private TextView mTvTime;
    private TextView mTvMsgType;
    private TextView mTvContent;
    private TextView mTvIsSure;
    private CardView mCard_view;
    /**
     * May be null, in which case row clicks are ignored.
     */
    private MessageAdapter.MyItemClickListener mListener;
    /**
     * The title of the message type; empty for a type outside the switch.
     */
    private String msgTitle = "";

    public MessageViewHolder(ViewGroup parent, MessageAdapter.MyItemClickListener Listener) {
        super(parent, R.layout.item_notifymessage);
        mIvNotify = $(R.id.ivNotify);
        mTvTime  = $(R.id.tvTime);
        mTvMsgType = $(R.id.tvMsgType);
        mTvContent = $(R.id.tvContent);
        mTvIsSure = $(R.id.tvIsSure);
        mCard_view = $(R.id.card_view);
        mListener = Listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void setData(GetNotifyMessageResult.Messages messages) {

        // isRead 0 shows the point_1 dot, and every other value shows point_3.
        if (messages.getIsRead() == 0) {
            mIvNotify.setBackgroundResource(R.drawable.point_1);
        } else {
            mIvNotify.setBackgroundResource(R.drawable.point_3);
        }

        // Message types 1 to 5 and 91 to 93 have titles; any other value, such as 6, gets an empty
        // title.
        switch (messages.getType()) {
            case 1:
                msgTitle = "提示消息";
                break;
            case 2:
                msgTitle = "警告消息";
                break;
            case 3:
                msgTitle = "支付通知消息";
                break;
            case 4:
                msgTitle = "审批消息";
                break;
            case 5:
                msgTitle = "审批单寻车失败";
                break;
            case 91:
                msgTitle = "调度通知";
                break;
            case 92:
                msgTitle = "温馨提示";
                break;
            case 93:
                msgTitle = "信息播报";
                break;
            default:
                msgTitle = "";
                break;
        }

        mTvMsgType.setText(msgTitle);
        mTvContent.setText(messages.getContent());
        mTvTime.setText(Utils.UTC2Local(messages.getTime(), "yyyy/MM/dd HH:mm:ss", format));
        // Only isSure 1 shows the tvIsSure label. The else branch hides it again, so a reused
        // holder does not keep it.
        if (messages.getIsSure() == 1) {
            UiUtils.setVisible(mTvIsSure);
        } else {
            UiUtils.setGone(mTvIsSure);
        }
        // The radius and elevation are pixel values under the CardView API and are set again on
        // each bind.
        mCard_view.setRadius(20);
        mCard_view.setCardElevation(10);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound, and it
        // is passed on as is.
        if (mListener != null)
            mListener.onItemClick(view, getAdapterPosition());
    }

}
