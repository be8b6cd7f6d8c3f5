/*
 * Lists the stations of a bus route in a ListView, drawing each one as a node on a vertical line
 * with its number and name. The owner marks one row through setSelectedPosition. getView shows the
 * horizontal line and function area only on that row and tints its background, and the map button
 * starts RouteMapActivity with the selected position. Rows are recycled through a holder kept in
 * the view tag, so every bind resets the visibility and images that first, last and selected rows
 * change.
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

import com.cymelio.passenger.HttpResultBean.GetBusRouteStationResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.activity.RouteMapActivity;

import java.util.List;

public class BusRouteStationAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference; getCount and getItem read it at bind time.
	 */
	private List<GetBusRouteStationResult.Stations> mStationList;
	Context mContext;
	/**
	 * Index of the highlighted row. It is -1 when nothing is selected, which matches no position.
	 */
	int mSelectedPosition;
	
	public BusRouteStationAdapter(List<GetBusRouteStationResult.Stations> lstStation, Context context) {
		mStationList = lstStation;
		mContext = context;
		mSelectedPosition = -1;		
	}
	
	/**
	 * Only stores the index; rows show the change the next time getView binds them.
	 */
	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}
	
	public int getSelectedPosition() {		
		return mSelectedPosition;
	}
	
	public static class ViewHolder {
		public ImageView ivStationAbove;
		public ImageView ivStationMiddle;
		public ImageView ivStationBelow;	
		public TextView tvStationIndex;	
		public TextView tvStationName;
		public LinearLayout llytStationGoingto;
		public ImageView ivStationGoingto;
		public TextView tvStationGoingto;
		public TextView tvStationArrive;
		public ImageView ivStationArrive;
		public LinearLayout llytStationArrive;
		public ImageView ivPoi;
		public ImageView ivRoute;
		public ImageView ivMap;
		public ImageView ivHorizontal_line;
		public LinearLayout llytFunction_area;
	}
	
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
		StationAdapter.ViewHolder holder = null;
		
		// A new row looks up its views once and stores them in the tag, and later binds of the
		// same row reuse them.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.route_station_item, parent, false);
			holder = new StationAdapter.ViewHolder();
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
			holder.ivPoi = (ImageView)convertView.findViewById(R.id.imagebtn_poi);
			holder.ivRoute = (ImageView)convertView.findViewById(R.id.imagebtn_allroutes);
			holder.ivMap = (ImageView)convertView.findViewById(R.id.imagebtn_map);
			convertView.setTag(holder);
			
			// Set only on a new row, so one listener serves every station the row later shows. It
			// reads mSelectedPosition at click time, not the row's position: a row showing
			// position 5 while the selection is 2 sends 2.
			holder.ivMap.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
						Intent intent = new Intent(mContext,RouteMapActivity.class);
						intent.putExtra("position", mSelectedPosition);
						mContext.startActivity(intent);
					
				}
				
			});
			
			
		}else{
			holder = (StationAdapter.ViewHolder) convertView.getTag();
		}
		
		// getItem returns the list entry itself. A null entry skips the whole block, so a reused
		// row keeps its previous content.
		GetBusRouteStationResult.Stations station = (GetBusRouteStationResult.Stations) getItem(position);
				
		if(station != null){
			
			// The label shows the station id, not the row position; the first and last rows clear
			// it below.
			int staionIndex = station.getStaId();
			holder.tvStationIndex.setText(String.valueOf(staionIndex));
			holder.tvStationName.setText(station.getStaName());
			
			// Defaults for a middle station, restored on every bind because a reused row may
			// earlier have been the first or last.
			holder.ivStationAbove.setVisibility(View.VISIBLE);
			
			//线路在某个站上画某种类型的竖立的线
			holder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_);
			holder.ivStationBelow.setVisibility(View.VISIBLE);
				
			
			//站点在线路首尾画不同的特殊的符号，线路首尾类型
			if(position == 0){
				
				//用第一个站点站起始站点
				holder.tvStationIndex.setText("");
				holder.ivStationAbove.setVisibility(View.INVISIBLE);
				holder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_start);
			}
				
			
			// Checked after the first-row branch. For a one-station route, position 0 is also
			// getCount() - 1, so both lines are hidden and the end symbol replaces the start
			// symbol.
			if(position == getCount() - 1){
				holder.tvStationIndex.setText("");
				holder.ivStationBelow.setVisibility(View.INVISIBLE);
				holder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_end);
			}
			
			//都设置为隐藏开往哪路公交车和到达哪路公交车
			holder.llytStationGoingto.setVisibility(View.GONE);
			holder.llytStationArrive.setVisibility(View.GONE);
			
			// Only the row at mSelectedPosition shows the divider and the function area. With -1,
			// every row stays white with those parts gone.
			if(mSelectedPosition != position){
			
				holder.ivHorizontal_line.setVisibility(View.GONE);
				holder.llytFunction_area.setVisibility(View.GONE);
				convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

				
			}else{
				
				holder.ivHorizontal_line.setVisibility(View.VISIBLE);
				holder.llytFunction_area.setVisibility(View.VISIBLE);
				convertView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_list_item_bk_selected));

				
			}
			
			
		}
		
		return convertView;
	}

}
