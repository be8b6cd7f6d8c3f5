/*
 * Shows one multi-leg transfer solution as a vertical list: the start station, each leg, the
 * station between legs, and the end station. It reads the solution at the index passed by the list
 * screen out of AppBundle, builds the rows in generateList, and maps clicks on leg rows back to
 * legs in processClick. Clicking a leg records a station and requests that route's stations;
 * onReceive then asks for route info if that station is listed, and opens RouteStationActivity
 * with the line of matching direction. The exchange button ends the screen with RESULT_OK so the
 * caller reverses the search.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.StationDetaiAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BusBaseActivity;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.busbean.Station;
import com.cymelio.passenger.busbean.Transfer;
import com.cymelio.passenger.busbean.TransferDetail;

import java.util.ArrayList;
import java.util.List;

public class TansferSolutionDetailActivity extends BusBaseActivity implements View.OnClickListener {

	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.tvStationFrom)
	TextView mTvStationFrom;
	@InjectView(R.id.tvStationTo)
	TextView mTvStationTo;
	@InjectView(R.id.lvStation)
	ListView mLvStation;

	private String[] mFromTo;
	private List<Transfer> mTransferList;
	private List<TransferDetail> mTransferDetailList;
	private Route route;
	/**
	 * Station tied to the last clicked leg; the station-list reply continues only if it contains
	 * this name.
	 */
	private String stationName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_solution_detail);
		ButterKnife.inject(this);

		mTvTitle.setText("换乘详情");
		Intent intent = getIntent();
		mFromTo = intent.getStringArrayExtra("from_to");
		int position = intent.getIntExtra("position", 0);
		// Labels stay unset when the array is missing or too short, and generateList then leaves
		// the end-point names unset too.
		if (mFromTo != null && mFromTo.length > 1) {
			mTvStationFrom.setText(mFromTo[0]);
			mTvStationTo.setText(mFromTo[1]);
		}

		// The position must still be valid in AppBundle's solution list, since no bounds check is
		// made here.
		mTransferList = AppBundle.getLstSolution().get(position);
		mTransferDetailList = generateList();
		StationDetaiAdapter sd = new StationDetaiAdapter(this, mTransferDetailList);
		mLvStation.setAdapter(sd);

		mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				processClick(position);
			}
		});
	}

	@Override
	@OnClick({R.id.ivTitleBack, R.id.ivExchange})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivExchange:
				setResult(RESULT_OK, null);
				finish();
				break;
			case R.id.ivTitleBack:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Rows run start(1), leg(2), then station(3) and leg(2) for each further leg, then end(1), so
	 * n legs give 2n+1 rows; two legs give start, leg 0, station, leg 1, end.
	 */
	private List<TransferDetail> generateList() {
		List<TransferDetail> lstTransferDetail;
		TransferDetail transferDetail;

		transferDetail = new TransferDetail();
		lstTransferDetail = new ArrayList<>();

		transferDetail.setNodeType(1);
		if (mFromTo != null && mFromTo.length > 0) {
			transferDetail.setStationName(mFromTo[0]);
		}
		lstTransferDetail.add(transferDetail);

		for (int i = 0; i < mTransferList.size(); i++) {
			Transfer transfer = mTransferList.get(i);

			transferDetail = new TransferDetail();
			transferDetail.setNodeType(2);
			transferDetail.setSelected(false);
			transferDetail.setTransfer(transfer);
			lstTransferDetail.add(transferDetail);

			// No station row follows the last leg, because the end row comes next.
			if (i != mTransferList.size() - 1) {
				transferDetail = new TransferDetail();
				transferDetail.setNodeType(3);
				// The station between legs shows the take-off station of the leg before it.
				transferDetail.setStationName(transfer.getTakeOffStationName());
				lstTransferDetail.add(transferDetail);
			}
		}

		transferDetail = new TransferDetail();
		transferDetail.setNodeType(1);
		if (mFromTo != null && mFromTo.length > 1) {
			transferDetail.setStationName(mFromTo[1]);
		}
		lstTransferDetail.add(transferDetail);

		return lstTransferDetail;
	}

	private void processClick(int position) {
		Transfer transfer = null;
		// Positions follow the row layout of generateList: odd ones are legs, while even ones are
		// stations and do nothing.
		switch (position) {
			case 0:
			case 2:
			case 4:
				return;
			case 1:
				// The first leg is tied to the start label itself; any other leg uses its own
				// take-off station name.
				stationName = mFromTo[0];
				transfer = mTransferList.get(0);
				break;
			case 3:
				transfer = mTransferList.get(1);
				stationName = transfer.getTakeOffStationName();
				break;
			default:
				if (position % 2 == 0)
					return;
				transfer = mTransferList.get(position / 2);
				stationName = transfer.getTakeOffStationName();
				break;
		}

		route = new Route();
		route.setRouteId(transfer.getRouteId());
		route.setLineName(transfer.getRouteName());
		route.setUpAndDown(transfer.getUpAndDown());
		// Stored as the current route so the station-list reply can read its line name and the
		// route-info reply can match its direction.
		AppBundle.setCurrentRoute(route);
		mTcpRequestTask.tcpRequestRouteStation(route);
	}

	@Override
	public void onReceive(String action) {
		if (action.equals("com.lenz.app.tcp0x01")) { // 站台列表
			List<Station> lstStation = AppBundle.getLstStation();

			for (int j = 0; j < lstStation.size(); j++) {
				// If the name is absent the flow stops here and no route request is sent.
				if (stationName.equals(lstStation.get(j).getStationName())) {
					Route route = AppBundle.getCurrentRoute();
					mTcpRequestTask.tcpRequestRoute(route.getLineName());
					return;
				}
			}
		} else if (action.equals("com.lenz.app.tcp0xA3")) { // 路线信息
			Route route = AppBundle.getCurrentRoute();
			List<Route> lstRoute = AppBundle.getLstLine();

			// 取与当前方向相同的路线
			for (int i = 0; i < lstRoute.size(); i++) {
				// The first line with the same direction replaces the current route before
				// RouteStationActivity opens; with no match nothing opens.
				if (lstRoute.get(i).getUpAndDown() == route.getUpAndDown()) {
					AppBundle.setCurrentRoute(lstRoute.get(i));

					Intent intent = new Intent(this, RouteStationActivity.class);
					startActivity(intent);
					return;
				}
			}
		}
	}

}
