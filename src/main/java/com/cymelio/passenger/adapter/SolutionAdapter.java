/*
 * Lists bus travel solutions, where each entry is a list of one or more Transfer legs. getView
 * fills a recycled row from the first leg and, when present, the second: a one-leg entry shows the
 * direct-route block, a longer one the transfer block with the change station. It then counts the
 * stations ridden across those legs and derives rough time, distance and walking figures from that
 * count with fixed per-station factors, taking every label from string resources.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymelio.passenger.R;
import com.cymelio.passenger.busbean.Transfer;

import java.util.List;

public class SolutionAdapter extends BaseAdapter {
    /**
     * Each inner list is one solution; getView reads only its first two legs, and the list must
     * hold at least one.
     */
    private List<List<Transfer>> solutionList;
    Context mContext;

    public SolutionAdapter(List<List<Transfer>> lstSolution, Context context){
        solutionList = lstSolution;
        this.mContext = context;
    }
    
    @Override
    public int getCount() {
        return solutionList.size();
    }

    @Override
    public List<Transfer> getItem(int position) {
        return solutionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is inflated; recycled rows take the holder from the
        // tag, so every field that varies is set again below.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tansfer_solution_item, parent, false);
            holder = new ViewHolder();
            holder.tvSolutionIndex = (TextView) convertView.findViewById(R.id.tvSolutionIndex);
            holder.tvStartTip = (TextView) convertView.findViewById(R.id.tvStartTip);
            holder.tvStartStation = (TextView) convertView.findViewById(R.id.tvStartStation);
            holder.tvTakeOnTip = (TextView)  convertView.findViewById(R.id.tvTakeOnTip);
            holder.tvTakeOnRoute = (TextView) convertView.findViewById(R.id.tvTakeOnRoute);
            holder.llytNonstop = (LinearLayout) convertView.findViewById(R.id.llytNonstop);
            holder.tvNonstopTip = (TextView)  convertView.findViewById(R.id.tvNonstopTip);
            holder.tvNonstopRoute = (TextView) convertView.findViewById(R.id.tvNonstopRoute);
            holder.tvNonstopFromTo = (TextView) convertView.findViewById(R.id.tvNonstopFromTo);
            holder.llytTransfer = (LinearLayout) convertView.findViewById(R.id.llytTransfer);
            holder.tvTakeOnFromTo = (TextView) convertView.findViewById(R.id.tvTakeOnFromTo);
            holder.tvTakeOffTip = (TextView)  convertView.findViewById(R.id.tvTakeOffTip);
            holder.tvTakeOffStation = (TextView) convertView.findViewById(R.id.tvTakeOffStation);
            holder.tvTakeOnNextTip = (TextView) convertView.findViewById(R.id.tvTakeOnNextTip);
            holder.tvTakeOnNextRoute = (TextView)  convertView.findViewById(R.id.tvTakeOnNextRoute);
            holder.tvTakeOnNextFromTo = (TextView) convertView.findViewById(R.id.tvTakeOnNextFromTo);
            holder.tvRouteStations = (TextView) convertView.findViewById(R.id.tvRouteStations);
            holder.tv_route_list_use_time = (TextView) convertView.findViewById(R.id.tv_route_list_use_time);
            holder.tv_route_list_distance = (TextView)  convertView.findViewById(R.id.tv_route_list_distance);
            holder.tv_route_list_walk = (TextView) convertView.findViewById(R.id.tv_route_list_walk);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置内容
        holder.tvSolutionIndex.setText(Integer.toString(position + 1));
        List<Transfer> lstTransfer = getItem(position);
        Transfer oneTransfer = lstTransfer.get(0);
        // Stations ridden on the first leg, as the gap between its take-off and take-on indexes;
        // e.g. boarding at index 3 and leaving at 8 counts 5.
        int stationCount = oneTransfer.getTakeOffStationIndex() - oneTransfer.getTakeOnStationIndex();
        holder.tvStartTip.setText(mContext.getResources().getString(R.string.at));
        holder.tvStartStation.setText(oneTransfer.getTakeOnStationName());
        holder.tvTakeOnTip.setText(mContext.getResources().getString(R.string.take));

        String strTemp;
        // One leg means no change; any longer list is shown as a single transfer using legs 0 and
        // 1, and legs after the second are neither shown nor counted.
        if(lstTransfer.size() == 1) {
            //不需换乘
            holder.llytNonstop.setVisibility(View.VISIBLE);
            holder.llytTransfer.setVisibility(View.GONE);
            holder.tvNonstopTip.setText(mContext.getResources().getString(R.string.direct_route));
            holder.tvNonstopRoute.setText(oneTransfer.getRouteName());
            // Cleared because this view may still hold text from the row's earlier use.
            holder.tvNonstopFromTo.setText("");
        }
        else {
            //需要换乘
            Transfer twoTransfer = lstTransfer.get(1);
            // Adds the second leg's stations; e.g. 5 on the first leg plus 4 here gives 9.
            stationCount += twoTransfer.getTakeOffStationIndex() - twoTransfer.getTakeOnStationIndex();

            holder.llytNonstop.setVisibility(View.GONE);
            holder.llytTransfer.setVisibility(View.VISIBLE);
            holder.tvTakeOnRoute.setText(oneTransfer.getRouteName());
            holder.tvTakeOnFromTo.setText("");
            holder.tvTakeOffTip.setText(mContext.getResources().getString(R.string.transfer_at_stop));
            holder.tvTakeOffStation.setText(oneTransfer.getTakeOffStationName());
            holder.tvTakeOnNextTip.setText(mContext.getResources().getString(R.string.transfer));
            holder.tvTakeOnNextRoute.setText(twoTransfer.getRouteName());
            holder.tvTakeOnNextFromTo.setText("");
        }

        strTemp = mContext.getResources().getString(R.string.max_stops);
        holder.tvRouteStations.setText(String.format(strTemp,stationCount));


        // Worked through for 9 stations: 27 minutes, 22.5 km and 6120 m of walking. Each figure
        // depends on the station count alone.
        int minuteCost = stationCount*3;//假设每个站点3分钟
        double distanceCost = stationCount*2.5;//假设每个站点2.5公里
        int walkCost = stationCount*680;//假设每个站点步行680米

        // Walking of 1000 m or more is shown in kilometres; e.g. 6120 m gives 6.12 with the
        // by_walking_miles string, while 680 m stays in metres with by_walking.
        if(walkCost >= 1000) {
            double walkCostKm = (double)walkCost/1000;
            strTemp = mContext.getResources().getString(R.string.by_walking_miles);
            holder.tv_route_list_walk.setText(String.format(strTemp,walkCostKm));
        } else {
            strTemp = mContext.getResources().getString(R.string.by_walking);
            holder.tv_route_list_walk.setText(String.format(strTemp,walkCost));
        }

        // From 60 minutes on, the time is shown as fractional hours; e.g. 27 minutes stays in
        // minutes, while 75 minutes gives 1.25 hours.
        if(minuteCost >= 60) {
            double hourCost = (double)minuteCost/60;
            strTemp = mContext.getResources().getString(R.string.about_hours);
            holder.tv_route_list_use_time.setText(String.format(strTemp,hourCost));
        } else {
            strTemp = mContext.getResources().getString(R.string.about_minutes);
            holder.tv_route_list_use_time.setText(String.format(strTemp,minuteCost));
        }

        strTemp = mContext.getResources().getString(R.string.about_km);
        // Distance is always passed as a double, e.g. 22.5 for 9 stations.
        holder.tv_route_list_distance.setText(String.format(strTemp,distanceCost));


        // Both from-to views are marked selected on every bind, whichever block is visible.
        holder.tvTakeOnFromTo.setSelected(true);
        holder.tvTakeOnNextFromTo.setSelected(true);

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvSolutionIndex;
        public TextView tvStartTip;
        public TextView tvStartStation;
        public TextView tvTakeOnTip;
        public TextView tvTakeOnRoute;
        public LinearLayout llytNonstop;
        public TextView tvNonstopTip;
        public TextView tvNonstopRoute;
        public TextView tvNonstopFromTo;
        public LinearLayout llytTransfer;
        public TextView tvTakeOnFromTo;
        public TextView tvTakeOffTip;
        public TextView tvTakeOffStation;
        public TextView tvTakeOnNextTip;
        public TextView tvTakeOnNextRoute;
        public TextView tvTakeOnNextFromTo;
        public TextView tvRouteStations;
        public TextView tv_route_list_use_time;
        public TextView tv_route_list_distance;
        public TextView tv_route_list_walk;
    }
}
