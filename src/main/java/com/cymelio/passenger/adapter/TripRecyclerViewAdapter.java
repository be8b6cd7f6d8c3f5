/*
 * Shows a list of orders as cards in a RecyclerView, filling each card's date, addresses, phone,
 * cost, status and type from one Order. onCreateViewHolder inflates item_trip and passes the
 * current click listener to the new ViewHolder, which injects its views through ButterKnife and
 * makes the whole row clickable. onBindViewHolder turns the numeric status and type into Chinese
 * labels and a background drawable. Each holder copies the listener when it is created, so
 * setOnItemClickListener must run before rows are created for the listener to reach every row.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cymelio.passenger.HttpResultBean.GetAllOrderListResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.utils.Utils;

import java.util.List;

/**
 * 查询实时，预约，租车订单，
 * 以及历史订单的适配器
 */
public class TripRecyclerViewAdapter extends RecyclerView.Adapter<TripRecyclerViewAdapter.ViewHolder> {

    /**
     * These hold values for the row being bound; because they are fields, they carry over from one
     * onBindViewHolder call to the next.
     */
    private int orderStatus;
    private String strOrderStatus;
    private String strOrderType;
    private Context context;
    private List<GetAllOrderListResult.Order> lst;
    private MyItemClickListener mItemClickListener;


    /**
     * Keeps the caller's list by reference; changes to it appear only after the caller notifies
     * the adapter.
     */
    public TripRecyclerViewAdapter(Context context, List<GetAllOrderListResult.Order> lst) {
        this.context = context;
        this.lst = lst;
    }


    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * 填充视图
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflating against the parent without attaching gives the card the parent's layout
        // params, and RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trip, viewGroup, false);
        return new ViewHolder(view, mItemClickListener);
    }

    //设置点击事件
    public void setOnItemClickListener(MyItemClickListener listener) {
        // Only holders created after this call receive the new listener.
        this.mItemClickListener = listener;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GetAllOrderListResult.Order order = lst.get(position);
        //订单时间
        if(!order.getOTime().isEmpty()){
            // An empty time skips the update, so a reused card keeps the date of the order it
            // showed before.
            viewHolder.tvTaxiTripDate.setText(Utils.UTC2Local(order.getOTime()));
        }
        viewHolder.tvTaxiTripStart.setText(order.getSrcAdr());
        viewHolder.tvTaxiTripEnd.setText(order.getDestAdr());
        viewHolder.tvUser.setText(order.getDPhone());
        //订单费用
        viewHolder.tvCost.setText("￥实际费用:" + order.getExpenses());

        //显示订单当前状态
        orderStatus = order.getStatus();
        // Status 0 is not started; values up to 5, negatives included, are in progress; 6 is
        // unpaid, 100 done, 101 timed out and 102 cancelled, and 101 and 102 share the cancel
        // background. Other values keep the label and background from the previous bind.
        if (orderStatus == 0) {
            strOrderStatus = "未开始";
            viewHolder.rlTripItemRoot.setBackgroundResource(R.drawable.tripmanager_excute);
        } else if (orderStatus <= 5) {
            strOrderStatus = "进行中";
            viewHolder.rlTripItemRoot.setBackgroundResource(R.drawable.tripmanager_excute);
        } else if (orderStatus == 6) {
            strOrderStatus = "未支付";
            viewHolder.rlTripItemRoot.setBackgroundResource(R.drawable.tripmanager_nopay);
        } else if (orderStatus == 100) {
            strOrderStatus = "已完成";
            viewHolder.rlTripItemRoot.setBackgroundResource(R.drawable.tripmanager_finish);
        } else if (orderStatus == 102) {
            strOrderStatus = "已取消";
            viewHolder.rlTripItemRoot.setBackgroundResource(R.drawable.tripmanager_cancel);
        } else if (orderStatus == 101) {
            strOrderStatus = "已超时";
            viewHolder.rlTripItemRoot.setBackgroundResource(R.drawable.tripmanager_cancel);
        }

        //显示订单当前状态
        viewHolder.tvOrderStatus.setText(strOrderStatus);

        //订单类型
        if (order.getOType() == 1) {
            // Types 1 to 5 map to real-time, reservation, long-term reservation, day rental and
            // half-day rental; any other value reuses the last label set.
            strOrderType = "实时订单";
        } else if (order.getOType() == 2) {
            strOrderType = "预约订单";

        } else if (order.getOType() == 3) {
            strOrderType = "长期预约订单";
        } else if (order.getOType() == 4) {
            strOrderType = "日租";
        } else if (order.getOType() == 5) {
            strOrderType = "半日租";
        }

        //显示订单类型
        viewHolder.tvOrderType.setText(strOrderType);

        viewHolder.mCard_view.setRadius(50);//设置图片圆角的半径大小
        viewHolder.mCard_view.setCardElevation(20);//设置阴影部分大小

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.rlTripItemRoot)
        public RelativeLayout rlTripItemRoot;
        @InjectView(R.id.tvOrderStatus)
        public TextView tvOrderStatus;
        @InjectView(R.id.tvTaxiTripDate)
        public TextView tvTaxiTripDate;
        @InjectView(R.id.tvTaxiTripStart)
        public TextView tvTaxiTripStart;
        @InjectView(R.id.tvTaxiTripEnd)
        public TextView tvTaxiTripEnd;
        @InjectView(R.id.tvUser)
        public TextView tvUser;
        @InjectView(R.id.tvOrderType)
        public TextView tvOrderType;
        @InjectView(R.id.tvCost)
        public TextView tvCost;
        @InjectView(R.id.card_view)
        public CardView mCard_view;

        private MyItemClickListener mListener;

        public ViewHolder(View rootView, MyItemClickListener listener) {
            super(rootView);
            // Fills the @InjectView fields from rootView before the click handling is wired up.
            ButterKnife.inject(this, rootView);

            this.mListener = listener;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks are ignored; getAdapterPosition gives the row's current
            // adapter position, or NO_POSITION once the holder is no longer bound.
            if (mListener != null) {
                mListener.onItemClick(v, getAdapterPosition());

            }
        }
    }

    /**
     * Receives the clicked row view and its adapter position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

}
