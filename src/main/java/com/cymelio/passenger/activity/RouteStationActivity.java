/*
 * Shows one bus route's stations with live bus counts, and lets the user pick a station, set an
 * arrival reminder and follow or unfollow the route. Route and stations are taken from AppBundle
 * at creation. While the screen is resumed, a Timer asks mTcpRequestTask for bus positions every
 * 10 seconds. onReceive dispatches incoming actions to jsonBus or tcpFlushBus, which recount buses
 * per station, fire reminders and refresh the adapter. Reversing direction stops polling until a
 * tcp0xA3 action yields the matching route. Reminder settings live in fields, are edited in a
 * popup and are persisted through PreferenceUtil.
 */
package com.cymelio.passenger.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.StationAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BusBaseActivity;
import com.cymelio.passenger.busbean.Bus;
import com.cymelio.passenger.busbean.BusPosition;
import com.cymelio.passenger.busbean.History;
import com.cymelio.passenger.busbean.Position;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.busbean.Station;
import com.cymelio.passenger.utils.PreferenceUtil;
import com.cymelio.passenger.utils.UiUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mAppContext, mTcpRequestTask and mDBHelper are not declared here and are inherited.
 */
public class RouteStationActivity extends BusBaseActivity {

	/**
	 * Bound in onCreate by the generated injector, right after the route_station layout is set.
	 */
	@InjectView(R.id.ivTitleBack)
	ImageView mBtnTitleBack;

	@InjectView(R.id.tvMore)
	TextView mBtnTitleMore;

	@InjectView(R.id.tvTitle)
	TextView mTvTitleText;

	@InjectView(R.id.ivRouteDirection)
	ImageView mIvRouteDirection;

	@InjectView(R.id.tvRoute)
	TextView mTvRoute;

	@InjectView(R.id.tvBeginEndTime)
	TextView mTvBeginEndTime;

	@InjectView(R.id.tvPlanTime)
	TextView mTvPlanTime;

	@InjectView(R.id.tvRemindTips)
	TextView mTvRemindTips;

	@InjectView(R.id.ivUnderLine)
	ImageView mIvUnderLine;

	@InjectView(R.id.llytAlertSetting)
	LinearLayout mLlytAlertSetting;

	@InjectView(R.id.lvStation)
	ListView mLvStation;

	/**
	 * Popup layout, inflated on the first showPopuWindow and reused afterwards, as are the popup
	 * views below.
	 */
	private View contentView;

	private Route mRoute;
	/**
	 * Direction flag, switched between 0 and 1 by lineReverse and written back into mRoute.
	 */
	private byte mUpAndDown;
	private StationAdapter mAdapter;

	// 站点
	private List<Station> mStationList;
	/**
	 * Whether mRoute in its current direction has a type-6 history row. It is read from the
	 * database at creation and on each reversal, and flipped by the tvMore click.
	 */
	private boolean mRouteFollow;

	/**
	 * Position from the stationInt extra, or -1 when none; read only in onCreate.
	 */
	private int selectedStation = 0;
	/**
	 * Null whenever polling is stopped.
	 */
	private Timer mTimer;

	private PopupWindow mPopuWindow;

	private RadioGroup rbAlert;

	private TextView mTvTips;
	private TextView tvAlertStation1;
	private TextView tvAlertStation2;
	private TextView tvAlertDistance1;
	private TextView tvAlertDistance2;
	private TextView tvAlertPoint;

	private CheckBox cbAlertStation;
	private CheckBox cbAlertDistance;

	private NumberPicker npStation;
	private NumberPicker npDistanceReal;
	private NumberPicker npDistanceImaginary;
	private String busNumber;

