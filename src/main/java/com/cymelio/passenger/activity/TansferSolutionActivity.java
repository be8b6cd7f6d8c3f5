/*
 * Shows the transfer solutions between two stations and lets the user reverse the direction,
 * follow or unfollow the pair, and open a solution. A one-leg solution goes straight to its
 * route's stations, while a longer one opens TansferSolutionDetailActivity, whose exchange button
 * returns RESULT_OK and triggers a reverse here. Replies come in through onReceive by action: the
 * solution list refreshes the list and labels, the station list locates the start station and asks
 * for the route, and the route info opens RouteStationActivity. Follow state is kept in the
 * history table as rows of type 5.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.SolutionAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BusBaseActivity;
import com.cymelio.passenger.busbean.History;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.busbean.Station;
import com.cymelio.passenger.busbean.Transfer;
import com.cymelio.passenger.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/* 换乘方案及关注 */
public class TansferSolutionActivity extends BusBaseActivity {

	@InjectView(R.id.ivTitleBack)
	ImageView mBtnTitleBack;
	@InjectView(R.id.tvMore)
	TextView mBtnTitleMore;
	@InjectView(R.id.tvTitle)
	TextView mTvTitleText;

	@InjectView(R.id.tvTransferFrom)
	TextView mTvTransferFrom;
	@InjectView(R.id.tvTransferTo)
	TextView mTvTransferTo;
	@InjectView(R.id.lvSolution)
	ListView mLvSolution;
	@InjectView(R.id.ivSolutionReverse)
	ImageView mIvSolutionReverse;

