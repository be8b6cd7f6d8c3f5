/*
 * A search screen whose behaviour depends on the "searchType" intent extra. In route and station
 * search, queries go through mTcpRequestTask as the user types; the station-book mode lists the
 * routes already held in AppBundle. Replies arrive in onReceive, which rebuilds mItemList from
 * AppBundle and refreshes mSimpleAdapter, the adapter behind mLvSearch. Picking a route makes it
 * current, records it in the history table and requests its stations, which then opens
 * RouteStationActivity. Picking a station records it and returns it to the caller as the "station"
 * result.
 */
package com.cymelio.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BusBaseActivity;
import com.cymelio.passenger.busbean.History;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.db.DBHelper;
import com.cymelio.passenger.utils.StringUtils;
import com.cymelio.passenger.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransportSearchActivity extends BusBaseActivity {

	// 线路搜索、站点搜索、站点簿
	public final static int DEFAULT_SEARCH 		= 0;
	public final static int ROUTE_SEARCH 		= 1;
	public final static int STATION_SEARCH 		= 2;
	public final static int STATION_MAP 		= 3;
	public final static int MAP_ROUTE_SEARCH 	= 4;
	
	/**
	 * These two modes set up nothing in onCreate; they only change what a list click does, so a
	 * picked station is returned as the activity result.
	 */
	public final static int MAP_STATION_FROM 	= 5;
	public final static int MAP_STATION_TO 		= 6;

	// 搜索按钮、语音识别按钮、搜索文本框、搜索列表、历史列表、清空历史按钮
	@InjectView(R.id.ibSpeak)
	ImageButton mIbSpeak;
	@InjectView(R.id.actvSearch)
	AutoCompleteTextView mActvSearch;
	@InjectView(R.id.ivSp)
	ImageView mIvSp;
	@InjectView(R.id.lvSearch)
	ListView mLvSearch;
	@InjectView(R.id.ibSearch)
	ImageButton mIbSearch;
	@InjectView(R.id.llytHistory)
	LinearLayout mLlytHistory;
	@InjectView(R.id.lvHistory)
	ListView mLvHistory;
	@InjectView(R.id.ibDelHistory)
	ImageButton mIbDelHistory;
	
	// TCP请求
	private Handler mHandlerTcpRequest;
	private TcpRequest mTcpRequest;
	
	private SimpleAdapter mSimpleAdapter;
	/**
	 * Backs mSimpleAdapter. Each entry maps "img" to a drawable id and "txt" to the shown text,
	 * matching the keys passed to the adapter in onCreate.
	 */
	private List<Map<String, Object>> mItemList;
	private List<Route> mRouteList = new ArrayList<Route>();
	private List<String> mStationList = new ArrayList<String>();
	/**
	 * Rows of history type 3 (stations), in the same order as the rows of mLvHistory, so a list
	 * position indexes this list directly.
	 */
	private List<History> mHistoryList = new ArrayList<History>();
	
	/**
	 * Read from the intent once in onCreate; the listeners read it at event time to decide what to
	 * do.
	 */
	private int mSearchType;
	private ArrayList<HashMap<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transportsearch);
		// Must follow setContentView, because injection looks the views up in the layout that was
		// just set.
		ButterKnife.inject(this);
		if (mDBHelper == null) {
			mDBHelper = DBHelper.getInstance(this);
		}
		mItemList = new ArrayList<Map<String, Object>>();
		mSimpleAdapter = new SimpleAdapter(this, mItemList, R.layout.search_list_item, 
				new String[] { "img", "txt" },
				new int[] { R.id.ivSearchItem, R.id.tvSearchItem });
		mLvSearch.setAdapter(mSimpleAdapter);
		mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 if (TransportSearchActivity.this.getWindow().peekDecorView() != null) {   
			            InputMethodManager im = (InputMethodManager) TransportSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);  
			            im.hideSoftInputFromWindow(TransportSearchActivity.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
			        }   
					// Positions line up with mRouteList because queryRoute and ListRoute build
					// mItemList from mRouteList in the same order.
					if (mSearchType == ROUTE_SEARCH
							|| mSearchType == STATION_MAP) {
						selectedRoute(position);
					} else if (mSearchType == STATION_SEARCH
							|| mSearchType == MAP_STATION_FROM 
							|| mSearchType == MAP_STATION_TO) {
						// For station modes the item text is the trimmed station name itself, so
						// it is passed on as the selection.
						selectedStation(mItemList.get(position).get("txt").toString());
					}
			}
		});
		
		// A missing extra gives DEFAULT_SEARCH, which sets up no search at all.
		mSearchType = getIntent().getIntExtra("searchType", DEFAULT_SEARCH);
		switch (mSearchType) {
		case ROUTE_SEARCH:
			mActvSearch.setHint(getString(R.string.input_route));
			routeSearch();
			break;
		case STATION_SEARCH:
			mActvSearch.setHint("请输入站点...");
 			stationSearch();
			break;
		case STATION_MAP:
			ListRoute();
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mActvSearch.setText(list.get(position).get("TaxiDestination").toString());
	}
	private void rgSetText(String content) {
		// Strips the full-width comma and full-width full stop before normalising. In route and
		// station search, setting the text fires SearchTextWatcher, which starts a query.
		content = content.replace("，", "").replace("。", "");
		content = StringUtils.numberUppToLow(content.toLowerCase());
		switch (mSearchType) {
		case ROUTE_SEARCH:
		case STATION_MAP:
			mActvSearch.setText(content);
			break;
		case STATION_SEARCH:
			mActvSearch.setText(content);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the text when it runs, not when it is posted, so the query uses whatever the box holds
	 * 600 ms after the last edit.
	 */
	class TcpRequest implements Runnable {
		@Override
		public void run() {
			String keyword = mActvSearch.getText().toString();
			mTcpRequestTask.tcpRequestRoute(keyword.toString());
		}
	}

	// 站点簿
	private void ListRoute() {
		// Station-book mode shows routes already loaded in AppBundle without any network request
		// or text watcher.
		UiUtils.setGone(mLlytHistory);
		UiUtils.setVisible(mLvSearch);
		mItemList.clear();
		mRouteList = AppBundle.getLstLine();
		if (mRouteList != null) {
			for (Route route : mRouteList) {
				String routeName = processRouteName(route.getLineName());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", R.drawable.tips_route);
				map.put("txt", String.format("%s 开往 %s", routeName, route.getEndStation().trim()));
						
				mItemList.add(map);
			}
			// mIvSp is shown only when there is at least one route, so it stays hidden for an
			// empty list.
			if (mRouteList == null || mRouteList.size() <= 0) {
				UiUtils.setGone(mIvSp);
			} else {
				UiUtils.setVisible(mIvSp);
			}
			mSimpleAdapter.notifyDataSetChanged();
		}
	}

	// 线路簿搜索
	private void routeSearch() {
		UiUtils.setGone(mLlytHistory);
		UiUtils.setVisible(mLvSearch);
		mActvSearch.addTextChangedListener(new SearchTextWatcher());
		mIbSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActvSearch.getText().toString().isEmpty()) {
					Toast.makeText(
							TransportSearchActivity.this,
							getString(R.string.input_rout_name_tips),
							Toast.LENGTH_SHORT).show();
				}
				// Both toasts can't show together: the first needs empty text and the second needs
				// non-empty text.
				if ((mRouteList == null || mRouteList.size() == 0) && !mActvSearch.getText().toString().isEmpty()) {
					Toast.makeText(TransportSearchActivity.this, "输入有误或不存在该线路！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

 // 线路
	private void queryRoute() {
		// mItemList is not cleared here; SearchTextWatcher.beforeTextChanged clears it on each
		// edit, before the reply that calls this arrives.
		mRouteList = AppBundle.getLstLine();
		for (Route route : mRouteList) {
			String routeName = processRouteName(route.getLineName());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.tips_route);
			map.put("txt", String.format("%s 开往 %s", routeName, route.getEndStation().trim()));
					
			mItemList.add(map);
		}
		if (mRouteList == null || mRouteList.size() <= 0) {
			UiUtils.setGone(mIvSp);
		} else {
			UiUtils.setVisible(mIvSp);
		}
		mSimpleAdapter.notifyDataSetChanged();
	}
	

	private void selectedRoute(int position) {
		try {
			Route route = mRouteList.get(position);
			AppBundle.setCurrentRoute(route);
			processRouteName(route.getLineName());

			// Deleting the matching route and direction first, then inserting, leaves one history
			// row per route direction, re-added as the newest.
			String sqlDelete = String
					.format("delete from history where route_id='%s' and type=1 and upordown='%d'",
							escapeSql(route.getRouteId()), route.getUpAndDown());
			String sqlInsert = String
					.format("insert into history(type, route_id, route_name, upordown, begin_station, end_station, begin_time, end_time) values(1, '%s', '%s', %d, '%s', '%s', '%s', '%s')",
							escapeSql(route.getRouteId()), escapeSql(route.getLineName()),
							route.getUpAndDown(), escapeSql(route.getStartStation()),
							escapeSql(route.getEndStation()), escapeSql(route.getStartTime()),
							escapeSql(route.getEndTime()));
			mDBHelper.updateHistory(sqlDelete, sqlInsert);

			// The reply arrives in onReceive, which calls queryRouteStation to open the station
			// list or warn that the route has no stations.
			mTcpRequestTask.tcpRequestRouteStation(route);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 站点搜索
	private void stationSearch() {
		try {
			UiUtils.setVisible(mLlytHistory, mLvSearch);
			mActvSearch.addTextChangedListener(new SearchTextWatcher());
			mIbSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mActvSearch.getText().toString().isEmpty()) {
						Toast.makeText(TransportSearchActivity.this, "请输入站点名称！",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Clicking a history entry behaves like picking that station from the search list.
			mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					selectedStation(mHistoryList.get(position).getBeginStation());
				}
			});
			mLvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int position, long id) {
					final MaterialDialog dialog = new MaterialDialog(TransportSearchActivity.this);
					dialog.title(getResources().getString(R.string.dialog_title))
					.content(getResources().getString(R.string.dialog_content))
					.btnText("取消", "确定")
					.show();
					dialog.setOnBtnClickL(new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					}, new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							// Deletes only the long-pressed row by its _id, then reloads the list
							// so positions match mHistoryList again.
							mDBHelper.ExecuteSql(String.format("delete from history where _id=%d", mHistoryList.get(position).getId()));
							flushHistory();
							dialog.dismiss();
						}
					});
					// Returning true consumes the long press, so the plain click listener does not
					// also fire and select the station.
					return true;
				}
			});
			mIbDelHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final MaterialDialog dialog = new MaterialDialog(TransportSearchActivity.this);
					dialog.title(getResources().getString(R.string.dialog_title))
					.content(getResources().getString(R.string.dialog_content))
					.btnText("取消", "确定")
					.show();
					dialog.setOnBtnClickL(new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					}, new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							// Clears all station history, type 3; route history, type 1, is left
							// in place.
							mDBHelper.ExecuteSql("delete from history where type=3");
							flushHistory();
							dialog.dismiss();
						}
					});
				}
			});
			flushHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Clears the old results on every edit, so stale matches vanish before any new reply.
			mItemList.clear();
			mSimpleAdapter.notifyDataSetChanged();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (mSearchType) {
			case ROUTE_SEARCH:
				// debounce route queries while typing
				if (!s.toString().isEmpty()) {
					// Cancels the pending request before posting a new one. Each keystroke
					// restarts the 600 ms wait, so typing "123" quickly sends one query for "123".
					if (mTcpRequest != null && mHandlerTcpRequest != null) {
						mHandlerTcpRequest.removeCallbacks(mTcpRequest);
					}
					mTcpRequest = new TcpRequest();
					mHandlerTcpRequest = new Handler();
					mHandlerTcpRequest.postDelayed(mTcpRequest, 600);
				}
				break;
			case STATION_SEARCH:
				if (!s.toString().isEmpty()) {
					// Unlike route search, each non-empty change sends a station query at once,
					// with no delay.
					mTcpRequestTask.tcpRequestStation(s.toString());
				}
				break;
			default:
				break;
			}
		}
	}

	private void queryStation() {
		mItemList.clear();
		mStationList = AppBundle.getLstStationName();
		// Blank names are skipped after trimming; mIvSp still follows the raw list size, blanks
		// included.
		for (String station : mStationList) {
			String stationName = station;
			stationName = stationName.trim();
			if(!stationName.isEmpty()){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", R.drawable.tips_bus);
				map.put("txt", stationName);
				mItemList.add(map);
			}
		}
		if (mStationList == null || mStationList.size() <= 0) {
			UiUtils.setGone(mIvSp);
		} else {
			UiUtils.setVisible(mIvSp);
		}
		mSimpleAdapter.notifyDataSetChanged();
	}

	private void selectedStation(String stationName) {
		try {
			String sqlDelete = String.format(
					"delete from history where begin_station='%s' and type=3",
					escapeSql(stationName));
			String sqlInsert = String
					.format("insert into history(type, begin_station) values(3, '%s')",
							escapeSql(stationName));
			// Same delete-then-insert pattern as routes, so each station appears once in history
			// and moves to the top when picked again.
			mDBHelper.updateHistory(sqlDelete, sqlInsert);
			Intent intent = new Intent();
			intent.putExtra("station", stationName);
			// The caller receives the name under the "station" extra; finish closes the screen
			// right after.
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Doubles single quotes so a value can be embedded in an SQL string literal
	private static String escapeSql(Object value) {
		// String.valueOf turns a null value into the text "null". Example: St'Mary becomes
		// St''Mary.
		return String.valueOf(value).replace("'", "''");
	}

	private void queryRouteStation() {
		// A null or empty station list shows a toast instead of opening RouteStationActivity.
		if (AppBundle.getLstStation() == null || AppBundle.getLstStation().size() == 0) {
			Toast.makeText(TransportSearchActivity.this, "当前线路没有站点！",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(TransportSearchActivity.this, RouteStationActivity.class);
			startActivity(intent);
		}

	}

	private void flushHistory() {
		if(mDBHelper == null){
			Logger.i("asdasd");
		}else if(mHistoryList == null){
			Logger.i("施工方");
		}else{
			// Builds a new adapter on each reload instead of notifying the old one, so the list
			// always mirrors the freshly queried mHistoryList.
			mHistoryList = mDBHelper.QueryHistory(3);
			mLvHistory.setAdapter(new SimpleAdapter(this, getHistoryStation(),
					R.layout.history_item, new String[] { "txt" },
					new int[] { R.id.tv_history_item }));
		}
	}

	private List<Map<String , Object>> getHistoryStation(){
		List<Map<String , Object>> lstMap = new ArrayList<Map<String,Object>>();
		if(mHistoryList == null || mHistoryList.size() == 0){
			return lstMap;
		}
		for(int i=0 ; i<mHistoryList.size() ; i++){
			Map<String , Object> map = new HashMap<String, Object>();
			String txt = String.format("%s", mHistoryList.get(i).getBeginStation());
			map.put("txt", txt);
			lstMap.add(map);
		}
		return lstMap;
	}

	/**
	 * Cuts everything from the first '(' and then everything after the first '路'. Example: "
	 * 23路区间(上行)" trims to "23路区间(上行)", loses "(上行)" to give "23路区间", then keeps up to '路' to give
	 * "23路". A name with neither character is only trimmed.
	 */
	protected String processRouteName(String lineName){
		lineName = lineName.trim();
		int index = lineName.indexOf('(');
		if(index != -1){
			lineName = lineName.substring(0, index);
		}
		index = lineName.indexOf('路');
		if(index != -1){
			lineName = lineName.substring(0, index+1);
		}
		return lineName;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity again on each resume, so TCP replies are routed to its onReceive
		// while it is in front.
		mTcpRequestTask.setmOnReceiveListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceive(String action) {
		// Each reply action triggers the refresh that reads the matching AppBundle list: route
		// matches, station names, or the chosen route's stations.
		if (action.equals("com.lenz.app.tcp0xA3")) {
			queryRoute();
		}  else if(action.equals("com.lenz.app.tcp0x02")){
			queryStation();
		} else if (action.equals("com.lenz.app.tcp0x01")) {
			queryRouteStation();
		}
	}
}
