/*
 * Feeds a RecyclerView with approval records, one row for each entry of the list given to the
 * constructor. onCreateViewHolder inflates item_approval and hands the current listener to a new
 * ViewHolder, which binds its views through ButterKnife and forwards row clicks. onBindViewHolder
 * fills in the department, applicant, creation time and a status text and icon. The listener is
 * read only when a holder is created, so setOnItemClickListener must run before rows are created
 * if those rows are to report clicks.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cymelio.passenger.HttpResultBean.GetApvListResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ApprovalAdapter extends RecyclerView.Adapter<ApprovalAdapter.ViewHolder>{

    /**
     * Display pattern for the creation time, year.month.day hours:minutes, passed to
     * Utils.UTC2Local together with the raw time.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private MyItemClickListener mItemClickListener;
    private Context context;
    /**
     * The list is kept by reference, and getItemCount and binding read it directly, so changes the
     * caller makes to it show on later binds.
     */
    private List<GetApvListResult.ApvInfo> lst;

    @Override
    public int getItemCount() {
        return lst.size();
    }

    public ApprovalAdapter(Context context, List<GetApvListResult.ApvInfo> lst) {
        this.context = context;
        this.lst = lst;
    }

    @Override
    public ApprovalAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_approval, viewGroup, false);
        return new ViewHolder(v,mItemClickListener);
    }

    public static interface MyItemClickListener{
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ApprovalAdapter.ViewHolder viewHolder, int i) {
        GetApvListResult.ApvInfo result = lst.get(i);
        // The text reads the department, a dash, then the applicant followed by the suffix meaning
        // "'s vehicle use".
        viewHolder.mTvInfo.setText(result.getDepartment()+"-"+result.getApplicant()+"的用车");
        viewHolder.mTvTime.setText(Utils.UTC2Local(result.getCTime(),"yyyy/MM/dd HH:mm:ss",format));
        // Status 1 is pending and shows the wait icon. Every other value counts as approved and
        // picks its icon: 2 agree, 3 refuse, and anything else, such as 4 or 0, the revocation
        // icon.
        int state = result.getStatus();
        if(state==1) {
            viewHolder.mTvState.setText("审批中");
            viewHolder.mIvState.setBackgroundResource(R.drawable.ic_approval_wait);
        }else {
            viewHolder.mTvState.setText("已审批");
            if(state==2)
                viewHolder.mIvState.setBackgroundResource(R.drawable.ic_agree);
            else if(state==3)
                viewHolder.mIvState.setBackgroundResource(R.drawable.ic_no_agree);
            else
                viewHolder.mIvState.setBackgroundResource(R.drawable.ic_approval_revocation);
        }
    }

    /**
     * Takes the listener as a constructor argument, so a holder keeps the listener that was set
     * when it was created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @InjectView(R.id.tvInfo)
        TextView mTvInfo;
        @InjectView(R.id.tvTime)
        TextView mTvTime;
        @InjectView(R.id.tvState)
        TextView mTvState;
        @InjectView(R.id.ivState)
        ImageView mIvState;

        private MyItemClickListener mListener;

        public ViewHolder(View view,MyItemClickListener listener) {
            super(view);
            ButterKnife.inject(this,view);
            mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mListener!=null){
                // getAdapterPosition gives the row's current adapter position, or
                // RecyclerView.NO_POSITION (-1) when the holder is not bound, and that value is
                // passed on unchanged.
                mListener.onItemClick(view,getAdapterPosition());
            }
        }
    }

}