	/**
	 * Same list object handed to the adapter, so new solutions are copied into it in place.
	 */
	private List<List<Transfer>> mSolutionList;
	private SolutionAdapter mAdapter;
	/**
	 * Set by solutionReverse and cleared once the reversed list arrives; while true, the next
	 * solution list also swaps the from and to labels.
	 */
	private boolean mSolutionReverse;
	/**
	 * Built by enterRouteStation; the route-info handler uses its direction to choose among the
	 * returned lines.
	 */
	private Route route;
	List<String> from;
	List<String> to;
	/**
	 * True when the current from/to pair has a type-5 history row, which decides whether tvMore
	 * deletes or inserts one.
	 */
	private boolean mRouteFollow;
	/**
	 * Index of the from station in the last station list, or -1 when absent; it is sent to
	 * RouteStationActivity as stationInt.
	 */
	int startStationIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tansfer_solution);
		ButterKnife.inject(this);
		mSolutionReverse = false;
		Intent intent = getIntent();
		mTvTitleText.setText(getResources().getString(R.string.transfer_plan));
		mTvTransferFrom.setText(intent.getStringExtra("from"));
		mTvTransferTo.setText(intent.getStringExtra("to"));
		mSolutionList = AppBundle.getLstSolution();
		mAdapter = new SolutionAdapter(mSolutionList, this);

		mLvSolution.setAdapter(mAdapter);
		mLvSolution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				List<Transfer> lstTransfer = mSolutionList.get(i);
				// A one-leg solution needs no breakdown, so its route is requested directly;
				// longer ones open the detail screen with both labels and the index, which that
				// screen uses to read the same solution back from AppBundle.
				if (lstTransfer.size() == 1) {
					enterRouteStation(lstTransfer.get(0));
				} else {
					Intent intent = new Intent();
					String[] from_to = new String[2];
					from_to[0] = mTvTransferFrom.getText().toString();
					from_to[1] = mTvTransferTo.getText().toString();
					intent.putExtra("from_to", from_to);
					intent.putExtra("position", i);
					intent.setClass(TansferSolutionActivity.this, TansferSolutionDetailActivity.class);
					TansferSolutionActivity.this.startActivityForResult(intent, 1);
				}
			}
		});

		// Computed from the labels as shown at creation, and recomputed whenever a new solution
		// list arrives.
		mRouteFollow = TansferSolutionIsFollow(mTvTransferFrom.getText().toString(), mTvTransferTo.getText().toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		from = new ArrayList<String>();
		from.add(mTvTransferFrom.getText().toString());
		to = new ArrayList<String>();
		to.add(mTvTransferTo.getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@OnClick({R.id.ivTitleBack, R.id.ivSolutionReverse, R.id.tvMore})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivTitleBack:
				finish();
				break;
			case R.id.ivSolutionReverse:
				solutionReverse();
				break;
			case R.id.tvMore:
				// 单引号转义，避免站名破坏 SQL 语句
				if (mRouteFollow) {
					String sqlDelete = String.format("delete from history where begin_station='%s' and end_station='%s' and type=5", mTvTransferFrom.getText().toString().replace("'", "''"),
							mTvTransferTo.getText().toString().replace("'", "''"));
					mDBHelper.ExecuteSql(sqlDelete);
					// The flag flips without re-reading the table, so it reflects only the toggles
					// made here until the next recompute.
					mRouteFollow = false;
					UiUtils.show(TansferSolutionActivity.this, "取消关注");
				} else {
					String sqlInsert = String.format("insert into history(type, begin_station, end_station) values(5, '%s', '%s')", mTvTransferFrom.getText().toString().replace("'", "''"),
							mTvTransferTo.getText().toString().replace("'", "''"));
					mDBHelper.ExecuteSql(sqlInsert);
					mRouteFollow = true;
					UiUtils.show(TansferSolutionActivity.this, "关注成功");
				}
				break;
		}
	}

	public boolean TansferSolutionIsFollow(String begin_station, String end_station) {
		// Returns true on the first type-5 row whose begin and end equal the arguments exactly; a
		// null history list counts as not followed.
		boolean isFollow = false;
		List<History> lstHistory = mDBHelper.QueryHistory(5);
		if (lstHistory != null) {
			for (int i = 0; i < lstHistory.size(); i++) {
				History h = lstHistory.get(i);
				if (h.getBeginStation().equals(begin_station) && h.getEndStation().equals(end_station)) {
					return true;
				}
			}
		}
		return isFollow;
	}

	@Override
	public void onReceive(String action) {
		if (action.equals("com.lenz.app.tcp0x01")) {
			List<Station> lstStation = AppBundle.getLstStation();
			// Reset first so a from label missing from the new list is passed on as -1 rather than
			// as an older index.
			startStationIndex = -1;
			//定位起点站名，用于展示站台
			for(int j = 0; j < lstStation.size(); j++){
				if(mTvTransferFrom.getText().toString().equals(lstStation.get(j).getStationName())){
					startStationIndex = j;
					break;
				}
			}
			// The first station's line name is used to request route info, whose reply is handled
			// in the next branch.
			mTcpRequestTask.tcpRequestRoute(lstStation.get(0).getLineName());
		} else if (action.equals("com.lenz.app.tcp0xA3")) { // 路线信息
			List<Route> lstRoute = AppBundle.getLstLine();

			// 取与当前方向相同的路线
			for (int i = 0; i < lstRoute.size(); i++) {
				// The loop does not stop at a match, so if several lines share the direction the
				// last one becomes both route and the current route.
				if (lstRoute.get(i).getUpAndDown() == route.getUpAndDown()) {
					route = lstRoute.get(i);
					AppBundle.setCurrentRoute(route);
				}
			}

			Intent intent = new Intent();
			// startStationIndex comes from the preceding station-list reply.
			intent.putExtra("stationInt", startStationIndex);
			intent.setClass(TansferSolutionActivity.this, RouteStationActivity.class);
			startActivity(intent);

		} else if (action.equals("com.lenz.app.tcp0x05")) { // 换乘方案列表
			// Labels are swapped only when the reversed solutions of a pending reverse arrive, so
			// they stay in step with the list shown.
			if (mSolutionReverse) {
				String from = mTvTransferFrom.getText().toString();
				mTvTransferFrom.setText(mTvTransferTo.getText());
				mTvTransferTo.setText(from);
			}
			// The contents are replaced rather than the reference, since the adapter was given
			// this list object.
			mSolutionList.clear();
			mSolutionList.addAll(AppBundle.getLstSolution());
			mAdapter.notifyDataSetChanged();

			if (mSolutionReverse) {
				mSolutionReverse = false;
			}
			// Recomputed from the labels after any swap, so the follow state matches the direction
			// now shown.
			mRouteFollow = TansferSolutionIsFollow(mTvTransferFrom.getText().toString(), mTvTransferTo.getText().toString());
		}
	}

	/**
	 * Only sends the request with the labels swapped; the labels themselves change when the reply
	 * is handled.
	 */
	public void solutionReverse() {
		mSolutionReverse = true;
		String from = mTvTransferTo.getText().toString();
		String to = mTvTransferFrom.getText().toString();

		mTcpRequestTask.tcpRequestTansferSolution(from, to);
	}

	/**
	 * Keeps route so the route-info reply can pick the line with the same direction.
	 */
	public void enterRouteStation(Transfer transfer) {
		route = new Route();
		route.setRouteId(transfer.getRouteId());
		route.setUpAndDown(transfer.getUpAndDown());

		mTcpRequestTask.tcpRequestRouteStation(route);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK starts a reverse whatever the requestCode; the detail screen returns it
		// only from its exchange button.
		if (resultCode == RESULT_OK) {
			solutionReverse();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