	/**
	 * Holds a radio button id (rbAlertBoth, rbAlertSound or rbAlertShake), persisted as is under
	 * remindType. Any other value starts no reminder and shows the mute text.
	 */
	private int mRemindType;
	private int mRemindStation;
	/**
	 * Kept as whole.tenth text such as "1.0", which showPopuWindow splits back into its two
	 * pickers.
	 */
	private String mRemindDistance;
	private boolean mCbStation;
	private boolean mCbDistance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_station);

		ButterKnife.inject(this);

		mTvTitleText.setText(getResources().getString(R.string.route_station));
		selectedStation = getIntent().getIntExtra("stationInt", -1);
		busNumber = getIntent().getStringExtra("busNumber");

		// With a bus number, the direction toggle is made invisible but still takes its space, so
		// the route can't be reversed.
		if (busNumber != null && !busNumber.isEmpty()) {
			UiUtils.setInvisible(mIvRouteDirection);
		}

		// The reminder row stays hidden until a station is selected.
		UiUtils.setGone(mLlytAlertSetting, mIvUnderLine);

		// 提醒设置
		mLlytAlertSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopuWindow(v);
			}
		});

		mRoute = AppBundle.getCurrentRoute();

		mStationList = AppBundle.getLstStation();

		// Without a station list nothing below runs: mAdapter and the reminder settings stay
		// unset, and startTimer returns early.
		if (mStationList != null) {
			mUpAndDown = (byte) mRoute.getUpAndDown();

			mAdapter = new StationAdapter(mStationList, this);

			// Defaults: sound only, 1 station ahead, 1.0 distance, station reminding on and
			// distance reminding off.
			mRemindType = PreferenceUtil.getInt("remindType",
					R.id.rbAlertSound);
			mRemindStation = PreferenceUtil.getInt("remindStation", 1);
			mRemindDistance = PreferenceUtil.getString("remindDistance", "1.0");
			mCbStation = PreferenceUtil.getBoolean("cbStation", true);
			mCbDistance = PreferenceUtil.getBoolean("cbDistance", false);

			// Selecting a row reveals the reminder row and refreshes its summary.
			// notifyDataSetInvalidated makes the list redraw with the new selection.
			mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					UiUtils.setVisible(mLlytAlertSetting, mIvUnderLine);

					updateTvRemid();

					mAdapter.setSelectedPosition(position);
					mAdapter.notifyDataSetInvalidated();
				}
			});

			mLvStation.setAdapter(mAdapter);

			// Applies an intent preselection as a click would, and also scrolls the list to it.
			if (selectedStation != -1) {
				mAdapter.setSelectedPosition(selectedStation);
				mAdapter.notifyDataSetInvalidated();

				updateTvRemid();

				mLvStation.setSelection(selectedStation);
				mLvStation.setSelected(true);

				UiUtils.setVisible(mLlytAlertSetting, mIvUnderLine);
			}

			displayRoute();

			mRouteFollow = routeIsFollow();
		}

	}

	@Override
	protected void onResume() {
		// Polling starts here and stops in onPause, so it runs only while the screen is resumed.
		startTimer();
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopTimer();
		// Leaving the screen also stops any reminder already sounding or vibrating.
		mAppContext.stopRemind();
		super.onPause();
	}

	@Override
	public void onReceive(String action) {

		// Stations are copied into mStationList instead of replacing it, because the adapter was
		// built on that list object. A null or empty list leaves the screen unchanged. The
		// next-trip time is cleared and the route is then requested by line name.
		if (action.equals("com.lenz.app.tcp0x01")) {
			AppBundle.setCurrentRoute(mRoute);
			AppBundle.setNextBusStartTime("");
			List<Station> lstStation = AppBundle.getLstStation();

			if (lstStation == null || lstStation.size() <= 0) {

				return;
			}

			AppBundle.setLstStation(lstStation);
			mStationList.clear();
			mStationList.addAll(lstStation);

			mAdapter.notifyDataSetChanged();
			mTcpRequestTask.tcpRequestRoute(mRoute.getLineName());
		} else if (action.equals("com.lenz.app.tcp0x04")) {
			tcpFlushBus();
		} else if (action.equals("com.lenz.app.tcp0x54")) {
			jsonBus();
		} else if (action.equals("com.lenz.app.tcp0xA3")) {
			// Finds the route with the same line name and direction. On a match it becomes the
			// current route, is redisplayed and polling restarts, which is one way polling resumes
			// after lineReverse. With no match, polling is left as it was.
			List<Route> lstRoute = AppBundle.getLstLine();

			for (int i = 0; i < lstRoute.size(); i++) {
				if (lstRoute.get(i).getUpAndDown() == mRoute.getUpAndDown()
						&& mRoute.getLineName().equals(
								lstRoute.get(i).getLineName())) {

					mRoute = lstRoute.get(i);
					AppBundle.setCurrentRoute(mRoute);
					displayRoute();
					startTimer();
					break;
				}
			}
		}
	}

	/**
	 * Polls bus positions at once and then every 10000 ms on the timer's own thread, in place of
	 * any polling already running. The station count is sent as a byte.
	 */
	public void startTimer() {

		// No stations means nothing to poll. Stopping first keeps at most one timer running.
		if (mStationList == null || mStationList.size() == 0) {
			return;
		}

		stopTimer();
		mTimer = new Timer();
		TimerTask taskFlushBus = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread and reads mRoute, mStationList and busNumber as they
				// are at each tick.
				mTcpRequestTask.tcpRequestBusPosition(mRoute,
						(byte) mStationList.size(), busNumber);
			}
		};

		mTimer.schedule(taskFlushBus, 0, 10000);
	}

	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * 刷新公交车位置
	 */
	public void jsonBus() {
		BusPosition busPosition = AppBundle.getBusPosition();

		if (busPosition == null) {
			return;
		}

		// Both counts are cleared first, so each call reflects only the latest positions.
		for (Station iterStation : mStationList) {
			iterStation.setToCount(0);
			iterStation.setAtCount(0);
		}
		Position bus;
		int busStationIndex;
		for (int i = 0; i < busPosition.getCarPoses().size(); i++) {
			bus = busPosition.getCarPoses().get(i);
			busStationIndex = bus.getStaNO();

			// staNO is treated as 1-based. inOut 0 counts the bus at entry staNO-1; otherwise it
			// counts as heading to entry staNO, wrapping from the last entry to entry 0. With 10
			// stations, staNO 3 at station marks index 2, staNO 3 moving marks index 3, and staNO
			// 10 moving marks index 0.
			if (bus.getInOut() == 0) {
				mStationList.get(busStationIndex - 1).setAtCount(
						mStationList.get(busStationIndex - 1).getAtCount() + 1);
			} else {

				if (busStationIndex == mStationList.size()) {
					mStationList.get(0).setToCount(
							mStationList.get(0).getToCount() + 1);
				} else {
					mStationList.get(busStationIndex).setToCount(
							mStationList.get(busStationIndex).getToCount() + 1);
				}
			}

			// Fires when staNO lies from the selected position down to mRemindStation below it.
			// For example, selected 5 with mRemindStation 2 fires for staNO 3, 4 or 5. startRemind
			// runs once per matching bus, and mCbDistance plays no part.
			if (mCbStation && bus.getStaNO() <= mAdapter.getSelectedPosition()
					&& bus.getStaNO() + mRemindStation >= mAdapter
							.getSelectedPosition()) {
				switch (mRemindType) {
				case R.id.rbAlertBoth:
					mAppContext.startRemind(true, true);
					break;
				case R.id.rbAlertSound:
					mAppContext.startRemind(true, false);
					break;
				case R.id.rbAlertShake:
					mAppContext.startRemind(false, true);
					break;

				default:
					break;
				}
			}
		}

		// The next-trip label is hidden when the position data carries no time.
		if (busPosition.getNdTime().isEmpty()) {
			mTvPlanTime.setVisibility(View.GONE);
		} else {
			mTvPlanTime.setVisibility(View.VISIBLE);
			mTvPlanTime.setText(getString(R.string.next_trip) + ": "
					+ busPosition.getNdTime());
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据tcp刷新车辆当前所经站点数目
	 */
	public void tcpFlushBus() {

		for (Station iterStation : mStationList) {
			iterStation.setToCount(0);
			iterStation.setAtCount(0);
		}
		List<Bus> lstBus = AppBundle.getLstBus();

		for (Bus bus : lstBus) {
			for (int i = 0; i < mStationList.size(); i++) {
				// A bus is matched to the first entry whose stationIndex equals its own, and a bus
				// with no match adds no count. A next-station distance of 100 or more counts it as
				// heading to the following entry, wrapping from the last to 0. Below 100 it counts
				// as at the matched station.
				if (bus.getStationIndex() == mStationList.get(i)
						.getStationIndex()) {
					if (bus.getNextStationDistance() >= 100) {

						int nextStation = i + 1;

						if (nextStation >= mStationList.size()) {
							nextStation = 0;
						}
						mStationList.get(nextStation).setToCount(
								mStationList.get(nextStation).getToCount() + 1);
					} else {
						mStationList.get(i).setAtCount(
								mStationList.get(i).getAtCount() + 1);
					}
					break;
				}
			}

			// Same reminder window as jsonBus, here comparing the bus's stationIndex with the
			// selected list position.
			if (mCbStation
					&& bus.getStationIndex() <= mAdapter.getSelectedPosition()
					&& bus.getStationIndex() + mRemindStation >= mAdapter
							.getSelectedPosition()) {
				switch (mRemindType) {
				case R.id.rbAlertBoth:
					mAppContext.startRemind(true, true);
					break;
				case R.id.rbAlertSound:
					mAppContext.startRemind(true, false);
					break;
				case R.id.rbAlertShake:
					mAppContext.startRemind(false, true);
					break;

				default:
					break;
				}
			}
		}

		if (AppBundle.getNextBusStartTime().isEmpty()) {
			mTvPlanTime.setVisibility(View.GONE);
		} else {
			mTvPlanTime.setVisibility(View.VISIBLE);
			mTvPlanTime.setText(getString(R.string.next_trip) + ": "
					+ AppBundle.getNextBusStartTime());
			// Cleared after display, so the next refresh hides the label unless a new time has
			// been stored.
			AppBundle.setNextBusStartTime("");
		}

		mAdapter.notifyDataSetChanged();

	}

	/**
	 * 根据http刷新车辆当前所经站点数目
	 */
	public void httpFlushBus() {
		for (Station iterStation : mStationList) {
			iterStation.setToCount(0);
			iterStation.setAtCount(0);
		}
		List<Bus> lstBus = AppBundle.getLstBus();

		for (Bus bus : lstBus) {
			for (int i = 0; i < mStationList.size(); i++) {
				// Here station_no counts from the far end: the matched entry's stationIndex equals
				// list size minus station_no, so with 10 stations station_no 3 matches
				// stationIndex 7. A moving bus counts toward the previous entry, clamped at 0
				// rather than wrapping.
				if (mStationList.size() - bus.getStation_no() == mStationList
						.get(i).getStationIndex()) {
					if (bus.isStop()) {
						mStationList.get(i).setAtCount(
								mStationList.get(i).getAtCount() + 1);
					} else {
						int index = i - 1;

						if (index < 0) {
							index = 0;
						}
						mStationList.get(index).setToCount(
								mStationList.get(index).getToCount() + 1);
					}
					break;
				}
			}

			// The reminder test uses stationIndex, not station_no.
			if (mCbStation
					&& bus.getStationIndex() <= mAdapter.getSelectedPosition()
					&& bus.getStationIndex() + mRemindStation >= mAdapter
							.getSelectedPosition()) {
				switch (mRemindType) {
				case R.id.rbAlertBoth:
					mAppContext.startRemind(true, true);
					break;
				case R.id.rbAlertSound:
					mAppContext.startRemind(true, false);
					break;
				case R.id.rbAlertShake:
					mAppContext.startRemind(false, true);
					break;

				default:
					break;
				}
			}
		}

		mAdapter.notifyDataSetChanged();

	}

	@OnClick({ R.id.ivTitleBack, R.id.tvMore, R.id.ivRouteDirection })
	@Optional
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBack:
			finish();
			break;
		case R.id.ivRouteDirection:
			lineReverse();
			break;
		case R.id.tvMore:
			// Followed routes are type-6 history rows keyed by route id and direction, the same
			// key routeIsFollow checks. mRouteFollow is flipped directly instead of re-read from
			// the database.
			if (mRouteFollow) {
				// 删除数据库

				String sqlDelete = String
						.format("delete from history where route_id='%s' and upordown=%d and type=6",
								escapeSql(mRoute.getRouteId()), mRoute.getUpAndDown());

				mDBHelper.ExecuteSql(sqlDelete);
				mRouteFollow = false;

				UiUtils.show(this, getString(R.string.cancel_attention));
			} else {
				// 写入数据库
				String sqlInsert = String
						.format("insert into history(type, route_id, route_name, upordown, begin_station, end_station, begin_time, end_time) values(6, '%s', '%s', %d, '%s', '%s', '%s', '%s')",
								escapeSql(mRoute.getRouteId()),
								escapeSql(mRoute.getLineName()),
								mRoute.getUpAndDown(),
								escapeSql(mRoute.getStartStation()),
								escapeSql(mRoute.getEndStation()),
								escapeSql(mRoute.getStartTime()),
								escapeSql(mRoute.getEndTime()));
				mDBHelper.ExecuteSql(sqlInsert);
				mRouteFollow = true;
				UiUtils.show(this, getString(R.string.attention_success));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote, so it's becomes it''s. Null passes through, and String.format
		// then writes the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 换向
	 */
	public void lineReverse() {

		// Polling stays stopped while the other direction's stations are requested; it resumes
		// from the tcp0xA3 handler or onResume.
		stopTimer();

		// Any value other than 0 becomes 0.
		if (mUpAndDown == 0) {
			mUpAndDown = 1;
		} else {
			mUpAndDown = 0;
		}
		mRoute.setUpAndDown(mUpAndDown);

		mTcpRequestTask.tcpRequestRouteStation(mRoute);

		// Follow state is per direction, so it is re-read for the new one.
		mRouteFollow = routeIsFollow();

	}

	/**
	 * 显示路线
	 */
	public void displayRoute() {

		String startTime = mRoute.getStartTime();
		String endTime = mRoute.getEndTime();
		String lineName = mRoute.getLineName();

		// A name containing the character with code 8594 is shown unchanged. Otherwise the name is
		// cut just after the first character with code 36335, if any, and the start and end
		// stations are appended in parentheses.
		int index = lineName.indexOf(8594);
		if (index != -1) {
			mTvRoute.setText(lineName);
		} else {
			index = lineName.indexOf(36335);
			if (index != -1) {

				lineName = lineName.substring(0, index + 1);
			}
			mTvRoute.setText(lineName + "(" + mRoute.getStartStation() + "->"
					+ mRoute.getEndStation() + ")");
		}
		// Both times are needed; if either is null the line is hidden.
		if (startTime != null && endTime != null) {
			mTvBeginEndTime.setVisibility(View.VISIBLE);
			mTvBeginEndTime.setText(getResources().getString(
					R.string.first_last_trip)
					+ ": " + startTime + "--" + endTime);
		} else {
			mTvBeginEndTime.setVisibility(View.GONE);
		}
	}

	/**
	 * 检测路线是否关注
	 *
	 * @return 关注返回true，没有关注返回false
	 */
	public boolean routeIsFollow() {
		boolean following = false;

		// Returns true at the first type-6 row with the same route id and direction; a null list
		// counts as not followed.
		List<History> lstHistory = mDBHelper.QueryHistory(6);

		if (lstHistory != null) {
			History history;

			for (int i = 0; i < lstHistory.size(); i++) {
				history = lstHistory.get(i);

				if (mRoute.getRouteId().equals(history.getRouteId())
						&& mRoute.getUpAndDown() == history.getUpOrDown()) {
					following = true;
					break;
				}
			}
		}

		return following;
	}

	/**
	 * Enables the station picker and highlights its labels when its checkbox is checked, and dims
	 * and disables them otherwise. showPopuWindow also calls it after setChecked, which does not
	 * fire click listeners.
	 */
	private void onClickStation() {

		if (cbAlertStation.isChecked()) {
			UiUtils.setEnable(npStation);

			tvAlertStation1.setTextColor(0xFF34BFA2);
			tvAlertStation2.setTextColor(ContextCompat.getColor(this,
					R.color.dialobo_title));
		} else {
			UiUtils.setDisable(npStation);

			tvAlertStation1.setTextColor(ContextCompat.getColor(this,
					R.color.dialobo_normal));
			tvAlertStation2.setTextColor(ContextCompat.getColor(this,
					R.color.dialobo_normal));
		}

	}

	/**
	 * Does the same as onClickStation for the two distance pickers and their three labels.
	 */
	private void onClickDistance() {

		if (cbAlertDistance.isChecked()) {
			tvAlertDistance1.setTextColor(0xFF34BFA2);
			tvAlertDistance2.setTextColor(ContextCompat.getColor(this,
					R.color.dialobo_title));
			tvAlertPoint.setTextColor(ContextCompat.getColor(this,
					R.color.dialobo_title));
			UiUtils.setEnable(npDistanceReal, npDistanceImaginary);
		} else {
			tvAlertDistance1.setTextColor(ContextCompat.getColor(this,
					R.color.dialobo_normal));
			tvAlertDistance2.setTextColor(ContextCompat.getColor(this,
					R.color.dialobo_normal));
			tvAlertPoint.setTextColor(ContextCompat.getColor(this,
					R.color.dialobo_normal));
			UiUtils.setDisable(npDistanceReal, npDistanceImaginary);
		}

	}

	/**
	 * 显示选择界面
	 */
	private void showPopuWindow(View parent) {
		// The popup and its views are built once. Each later call reuses them but sets every
		// listener and value again from the fields.
		if (mPopuWindow == null) {
			contentView = LayoutInflater.from(this).inflate(
					R.layout.popuwindow_remind, null);

			rbAlert = (RadioGroup) contentView.findViewById(R.id.rbAlert);

			mTvTips = (TextView) contentView.findViewById(R.id.tvTips);
			mTvTips.setText(getString(R.string.arrive_station_tips));

			tvAlertStation1 = (TextView) contentView
					.findViewById(R.id.tvAlertStation1);

			tvAlertStation2 = (TextView) contentView
					.findViewById(R.id.tvAlertStation2);

			tvAlertDistance1 = (TextView) contentView
					.findViewById(R.id.tvAlertDistance1);

			tvAlertDistance2 = (TextView) contentView
					.findViewById(R.id.tvAlertDistance2);

			tvAlertPoint = (TextView) contentView.findViewById(R.id.tvAlertPoint);

			cbAlertStation = (CheckBox) contentView
					.findViewById(R.id.cbAlertStation);
			cbAlertDistance = (CheckBox) contentView
					.findViewById(R.id.cbAlertDistance);

			npStation = (NumberPicker) contentView.findViewById(R.id.npStation);

			npDistanceReal = (NumberPicker) contentView
					.findViewById(R.id.npDistanceReal);

			npDistanceImaginary = (NumberPicker) contentView
					.findViewById(R.id.npDistanceImaginary);

			mPopuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		mPopuWindow.setBackgroundDrawable(cd);
		// The activity window is dimmed to 0.4 alpha while the popup shows and set back to 1.0
		// when it is dismissed.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		mPopuWindow.setFocusable(true);
		mPopuWindow.setOutsideTouchable(true);
		mPopuWindow.showAtLocation(
				(View) findViewById(R.id.llytHomelineLive),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopuWindow.update();

		mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				final WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		// Restores the saved type. A later change writes mRemindType at once, before confirm.
		rbAlert.check(mRemindType);

		rbAlert.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mRemindType = checkedId;

			}
		});

		// The station window ranges from 1 to 9 stations.
		npStation.setMinValue(1);
		npStation.setMaxValue(9);
		npStation.setValue(mRemindStation);

		// Needs a dot-separated value, so "1.0" gives whole 1 and tenth 0; a string without a dot
		// fails at distance[1].
		String[] distance = mRemindDistance.split("\\.");
		npDistanceReal.setMinValue(1);
		npDistanceReal.setMaxValue(9);

		npDistanceImaginary.setMinValue(0);
		npDistanceImaginary.setMaxValue(9);

		npDistanceReal.setValue(Integer.parseInt(distance[0]));
		npDistanceImaginary.setValue(Integer.parseInt(distance[1]));

		// All pickers start disabled. The two calls after setChecked then enable those whose
		// checkbox is checked, so this must come first.
		UiUtils.setDisable(npStation, npDistanceReal, npDistanceImaginary);

		cbAlertStation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickStation();
			}
		});

		cbAlertDistance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickDistance();
			}
		});

		npStation
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker,
							int oldVal, int newVal) {
						mRemindStation = newVal;
						tvAlertStation1.setText(Integer.toString(newVal));
					}
				});

		npDistanceReal
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker,
							int oldVal, int newVal) {
						// Rebuilds the distance from both pickers, so 2 and 5 give "2.5".
						mRemindDistance = String.format("%d.%d", newVal,
								npDistanceImaginary.getValue());
						tvAlertDistance1.setText(mRemindDistance);
					}
				});

		npDistanceImaginary
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker,
							int oldVal, int newVal) {
						mRemindDistance = String.format("%d.%d",
								npDistanceReal.getValue(), newVal);
						tvAlertDistance1.setText(mRemindDistance);
					}
				});

		cbAlertStation.setChecked(mCbStation);
		cbAlertDistance.setChecked(mCbDistance);

		onClickStation();
		onClickDistance();
		Button btn_diabolo_sure = (Button) contentView
				.findViewById(R.id.btn_diabolo_sure);
		btn_diabolo_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only confirm copies the checkbox states and persists all five settings.
				// Dismissing any other way keeps radio and picker changes in the fields but not in
				// preferences.
				mPopuWindow.dismiss();

				mCbStation = cbAlertStation.isChecked();
				mCbDistance = cbAlertDistance.isChecked();

				PreferenceUtil.commitInt("remindType", mRemindType);
				PreferenceUtil.commitInt("remindStation", mRemindStation);
				PreferenceUtil.commitBoolean("cbStation", mCbStation);
				PreferenceUtil.commitBoolean("cbDistance", mCbDistance);
				PreferenceUtil.commitString("remindDistance", mRemindDistance);

				updateTvRemid();

			}
		});

	}

	/**
	 * Builds the summary as the mode text, then /station text when station reminding is on and
	 * /distance text when distance reminding is on.
	 */
	public void updateTvRemid() {
		StringBuilder tips = new StringBuilder();

		switch (mRemindType) {

		case R.id.rbAlertBoth:
			tips.append(getResources().getString(R.string.ring_vibration));
			break;
		case R.id.rbAlertSound:
			tips.append(getResources().getString(R.string.ring));
			break;
		case R.id.rbAlertShake:
			tips.append(getResources().getString(R.string.vibration));
			break;
		default:
			tips.append(getResources().getString(R.string.mute));
			break;
		}

		if (mCbStation) {
			tips.append("/");
			String format = getResources().getString(R.string.stop_near);
			tips.append(String.format(format, mRemindStation));
		}

		if (mCbDistance) {
			tips.append("/");
			String format = getResources().getString(R.string.km_near);
			tips.append(String.format(format, mRemindDistance));
		}

		mTvRemindTips.setText(tips);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
