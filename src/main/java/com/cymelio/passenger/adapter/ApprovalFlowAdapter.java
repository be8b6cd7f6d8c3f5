/*
 * Fills a ListView with the steps of an approval flow, one row for each ApvDetail in the list.
 * getView reuses a row when one is offered and keeps its ButterKnife-bound ViewHolder in the row's
 * tag. It then sets the step time, a state icon, a sentence naming the approver and a description.
 * Steps are read by position straight from the list given to the constructor.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cymelio.passenger.HttpResultBean.GetUCOrderApvInfoResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ApprovalFlowAdapter extends BaseAdapter {


    /**
     * Display pattern for the step time, year.month.day hours:minutes, handed to Utils.UTC2Local.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private List<GetUCOrderApvInfoResult.ApvDetail> mList;
    private Context context;

    public ApprovalFlowAdapter(List<GetUCOrderApvInfoResult.ApvDetail> lst, Context context) {
        mList = lst;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so inflation and view binding
        // happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_approvalflow, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception in this block, such as a state that is not a number or a null time, ends
        // it silently. The row keeps whatever was already set, including values left from a reused
        // row.
        try {
            // An empty time clears the text, so a reused row shows no time of another step.
            if (!mList.get(position).getApvTime().isEmpty())
                viewHolder.tvTime.setText(Utils.UTC2Local(mList.get(position).getApvTime(), "yyyy/MM/dd HH:mm:ss", format));
            else
                viewHolder.tvTime.setText("");

            //区分状态
            int state = Integer.parseInt(mList.get(position).getApvState());
            // State 1 waits on the named approver and shows the state description. States 2
            // (approved), 3 (refused) and 4 (withdrawn) show the reason. Any other number changes
            // neither the icon nor the texts, so a reused row keeps its previous step's.
            if (state == 1) {
                viewHolder.ivState.setBackgroundResource(R.drawable.ic_flow_wait);
                // Reads "needs <approver> to approve".
                viewHolder.tvContent.setText("需要" + mList.get(position).getApvPerName() + "审批");
                viewHolder.tvDesc.setText(mList.get(position).getApvStateDes());
            } else if (state == 2) {
                viewHolder.ivState.setBackgroundResource(R.drawable.ic_yes);
                // Reads "<approver> approved your request", and the description is prefixed with
                // the label for the approval reason.
                viewHolder.tvContent.setText(mList.get(position).getApvPerName() + "通过了你的申请");
                viewHolder.tvDesc.setText("审批理由:" + mList.get(position).getApvReason());
            } else if (state == 3) {
                viewHolder.ivState.setBackgroundResource(R.drawable.ic_no);
                // Reads "<approver> refused your request", with the same approval-reason label.
                viewHolder.tvContent.setText(mList.get(position).getApvPerName() + "拒绝了你的申请");
                viewHolder.tvDesc.setText("审批理由:" + mList.get(position).getApvReason());
            } else if (state == 4) {
                viewHolder.ivState.setBackgroundResource(R.drawable.ic_w);
                // Reads "<approver> withdrew the request", and the reason is labelled as the
                // withdrawal reason.
                viewHolder.tvContent.setText(mList.get(position).getApvPerName() + "撤销了申请");
                viewHolder.tvDesc.setText("撤销理由:" + mList.get(position).getApvReason());
            }
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * The holder is stored in each row's tag, and its constructor binds the four views through
     * ButterKnife.
     */
    public class ViewHolder {
        @InjectView(R.id.ivState)
        ImageView ivState;
        @InjectView(R.id.tvTime)
        TextView tvTime;
        @InjectView(R.id.tvContent)
        TextView tvContent;
        @InjectView(R.id.tvDesc)
        TextView tvDesc;

        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
