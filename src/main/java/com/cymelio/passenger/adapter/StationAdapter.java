/*
 * Shows the stations of a bus route as a vertical line of rows, each with its index, name and the
 * to and at bus counts held by the Station. One position can be marked selected through
 * setSelectedPosition. getView gives that row a highlighted background and shows its divider and
 * function area. The map button starts RouteMapActivity with the selected position as the extra
 * "position". Rows reuse a holder kept in the view tag, so getView restores default row state
 * before applying each station's values.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymelio.passenger.R;
import com.cymelio.passenger.activity.RouteMapActivity;
import com.cymelio.passenger.busbean.Station;

import java.util.List;

public class StationAdapter extends BaseAdapter {
    private List<Station> mStationList;
    Context mContext;
    /**
     * Position of the highlighted row, with -1 matching no row since positions start at 0.
     */
    int mSelectedPosition; //被选中的项
    
    public StationAdapter(List<Station> lstStation, Context context){
        mStationList = lstStation;
        this.mContext = context;
        mSelectedPosition = -1; //-1表示不选中任何项
    }
    //设置选中的position
    public void setSelectedPosition(int position){
        mSelectedPosition = position;
    }
    public int getSelectedPosition() {return mSelectedPosition;}
    
    @Override
    public int getCount() {
        return mStationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null) {
            // Listeners are attached only here, on inflation, and stay with the view when it is
            // recycled. This works for the map button because it reads the adapter field at click
            // time, not the row's position.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.route_station_item,parent,false);
            holder = new ViewHolder();
            holder.ivStationAbove = (ImageView) convertView.findViewById(R.id.iv_above_line);
            holder.ivStationMiddle = (ImageView) convertView.findViewById(R.id.ivCircle);
            holder.ivStationBelow = (ImageView) convertView.findViewById(R.id.iv_below_line);
            holder.tvStationIndex = (TextView) convertView.findViewById(R.id.tvStationIndex);
            holder.tvStationName = (TextView) convertView.findViewById(R.id.tvStationName);
            holder.llytStationGoingto = (LinearLayout) convertView.findViewById(R.id.ll_kaiwang);
            holder.ivStationGoingto = (ImageView) convertView.findViewById(R.id.icon_kaiwang_bus);
            holder.tvStationGoingto = (TextView) convertView.findViewById(R.id.kaiwang_bus_count);
            holder.llytStationArrive = (LinearLayout) convertView.findViewById(R.id.ll_daoda);
            holder.ivStationArrive = (ImageView) convertView.findViewById(R.id.icon_daoda_bus);
            holder.tvStationArrive = (TextView) convertView.findViewById(R.id.daoda_bus_count);

            holder.ivHorizontal_line = (ImageView) convertView.findViewById(R.id.horizontal_line);
            holder.llytFunction_area = (LinearLayout) convertView.findViewById(R.id.function_area);

            //设置点击事件
            holder.ivPoi = (ImageView) convertView.findViewById(R.id.imagebtn_poi);
            holder.ivRoute = (ImageView) convertView.findViewById(R.id.imagebtn_allroutes);

            holder.ivMap = (ImageView) convertView.findViewById(R.id.imagebtn_map);
            convertView.setTag(holder);

            holder.ivPoi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.ivRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.ivMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RouteMapActivity.class);
                    // Sends mSelectedPosition as read at click time, -1 if nothing is selected.
                    intent.putExtra("position",mSelectedPosition);
                    mContext.startActivity(intent);
                }
            });
            
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        //设置内容
        Station oneStation = (Station) getItem(position);
        // A null station leaves the row unfilled, keeping whatever a recycled view last showed.
        if(oneStation != null) {
            // The shown index comes from the station itself, not from the list position.
            int staionIndex = oneStation.getStationIndex();

            holder.tvStationIndex.setText(String.valueOf(staionIndex));
            holder.tvStationName.setText(oneStation.getStationName());

            // 默认值
            holder.ivStationAbove.setVisibility(View.VISIBLE);
            holder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_);
            holder.ivStationBelow.setVisibility(View.VISIBLE);

            // 首尾站点
            if(position == 0) {
                holder.tvStationIndex.setText("");
                holder.ivStationAbove.setVisibility(View.INVISIBLE);
                holder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_start);
            }
            // Checked separately from the first row, so in a one-station list both apply: both
            // line halves are hidden and the end icon stays, being set last.
            if(position == getCount() -1) {
                holder.tvStationIndex.setText("");
                holder.ivStationBelow.setVisibility(View.INVISIBLE);
                holder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_end);
            }

            // 无车到站
            holder.llytStationGoingto.setVisibility(View.GONE);
            holder.llytStationArrive.setVisibility(View.GONE);

            String showFormat;
            // 有车到站
            int toCount =  oneStation.getToCount();
            int atCount =  oneStation.getAtCount();

            if(toCount > 0)
            {
                holder.llytStationGoingto.setVisibility(View.VISIBLE);
                holder.ivStationGoingto.setVisibility(View.VISIBLE);
                holder.tvStationGoingto.setVisibility(View.VISIBLE);
                showFormat = mContext.getResources().getString(R.string.bus_to);
                // The count is put in front of the resource text; e.g. 2 buses give "2" followed
                // by the bus_to string.
                holder.tvStationGoingto.setText(toCount+showFormat);
            }
            if(atCount > 0)
            {
                holder.llytStationArrive.setVisibility(View.VISIBLE);
                holder.ivStationArrive.setVisibility(View.VISIBLE);
                holder.tvStationArrive.setVisibility(View.VISIBLE);
                showFormat = mContext.getResources().getString(R.string.bus_arrived);
                holder.tvStationArrive.setText(atCount+showFormat);
            }
            
            //被选中的项变色
            if(mSelectedPosition != position){ //未选中的选项
                holder.ivHorizontal_line.setVisibility(View.GONE);
                holder.llytFunction_area.setVisibility(View.GONE);
                convertView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white)); //还原数据
            }else{
                holder.ivHorizontal_line.setVisibility(View.VISIBLE);
                holder.llytFunction_area.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_list_item_bk_selected)); //选项变色
            }
        }

        
        return convertView;
    }
    
    /**
     * Holds the views of one row, looked up once on inflation and kept in the view's tag.
     */
    public static class ViewHolder {
        public ImageView ivStationAbove;
        public ImageView ivStationMiddle;
        public ImageView ivStationBelow;
        public TextView tvStationIndex;
        public TextView tvStationName;
        public LinearLayout llytStationGoingto;
        public ImageView ivStationGoingto;
        public TextView tvStationGoingto;
        public LinearLayout llytStationArrive;
        public ImageView ivStationArrive;
        public TextView tvStationArrive;

        public ImageView ivHorizontal_line;
        public LinearLayout llytFunction_area;

        public ImageView ivPoi;
        public ImageView ivRoute;

        public ImageView ivMap;
    }
}
