/*
 * Lists recommended bus routes, one row per route with the first shift's reserve time and the
 * start and end station names. Rows reuse their view holder through the view tag. Clicks on a
 * row's ticket view are passed, with the row's position, to an optional AdapterClickListener set
 * through the setter, and nothing happens while none is set.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cymelio.passenger.HttpResultBean.GetBusRouteResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.base.AdapterClickListener;

import java.util.ArrayList;

/**
 * 热点推荐
 */
public class RecommandRouteAdapter extends BaseAdapter {
    private Context context ;
    /**
     * Kept by reference, so later changes the caller makes to this list are what getCount and
     * getView read.
     */
    private  ArrayList<GetBusRouteResult.Routes> lst;

    public RecommandRouteAdapter(Context context, ArrayList<GetBusRouteResult.Routes> lst) {

        this.lst = lst;
        this.context = context;
    }
    @Override
    public int getCount()
    {
        return lst.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Read at click time rather than at bind time, so setting or replacing it also affects rows
     * already on screen.
     */
    private AdapterClickListener mAdapterClickListener;

    public AdapterClickListener getAdapterClickListener() {
        return mAdapterClickListener;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        mAdapterClickListener = adapterClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_recommand_car, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first shift's reserve time is shown. When there are no shifts or the time is
        // null or empty, the text is cleared, so a recycled row shows no other route's time.
        if (!(lst.get(position).getShifts() == null || lst.get(position).getShifts().isEmpty()
                || lst.get(position).getShifts().get(0).getRsTime() == null
                || lst.get(position).getShifts().get(0).getRsTime().isEmpty())) {
            holder.tvReserveTime.setText(lst.get(position).getShifts().get(0).getRsTime());
        } else {
            holder.tvReserveTime.setText("");
        }

        holder.tvStart.setText(lst.get(position).getBstaName());
        holder.tvEnd.setText(lst.get(position).getEstaName());
        // A new listener is set on each bind, replacing the one from the row's earlier use, so a
        // recycled row reports its current position; e.g. a view first bound at position 0 and
        // rebound at 7 reports 7.
        holder.tvTicketFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is ignored.
                if(mAdapterClickListener != null)
                mAdapterClickListener.adapterClickListener(position);
            }
        });

        return convertView;
    }


    class  ViewHolder {
        @InjectView(R.id.tvReserveTime)
        TextView  tvReserveTime;
        @InjectView(R.id.tvStart)
        TextView  tvStart;
        @InjectView(R.id.tvEnd)
        TextView  tvEnd;
        @InjectView(R.id.tvTicketFee)
        TextView  tvTicketFee;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
