/*
 * Renders a list of TransferDetail entries as ListView rows, one row per step of a bus trip: end
 * points, ride segments and transfer stops. getView reuses inflated rows through a ViewHolder kept
 * in the view tag, resets the shared widgets to a default layout, then branches on the node type.
 * A click on a ride row's toggle flips that entry's selected flag and invalidates the adapter, so
 * the next getView pass expands or collapses that row's extra lines.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymelio.passenger.R;
import com.cymelio.passenger.busbean.Transfer;
import com.cymelio.passenger.busbean.TransferDetail;
import com.cymelio.passenger.utils.UiUtils;

import java.util.List;

public class StationDetaiAdapter extends BaseAdapter {
	Context mContext;
	List<Transfer> mlist;
	String[] mstr;
	TextView tven,tvti;
	ImageView imgf;
	/**
	 * Held by reference, so getCount and getItem always read the caller's current list contents.
	 */
	List<TransferDetail> mTransferDetail;

	public StationDetaiAdapter(Context context, List<TransferDetail> lstTransferDetail) {
		this.mContext = context;
		this.mTransferDetail = lstTransferDetail;
	}

	@Override
	public int getCount() {
		return mTransferDetail.size();
	}

	@Override
	public Object getItem(int position) {
		return mTransferDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	private class ViewHolder {
		ImageView	iv_comments_above_line,iv_comments_below_line;
		ImageView	iv_comments;
		TextView	tv_comments;
		LinearLayout ll_routes,
					ll_display_comments;
		ImageView	iv_display_comments;
		TextView	tv_cz,
					tv_smb,
					tv_xcz,
					tv_tj;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a fresh row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tansfer_solution_detail_item, null);
			holder = new ViewHolder();
			holder.iv_comments_above_line = (ImageView) convertView.findViewById(R.id.iv_comments_above_line);
			holder.iv_comments = (ImageView) convertView.findViewById(R.id.iv_comments);
			holder.iv_comments_below_line = (ImageView) convertView.findViewById(R.id.iv_comments_below_line);
			holder.tv_comments = (TextView) convertView.findViewById(R.id.tv_comments);
			holder.ll_routes = (LinearLayout) convertView.findViewById(R.id.ll_routes);
			holder.tv_cz = (TextView) convertView.findViewById(R.id.tv_cz);
			holder.tv_smb = (TextView) convertView.findViewById(R.id.tv_smb);
			holder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);
			holder.tv_xcz = (TextView) convertView.findViewById(R.id.tv_xcz);
			holder.ll_display_comments = (LinearLayout) convertView.findViewById(R.id.ll_display_comments);
			holder.iv_display_comments = (ImageView) convertView.findViewById(R.id.iv_display_comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ll_display_comments.setFocusable(false);
		// The listener is set again on every bind because it captures this call's position; a
		// recycled row would otherwise toggle the entry it showed before.
		holder.ll_display_comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TransferDetail td = (TransferDetail)getItem(position);
				td.setSelected(!td.isSelected());
				// Invalidating redraws all rows, so the toggled entry is rebuilt through the node
				// type 2 branch with its new state.
				notifyDataSetInvalidated();
			}
		});
		// Resetting first is needed because a recycled row may still have widgets hidden or shown
		// for a different node type.
		UiUtils.setGone(holder.ll_routes);
		UiUtils.setVisible(holder.iv_comments_above_line, holder.iv_comments_below_line, holder.tv_comments);
		TransferDetail transferDetail = (TransferDetail)getItem(position);
		switch (transferDetail.getNodeType()) {
		case 1:
			holder.tv_comments.setText(transferDetail.getStationName());
			// Node type 1 is a trip end point: at position 0 it is the start, and the line above
			// the icon is hidden; at any other position it is the end, and the line below is
			// hidden.
			if (position == 0) {
				UiUtils.setInvisible(holder.iv_comments_above_line);
				holder.iv_comments.setImageResource(R.drawable.direction_bus_list_start);	
			} else {
				UiUtils.setInvisible(holder.iv_comments_below_line);
				holder.iv_comments.setImageResource(R.drawable.direction_bus_list_end);	
			}
			break;
		// Node type 2 is a ride segment: the first/last trip line and the get-off line are shown
		// only while the entry is selected, with the arrow pointing up.
		case 2:
			UiUtils.setGone(holder.tv_comments);
			UiUtils.setVisible(holder.ll_routes);
			if (transferDetail.isSelected()) {
				UiUtils.setVisible(holder.tv_smb, holder.tv_xcz);
				holder.iv_display_comments.setImageResource(R.drawable.group_arrow_up);
			} else {
				UiUtils.setGone(holder.tv_smb, holder.tv_xcz);
				holder.iv_display_comments.setImageResource(R.drawable.group_arrow_down);
			}
			holder.iv_comments.setImageResource(R.drawable.direction_bus_list_bus);
			Transfer transfer = transferDetail.getTransfer();
			// Stops ridden is the difference of the two station indices, e.g. boarding at index 3
			// and getting off at index 8 gives 5.
			int stationCount = transfer.getTakeOffStationIndex() - transfer.getTakeOnStationIndex();
			holder.tv_cz.setText(mContext.getString(R.string.take) + transfer.getRouteName());
			holder.tv_smb.setText(mContext.getString(R.string.first_last_trip) + " " + transfer.getStartTime() + "--" + transfer.getEndTime());
			holder.tv_tj.setText(mContext.getString(R.string.pass_by) + stationCount + " " + mContext.getString(R.string.stops));
			holder.tv_xcz.setText(mContext.getString(R.string.get_off_at) + transfer.getTakeOffStationName());
			break;
		// Node type 3 is a transfer stop, drawn with the middle icon and its station name after
		// the transfer label.
		case 3:
			holder.iv_comments.setImageResource(R.drawable.direction_bus_list_mid);
			holder.tv_comments.setText(mContext.getString(R.string.transfer_at_stop) + transferDetail.getStationName());
			break;
		// Any other type keeps the reset layout, with the icon and text left over from the row's
		// previous use.
		default:
			break;
		}
		holder.tv_cz.setSelected(true);//跑马灯效果必须设置
		return convertView;
	}
}
