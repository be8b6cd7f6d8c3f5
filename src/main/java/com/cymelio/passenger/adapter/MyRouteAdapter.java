/*
 * Shows a list of bus orders, one row per order with reserve time, start and end station names,
 * and an electronic-ticket label. Rows reuse their view holder through the view tag. A
 * position-keyed map of booleans passed in by the caller decides whether the ticket label is
 * visible on each row.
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

import com.cymelio.passenger.HttpResultBean.GetBusOrderListResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.utils.UiUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 热点推荐-我的线路返回列表显示
 */
public class MyRouteAdapter extends BaseAdapter {
    private Context context ;

    private List<GetBusOrderListResult.Orders> lst;
    /**
     * Keyed by list position and read for each row in getView. It needs an entry for every
     * position, because a missing key gives null and unboxing it throws.
     */
    HashMap<Integer,Boolean> isSelected;

    public MyRouteAdapter(Context context, List<GetBusOrderListResult.Orders> lst,
                          HashMap<Integer,Boolean> isMuiltSelect) {

        this.lst = lst;
        this.context = context;
        this.isSelected = isMuiltSelect;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated and bound once; a recycled row gets its holder back from the
        // tag, so every field is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_recommand_car, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tvReserveTime.setText(lst.get(position).getRsTime());
        holder.tvStart.setText(lst.get(position).getSstaName());
        holder.tvEnd.setText(lst.get(position).getDstaName());
        holder.tvTicketFee.setText("电子票");
        // Visibility is set in both branches so a recycled row never keeps the previous row's
        // state.
        if(!isSelected.get(position)){//未选中
            UiUtils.setGone(holder.tvTicketFee);
        }else{//选中
            UiUtils.setVisible(holder.tvTicketFee);
        }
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
