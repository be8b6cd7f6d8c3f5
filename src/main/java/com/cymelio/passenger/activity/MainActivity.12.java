package com.cymelio.passenger.activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.cymelio.passenger.HttpRequestBean.GetBusOrderList;
import com.cymelio.passenger.HttpRequestBean.GetBusRoute;
import com.cymelio.passenger.HttpRequestBean.GetBusRouteStations;
import com.cymelio.passenger.HttpRequestBean.GetEticket;
import com.cymelio.passenger.HttpResultBean.GetBusOrderListResult;
import com.cymelio.passenger.HttpResultBean.GetBusRouteResult;
import com.cymelio.passenger.HttpResultBean.GetOrderInfoResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.MyRouteAdapter;
import com.cymelio.passenger.adapter.RecommandRouteAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.busbean.History;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.calendarview.DateUtil;
import com.cymelio.passenger.db.DBHelper;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen for transfer search, route and transfer history, and commute bus lists. History rows
 * live in the history table: type 1 holds route history and type 2 holds transfer pairs.
 */
public class MainActivity extends BaseActivity
		implements OnHttpResponseListener, OnLocationGetListener,
		AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnCameraChangeListener, AdapterClickListener {
	@InjectView(R.id.tvFromStation)
	TextView mTvFromStation;
	@InjectView(R.id.tvToStation)
	TextView mTvToStation;
	private String mFromStation;
	private String mToStation;

	@InjectView(R.id.lvHistory)
	ListView mLvHistory;
	@InjectView(R.id.ibDelHistory)
	ImageButton mIbDelHistory;
	private List<History> mHistoryList;
	public GetBusOrderList gbol;
	public GetBusRoute gbr;
	private List<GetOrderInfoResult.OrderInfo> lst = new ArrayList<GetOrderInfoResult.OrderInfo>();
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<GetBusOrderListResult.Orders> lstMyRoute = new ArrayList<GetBusOrderListResult.Orders>();
	private ArrayList<GetBusRouteResult.Routes> lstRecommandRoute = new ArrayList<GetBusRouteResult.Routes>();

	@InjectView(R.id.lvMyCommuteCar)
	ListView mLvMyCommuteCar;
	@InjectView(R.id.lvCommuteCar)
	ListView mLvCommuteCar;

	protected DBHelper mDBHelper;
	@InjectView(R.id.rbRouteHistory)
	RadioButton mRbRouteHistory;
	@InjectView(R.id.rbTransferHistory)
	RadioButton mRbTransferHistory;

	@InjectView(R.id.lvHotpois)
	 ListView mLvRouteHistory;
	private List<History> mRouteHistoryList;

	@InjectView(R.id.btn_close_hotpois)
	ImageButton mRouteIbDelHistory;

	private HttpRequestTask mHttpRequestTask;

	private LoginInfo mLoginInfo;

	private StringBuffer strDate = new StringBuffer();

	/**
	 * Intent extras prefill the stations, and "我的位置" fills only an empty side. With just "from",
	 * "to" becomes "我的位置". With both, "to" is set after "from", so it replaces that placeholder.
	 */
	private void initBusData() {
		mRbRouteHistory.setText(getString(R.string.route_history));
		mRbTransferHistory.setText(getString(R.string.tranfer_history));
		mDBHelper = DBHelper.getInstance();

		Intent intent = getIntent();
		String from = intent.getStringExtra("from");
		String to = intent.getStringExtra("to");
		if (from != null && from.length() > 0) {
			mTvFromStation.setText(from);
			if (mTvToStation.getText().toString().isEmpty()) {
				mTvToStation.setText("我的位置");
			}
		}

		if (to != null && to.length() > 0) {
			if (mTvFromStation.getText().toString().isEmpty()) {
				mTvFromStation.setText("我的位置");
			}
			mTvToStation.setText(to);
		}
		// The position indexes mRouteHistoryList, which flushHistory loads together with the
		// adapter. The list and the rows stay aligned only while both are refreshed together.
		mLvRouteHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Route route = new Route();
				History history = mRouteHistoryList.get(position);
				route.setRouteId(history.getRouteId());
				route.setLineName(history.getRouteName());
				route.setStartStation(history.getBeginStation());
				route.setEndStation(history.getEndStation());
				route.setStartTime(history.getBeginTime());
				route.setEndTime(history.getEndTime());
				route.setUpAndDown(history.getUpOrDown());

				// onReceive reads the current route when the replies arrive, so it must be stored
				// before the request goes out.
				AppBundle.setCurrentRoute(route);
				mTcpRequestTask.tcpRequestRouteStation(route);
			}
		});
		mLvRouteHistory
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
						dialog.title(
								getResources().getString(
										R.string.dialog_title))
								.content(getResources().getString(R.string.dialog_content))
								.btnText("取消", "确定")
								.show();

						// The one dialog is shared, and its button listeners are replaced on every
						// long click. Confirm therefore deletes the row whose position was
						// captured by the latest long click.
						dialog.setOnBtnClickL(new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								dialog.dismiss();
							}
						}, new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								// This deletes by the row's _id. flushHistory then reloads both
								// lists so later positions match the new rows.
								DBHelper.getInstance(MainActivity.this).ExecuteSql(
										String.format("delete from history where _id=%d",
												mRouteHistoryList.get(position).getId()));
								flushHistory();
								dialog.dismiss();
							}
						});
						return true;
					}
				});

		mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				History history = mHistoryList.get(position);
				mFromStation = history.getBeginStation();
				mToStation = history.getEndStation();
				mTvFromStation.setText(mFromStation);
				mTvToStation.setText(mToStation);
				mTcpRequestTask.tcpRequestTansferSolution(mFromStation,
						mToStation);
			}
		});

		mLvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {

				dialog.title(getResources().getString(R.string.dialog_title))
						.content(getResources().getString(R.string.dialog_content))
						.btnText("取消", "确定").show();

				dialog.setOnBtnClickL(new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				}, new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						DBHelper.getInstance(MainActivity.this).ExecuteSql(
								String.format("delete from history where _id=%d",
										mHistoryList.get(position).getId()));
						flushHistory();
						dialog.dismiss();
					}
				});
				return true;
			}
		});

		mRouteIbDelHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.title(getResources().getString(R.string.dialog_title))
						.content(getResources().getString(R.string.dialog_content))
						.btnText("取消", "确定").show();

				dialog.setOnBtnClickL(new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				}, new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						// This clears only route history (type 1). Transfer history is left alone.
						DBHelper.getInstance(MainActivity.this).ExecuteSql(
								"delete from history where type=1");
						flushHistory();
						dialog.dismiss();
					}
				});

			}
		});

		mIbDelHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.title(getResources().getString(R.string.dialog_title))
						.content(getResources().getString(R.string.dialog_content))
						.btnText("取消", "确定").show();

				dialog.setOnBtnClickL(new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				}, new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						// This clears only transfer history (type 2).
						DBHelper.getInstance(null).ExecuteSql(
								"delete from history where type=2");
						flushHistory();
						dialog.dismiss();
					}
				});
			}
		});

	}

	private MaterialDialog dialog;

	/**
	 * Checks run in order and stop at the first failure: empty start, empty end, then identical
	 * stations. The comparison uses the raw text.
	 */
	private void inputTips() {

		mFromStation = mTvFromStation.getText().toString();
		if (mFromStation.isEmpty()) {
			UiUtils.show(this, getString(R.string.src_tips));
			return;
		}

		mToStation = mTvToStation.getText().toString();
		if (mToStation.isEmpty()) {
			UiUtils.show(this, getString(R.string.des_tips));
			return;
		}

		if (mToStation.equals(mFromStation)) {
			UiUtils.show(this, getString(R.string.src_des_compare));
			return;
		}

		// quotes are doubled so station names cannot break out of the SQL literals
		String sqlFrom = mTvFromStation.getText().toString().replace("'", "''");
		String sqlTo = mTvToStation.getText().toString().replace("'", "''");

		// The delete runs before the insert, so the same from/to pair is never stored twice. A
		// repeated search just writes the pair again.
		String sqlDelete = String
				.format("delete from history where begin_station='%s' and end_station='%s' and type=2",
						sqlFrom, sqlTo);

		String sqlInsert = String
				.format("insert into history(type, begin_station, end_station) "
								+ "values(2, '%s', '%s')",
						sqlFrom, sqlTo);
		DBHelper.getInstance(MainActivity.this).updateHistory(sqlDelete,
				sqlInsert);
		flushHistory();
		// The unescaped names are sent here. onReceive later passes the same mFromStation and
		// mToStation to TansferSolutionActivity.
		mTcpRequestTask.tcpRequestTansferSolution(mFromStation, mToStation);

	}

	/**
	 * An empty or null history gives an empty list, so the list shows no rows. Each row reads
	 * "begin -> end".
	 */
	private List<Map<String, Object>> getHistoryData() {
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

		if (mHistoryList == null || mHistoryList.size() == 0) {
			return listMap;
		}

		for (int i = 0; i < mHistoryList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			String txt = String.format("%s -> %s", mHistoryList.get(i)
							.getBeginStation(), mHistoryList.get(i)
							.getEndStation());

			map.put("txt", txt);

			listMap.add(map);
		}

		return listMap;
	}

	private List<Map<String, Object>> getRouteHistoryData() {
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

		if (mRouteHistoryList == null || mRouteHistoryList.size() == 0) {
			return listMap;
		}

		for (int i = 0; i < mRouteHistoryList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.tips_route);
			// This gives "route 开往 end". The end station is trimmed, the route name is not.
			map.put("txt", String.format("%s 开往 %s", mRouteHistoryList.get(i).getRouteName(), mRouteHistoryList.get(i).getEndStation().trim()));


			listMap.add(map);
		}

		return listMap;
	}

	/**
	 * This trims the name, cuts it at the first ASCII '(' and keeps text up to and including the
	 * first '路'. " 12路(快线) " gives "12路", "12路快" gives "12路", and a name without '路' comes back
	 * cut only at '('. A null name throws.
	 */
	protected String processRouteName(String routeName) {
		String s = routeName.trim();
		int index = s.indexOf('(');
		if (index != -1) s = s.substring(0, index);

		index = s.indexOf((int)'路');
		if (index != -1) return s.substring(0, index + 1);
		else return s;
	}

	/**
	 * Call this after every insert or delete on history. It re-queries both types and replaces
	 * both adapters.
	 */
	private void flushHistory() {
		mHistoryList = DBHelper.getInstance(MainActivity.this).QueryHistory(2);
		mRouteHistoryList = DBHelper.getInstance(MainActivity.this)
				.QueryHistory(1);

		mLvHistory.setAdapter(new SimpleAdapter(this, getHistoryData(),
				R.layout.history_item, new String[]{"txt"},
				new int[]{R.id.tv_history_item}));

		mLvRouteHistory.setAdapter(new SimpleAdapter(this,
				getRouteHistoryData(), R.layout.search_list_item,
				new String[] { "img", "txt" }, new int[] {R.id.ivSearchItem, R.id.tvSearchItem }));
	}


	@Override
	public void onReceive(String action) {
		// A station list that is missing or empty stops here with a toast. Otherwise the route is
		// requested by line name.
		if (action.equals("com.lenz.app.tcp0x01")) {

			if (AppBundle.getLstStation() == null
					|| AppBundle.getLstStation().size() == 0) {
				UiUtils.show(this, "当前线路没有站点");
				return;
			}

			Route route = AppBundle.getCurrentRoute();
			mTcpRequestTask.tcpRequestRoute(route.getLineName());
		} else if (action.equals("com.lenz.app.tcp0xA3")) {

			// This takes the first line with the same direction and line name and makes it the
			// current route before opening the station screen. With no match, nothing opens.
			Route route = AppBundle.getCurrentRoute();

			List<Route> lstRoute = AppBundle.getLstLine();
			for (int i = 0; i < lstRoute.size(); i++) {
				if (lstRoute.get(i).getUpAndDown() == route.getUpAndDown()
						&& route.getLineName().equals(
						lstRoute.get(i).getLineName())) {
					AppBundle.setCurrentRoute(lstRoute.get(i));
					Intent intent = new Intent(this, RouteStationActivity.class);
					startActivity(intent);
					break;
				}
			}

		} else if (action.equals("com.lenz.app.tcp0x05")) {
			// The transfer screen opens only when at least one solution exists.
			if (AppBundle.getLstSolution().size() == 0) {
				UiUtils.show(this, getString(R.string.without_transfer_scheme));
			} else {
				Intent intent = new Intent();
				intent.putExtra("from", mFromStation);
				intent.putExtra("to", mToStation);
				intent.setClass(this, TansferSolutionActivity.class);
				startActivity(intent);
			}
		}
	}

	private MyRouteAdapter mMyRouteAdapter;
	private RecommandRouteAdapter mRouteAdapter;

	private void initRegularBus() {

		// strDate is built as year, two-digit month and two-digit day. Month 3 and day 7 add
		// "0307". Because this appends, strDate must be empty when this runs. requestGetEticket
		// sends it as the use date.
		strDate.append(DateUtil.getYear());
		int month = DateUtil.getMonth();
		if (month < 10) {
			strDate.append("0" + month);
		} else {
			strDate.append(month);
		}
		int day = DateUtil.getCurrentMonthDay();
		if (day < 10) {
			strDate.append("0" + day);
		} else {
			strDate.append(day);
		}

		// 设置数据
		mRouteAdapter = new RecommandRouteAdapter(this, lstRecommandRoute);
		// Recommended-route rows report clicks back through this activity. A row tap requests that
		// route's stations.
		mRouteAdapter.setAdapterClickListener(this);
		mMyRouteAdapter = new MyRouteAdapter(this, lstMyRoute, isSelected);
		mLvCommuteCar.setAdapter(mRouteAdapter);
		mLvMyCommuteCar.setAdapter(mMyRouteAdapter);

		// 给list设置点击事件
		mLvCommuteCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				requestAllStations(lstRecommandRoute.get(position));
			}
		});
		mLvMyCommuteCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

			}
		});

	}

	/**
	 * 通勤车
	 */
	public void requestGetBusRoute(int requestType, String startName,
								   String endName) {
		// gbr is replaced even when no one is logged in, but it is sent only with login info. Both
		// ends have id 0 and coordinates 0, so only the names and requestType identify the
		// stations.
		gbr = new GetBusRoute();
		if (mLoginInfo != null) {
			gbr.setPhone(mLoginInfo.getPhone());
			gbr.setToken(mLoginInfo.getToken());
			gbr.setSig("");

			// 添加线路类型
			ArrayList<Integer> lst = new ArrayList<>();
			lst.add(7);
			lst.add(6);
			gbr.setBisTypes(lst);
			gbr.setsStaType(requestType);
			gbr.setsStaId(0);
			gbr.setsStaName(startName);
			gbr.setsStaLat(0);
			gbr.setsStaLng(0);
			gbr.setdStaType(requestType);
			gbr.setdStaId(0);
			gbr.setdStaName(endName);
			gbr.setdStaLat(0);
			gbr.setdStaLng(0);

			gbr.setSpeed("0");
			gbr.setDirection(1);
			gbr.setTime(Utils.getUTCTimeStr());
			gbr.setLat(24.529820);
			gbr.setLng(118.142200);

			mHttpRequestTask.requestGetBusRoute(gbr);
		}

	}

	/**
	 * 通勤车预订单列表
	 */
	public void requestGetBusOrderList() {
		// Like requestGetBusRoute, this is sent only with login info. The start and end times come
		// from Utils.getNowDate().
		gbol = new GetBusOrderList();
		if (mLoginInfo != null) {
			gbol.setPhone(mLoginInfo.getPhone());
			gbol.setToken(mLoginInfo.getToken());
			gbol.setSig("");
			gbol.setRoType(5);

			// 添加线路类型
			ArrayList<Integer> lst = new ArrayList<>();
			lst.add(7);
			lst.add(6);
			gbol.setBisTypes(lst);
			gbol.setsTime(Utils.getNowDate()[0]);
			gbol.seteTime(Utils.getNowDate()[1]);
			gbol.setsNum(0);
			gbol.seteNum(0);

			gbol.setTime(Utils.getUTCTimeStr());
			gbol.setSpeed("");
			gbol.setDirection(1);
			gbol.setLat(0.0);
			gbol.setLng(0.0);
			gbol.setAddress("");

			mHttpRequestTask.requestGetBusOrderList(gbol);
		}

	}

	/**
	 * This does nothing without login. Phone and token come from AppBundle's current login, not
	 * from mLoginInfo.
	 */
	private void requestAllStations(GetBusRouteResult.Routes routeInfo) {
		if (mLoginInfo != null) {
			showProgressDialog("获取线路站点中...");
			GetBusRouteStations gbrs = new GetBusRouteStations();
			gbrs.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
			gbrs.setToken(AppBundle.getCurrentLoginInfo().getToken());
			gbrs.setSig("");

			gbrs.setRid(routeInfo.getRId());
			// Direction is always sent as 0 here, whatever the route.
			gbrs.setUpDown(0);

			gbrs.setStaDesc("");
			gbrs.setTime(Utils.getUTCTimeStr());
			// Without a known location, 0.0/0.0 is sent.
			if (AppBundle.getMylocation() != null) {
				gbrs.setLat(AppBundle.getMylocation().latitude);
				gbrs.setLng(AppBundle.getMylocation().longitude);
			} else {
				gbrs.setLat(0.0);
				gbrs.setLng(0.0);
			}
			mHttpRequestTask.requestGetBusRouteStations(gbrs);
		}
	}

	/**
	 * 获取通勤车电子票
	 */
	public GetEticket getEticket;

	private void requestGetEticket(GetBusOrderListResult.Orders resultInfo) {
		getEticket = new GetEticket();
		if (mLoginInfo != null) {
			getEticket.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
			getEticket.setToken(AppBundle.getCurrentLoginInfo().getToken());
			getEticket.setSig("");

			// The ticket is requested for this order on the date held in strDate.
			getEticket.setOid(resultInfo.getOId());
			getEticket.setUdate(strDate.toString());

			getEticket.setTime(Utils.getUTCTimeStr());
			getEticket.setSpeed("");
			getEticket.setDirection(1);
			getEticket.setLat(0.0);
			getEticket.setLng(0.0);
			getEticket.setAddress("");

			mHttpRequestTask.requestGetEticket(getEticket);
		}

	}

	private void initMyListView() {

		// Each row is 60 dp. My list is sized to fit its rows up to two: 0 rows give height 0, 1
		// gives 60 dp, 2 give 120 dp. Beyond that it stays at 120 dp and scrolls.
		ViewGroup.LayoutParams myParams = mLvMyCommuteCar.getLayoutParams();
		if (lstMyRoute.size() <= 2) {
			// 2行高度
			myParams.height = lstMyRoute.size() * Utils.Dp2Px(MainActivity.this, 60.0F);
		} else {
			// 2行的高度
			myParams.height = Utils.Dp2Px(MainActivity.this, 120.0F);
		}
		mLvMyCommuteCar.setLayoutParams(myParams);

		ViewGroup.LayoutParams myParamsAll = mLvCommuteCar.getLayoutParams();
		// Up to three recommended routes are sized at 60 dp each. More than three are fixed at 120
		// dp.
		if (lstRecommandRoute.size() <= 3) {
			// 3行高度
			myParamsAll.height = lstRecommandRoute.size() * Utils.Dp2Px(MainActivity.this, 60.0F);
		} else {
			// 2行的高度
			myParamsAll.height = Utils.Dp2Px(MainActivity.this, 120.0F);
		}
		mLvCommuteCar.setLayoutParams(myParamsAll);

	}

}
