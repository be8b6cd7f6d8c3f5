/*
 * Runs the passenger's main screen: an AMap map with a draggable start pin, bottom tabs that
 * choose the business type, a company-car form with immediate, reservation and rental modes, and
 * commute-bus and transfer-search panels. Click handlers build request beans for the shared
 * HttpRequestTask, and each reply returns through OnHttpResponse, which switches on its
 * RequestCode. mCurrentOrder's state tracks the trip: -1 idle, 0 choosing a car, 1 calling, then
 * driver states up to 6 for payment. Two Timers post to mHandler for the calling countdown and
 * order polling. initalOrder resets everything, and mTempOrder parks a running order while another
 * tab is browsed.
 */
package com.cymelio.passenger.activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.cymelio.passenger.HttpRequestBean.GetBusOrderList;
import com.cymelio.passenger.HttpRequestBean.GetBusRoute;
import com.cymelio.passenger.HttpRequestBean.GetEticket;
import com.cymelio.passenger.HttpRequestBean.PositionReport;
import com.cymelio.passenger.HttpResultBean.GetApvListResult;
import com.cymelio.passenger.HttpResultBean.GetBusOrderListResult;
import com.cymelio.passenger.HttpResultBean.GetBusRouteResult;
import com.cymelio.passenger.HttpResultBean.GetEticketResult;
import com.cymelio.passenger.HttpResultBean.GetNotifyMessageResult;
import com.cymelio.passenger.HttpResultBean.GetOrderInfoResult;
import com.cymelio.passenger.HttpResultBean.GetOrderState;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.CarTypeAdapter;
import com.cymelio.passenger.adapter.DrawerAdapter;
import com.cymelio.passenger.adapter.MyRouteAdapter;
import com.cymelio.passenger.adapter.RecommandRouteAdapter;
import com.cymelio.passenger.app.AppContext;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.busbean.History;
import com.cymelio.passenger.constant.Bistype;
import com.cymelio.passenger.constant.CarType;
import com.cymelio.passenger.db.DBHelper;
import com.cymelio.passenger.service.AppStatusService;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.task.LocationTask;
import com.cymelio.passenger.task.RegeocodeTask;
import com.cymelio.passenger.update.UpdateManager;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.widget.AdvantagePopWindows;
import com.cymelio.passenger.widget.CircleImageView;
import com.cymelio.passenger.widget.SharePopwindows;
import com.cymelio.passenger.widget.pickerview.OptionsPickerView;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import butterknife.ButterKnife;
import com.amap.api.maps.CameraUpdate;
import com.flyco.dialog.listener.OnBtnClickL;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.app.AppManager;
import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.ImageUtils;
import com.cymelio.passenger.utils.Utils;
import org.simple.eventbus.EventBus;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import butterknife.OnClick;
import butterknife.Optional;
import java.util.Calendar;
import com.cymelio.passenger.bean.City;
import android.graphics.BitmapFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.UpMessageRead;
import com.cymelio.passenger.HttpResultBean.GenerateOrderResult;
import com.cymelio.passenger.HttpResultBean.GetAllOrderListResult;
import com.cymelio.passenger.HttpResultBean.GetBusRouteStationResult;
import com.cymelio.passenger.HttpResultBean.GetEstimateInfoResult;
import com.cymelio.passenger.HttpResultBean.GetOrderListResult;
import com.cymelio.passenger.HttpResultBean.GetOrderResultState;
import com.cymelio.passenger.HttpResultBean.GetRangeDriverInfoResult;
import com.cymelio.passenger.HttpResultBean.GetSysCodeResult;
import com.cymelio.passenger.HttpResultBean.LoginInfoResult;
import com.cymelio.passenger.HttpResultBean.UserInfo;
import com.cymelio.passenger.base.DownLoadImage;
import com.cymelio.passenger.base.MyOnKeyListener;
import com.cymelio.passenger.bean.Faddress;
import com.cymelio.passenger.constant.RequestCode;
import org.json.JSONObject;
import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import com.cymelio.passenger.HttpRequestBean.CancelOrder;
import com.cymelio.passenger.HttpRequestBean.GenerateOrder;
import com.cymelio.passenger.HttpRequestBean.GetEstimateInfo;
import com.cymelio.passenger.HttpRequestBean.GetOrder;
import com.cymelio.passenger.HttpRequestBean.GetOrderList;
import com.cymelio.passenger.HttpRequestBean.GetOrderResult;
import com.cymelio.passenger.HttpRequestBean.GetRangeDriverInfo;
import java.util.TimerTask;
import android.graphics.Point;
import com.cymelio.passenger.HttpRequestBean.GetApvList;
import com.cymelio.passenger.HttpRequestBean.GetFavoriteAddress;
import com.cymelio.passenger.HttpRequestBean.GetNotifyMessage;
import com.cymelio.passenger.HttpRequestBean.GetSysCode;
import com.cymelio.passenger.HttpRequestBean.GetUserInfo;
import android.widget.AdapterView;
import android.content.res.TypedArray;
import android.graphics.Color;
import com.flyco.dialog.listener.OnOperItemClickL;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import com.cymelio.passenger.HttpRequestBean.GetBusRouteStations;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.calendarview.DateUtil;
import java.util.Map;

public class MainActivity extends BaseActivity implements OnHttpResponseListener,
		OnLocationGetListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AdapterClickListener {

	@InjectView(R.id.llSubmitOrder)
	LinearLayout mLlSubmitOrder;
	@InjectView(R.id.lvCommuteCar)
	ListView mLvCommuteCar;
	@InjectView(R.id.lvHistory)
	ListView mLvHistory;
	/**
	 * This button clears all transfer-search history, the rows of type 2, after the shared
	 * confirmation dialog, then reloads both history lists through flushHistory.
	 */
	@InjectView(R.id.ibDelHistory)
	ImageButton mIbDelHistory;
	@InjectView(R.id.drawerLayout)
	DrawerLayout mDrawerLayout;
	@InjectView(R.id.ivPerson)
	ImageView mIvPerson;
	@InjectView(R.id.ivAdvantage)
	ImageView mIvAdvantage;
	/**
	 * Each bottom tab is a LinearLayout holding an icon and a label. changeBottomIcon swaps the
	 * icon drawable and the text colour to mark the selected tab, and onCreate hides or shows
	 * whole tabs by Api.VERSION.
	 */
	@InjectView(R.id.tvCar)
	TextView tvCar;
	@InjectView(R.id.ivCar)
	ImageView ivCar;
	@InjectView(R.id.llCar)
	LinearLayout llCar;
	@InjectView(R.id.tvTaxi)
	TextView tvTaxi;
	@InjectView(R.id.ivTaxi)
	ImageView ivTaxi;
	@InjectView(R.id.llTaxi)
	LinearLayout llTaxi;
	@InjectView(R.id.tvOfficialCar)
	TextView tvOfficialCar;
	@InjectView(R.id.ivOfficialCar)
	ImageView ivOfficialCar;
	@InjectView(R.id.llOfficialCar) 
	LinearLayout llOfficialCar;
	@InjectView(R.id.tvTongqin)
	TextView tvTongqin;
	@InjectView(R.id.ivTongqin)
	ImageView ivTongqin;
	@InjectView(R.id.llTongqin)
	LinearLayout llTongqin;
	@InjectView(R.id.tvBus)
	TextView tvBus;
	@InjectView(R.id.ivBus)
	ImageView ivBus;
	@InjectView(R.id.llBus)
	LinearLayout llBus;
	@InjectView(R.id.tvJiuYuan)
	TextView tvJiuYuan;
	/**
	 * Panel for commute buses. onResume and the rb_bc radio button reload its recommended routes
	 * and the user's bus orders, and onResume does so only while the panel is visible.
	 */
	@InjectView(R.id.llRegularbus)
	LinearLayout llRegularbus;
	@InjectView(R.id.tvRegularFromStation)
	TextView mTvRegularFromStation;
	@InjectView(R.id.tvRegularMore)
	TextView mTvRegularMore;
	@InjectView(R.id.tvRegularToStation)
	TextView mTvRegularToStation;
	@InjectView(R.id.tvFore)
	TextView mTvFore;
	@InjectView(R.id.tvFromStation)
	TextView mTvFromStation;
	@InjectView(R.id.tvToStation)
	TextView mTvToStation;
	@InjectView(R.id.tvHowTime)
	TextView mTvHowTime;
	@InjectView(R.id.btSubmitOrder)
	Button mBtSubmitOrder;
	@InjectView(R.id.rbTransferHistory)
	RadioButton mRbTransferHistory;
	@InjectView(R.id.rbRouteHistory)
	RadioButton mRbRouteHistory;
	@InjectView(R.id.lvLeftDrawer)
	ListView mLvLeftDrawer;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	/**
	 * The map's lifecycle is forwarded by hand: onCreate, onResume, onPause, onSaveInstanceState
	 * and onDestroy each call the matching MapView method, and initMap may only call getMap after
	 * mMapView.onCreate.
	 */
	@InjectView(R.id.mapView)
	MapView mMapView;
	/**
	 * Panel for map-based ordering, also used to show a running order. Wherever it is made
	 * visible, the company and commute panels are hidden alongside it.
	 */
	@InjectView(R.id.rlZc)
	RelativeLayout rlZc;
	@InjectView(R.id.rlHelpCall)
	RelativeLayout mRlHelpCall;
	@InjectView(R.id.lvMyCommuteCar)
	ListView mLvMyCommuteCar;
	@InjectView(R.id.tvOrderStatus)
	TextView mTvOrderStatus;
	@InjectView(R.id.tvDriverPhone)
	TextView mTvDriverPhone;
	@InjectView(R.id.tvDriverCarNumber)
	TextView mTvDriverCarNumber;
	@InjectView(R.id.tvDriverName)
	TextView mTvDriverName;
	@InjectView(R.id.llMainBottom)
	LinearLayout mLlMainBottom;
	@InjectView(R.id.llOrderInfo)
	LinearLayout mLlOrderInfo;
	@InjectView(R.id.btReConfirm)
	Button mBtReConfirm;
	@InjectView(R.id.llytTransferHistory)
	LinearLayout mLlytTransferHistory;
	@InjectView(R.id.llytRouteHistory)
	LinearLayout mLlytRouteHistory;
	/**
	 * This list is bound to the lvHotpois id but serves as the route-history list. flushHistory
	 * fills it from history rows of type 1, and its click handler asks the TCP task for that
	 * route's stations.
	 */
	@InjectView(R.id.lvHotpois)
	ListView mLvRouteHistory;
	@InjectView(R.id.llImmediately)
	LinearLayout mLlImmediately;
	@InjectView(R.id.llForcast)
	LinearLayout mLlForcast;
	@InjectView(R.id.llCustomer)
	LinearLayout mLlCustomer;
	@InjectView(R.id.gvCarModels)
	GridView mGvCarModels;
	@InjectView(R.id.llRadioGroup)
	LinearLayout llRadioGroup;
	@InjectView(R.id.llFromTo)
	LinearLayout mLlFromTo;
	@InjectView(R.id.tvProvince)
	TextView mTvProvince;
	@InjectView(R.id.tvReFrom)
	TextView mTvReFrom;
	@InjectView(R.id.tvReTo)
	TextView mTvReTo;
	@InjectView(R.id.tvMore)
	TextView mTvMore;
	@InjectView(R.id.tvForeInfo)
	TextView mTvForeInfo;
	/**
	 * This close button deletes every route-history row, type 1, after confirmation. The
	 * transfer-history button mIbDelHistory does the same for type 2.
	 */
	@InjectView(R.id.btn_close_hotpois)
	ImageButton mRouteIbDelHistory;
	@InjectView(R.id.llSelectStart)
	LinearLayout mLlSelectStart;
	@InjectView(R.id.llRizu)
	LinearLayout mLlRizu;
	@InjectView(R.id.llRent)
	LinearLayout mLlRent;
	@InjectView(R.id.llNone)
	LinearLayout mLlNone;
	@InjectView(R.id.tvRentProvince)
	TextView mTvRentProvince;
	@InjectView(R.id.tvRentFrom)
	TextView mTvRentFrom;
	@InjectView(R.id.llFee)
	LinearLayout mLlFee;
	@InjectView(R.id.tvName)
	TextView mTvName;
	@InjectView(R.id.tvPhone)
	TextView mTvPhone;
	/**
	 * Company-car form. Its visibility also acts as a flag: onResume re-estimates the company trip
	 * and the login result rebuilds the company car grid only while it is shown.
	 */
	@InjectView(R.id.llCompany)
	LinearLayout llCompany;
	@InjectView(R.id.tvStart)
	TextView mTvStart;
	@InjectView(R.id.tvEnd)
	TextView mTvEnd;
	@InjectView(R.id.llForecast)
	LinearLayout mLlForecast;
	@InjectView(R.id.etReason)
	EditText mEtReason;
	@InjectView(R.id.llJiuYuan)
	LinearLayout llJiuYuan;
	@InjectView(R.id.ivJiuYuan)
	ImageView ivJiuYuan;
	/**
	 * Transfer-search panel shown by the bus tab. While it is visible, onResume registers this
	 * activity for TCP replies again and reloads both history lists.
	 */
	@InjectView(R.id.llBusSearch)
	LinearLayout llBusSearch;
	@InjectView(R.id.gvCompanyCarModels)
	GridView mGvCompanyCarModels;
	/**
	 * These three radio buttons choose the panel under the map: rb_zc shows rlZc for map ordering,
	 * rb_bc shows llRegularbus and rb_company shows llCompany. CheckChangeListener unchecks the
	 * other two by hand on every change.
	 */
	@InjectView(R.id.rb_bc)
	RadioButton rb_bc;
	@InjectView(R.id.rb_zc)
	RadioButton rb_zc;
	@InjectView(R.id.rb_company)
	RadioButton rb_company;
	@InjectView(R.id.radiogroup)
	RadioGroup mGroup;
	/**
	 * The four mode buttons llImmediately, llYuyue, llRizu and llBanRi act as one segmented
	 * control. Each click repaints all four backgrounds and sets clickPosition and orderType
	 * together.
	 */
	@InjectView(R.id.llYuyue)
	LinearLayout mLlYuyue;
	@InjectView(R.id.llBanRi)
	LinearLayout mLlBanRi;

	/**
	 * These drawer-header views sit in the drawer layout and are looked up with findViewById in
	 * initDrawer instead of being injected.
	 */
	RelativeLayout mRlHead;
	TextView mTvPersonName, mTvPersonPhone;
	CircleImageView mCivHead;

	/**
	 * Created once in initGvCarModels over lstCarImage, lstCarImageSel, selPosition and
	 * lstCarImageTypes. setGvCarModels refills those same list objects, so the adapter only needs
	 * notifyDataSetChanged afterwards.
	 */
	private CarTypeAdapter mCarTypeAdapter;
	// 上车下车地点
	private PositionEntity mStartPositionEntity, mEndPositionEntity;
	// 起点离终点预估时间
	private int mArriveTime = 0;
	/**
	 * Current business type. The bottom tabs and the radio group change it, and it is sent with
	 * every estimate, nearby-driver, privilege lookup and order request.
	 */
	private int mBisType = Bistype.GWZhuanche;
	/**
	 * REQUEST_CODE_START and REQUEST_CODE_END tag the start and destination searches whose results
	 * onActivityResult hands to mapHandler messages 0 and 1.
	 */
	public static final int REQUEST_CODE_START = 1;
	public static final int REQUEST_CODE_END = 2;

	/**
	 * Last driver location reported by a poll in states 2 and above. It is used for the distance
	 * text and the on-screen visibility check while the trip runs.
	 */
	private LatLng mDriverPosition;
	// 司机位置标记
	private Marker mDriverMark;

	/**
	 * 通过移动地图的方式获取上车地点
	 */
	public final static int GETSTART_BY_MOVEMAP = 1;
	/**
	 * 通过输入的方式获取上车地点
	 */
	public final static int GETSTART_BY_INPUT = 2;
	/**
	 * 获取上车地点的途径
	 */
	private int getStartType = GETSTART_BY_MOVEMAP;
	/**
	 * 车型集合
	 */
	private List<Integer> mCarTypes = new ArrayList<>();
	/**
	 * 司机位置标记列表
	 */
	private ArrayList<Marker> mDriverMarkerList = new ArrayList<Marker>();
	/**
	 * Map controller taken from mMapView in initMap. The listeners for load, info-window click,
	 * camera change and the custom info window all point back to this activity.
	 */
	private AMap mAmap;
	/**
	 * 起点位置
	 */
	private LatLng mStartPosition, mMyLocation;
	/**
	 * 起点标记
	 */
	private Marker mStartMark;
	// 车型
	private int mCarType = -1;

	/**
	 * MAP_ZOOM_MIN is the zoom for centring on the user's own location. MAP_ZOOM_MIDDLE is used
	 * when following an order's start point or the driver.
	 */
	public static final int MAP_ZOOM_MIN = 15;
	public static final int MAP_ZOOM_MIDDLE = 16;

	/**
	 * Request code for HelpCallCarActivity. Its result sets the passenger name and phone shown in
	 * mTvName and mTvPhone.
	 */
	public static final int REQUEST_CODE_CALLCAR_NUMBER = 15;

	/**
	 * 消息框
	 */
	private MaterialDialog dialog, dlgGps;
	/**
	 * Shown when the calling countdown reaches the configured service timeout. Its only button
	 * cancels the order and resets the screen.
	 */
	private NormalDialog dlgNoCar;
	private MaterialDialog messageDialog;

	/**
	 * 服务请求Task
	 */
	private HttpRequestTask mHttpRequestTask;

	/**
	 * Own-location dot. onMapLoaded or the first location fix creates it, initalOrder and
	 * dealNoOrderChangeButton rebuild it, and dealOrder removes it once a driver is assigned.
	 */
	private Marker mPositionMark;
	/**
	 * Location fixes arrive in onLocationGet. onResume starts locating and onPause stops it, so no
	 * fixes come while the screen is hidden.
	 */
	private LocationTask mLocationTask;
	/**
	 * Latest reverse-geocoded position from onRegecodeGet. The company form uses it as the default
	 * start and rental start, and it is passed to ReservationActivity.
	 */
	private PositionEntity mLocationPositionEntity;
	/**
	 * 获取城市Task
	 */
	private RegeocodeTask mRegeocodeTask;

	/**
	 * 是否是第一次进入APP
	 */
	private boolean isFirstRun = true;

	private SharePopwindows mSharePopwindows;
	private AdvantagePopWindows mAdvantagePopWindows;

	/**
	 * When false, poll replies for a parked order are ignored and the countdown stops rewriting
	 * the pin. dealNoOrderChangeButton clears it, and restoring or resetting an order sets it back
	 * to true.
	 */
	private DrawerAdapter mDrawerAdapter;
	private boolean changeBottomOrder = true;
	/**
	 * Session of the signed-in user, or null. Most requests are skipped or redirected to login
	 * while it is null, and onResume reloads it from AppBundle.
	 */
	private LoginInfo mLoginInfo;

	/**
	 * Number of unread messages of type 5 in the last message reply. It decides between the
	 * single-message dialog and the summary dialog.
	 */
	private int failedCount;

	// 公司公务用车
	private PositionEntity mCompanyRentStartPositionEntity, mCompanyStartPositionEntity,
			mCompanyEndPositionEntity;
	// 用车理由
	private String ucReason = "";
	protected AppContext mAppContext;
	protected DBHelper mDBHelper;
	/**
	 * Privileges parsed from JSON cached in SharedPreferences. Many handlers read the cache again
	 * before use, and the field is null until a privilege reply has been stored.
	 */
	private UserPrivilige mUserPrivilige;
	/**
	 * The two bus adapters are built in initRegularBus over lstMyRoute with isSelected, and over
	 * lstRecommandRoute. Reply handlers change those lists in place and then call
	 * notifyDataSetChanged.
	 */
	private MyRouteAdapter mMyRouteAdapter;
	private RecommandRouteAdapter mRouteAdapter;
	/**
	 * History rows read from the local database by flushHistory: mHistoryList holds transfer
	 * searches (type 2) and mRouteHistoryList holds route lookups (type 1).
	 */
	private List<History> mHistoryList, mRouteHistoryList;
	// 用车时间
	private Date mUseDate;
	/**
	 * dlgPw is created on demand in dealOrder for the manual-dispatch notice. generateOrder and
	 * the reservation result set it back to null, so the notice appears at most once per order.
	 */
	private NormalDialog dlgPw, dlgReservation;
	private MaterialDialog dlgNoPay;

	// 当前订单
	private Order mCurrentOrder, mTempOrder;

	/**
	 * onActivityResult switches on all the REQUEST_CODE constants, so each value must differ from
	 * every other one; a duplicate would not compile as a case label.
	 */
	public static final int REQUEST_CODE_REGISTER = 3;
	public static final int REQUEST_CODE_REGULAR_START = 8;
	public static final int REQUEST_CODE_REGULAR_END = 9;
	public static final int REQUEST_CODE_RESERVATION = 10;
	public static final int REQUEST_CODE_BUS_START_STATION = 6;
	public static final int REQUEST_CODE_BUS_END_STATION = 7;
	public static final int REQUEST_CODE_COMPANY_START = 11;
	public static final int REQUEST_CODE_COMPANY_RENT_START = 13;
	public static final int REQUEST_CODE_COMPANY_END = 12;
	public static final int REQUEST_CODE_COMPANY_UC_REASON = 14;

	public static final int REQUEST_CODE_CITY = 17;

	/**
	 * Stations of the current transfer search. inputTips and the history click set them, and
	 * onReceive passes them to TansferSolutionActivity.
	 */
	private String mFromStation, mToStation;
	/**
	 * Driver phone number from the last poll. The call-driver dialog dials it, and initalOrder
	 * clears it.
	 */
	private String driverPhone = "";
	/**
	 * While true, every location fix asks the server for a running order. It is cleared once an
	 * order is known and set again by initalOrder and logout.
	 */
	private boolean isGetExcutingOrder = true;
	/**
	 * mGetOrderTimer polls the order every 3 s and mCallCarTimer ticks once a second. Each is null
	 * when stopped, which lets the start methods refuse to create a second timer.
	 */
	private Timer mGetOrderTimer;
	private Timer mCallCarTimer;
	// 订单列表
	private GetOrderInfoResult getOrderInfoResult = new GetOrderInfoResult();

	/**
	 * Single-element list shared with getOrderInfoResult. dealOrder puts the driver details in it,
	 * the fee reply adds charges, and AppBundle passes it to PayActivity.
	 */
	private List<GetOrderInfoResult.OrderInfo> lst = new ArrayList<>();

	/**
	 * Approval items from the last list reply. Only items with status 1 are counted as waiting for
	 * this user.
	 */
	private List<GetApvListResult.ApvInfo> lstApproval = new ArrayList<>();

	/**
	 * The last item with status 1 in that list. It is opened directly when exactly one approval
	 * waits.
	 */
	private GetApvListResult.ApvInfo mApvInfo;

	private int approvalCount;
	/**
	 * 0 means approvals are fetched again on every location fix. After the user picks the later
	 * option it holds the uptime of that tap, and fetching resumes once 10 minutes have passed.
	 */
	private long approvalTime = 0L;
	/**
	 * 订单详情
	 */
	private GetOrderInfoResult.OrderInfo order;

	/**
	 * The last unread type-5 message from the last message reply. The single-message dialog shows
	 * its title and content and opens its AId.
	 */
	private GetNotifyMessageResult.Messages message;

	private MaterialDialog approvalDialog;

	/**
	 * Ids of every unread type-5 message. Both buttons of the message dialog mark each one read
	 * through UpMessageRead.
	 */
	private ArrayList<String> lstFailedOrderMsgId = new ArrayList<>();

	/**
	 * Cancel reasons shown by cancelOrderDialog. initCancelDialog and initalOrder default the
	 * description to the first entry.
	 */
	private ArrayList<DialogMenuItem> mMenuItems;

	/**
	 * True only until the first location fix that finds mStartMark. That fix recentres the map and
	 * pins the marker; later fixes leave the camera alone.
	 */
	private boolean isChangeLocation = true;

	/**
	 * Index of the previously selected bottom tab. changeBottomIcon reads it to decide whether to
	 * move the start pin up or down by 35 px.
	 */
	private int oldPosition = 0;

	public static final int REQUEST_CODE_ASK_PERMISSIONS = 16;
	/**
	 * Rebuilt on each location fix and sent as a position report, with empty phone and token when
	 * nobody is signed in.
	 */
	private PositionReport positionReport;

	/**
	 * 车型图标集合
	 */
	private ArrayList<Integer> lstCarImage = new ArrayList<Integer>();
	/**
	 * 选中车型图标集合
	 */
	private ArrayList<Integer> lstCarImageSel = new ArrayList<Integer>();
	/**
	 *	车型类型
	 */
	private ArrayList<Integer> lstCarImageTypes = new ArrayList<Integer>();
	/**
	 * 车辆选中状态
	 */
	private HashMap<Integer, Boolean> selPosition = new HashMap<Integer, Boolean>();

//  是否显示地址 true显示，false不显示
	private boolean isShowAddr = true;
	ByteBuffer frameBuf = ByteBuffer.allocate(128);

	/**
	 * Per-route flags shared with MyRouteAdapter, keyed by list index. An entry is true once that
	 * route's e-ticket request has succeeded.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<>();
	/**
	 * 我的车辆历史
	 */
	private List<GetBusOrderListResult.Orders> lstMyRoute = new ArrayList<GetBusOrderListResult.Orders>();
	/**
	 * 推荐行程
	 */
	private ArrayList<GetBusRouteResult.Routes> lstRecommandRoute = new ArrayList<GetBusRouteResult.Routes>();
	/**
	 * E-tickets gathered by the chained requests, one per route whose reply succeeded. It is
	 * cleared before each new chain.
	 */
	private ArrayList<GetEticketResult.ETickInfo> lstETicket = new ArrayList<GetEticketResult.ETickInfo>();

	/**
	 * 选中的日期
	 */
	private StringBuffer strDate = new StringBuffer();
     /**
      * Index of the route whose e-ticket request is in flight. The reply handler advances it and
      * sends the next request until all routes are done, then sets it back to 0.
      */
     public int eTicketPosition = 0;
	/**
	 * Order mode sent as oType: 1 immediate, 2 reservation, 4 and 5 the two rental buttons. The
	 * tab and radio handlers rebuild it from clickPosition.
	 */
	private int orderType = 1;

	/**
	 * Which company mode button is active, 0 to 3 for immediate, reservation and the two rental
	 * buttons. It survives radio switches so orderType can be restored from it.
	 */
	private int clickPosition = 1;

	/**
	 * 我的班车信息
	 */
	public GetBusOrderList gbol;
	/**
	 * 线路推荐信息
	 */
	public GetBusRoute gbr;
	/**
	 * 电子车票
	 */
	public GetEticket getEticket;

	/**
	 * Display format for chosen times; 9:05 becomes "09时05分". The picker and the mode buttons
	 * prefix it with a day word.
	 */
	private SimpleDateFormat formart = new SimpleDateFormat("HH时mm分");

	// 用于获取订单的状态
	private GetOrderState getOrderState;
	// 头像
	private Bitmap bitHead;

	/**
	 * Three-level time picker. Level one is today, tomorrow or the day after; level two the hours;
	 * level three the minutes in steps of 10. setData rebuilds all three lists before each
	 * showing.
	 */
	private OptionsPickerView pvOptions;
	private ArrayList<String> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<Integer>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<Integer>>> options3Items = new ArrayList<>();

	// 升级工具类
	private UpdateManager manager;
	/**
	 * App directory from FileUtils. The cached head image is read from download/headimage.jpeg
	 * beneath it.
	 */
	private File file;


	/**
	 * Uptime of the last back press that showed the exit hint. A second press within 2000 ms
	 * leaves the app.
	 */
	private long mFirstTime;
	private NormalListDialog cancelOrderDialog;
	/**
	 * Reason code and text sent with a cancel request. The chosen list position plus one gives the
	 * code, and initalOrder restores the defaults.
	 */
	private int mCancelOrderType = 1;
	private String mCancelOrderDesc = "";

	/**
	 * Seconds since the calling countdown began. mHandler increments it once per tick on the main
	 * thread, and initalOrder sets it back to 0.
	 */
	private volatile int  count =0;

	/**
	 * Created on the main thread, so these messages run there after onActivityResult has returned.
	 * Message 0 follows a start picked by search; message 1 follows a destination and enters state
	 * 0.
	 */
	private Handler mapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// This branch assumes mStartPositionEntity and mStartPosition were set from the search
			// result just before the message was sent.
			case 0:
				//将地图定位到起点
				mAmap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
						mStartPosition, MAP_ZOOM_MIN,
						0, 0)));
				//显示起点地址
				mStartMark.setSnippet(mStartPositionEntity.address);
				mStartMark.showInfoWindow();

				// Only in state 0, with a destination already chosen, does a new start update the
				// start text and request a fresh estimate.
				if(mCurrentOrder.getOrderState() == 0) {
				if(!mStartPositionEntity.address.isEmpty())
					mTvStart.setText(mStartPositionEntity.address);
				else
					mTvStart.setText(getResources().getString(R.string.current_position));
				// 计算预估价格
				getEstimateInfo(mStartPositionEntity, mEndPositionEntity);
			    }
				break;

			// Reached after a destination is picked: the screen switches from start selection to
			// the car-type and submit panel.
			case 1:
				// 下单阶段，选择了起点和终点,显示预估和提交页面
				UiUtils.setVisible(mLlForecast);

				// 获取当前位置名称
				if (mStartPositionEntity != null && mStartPositionEntity.address != null
						&& !mStartPositionEntity.address.isEmpty()) {
					mTvStart.setText(mStartPositionEntity.address);
				} else {
					mTvStart.setText("当前位置");
				}

				mTvEnd.setText(mEndPositionEntity.address);

				UiUtils.setGone(mLlSelectStart, mLlForcast);
				// State 0 marks choosing a car with both ends set. The back key in this state
				// returns to -1 and clears mCarType.
				mCurrentOrder.setOrderState(0);

				if (mCarTypes == null)
					mCarTypes = new ArrayList<>();
				else
					mCarTypes.clear();

				// The car types come from the cached privileges for the current mBisType. Without
				// privileges the list is left cleared and the grid is hidden below.
				mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(MainActivity.this), UserPrivilige.class);
				if(mUserPrivilige != null)
					mCarTypes = mUserPrivilige.getCarType(mBisType);

			// 如果包含车型，设置车型控件
				if(mCarTypes.size() == 0)
					UiUtils.setGone(mGvCarModels);
				else {
					//默认车型为第一个
					mCarType = mCarTypes.get(0);
					// setGvCarModels refills the shared adapter lists and selects index 0. The
					// column count equals the number of types, so three types give one row of
					// three.
					UiUtils.setVisible(mGvCarModels);
					setGvCarModels();
					mGvCarModels.setNumColumns(mCarTypes.size());
					mCarTypeAdapter.notifyDataSetChanged();
				}
			// When car types exist the passenger defaults to the user ("本人", sent with the user's
			// own phone) and the help-call row appears; otherwise the estimate and help-call rows
			// are hidden.
			if(mCarTypes.size() != 0) {
				mTvName.setText("本人");
				mTvPhone.setText("");
				UiUtils.setVisible(mRlHelpCall);
				// 预估用车费用
				if (mStartPositionEntity != null && mEndPositionEntity != null)
					getEstimateInfo(mStartPositionEntity, mEndPositionEntity);

			} else {
				UiUtils.setGone(mLlForcast, mRlHelpCall);
			}

				UiUtils.setVisible(mLlSubmitOrder);

				// The submit button was disabled by a previous submission; enabling it again lets
				// this new selection be submitted.
				if (!mBtSubmitOrder.isEnabled()) {
					mBtSubmitOrder.setEnabled(true);
					mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_selector);
				}
				break;
			}

		}
	};

    /**
     * Message 0 comes from mCallCarTimer every second; message 1 comes from mGetOrderTimer every 3
     * s and carries the order id in obj. Both are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0://倒计时呼叫车辆
                    // count is seconds elapsed, totalSec whole minutes, yunshu leftover seconds
                    // and sec minutes mod 60. For count 125: totalSec 2, yunshu 5, sec 2, shown as
                    // "02:05".
                    count++;
                    int totalSec = count / 60;
                    int yunshu = count % 60;
                    int sec = totalSec % 60;
                    try
                    {
                        // The pin text changes only while the order is not parked. isShowAddr
                        // false makes render use the plain-text layout for this snippet.
                        if (changeBottomOrder)
                        {
                            isShowAddr = false;
                            mStartMark.setSnippet("正在为您呼叫"+Utils.getBisTypeName(mBisType)+" " + String.format("%1$02d:%2$02d", sec, yunshu));
                            mStartMark.showInfoWindow();
                            // A SerTimeOut of 0 or less disables the limit. With 120, the no-car
                            // dialog appears from the 120th tick on, and its button cancels the
                            // order and resets the screen through initalOrder.
                            if (mUserPrivilige.getConfig().getSerTimeOut()>0&&count >= mUserPrivilige.getConfig().getSerTimeOut()) // 无车辆应答
                            {
                                if (cancelOrderDialog.isShowing())
                                {
                                    cancelOrderDialog.dismiss();
                                }
                                dlgNoCar.title("系统提示").content("无车辆应答，请更换车型或稍后再下单").btnNum(1).btnText("确定").show();
                                dlgNoCar.setOnBtnClickL(new OnBtnClickL()
                                {
                                    @Override
                                    public void onBtnClick()
                                    {
                                        cancelOrder();
                                        initalOrder();
                                        dlgNoCar.dismiss();
                                    }
                                });

                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;

                case 1://获取订单状态
                    // Each poll sends a GetOrder request; the reply reaches dealOrder through the
                    // UI_REQUEST_GETORDER case.
                    String oId = (String) msg.obj;
                    getOrderState(oId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Call order matters here. Injection precedes all view access, mMapView.onCreate precedes
     * initMap, and initDrawer creates the dialogs that the GPS prompt and the handlers use.
     * initTask also creates the HttpRequestTask that the signed-in branch calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        file = FileUtils.getAbosoluteDir(this);

        // The advert screen and the status service start on every creation of this activity,
        // before the map is set up.
        startActivity(new Intent(this,AdActivity.class));
        startService(new Intent(this, AppStatusService.class));

        mMapView.onCreate(savedInstanceState);
        requestPermissionsIfNeeded();

        // Api.VERSION picks the bottom tabs and the title: 4 shows the official-car and commute
        // tabs, 3 drops bus and taxi, and any other value shows the official-car, car, bus and
        // taxi tabs with the radio group.
        if(Api.VERSION==4){
            UiUtils.setGone(llCar,llTaxi,llBus,llRadioGroup,llJiuYuan);
            UiUtils.setVisible(llOfficialCar,llTongqin);
            tvOfficialCar.setText("专车");
            mTvTitle.setText("星途用车");
        }else if(Api.VERSION==3){
             UiUtils.setGone(llBus,llTaxi,llTongqin,llJiuYuan);
             UiUtils.setVisible(llOfficialCar,llCar,llRadioGroup);
            mTvTitle.setText("掌上公务车");
        }else  if(Api.VERSION==2){
            UiUtils.setGone(llTongqin,llJiuYuan);
            UiUtils.setVisible(llOfficialCar,llCar,llBus,llTaxi,llRadioGroup);
            mTvTitle.setText("e路行");
        }else{
            UiUtils.setGone(llTongqin,llJiuYuan);
            UiUtils.setVisible(llOfficialCar,llCar,llBus,llTaxi,llRadioGroup);
            mTvTitle.setText("e路行");
        }

        // A new screen starts idle at state -1. Handlers compare against 0 and 1 to tell idle,
        // choosing and calling apart.
        mCurrentOrder = new Order();
        mCurrentOrder.setOrderState(-1);
        initDrawer();
        initPopwindow();
        initTask();
        initMap();
        initClick();
        // mCarTypes is still empty here, so the car grid's adapter starts with empty lists;
        // setGvCarModels fills them later.
        initGvCarModels();
        initCancelDialog();
        initBusData();
        initRegularBus();
        manager = new UpdateManager(this);
        manager.checkRemoteVersion();
        // The GPS prompt is advisory: cancel just closes it, confirm opens the system location
        // settings.
        if (!Utils.isGPSEnable(this))
        {
            dlgGps.title("系统提示").content("您尚未开启GPS,请开启以便司机更快找到您").btnText("取消", "确定").show();
            dlgGps.setOnBtnClickL(new OnBtnClickL()
            {
                @Override
                public void onBtnClick()
                {
                    dlgGps.dismiss();
                }
            }, new OnBtnClickL()
            {
                @Override
                public void onBtnClick()
                {
                    dlgGps.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        //读取SharedPreferences中保存的登录信息
        mLoginInfo = (LoginInfo) SharedPreferencesUtils.readObject(this,SharedPreferencesUtils.keyLoginInfo);
        //已登录则加载用户相关数据
        if(mLoginInfo!=null){
            // Posted as sticky so that subscribers registering later still receive the restored
            // login.
            EventBus.getDefault().postSticky(mLoginInfo);
            AppBundle.setCurrentLoginInfo(mLoginInfo);
            String phone = mLoginInfo.getPhone();
            // The phone is masked by keeping its first three characters and everything from index
            // 7; "13812345678" shows as "138****5678". The number must have at least 7 characters.
            phone = phone.substring(0,3)+"****"+phone.substring(7);
            mTvPersonPhone.setText(phone);
            // These five requests run only with a stored login. Their replies arrive later in
            // OnHttpResponse, in whatever order the server answers.
            mHttpRequestTask.requestGetUserPrivilige();
            GetFavoriteAddress();
            GetUserInfo();
            getNoPayOrder();
            getSysCode();
        }

    }

    /**
     * The listener is set again on resume because HttpRequestTask is a shared instance and another
     * screen may have set its own listener meanwhile.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();
        mLocationTask.startLocate();
        // The head image is read from disk on every resume, so a picture saved by another screen
        // shows up without a network call.
        bitHead = ImageUtils.getBitmapByPath(file.getAbsolutePath() + "/download/headimage.jpeg");
        if(bitHead!=null){
            mCivHead.setImageBitmap(bitHead);
        }
        if(AppBundle.getCurrentLoginInfo()!=null){
            mLoginInfo = AppBundle.getCurrentLoginInfo();
        }
        mHttpRequestTask.setOnHttpResponseListener(this);
        if(llBusSearch.getVisibility() == View.VISIBLE){
            mTcpRequestTask.setmOnReceiveListener(this);
            flushHistory();
        }
        // The commute panel, while visible, reloads recommended routes (type 3) and today's bus
        // orders.
        if (llRegularbus.getVisibility() == View.VISIBLE){
            requestGetBusRoute(3,"","");
            requestGetBusOrderList();
        }
        if(llCompany.getVisibility() == View.VISIBLE&&mCompanyStartPositionEntity!=null&&mCompanyEndPositionEntity!=null){
            getEstimateInfo(mCompanyStartPositionEntity,mCompanyEndPositionEntity);
        }
        // Another screen may have changed the order in AppBundle. States 100, 6 and 102 reset this
        // screen, and 102 also drops any parked order.
        if (AppBundle.getCurrentOrder() != null)
        {
           mCurrentOrder = AppBundle.getCurrentOrder();
            if(mCurrentOrder.getOrderState() == 100 || mCurrentOrder.getOrderState() == 6 || mCurrentOrder.getOrderState() == 102){
                if(mCurrentOrder.getOrderState() == 102){
                    mTempOrder = null;
                }
               initalOrder();
            }
        }
        // A one-shot flag from another screen asks to restart the search for a company-car order.
        // The screen switches to the company tab, moves the pin to the order's start and restarts
        // both timers.
        if(AppBundle.isResearch()){
            if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
            changeBottomIcon(0);
            rb_company.setChecked(true);
            UiUtils.setVisible(rlZc);
            UiUtils.setGone(llCompany,llRegularbus,mLlMainBottom,llRadioGroup);
            AppBundle.setIsResearch(false);
            mCurrentOrder = AppBundle.getCurrentOrder();
            mStartPosition = new LatLng(mCurrentOrder.getSlat(),mCurrentOrder.getSlng());
            mStartPositionEntity = new PositionEntity(mCurrentOrder.getSlat(),mCurrentOrder.getSlng(),
                    mCurrentOrder.getSrcadr(),"");
            mStartMark.setPosition(mStartPosition);
            mStartMark.setSnippet("出发地:" + mCurrentOrder.getSrcadr());
            isFirstRun = false;
            AppBundle.setIsHasOrder(true);
            isGetExcutingOrder =false;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    mStartPosition, 16);
            mAmap.moveCamera(cameraUpdate);
            AppBundle.setIsHasOrder(true);
            changeBottomOrder = true;
            startCallCarTimer();
            startGetOrderTimer(mCurrentOrder.getOid());
        }

    }

    /**
     * Location updates stop while the screen is paused and start again in onResume.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
        mLocationTask.stopLocate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Back closes the drawer first. When idle it asks for confirmation if an order is parked,
     * otherwise it needs a second press within 2000 ms. In state 0 it returns to start selection;
     * any other state asks before exiting.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) // 监控/拦截/屏蔽返回键
        {
            if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                return true;
            }
            if(mCurrentOrder.getOrderState()<0){
                if(mTempOrder!=null){
                    dialog.title("系统提示").content("您有订单在进行中，确定退出程序？").btnText("取消", "确定").show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            AppManager.getAppManager().AppExit(MainActivity.this);
                            dialog.dismiss();
                        }
                    });
                    return true;
                }else{
                    // With a first press at 10000 ms the hint shows; a second press at 11500 ms is
                    // 1500 ms later and exits, while one at 12500 ms shows the hint again.
                    long secondtime = SystemClock.uptimeMillis();
                    if(secondtime - mFirstTime > 2000){
                        UiUtils.show(this,"再按一次返回键退出");
                        mFirstTime = SystemClock.uptimeMillis();
                        return true;
                    }
                    mLocationTask.stopLocate();
                    AppManager.getAppManager().AppExit(this);
                }
            }else{
                // State 0 only undoes the destination step: panels return to start selection, the
                // car type is cleared and the camera flies back to the user at zoom 15.
                if(mCurrentOrder.getOrderState()==0){
                    UiUtils.setGone(mTvMore,mLlOrderInfo,mLlForecast,mLlSubmitOrder);
                    UiUtils.setVisible(mLlSelectStart,mIvAdvantage);
                    mCurrentOrder.setOrderState(-1);
                    mCarType = -1;
                    mAmap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mMyLocation,15,0,0)),500,null);
                    return false;
                }
                // In any other order state, exiting needs confirmation, and the screen stays until
                // it is given.
                dialog.title("系统提示").content("您有订单在进行中，确定退出程序？").btnText("取消", "确定").show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        AppManager.getAppManager().AppExit(MainActivity.this);
                        dialog.dismiss();
                    }
                });
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.etEnd, R.id.llCustomer, R.id.tvStart,
            R.id.tvEnd, R.id.llYuyue, R.id.llRizu, R.id.llBanRi,
            R.id.tvHowTime, R.id.llRentProvince, R.id.llRentFrom,
            R.id.llProvince, R.id.llReFrom, R.id.llReTo, R.id.btReConfirm,
            R.id.llImmediately, R.id.etReason, R.id.ivReservation,
            R.id.btSubmitOrder, R.id.ivLocation, R.id.ivCallDriver,
            R.id.tvRouteNumber, R.id.ivStationExchange, R.id.tvFromStation,
            R.id.tvToStation, R.id.ivRouteSearch, R.id.rbRouteHistory,
            R.id.rbTransferHistory, R.id.ivRegularStationExchange,
            R.id.tvRegularFromStation, R.id.tvRegularToStation,
            R.id.ivSearch, R.id.tvRegularMore, R.id.rlHelpCall,
            R.id.ivPerson, R.id.tvMore, R.id.ivAdvantage
    })
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            // The destination search opens only with a login, a location fix and no order past
            // state 0; each missing condition shows its own hint.
            case R.id.etEnd:
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                if (mMyLocation == null) {
                    UiUtils.show(MainActivity.this, "正在定位起点，请稍候!");
                    return;
                }
                if (mCurrentOrder.getOrderState() > 0) {
                    UiUtils.show(MainActivity.this, "正在加载未完成订单，请稍候！");
                    return;
                }
                Intent tvEndIntent = new Intent(MainActivity.this, TaxiSearchActivity.class);
                tvEndIntent.putExtra("from", "end");
                // REQUEST_CODE_END is shared with the tvEnd case, so both destination searches
                // return under the same code.
                this.startActivityForResult(tvEndIntent, REQUEST_CODE_END);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            // ACTION_CALL dials at once, which needs the CALL_PHONE permission requested at
            // start-up.
            case R.id.llCustomer:
                dialog.title("系统提示").content("是否要拨打客服电话？")
                        .btnText("取消", "确定").show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL, Uri
                                        .parse("tel:" + Api.CustomerPhone));
                                startActivity(intent);
                            }
                        });
                break;
            // getStartType 2 tells onCameraChangeFinish that the next camera stop follows a
            // searched start, so it shows that address instead of geocoding the map centre.
            case R.id.tvStart:
                getStartType = 2;
                Intent tvStartIntent = new Intent(MainActivity.this, TaxiSearchActivity.class);
                tvStartIntent.putExtra("from", "start");
                // REQUEST_CODE_START marks a start-point search. The REQUEST_CODE_COMPANY codes
                // mark the company trip start, end and rental start.
                this.startActivityForResult(tvStartIntent, REQUEST_CODE_START);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.tvEnd:
                Intent intentEnd = new Intent(MainActivity.this, TaxiSearchActivity.class);
                intentEnd.putExtra("from", "end");
                this.startActivityForResult(intentEnd, REQUEST_CODE_END);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            // The reservation mode sets clickPosition 1 and orderType 2 and shows the chosen time
            // with a day word. It re-estimates only when both company ends are set.
            case R.id.llYuyue:// 预约
                clickPosition = 1;
                orderType = 2;

                if (mUseDate != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(mUseDate);
                    // The day word comes from the difference of the day-of-month fields: a use
                    // date on the 15th seen on the 14th gives 1, shown as "明天".
                    int day = cal.get(Calendar.DAY_OF_MONTH)
                            - Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if (day == 0) {
                        mTvHowTime.setText("今天" + formart.format(mUseDate.getTime()));
                    } else if (day == 1) {
                        mTvHowTime.setText("明天" + formart.format(mUseDate.getTime()));
                    } else if (day == 2) {
                        mTvHowTime.setText("后天" + formart.format(mUseDate.getTime()));
                    } else {
                        mTvHowTime.setText(formart.format(mUseDate.getTime()));
                    }
                } else {
                    mTvHowTime.setText("什么时候出发");
                }
                // A clickable time label marks a mode that needs a chosen time; btReConfirm and
                // generateOrder test isClickable for this.
                mTvHowTime.setClickable(true);

                mLlImmediately.setBackgroundResource(R.drawable.menu_left_corners1);
                mLlYuyue.setBackgroundResource(R.color.lignt_blue1);
                mLlRizu.setBackgroundResource(R.color.lignt_gray);
                mLlBanRi.setBackgroundResource(R.drawable.menu_right_corners);
                UiUtils.setVisible(mLlFromTo);
                UiUtils.setGone(mLlRent);

                if ((mCompanyStartPositionEntity != null)
                        && (mCompanyEndPositionEntity != null)) {
                    getEstimateInfo(mCompanyStartPositionEntity, mCompanyEndPositionEntity);
                } else {
                    UiUtils.setGone(mLlFee);
                }
                break;
            // The first rental mode, orderType 4, shows the rental panel and estimates from the
            // rental start alone, with the destination sent as zeros.
            case R.id.llRizu:
                clickPosition = 2;
                orderType = 4;

                if (mUseDate != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(mUseDate);
                    int day = cal.get(Calendar.DAY_OF_MONTH)
                            - Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if (day == 0) {
                        mTvHowTime.setText("今天" + formart.format(mUseDate.getTime()));
                    } else if (day == 1) {
                        mTvHowTime.setText("明天" + formart.format(mUseDate.getTime()));
                    } else if (day == 2) {
                        mTvHowTime.setText("后天" + formart.format(mUseDate.getTime()));
                    } else {
                        mTvHowTime.setText(formart.format(mUseDate.getTime()));
                    }
                } else {
                    mTvHowTime.setText("什么时候出发");
                }
                mTvHowTime.setClickable(true);

                mLlImmediately.setBackgroundResource(R.drawable.menu_left_corners1);
                mLlYuyue.setBackgroundResource(R.color.lignt_gray);
                mLlRizu.setBackgroundResource(R.color.lignt_blue1);
                mLlBanRi.setBackgroundResource(R.drawable.menu_right_corners);
                UiUtils.setVisible(mLlRent);
                UiUtils.setGone(mLlFromTo);
                if (mCompanyRentStartPositionEntity != null) {
                    getEstimateInfo(mCompanyRentStartPositionEntity, null);
                } else {
                    UiUtils.setGone(mLlFee);
                }
                break;
            // The second rental mode, orderType 5, differs from the first only in orderType and in
            // which background is highlighted.
            case R.id.llBanRi:
                clickPosition = 3;
                orderType = 5;

                if (mUseDate != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(mUseDate);
                    int day = cal.get(Calendar.DAY_OF_MONTH)
                            - Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if (day == 0) {
                        mTvHowTime.setText("今天" + formart.format(mUseDate.getTime()));
                    } else if (day == 1) {
                        mTvHowTime.setText("明天" + formart.format(mUseDate.getTime()));
                    } else if (day == 2) {
                        mTvHowTime.setText("后天" + formart.format(mUseDate.getTime()));
                    } else {
                        mTvHowTime.setText(formart.format(mUseDate.getTime()));
                    }
                } else {
                    mTvHowTime.setText("什么时候出发");
                }
                mTvHowTime.setClickable(true);
                mLlImmediately.setBackgroundResource(R.drawable.menu_left_corners1);
                mLlYuyue.setBackgroundResource(R.color.lignt_gray);
                mLlRizu.setBackgroundResource(R.color.lignt_gray);
                mLlBanRi.setBackgroundResource(R.drawable.menu_right_corners1);
                UiUtils.setVisible(mLlRent);
                UiUtils.setGone(mLlFromTo);
                if (mCompanyRentStartPositionEntity != null) {
                    getEstimateInfo(mCompanyRentStartPositionEntity, null);
                } else {
                    UiUtils.setGone(mLlFee);
                }
                break;
            // setData rebuilds the picker on every opening, so today's first hour and minutes
            // follow the current time.
            case R.id.tvHowTime:
                setData();
                pvOptions.show();
                break;
            // Both city pickers use REQUEST_CODE_CITY, and the result writes the same city into
            // both province labels.
            case R.id.llRentProvince:

                Intent intentRentCity = new Intent(MainActivity.this, ChangeCityActivity.class);
                intentRentCity.putExtra("from", "end");
                startActivityForResult(intentRentCity, REQUEST_CODE_CITY);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

                break;
            // The rental start search returns under REQUEST_CODE_COMPANY_RENT_START, which fills
            // mCompanyRentStartPositionEntity and its label.
            case R.id.llRentFrom:

                Intent intentllRentFrom = new Intent(MainActivity.this, TaxiSearchActivity.class);
                intentllRentFrom.putExtra("from", "start");
                this.startActivityForResult(intentllRentFrom, REQUEST_CODE_COMPANY_RENT_START);

                break;
            case R.id.llProvince:

                Intent intentCity = new Intent(MainActivity.this, ChangeCityActivity.class);
                intentCity.putExtra("from", "end");
                startActivityForResult(intentCity, REQUEST_CODE_CITY);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

                break;
            case R.id.llReFrom:

                Intent intentReFrom = new Intent(MainActivity.this, TaxiSearchActivity.class);
                intentReFrom.putExtra("from", "start");
                this.startActivityForResult(intentReFrom, REQUEST_CODE_COMPANY_START);

                break;
            case R.id.llReTo:

                Intent intentReTo = new Intent(MainActivity.this, TaxiSearchActivity.class);
                intentReTo.putExtra("from", "end");
                this.startActivityForResult(intentReTo, REQUEST_CODE_COMPANY_END);

                break;
            // Company checks run in this order: no running order, a time for time-based modes,
            // start and end for reservations, different addresses, a start for rentals, a reason,
            // a login, then the 20-minute rule and privilege 11.
            case R.id.btReConfirm:

                if (AppBundle.isHasOrder()) {
                    UiUtils.show(MainActivity.this, "您有正在进行中的订单...");
                    return;
                }
                if (mTvHowTime.isClickable() && (mUseDate == null)) {
                    UiUtils.show(this, "请输入预约时间!");
                    return;
                }
                if ((orderType == 2)
                        && (mCompanyStartPositionEntity == null)) {
                    UiUtils.show(this, "请输入出发地!");
                    return;
                }
                if ((orderType == 2)
                        && (mCompanyEndPositionEntity == null)) {
                    UiUtils.show(this, "请输入目的地!");
                    return;
                }
                // Start and end count as the same when their address strings are equal, whatever
                // their coordinates.
                if ((orderType == 2)
                        && (mCompanyStartPositionEntity
                        .address.equals(mCompanyEndPositionEntity.address))) {
                    UiUtils.show(this, "起点和终点一致，请重新输入!");
                    return;
                }

                if (((orderType == 4) || (orderType == 5))
                        && (mCompanyRentStartPositionEntity == null)) {
                    UiUtils.show(this, "请输入起点!");
                    return;
                }

                if (mEtReason.getText().toString().isEmpty()) {
                    UiUtils.show(this, "请输入用车理由!");
                    return;
                } else {
                    ucReason = mEtReason.getText().toString();
                }

                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }

                // The limit is now plus 20 minutes with seconds zeroed; at 10:15:40 it is
                // 10:35:00. Calendar's lenient mode rolls 10:50 plus 20 to 11:10, and a use time
                // at or before the limit is rejected.
                Calendar calNow = Calendar.getInstance();// 此时此刻的时间
                calNow.set(Calendar.MINUTE, calNow.get(Calendar.MINUTE) + 20);// 加20分钟
                calNow.set(Calendar.SECOND, 0);

                if (mTvHowTime.isClickable()
                        && (mUseDate.getTime() <= calNow.getTime()
                        .getTime())) {
                    UiUtils.show(this, "您的下单时间小于当前时间的半小时后,请重试!");
                    mUseDate = null;
                    mTvHowTime.setText("什么时候出发");
                    return;
                }
                // Without loaded privileges nothing happens. With privilege 11 the button stays
                // disabled until the order reply or the generate-error code enables it again.
                if (mUserPrivilige != null) {
                    if (mUserPrivilige.isEnable(11)) {
                        mBtReConfirm.setEnabled(false);
                        mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_no);
                        generateOrder();
                    } else {
                        UiUtils.show(this, "您没有权限下此类型订单!");
                    }
                }
                break;
            // Immediate mode sends orderType 1 with the current time, so the time label shows "现在"
            // and stops taking clicks.
            case R.id.llImmediately:// 即时
                clickPosition = 0;
                orderType = 1;
                mTvHowTime.setText("现在");
                mTvHowTime.setClickable(false);

                mLlImmediately.setBackgroundResource(R.drawable.menu_left_corners);
                mLlYuyue.setBackgroundResource(R.color.lignt_gray);
                mLlRizu.setBackgroundResource(R.color.lignt_gray);
                mLlBanRi.setBackgroundResource(R.drawable.menu_right_corners);
                UiUtils.setVisible(mLlFromTo);
                UiUtils.setGone(mLlRent);

                if ((mCompanyStartPositionEntity != null)
                        && (mCompanyEndPositionEntity != null)) {
                    getEstimateInfo(mCompanyStartPositionEntity, mCompanyEndPositionEntity);
                } else {
                    UiUtils.setGone(mLlFee);
                }
                break;
            // The reason is typed on RemarkActivity; a non-empty result becomes ucReason and the
            // field's text.
            case R.id.etReason:
                this.startActivityForResult(
                        new Intent(MainActivity.this, RemarkActivity.class), REQUEST_CODE_COMPANY_UC_REASON);
                break;
            // A reservation is placed on ReservationActivity. Its result under
            // REQUEST_CODE_RESERVATION restores the order from AppBundle and starts calling and
            // polling.
            case R.id.ivReservation:
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                if (mMyLocation == null) {
                    UiUtils.show(this, getResources().getString(R.string.location));
                    return;
                }

                Intent intentReservation = new Intent(MainActivity.this,
                        ReservationActivity.class);
                intentReservation.putExtra("BisType", mBisType);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LocationPositionEntity", mLocationPositionEntity);
                bundle.putSerializable("logininfo", mLoginInfo);
                intentReservation.putExtras(bundle);
                this.startActivityForResult(intentReservation, REQUEST_CODE_RESERVATION);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            // Checks run in this order: network, login, privilege for mBisType, no running order,
            // car types present, start and end differing, then the use period for non-company
            // types.
            case R.id.btSubmitOrder:
                if (!Utils.isNetworkAvailable(this)) {
                    UiUtils.show(this, "网络不可用!");
                    return;
                }
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                if (mUserPrivilige == null || !mUserPrivilige.isEnable(mBisType)) {
                    UiUtils.show(this, "您没有权限下此类型订单！");
                    return;
                }
                if (AppBundle.isHasOrder()) {
                    UiUtils.show(this, "您有正在进行中的订单，请稍后再下单！");
                    return;
                } else if (mCarTypes == null) {
                    UiUtils.show(this, "暂无车型，请配置车型！");
                    return;
                } else if (mCarTypes.size() == 0) {
                    UiUtils.show(this, "暂无车型，请配置车型！");
                    return;
                } else {
                    // In this state both position entities were set by the start and destination
                    // steps, so their addresses can be compared directly.
                    if (mStartPositionEntity.address.
                            equals(mEndPositionEntity.address)) {
                        UiUtils.show(this, "起点和终点一致，请重新输入!");
                        return;
                    }
                    if ((mBisType != Bistype.CompanyCar) && (mUserPrivilige != null)) {
                        if (!Utils.isInUsePeriod(mUserPrivilige, mBisType, new Date())) {
                            UiUtils.show(this, "当前时间不在用车时段内!");
                            return;
                        }
                    }
                    // The button is disabled before sending and the nearby-driver markers are
                    // removed, since the poll will draw the assigned driver instead.
                    mBtSubmitOrder.setEnabled(false);
                    mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_no);
                    if (mDriverMarkerList.size() > 0) {
                        for (int i = 0; i < mDriverMarkerList.size(); i++) {
                            mDriverMarkerList.get(i).remove();
                        }
                        mDriverMarkerList.clear();
                    }
                    generateOrder();
                }
                break;
            // The locate button follows the trip: the user before state 1, the start point in
            // states 1 to 3, and the driver marker from state 4 on, keeping the current zoom.
            case R.id.ivLocation:
                if (mCurrentOrder.getOrderState() < 1) {
                    if (mMyLocation == null) {
                        UiUtils.show(this, "正在定位起点，请稍候!");
                        return;
                    }
                    mAmap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(mMyLocation,
                                    mAmap.getCameraPosition().zoom, 0, 0)), 500, null);
                } else if ((mCurrentOrder.getOrderState() >= 1)
                        && (mCurrentOrder.getOrderState() < 4)) {
                    if (mStartPositionEntity != null) {
                        mAmap.animateCamera(CameraUpdateFactory
                                .newCameraPosition(new CameraPosition(new LatLng(
                                                mStartPositionEntity.latitue,
                                                mStartPositionEntity.longitude),
                                        mAmap.getCameraPosition().zoom, 0, 0)), 500, null);
                    }
                } else if (mCurrentOrder.getOrderState() >= 4) {
                    if (mDriverMark != null) {
                        mAmap.animateCamera(CameraUpdateFactory
                                .newCameraPosition(new CameraPosition(mDriverMark.getPosition(),
                                        mAmap.getCameraPosition().zoom, 0, 0)), 500, null);
                    }
                }
                break;
            // The number dialled is whatever the last poll stored in driverPhone, which is empty
            // before a driver is assigned.
            case R.id.ivCallDriver:
                dialog.title("系统提示").content("是否要拨打司机电话？")
                        .btnText("取消", "确定").show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL, Uri
                                        .parse("tel:"
                                                + driverPhone));
                                startActivity(intent);
                            }
                        });
                break;
            // Route-number search uses searchType 1 and returns no result to this screen.
            case R.id.tvRouteNumber:

                Intent intentSearch = new Intent();
                intentSearch.putExtra("searchType", 1);
                intentSearch.setClass(MainActivity.this, TransportSearchActivity.class);
                startActivity(intentSearch);

                break;

            // The swap goes through mFromStation and mToStation, so both fields hold the new order
            // afterwards.
            case R.id.ivStationExchange:
                mToStation = mTvFromStation.getText().toString();
                mFromStation = mTvToStation.getText().toString();
                mTvFromStation.setText(mFromStation);
                mTvToStation.setText(mToStation);
                break;
            // Station searches use searchType 2; the chosen name returns under the BUS start or
            // end code and fills the matching label.
            case R.id.tvFromStation:
                Intent fromIntent = new Intent();
                fromIntent.putExtra("searchType", 2);
                fromIntent.setClass(MainActivity.this, TransportSearchActivity.class);
                startActivityForResult(fromIntent, REQUEST_CODE_BUS_START_STATION);
                break;
            case R.id.tvToStation:
                Intent toIntent = new Intent();
                toIntent.putExtra("searchType", 2);
                toIntent.setClass(MainActivity.this, TransportSearchActivity.class);
                startActivityForResult(toIntent, REQUEST_CODE_BUS_END_STATION);
                break;
            case R.id.ivRouteSearch:
                inputTips();
                break;
            // The two history tabs toggle text colours and show one list while hiding the other.
            case R.id.rbRouteHistory:
                mRbRouteHistory.setTextColor(
                        ContextCompat.getColor(MainActivity.this, R.color.tab_light));
                mRbTransferHistory.setTextColor(
                        ContextCompat.getColor(MainActivity.this, R.color.lightblack));
                UiUtils.setVisible(mLlytRouteHistory);
                UiUtils.setGone(mLlytTransferHistory);
                break;
            case R.id.rbTransferHistory:
                mRbRouteHistory.setTextColor(
                        ContextCompat.getColor(MainActivity.this, R.color.lightblack));
                mRbTransferHistory.setTextColor(
                        ContextCompat.getColor(MainActivity.this, R.color.tab_light));
                UiUtils.setGone(mLlytRouteHistory);
                UiUtils.setVisible(mLlytTransferHistory);
                break;
            // Swapping needs both commute stations filled; otherwise a hint names the missing one.
            case R.id.ivRegularStationExchange:
                if (mTvRegularFromStation.getText().toString().isEmpty()) {
                    UiUtils.show(this, "请输入起点！");
                } else if (mTvRegularToStation.getText().toString().isEmpty()) {
                    UiUtils.show(this, "请输入终点！");
                } else {
                    String start = mTvRegularFromStation.getText().toString();
                    String end = mTvRegularToStation.getText().toString();

                    mTvRegularFromStation.setText(end);
                    mTvRegularToStation.setText(start);
                }
                break;
            case R.id.tvRegularFromStation:
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                Intent intentFrom = new Intent(MainActivity.this, BusSearchActivity.class);
                intentFrom.putExtra("from", "startStation");
                Bundle bundleFrom = new Bundle();
                bundleFrom.putSerializable("loginfo", mLoginInfo);
                intentFrom.putExtras(bundleFrom);
                this.startActivityForResult(intentFrom, REQUEST_CODE_REGULAR_START);
                break;
            case R.id.tvRegularToStation:
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                Intent intentTo = new Intent(MainActivity.this, BusSearchActivity.class);
                Bundle bundleTo = new Bundle();
                bundleTo.putSerializable("loginfo", mLoginInfo);
                intentTo.putExtra("from", "endStation");
                intentTo.putExtras(bundleTo);
                startActivityForResult(intentTo, REQUEST_CODE_REGULAR_END);
                break;
            // A route search by station names sends request type 1; its reply opens
            // AllBusRouteActivity with from=1, or shows a no-result hint.
            case R.id.ivSearch:
                if (mTvRegularFromStation.getText().toString().isEmpty()) {
                    UiUtils.show(this, "请输入起点！");
                } else if (mTvRegularToStation.getText().toString().isEmpty()) {
                    UiUtils.show(this, "请输入终点！");
                } else if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                } else {
                    requestGetBusRoute(1,
                            mTvRegularFromStation.getText().toString(),
                            mTvRegularToStation.getText().toString());
                }
                break;
            // Listing all routes sends type 2. The progress dialog is dismissed at the start of
            // OnHttpResponse when the reply arrives.
            case R.id.tvRegularMore:
                showProgressDialog("正在获取所有班车线路...");
                requestGetBusRoute(2, "", "");
                break;
            case R.id.rlHelpCall:
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                Intent intentToTgt = new Intent(MainActivity.this,
                        HelpCallCarActivity.class);
                Bundle bundleToTgt = new Bundle();
                bundleToTgt.putSerializable("loginfo", mLoginInfo);
                intentToTgt.putExtras(bundleToTgt);
                startActivityForResult(intentToTgt, REQUEST_CODE_CALLCAR_NUMBER);
                break;
            // The drawer is locked closed in initDrawer, so this button is the only way it opens.
            case R.id.ivPerson:
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                if (bitHead != null) {
                    mCivHead.setImageBitmap(bitHead);
                }
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.tvMore:
                cancelOrderDialog.show();
                break;
            case R.id.ivAdvantage:
                mAdvantagePopWindows.showPopupWindow();
                break;
        }
    }

    /**
     * Any result other than RESULT_CANCELED is handled as a success and its extras are read
     * without further checks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // The picked start is stored first, then mapHandler message 0 recentres the map and
            // updates the pin after this method returns.
            case REQUEST_CODE_START:
                mStartPositionEntity = (PositionEntity) data.getExtras().get("item");
                mStartPosition = new LatLng(mStartPositionEntity.latitue,
                        mStartPositionEntity.longitude);
                mapHandler.sendEmptyMessage(0);
                break;
            case REQUEST_CODE_END:
                mEndPositionEntity = (PositionEntity) data.getExtras().get("item");
                mapHandler.sendEmptyMessage(1);
                break;
            // After login the submit buttons are enabled again, the drawer header is refilled and
            // unpaid orders are checked. When the company form is shown its car grid is rebuilt
            // from fresh privileges.
            case REQUEST_CODE_REGISTER:
                mBtReConfirm.setEnabled(true);
                mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_selector);
                mBtSubmitOrder.setEnabled(true);
                mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_selector);
                mLoginInfo = AppBundle.getCurrentLoginInfo();
                if(AppBundle.getUserInfo() != null) {
                    if (!AppBundle.getUserInfo().getNick().isEmpty()) {
                        UiUtils.setVisible(mTvPersonName);
                        mTvPersonName.setText(AppBundle.getUserInfo().getNick());
                    } else {
                        UiUtils.setGone(mTvPersonName);
                    }
                }
                getNoPayOrder();
                // Same masking as in onCreate: the first three characters, four stars, then the
                // rest from index 7.
                String phone = mLoginInfo.getPhone();
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
                mTvPersonPhone.setText(phone);
                bitHead = ImageUtils.getBitmapByPath(file.getAbsolutePath() + "/download/headimage.jpeg");
                if (bitHead != null) {
                    mCivHead.setImageBitmap(bitHead);
                }
                mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.
                        getUserPrivilige(this), UserPrivilige.class);
                if(llCompany.getVisibility() == View.VISIBLE) {
                    if(mCarTypes == null) {
                        mCarTypes = new ArrayList<>();
                    }else{
                        mCarTypes.clear();
                    }
                    if(mUserPrivilige != null) {
                        mCarTypes = mUserPrivilige.getCarType(mBisType);
                    }
                    initCompanyGvCarModels();
                }
                break;
            case REQUEST_CODE_BUS_START_STATION:
                mTvFromStation.setText(data.getStringExtra("station"));
                break;
            case REQUEST_CODE_BUS_END_STATION:
                mTvToStation.setText(data.getStringExtra("station"));
                break;
            case REQUEST_CODE_REGULAR_START:
                String start = (String) data.getExtras().get("item");
                mTvRegularFromStation.setText(start);
                break;
            case REQUEST_CODE_REGULAR_END:
                String end = (String) data.getExtras().get("item");
                mTvRegularToStation.setText(end);
                break;
            // The reserved order comes from AppBundle; its start drives the camera, the pin and
            // the snippet, and the order id extra starts polling. String.valueOf turns a missing
            // id into the text "null".
            case REQUEST_CODE_RESERVATION:
                dlgPw = null;

                mCurrentOrder = AppBundle.getCurrentOrder();
                mStartPosition = new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng());
                mStartPositionEntity = new PositionEntity(mCurrentOrder.getSlat(), mCurrentOrder.getSlng(),
                        mCurrentOrder.getSrcadr(), "");

                // The map recentres on the restored order's start at MAP_ZOOM_MIDDLE, and the marker
                // is moved to match.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mStartPosition, MAP_ZOOM_MIDDLE);
                mAmap.animateCamera(cameraUpdate);
                mStartMark.setPosition(mStartPosition);
                mStartMark.setSnippet("出发地:" + mCurrentOrder.getSrcadr());
                isFirstRun = false;

                // 确认地址后隐藏"Gone"打车模块
                UiUtils.setGone(llRadioGroup, mLlMainBottom);

                startCallCarTimer();

                startGetOrderTimer(String.valueOf(data.getExtras().get("OId")));

                break;
            case REQUEST_CODE_COMPANY_START://获取公务车出发站
                mCompanyStartPositionEntity = (PositionEntity) data.getExtras().get("item");
                mTvReFrom.setText(mCompanyStartPositionEntity.address);
                break;
            case REQUEST_CODE_COMPANY_END://获取公务车到达站
                mCompanyEndPositionEntity = (PositionEntity) data.getExtras().get("item");
                mTvReTo.setText(mCompanyEndPositionEntity.address);
                break;
            case REQUEST_CODE_COMPANY_RENT_START://获取租赁车出发站
                mCompanyRentStartPositionEntity = (PositionEntity) data.getExtras().get("item");
                mTvRentFrom.setText(mCompanyRentStartPositionEntity.address);
                break;
            // An empty or missing reason leaves the previous ucReason in place.
            case REQUEST_CODE_COMPANY_UC_REASON:
                String result = (String) data.getExtras().get("ucreason");
                if (result != null && !result.isEmpty()) {
                    ucReason = result;
                    mEtReason.setText(ucReason);
                }
                break;
            // A number equal to the signed-in phone is shown as the user; any other becomes the
            // named passenger sent with the order.
            case REQUEST_CODE_CALLCAR_NUMBER:
                String tgtName = (String) data.getExtras().get("personname");
                String tgtPhone = (String) data.getExtras().get("personphone");
                // 已注册的本人信息
                if(mLoginInfo != null && tgtPhone.equals(mLoginInfo.getPhone())) {
                    mTvName.setText("本人");
                    mTvPhone.setText("");
                }else {
                    mTvName.setText(tgtName);
                    mTvPhone.setText(tgtPhone);
                }
                break;
            case REQUEST_CODE_CITY:
                City city = (City) data.getExtras().get("city");
                mTvProvince.setText(city.name);
                mTvRentProvince.setText(city.name);
                break;
        }
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(
                R.layout.info_window, null);

        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调。
     */
    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    /**
     * While the map is dragged before an order exists, the pin's bubble is hidden so it does not
     * trail a moving point.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        if (mMyLocation != null && mCurrentOrder.getOrderState() < 1 && mStartMark != null) {
            mStartMark.hideInfoWindow();
        }
    }

    /**
     * With getStartType 1 the camera target becomes the start and is reverse-geocoded, the result
     * reaching onRegecodeGet. With 2 the searched address is shown and the type drops back to 1
     * for the next drag.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mCurrentOrder.getOrderState() < 1) {
            if(getStartType == 1) {
                mStartPosition = cameraPosition.target;
                isShowAddr = false;

                if (mStartMark != null) {
                    mStartMark.setSnippet("正在获取地址中...");
                    mStartMark.showInfoWindow();
                }

                mRegeocodeTask.search(mStartPosition.latitude, mStartPosition.longitude);
            }else if(getStartType == 2) {
                mStartMark.setSnippet(mStartPositionEntity.address);
                mStartMark.showInfoWindow();
                getStartType = 1;
            }
        }
    }

	/**
	 * Http请求回调函数
	 */
	@Override
	public void OnHttpResponse(RequestCode statusCode, final String response) {
		// Any exception thrown while handling a response lands in the catch at the end, which logs
		// it. A malformed body or a missing field therefore ends handling of that callback without
		// a message to the user.
		try {
			// Every reply, success or error, closes the progress dialog first.
			dismissProgressDialog();
			if (statusCode == RequestCode.UI_REQUEST_ERROR) {
				Logger.i(getResources().getString(R.string.connect_server_failed));
				return;
			}
			if (statusCode == RequestCode.UI_REQUEST_GENERATE_ERROR) {
				UiUtils.show(this, "生成订单失败!");
				mBtReConfirm.setEnabled(true);
				mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_selector);
				mBtSubmitOrder.setEnabled(true);
				mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_selector);
				return;
			}
			// A privilege request that failed is retried while the task's timeout count is below
			// 3; after that the count is reset and the user is told once.
			if (statusCode == RequestCode.UI_REQUEST_GETUSERPRIVILIGE_ERROR) {
				if (mHttpRequestTask.getTimeOutCount() < 3) {
					mHttpRequestTask.requestGetUserPrivilige();
				} else {
					mHttpRequestTask.setTimeOutCount(0);
					UiUtils.show(this,"您的网络不稳定，获取权限失败！");
				}
				return;
			}

			switch (statusCode) {
				case UI_REQUEST_POSITIONREPORT: //位置上报
					LoginInfoResult lirPosition = JsonUtil.fromJson(response, LoginInfoResult.class);
					if (lirPosition.getErrNo() == 0) {
						Logger.i("位置上报成功");
					} else {
						Logger.i("位置上报失败");
					}
					break;
				// ErrNo 241 sends the user to login. 242 shows the server message or a default,
				// logs out and sends to login. 0 keeps the privileges and caches the raw JSON.
				// Other codes use the cache when its ErrNo is 0, otherwise request again.
				case UI_REQUEST_GETUSERPRIVILIGE:// 用户权限查询
					Logger.i("权限:" + response);
					UserPrivilige userPrivilige = JsonUtil.fromJson(response, UserPrivilige.class);
					if (userPrivilige.getErrNo() == 241) {
						UiUtils.show(this, "您的账号验证失效，请重新登录!");
						redirectRigister();
					} else if (userPrivilige.getErrNo() == 242) {
						if (userPrivilige.getMsg() == null) {
							UiUtils.show(this, "您的账号当前无权限!");
						} else if (userPrivilige.getMsg().isEmpty()) {
							UiUtils.show(this, "您的账号当前无权限!");
						} else {
							UiUtils.show(this, userPrivilige.getMsg());
						}
						logOut();
						redirectRigister();
					} else if (userPrivilige.getErrNo() == 0) {
						mUserPrivilige = userPrivilige;
						SharedPreferencesUtils.setUserPrivilige(this,response);
					} else {
						String json = SharedPreferencesUtils.getUserPrivilige(this);
						UserPrivilige up = JsonUtil.fromJson(json, UserPrivilige.class);
						if (up.getErrNo() == 0) {
							mUserPrivilige = up;
							return;
						}
						mHttpRequestTask.requestGetUserPrivilige();
					}
					break;
				// System codes are cached only from a successful reply.
				case UI_REQUEST_GETSYSCODE://系统编码获取
					Logger.i("系统编码信息:" + response);
					GetSysCodeResult getSysCodeResult = JsonUtil.fromJson(response, GetSysCodeResult.class);
					if (getSysCodeResult.getErrNo() == 0) {
						SharedPreferencesUtils.setSysCode(this,response);
					}
					break;
				// Favourite addresses are split by AType: 1 becomes home, 2 company, 3 goes into
				// the general list. This runs in its own try, so a bad reply only logs.
				case UI_REQUEST_GETFAVORITEADDRESS: // 常用地址
					Logger.i(response+"常用地址");
					try {
						JSONObject object = new JSONObject(response);
						int errNo = object.getInt("ErrNo");
						String strFAddress = object.getString("FAddress");
						if (errNo == 0) {
							Logger.i("获取常用地址成功！");
							List<Faddress> lstFAddress = (List<Faddress>)JsonUtil.fromJson(strFAddress, new TypeToken<List<Faddress>>() { }.getType());
							ArrayList<Faddress> lst = new ArrayList<>();
							for (int i = 0;i<lstFAddress.size();i++) {
								if (lstFAddress.get(i).getAType() == 1) {
									AppBundle.setHome(lstFAddress.get(i));
								}
								else  if (lstFAddress.get(i).getAType() == 2) {
									AppBundle.setCompany(lstFAddress.get(i));
								}
								else  if (lstFAddress.get(i).getAType() == 3) {
									lst.add(lstFAddress.get(i));
								}
							}
							AppBundle.setLstFAddress(lst);

						} else {
							Logger.i("获取常用地址失败！");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				// The nickname row hides when the nick is empty. The head image is taken from the
				// local file if present, otherwise downloaded by DownLoadImage when a URL is
				// given.
				case UI_REQUEST_GETUSERINFO: // 获取用户信息
					Logger.i("用户信息"+response);
					UserInfo userInfo = JsonUtil.fromJson(response, UserInfo.class);
					if (userInfo.getErrNo() == 0) {
						AppBundle.setUserInfo(userInfo);
						//获取用户名
						if (!userInfo.getNick().isEmpty()) {
							UiUtils.setVisible(mTvPersonName);
							mTvPersonName.setText(userInfo.getNick());
						} else {
							UiUtils.setGone(mTvPersonName);
						}

						 //获取用户头像
						String url = userInfo.getHeadUrl();
						Bitmap bit = ImageUtils.getBitmapByPath(FileUtils.getAbosoluteDir(this).getAbsolutePath()+ "/download/headimage.jpeg");
						if (bit != null) {
							bitHead = bit;
						} else if (url != null && !url.isEmpty()) {
							new DownLoadImage(this).execute(url);
						}
						if (bitHead != null)
							mCivHead.setImageBitmap(bitHead);
					}
					break;
				// Counts approvals with status 1 and keeps the last one. Statuses 1, 2, 1 give a
				// count of 2, so the approve-now button opens the list; a count of 1 opens that
				// item directly.
				case UI_REQUEST_GETAVLIST:           //待审批列表
					approvalCount = 0;
					GetApvListResult result = JsonUtil.fromJson(response, GetApvListResult.class);
					if (result.getErrNo() == 0){
						lstApproval = result.getApvInfo();
						for (int i=0;i<lstApproval.size();i++){
							if (lstApproval.get(i).getStatus() == 1){
								approvalCount++;
								mApvInfo = lstApproval.get(i);
							}
						}
						if (approvalCount > 0){
							approvalDialog.title("系统提示")
									.content("您有待审批的订单，是否进行审批？")
									.btnText("稍后审批", "立即审批")
									.show();
							approvalDialog.setOnBtnClickL(new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									approvalDialog.dismiss();
									// Postponing stores the tap time, so onLocationGet waits 10
									// minutes before asking again; approving now resets it to 0.
									approvalTime = SystemClock.uptimeMillis();
								}
							}, new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									approvalDialog.dismiss();
									approvalTime = 0;
									if (approvalCount == 1){
										Intent intent = new Intent(MainActivity.this,ApprovalDetailActivity.class);
										intent.putExtra("type","approval");
										intent.putExtra("aId",mApvInfo.getAId());
										startActivity(intent);
									}else  if (approvalCount > 1){
										startActivity(new Intent(MainActivity.this,ApprovalActivity.class));
									}
								}
							});
						}
					}
					break;
				// Only unread messages of type 5 count. As messages are requested on every
				// location fix, the dialog keeps returning until its buttons mark them read.
				case UI_REQUEST_GETNOTIFYMESSAGE:                    // 获取系统消息
					Logger.i("获取系统消息:" + response);
					failedCount = 0;
					lstFailedOrderMsgId.clear();
					GetNotifyMessageResult getNotifyMessageResult = JsonUtil.fromJson(response, GetNotifyMessageResult.class);
					if (getNotifyMessageResult.getErrNo() == 0) {
						List<GetNotifyMessageResult.Messages> lstMessages = getNotifyMessageResult.getMessages();
						for (int i = 0; i < lstMessages.size(); i++) {
							if (lstMessages.get(i).getType() == 5 &&lstMessages.get(i).getIsRead() == 0) {
								failedCount++;
								lstFailedOrderMsgId.add(lstMessages.get(i).getMsgId());
								message = lstMessages.get(i);
							}
						}
						if (failedCount > 0) {
							if (failedCount == 1){
								messageDialog.title(message.getTitle()).content(message.getContent()).btnText("否","是").show();
								messageDialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										initalOrder();
										messageDialog.dismiss();
										for (int i = 0;i<lstFailedOrderMsgId.size();i++){
											UpMessageRead(lstFailedOrderMsgId.get(i));
										}
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										messageDialog.dismiss();
										for (int i = 0;i<lstFailedOrderMsgId.size();i++){
											UpMessageRead(lstFailedOrderMsgId.get(i));
										}
										initalOrder();
										Intent intent = new Intent(MainActivity.this,ApprovalDetailActivity.class);
										intent.putExtra("type","apply");
										intent.putExtra("aId",message.getAId());
										startActivity(intent);
									}
								});
							} else  if (failedCount > 1){
								messageDialog.title("系统提示").content("您存在通过审批但未寻到车的审批单,是否要重新寻车？").btnText("否","是").show();
								messageDialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										initalOrder();
										messageDialog.dismiss();
										for (int i = 0;i<lstFailedOrderMsgId.size();i++){
											UpMessageRead(lstFailedOrderMsgId.get(i));
										}
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										messageDialog.dismiss();
										for (int i = 0;i<lstFailedOrderMsgId.size();i++){
											UpMessageRead(lstFailedOrderMsgId.get(i));
										}
										initalOrder();
										startActivity(new Intent(MainActivity.this,ApplyActivity.class));
									}
								});
							}
						}
					}
					break;
				// Old driver markers are removed and the arrival time is kept for one render. In
				// state 0 only drivers whose card type parses to mCarType are drawn: with mCarType
				// 2 and types "2", "" and "3", one marker appears.
				case UI_REQUEST_GETRANGEDRIVER: // 查询范围司机
					GetRangeDriverInfoResult getRangeDriverInfoResult = JsonUtil.fromJson(response, GetRangeDriverInfoResult.class);
					if (getRangeDriverInfoResult.getErrNo() == 0) {
						Logger.i("范围内司机：" + response);
						if (mDriverMarkerList.size() > 0) {
							for (int i = 0; i < mDriverMarkerList.size(); i++) {
								mDriverMarkerList.get(i).remove();
							}
							mDriverMarkerList.clear();
						}
						mArriveTime = getRangeDriverInfoResult.getArriveTime();
						if (mCurrentOrder != null) {
							if(mCurrentOrder.getOrderState() == 0) {
								List<GetRangeDriverInfoResult.Drivers> lstDriver = getRangeDriverInfoResult.getDrivers();
								List<GetRangeDriverInfoResult.Drivers> list = new ArrayList<GetRangeDriverInfoResult.Drivers>();
								for (int i = 0; i < lstDriver.size(); i++) {
									if (!lstDriver.get(i).getCardType().isEmpty()) {
										if (Integer.parseInt(lstDriver.get(i).getCardType()) == mCarType) {
											list.add(lstDriver.get(i));
										}
									}
								}
								for (int i = 0; i < list.size(); i++) {
									Marker driverMark = mAmap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car)).position(new LatLng(list.get(i).getLat(), list.get(i).getLng())));
									mDriverMarkerList.add(driverMark);
								}
								mStartMark.showInfoWindow();
								mStartMark.setToTop();
								return;
							}
						}
						// Outside state 0 every driver in the reply is drawn, whatever the car
						// type.
						List<GetRangeDriverInfoResult.Drivers> lstDriver = getRangeDriverInfoResult.getDrivers();
						for (int i = 0; i < lstDriver.size(); i++) {
							Marker driverMark = mAmap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car)).position(new LatLng(lstDriver.get(i).getLat(), lstDriver.get(i).getLng())));
							mDriverMarkerList.add(driverMark);
						}
						if (mStartMark != null) {
							mStartMark.showInfoWindow();
							mStartMark.setToTop();
						}
					} else {
						Logger.i("获取范围司机失败:"+response);
					}
					break;
				// Company orders use mLlFee and mTvFore, others mLlForcast and mTvForeInfo. A
				// StriveTotal of 0 hides the panel. Mileage is in metres, so 12345 shows as about
				// 12.3 km, and a reply that fails to parse also hides the panel.
				case UI_REQUEST_GETESTIMATEINFO:     // 行程预估
					Logger.i("行程预估:" + response);
					try {
						GetEstimateInfoResult getEstimateInfoResult = JsonUtil.fromJson(response, GetEstimateInfoResult.class);
						if (mBisType == Bistype.CompanyCar) {
							if (getEstimateInfoResult.getErrNo() == 0) {
								if (getEstimateInfoResult.getStriveTotal() == 0) {
									UiUtils.setGone(mLlFee);
								} else {
									UiUtils.setVisible(mLlFee);
									if (orderType == 2) {
										mTvFore.setText("距离" + Utils.subFloat(getEstimateInfoResult.getMileage() / 1000.0) + "公里, 费用" + Utils.subFloat(getEstimateInfoResult.getStriveTotal()) + "元");
									} else {
										mTvFore.setText("套餐费用:" + Utils.subFloat(getEstimateInfoResult.getStriveTotal()) + "元");
									}
								}
							} else {
								UiUtils.setGone(mLlFee);
							}
						} else {
							if (getEstimateInfoResult.getErrNo() == 0) {
								if (getEstimateInfoResult.getStriveTotal() == 0) {
									UiUtils.setGone(mLlForcast);
								} else {
									UiUtils.setVisible(mLlForcast);
									mTvForeInfo.setText("距离" + Utils.subFloat(getEstimateInfoResult.getMileage() / 1000.0) + "公里, 费用" + Utils.subFloat(getEstimateInfoResult.getStriveTotal()) + "元");
								}
							} else {
								UiUtils.setGone(mLlForcast);
							}
						}
					} catch (Exception e) {
						if (mBisType == Bistype.CompanyCar) {
							UiUtils.setGone(mLlFee);
						} else {
							UiUtils.setGone(mLlForcast);
						}
					}
					break;
				// Called after login with RoType 2. For each order with status 6 the pay dialog is
				// shown again, and its confirm button opens TripManageActivity on the current tab.
				case UI_REQUEST_GetALLORDERINFO:
					GetAllOrderListResult getAllOrderInfoResult = JsonUtil.fromJson(response, GetAllOrderListResult.class);
					List<GetAllOrderListResult.Order> lstOrderInfo = getAllOrderInfoResult.getOrders();
					if (lstOrderInfo == null) {
						return;
					}
					for (int i = 0; i < lstOrderInfo.size(); i++) {
						if (lstOrderInfo.get(i).getStatus() == 6) {
							dlgNoPay.title("系统提示").content("您有未支付订单，是否去支付？").btnText("取消", "确定").show();
							dlgNoPay.setOnBtnClickL(new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dlgNoPay.dismiss();
								}
							}, new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dlgNoPay.dismiss();
									Intent intent = new Intent(MainActivity.this, TripManageActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("loginfo", mLoginInfo);
									intent.putExtra("current", true);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}
					}
					break;
				// The buttons are enabled before any error check, so every outcome below leaves
				// them usable. 241 leads to login, 240 reports a disabled account, 242 logs out,
				// and other non-zero codes show the message.
				case UI_REQUEST_GENERATEORDER:       // 生成订单
					mBtReConfirm.setEnabled(true);
					mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_selector);
					mBtSubmitOrder.setEnabled(true);
					mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_selector);
					Logger.i("生成订单:" + response);
					GenerateOrderResult generateOrderResult = JsonUtil.fromJson(response, GenerateOrderResult.class);
					if (generateOrderResult.getErrNo() == 241) {
						UiUtils.show(this, "您的账号验证失效，请重新登录!");
						redirectRigister();
						return;
					}
					if (generateOrderResult.getErrNo() == 240) {
						UiUtils.show(this,"您的账号已禁用");
						return;
					}
					if (generateOrderResult.getErrNo() == 242) {
						if (generateOrderResult.getMsg() == null) {
							UiUtils.show(this,"您的账号当前无权限!");
						} else if (generateOrderResult.getMsg().isEmpty()) {
							UiUtils.show(this,"您的账号当前无权限!");
						} else {
							UiUtils.show(this,generateOrderResult.getMsg());
						}
						initalOrder();
						logOut();
						redirectRigister();
						return;
					}
					if (generateOrderResult.getErrNo() != 0) {
						if (generateOrderResult.getMsg() == null) {
							UiUtils.show(this,"生成订单失败!");
						} else if (generateOrderResult.getMsg().isEmpty()) {
							UiUtils.show(this,"生成订单失败!");
						} else {
							UiUtils.show(this,generateOrderResult.getMsg());
						}
						return;
					}
					if (generateOrderResult.getErrNo() == 0) {
						Logger.i("订单已受理！！！！");
						// IsApv 0 means the order went out at once: state becomes 1, the order is
						// stored in AppBundle, the pin moves to the start, and the countdown and
						// polling start.
						if (generateOrderResult.getIsApv() == 0) {
							if (mBisType == Bistype.CompanyCar) {
								UiUtils.setVisible(rlZc);
								UiUtils.setGone(llCompany, llRegularbus,llRadioGroup);
								mTvMore.setText("取消用车");
								mCurrentOrder.setOrderState(1);
								mCurrentOrder.setCreateTime(generateOrderResult.getCreateTime());
								mCurrentOrder.setOid(generateOrderResult.getOId());
								// The user's own location is recorded with the order, so a
								// location fix must exist before an order can be submitted.
								mCurrentOrder.setLat(mMyLocation.latitude);
								mCurrentOrder.setoType(mBisType);
								mCurrentOrder.setLng(mMyLocation.longitude);
								if (orderType == 2) {
									mCurrentOrder.setSlat(mCompanyStartPositionEntity.latitue);
									mCurrentOrder.setSlng(mCompanyStartPositionEntity.longitude);
									mCurrentOrder.setSrcadr(mCompanyStartPositionEntity.address);
									mCurrentOrder.setDlat(mCompanyEndPositionEntity.latitue);
									mCurrentOrder.setDlng(mCompanyEndPositionEntity.longitude);
									mCurrentOrder.setDestadr(mCompanyEndPositionEntity.address);
								} else {
									// For rental orders only the rental start is known, so the
									// destination is stored as zeros and an empty address.
									mCurrentOrder.setSlat(mCompanyRentStartPositionEntity.latitue);
									mCurrentOrder.setSlng(mCompanyRentStartPositionEntity.longitude);
									mCurrentOrder.setSrcadr(mCompanyRentStartPositionEntity.address);
									mCurrentOrder.setDlat(0);
									mCurrentOrder.setDlng(0);
									mCurrentOrder.setDestadr("");
								}
								AppBundle.setCurrentOrder(mCurrentOrder);
								mStartPosition = new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()); // 设置出发地位置
								mStartPositionEntity = new PositionEntity(mCurrentOrder.getSlat(), mCurrentOrder.getSlng(), mCurrentOrder.getSrcadr(), "");
								mStartMark.setPosition(mStartPosition);
								mStartMark.setSnippet("出发地:" + mCurrentOrder.getSrcadr());
								isFirstRun = false;
								startCallCarTimer();
								AppBundle.setIsHasOrder(true);
								isGetExcutingOrder = false;
								changeBottomOrder = true;
								startGetOrderTimer(generateOrderResult.getOId()); // 开始查询订单
							} else {
								// The radio group is hidden for these two types outside version 4
								// so the user cannot switch modes while an order runs.
								if (Api.VERSION != 4 && (mBisType == Bistype.GWZhuanche || mBisType == Bistype.CompanyCar)){
									UiUtils.setGone(llRadioGroup);
								}
								UiUtils.setVisible(mTvMore);
								UiUtils.setGone(mIvAdvantage,mLlMainBottom);
								mTvMore.setText("取消用车");
								mCurrentOrder.setOrderState(1);
								mCurrentOrder.setCreateTime(generateOrderResult.getCreateTime());
								mCurrentOrder.setOid(generateOrderResult.getOId());
								mCurrentOrder.setLat(mMyLocation.latitude);
								mCurrentOrder.setoType(mBisType);
								mCurrentOrder.setLng(mMyLocation.longitude);
								mCurrentOrder.setSlat(mStartPositionEntity.latitue);
								mCurrentOrder.setSlng(mStartPositionEntity.longitude);
								mCurrentOrder.setSrcadr(mStartPositionEntity.address);
								mCurrentOrder.setDlat(mEndPositionEntity.latitue);
								mCurrentOrder.setDlng(mEndPositionEntity.longitude);
								mCurrentOrder.setDestadr(mEndPositionEntity.address);
								AppBundle.setCurrentOrder(mCurrentOrder);
								mStartPosition = new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()); // 设置出发地位置
								mStartPositionEntity = new PositionEntity(mCurrentOrder.getSlat(), mCurrentOrder.getSlng(), mCurrentOrder.getSrcadr(), "");
								mStartMark.setPosition(mStartPosition);
								mStartMark.setSnippet("出发地:" + mCurrentOrder.getSrcadr());
								isFirstRun = false;
								startCallCarTimer();
								AppBundle.setIsHasOrder(true);
								isGetExcutingOrder = false;
								changeBottomOrder = true;
								startGetOrderTimer(generateOrderResult.getOId()); // 开始查询订单
							}
						} else if (generateOrderResult.getIsApv() == 1) {
							ucReason = "";
							mUseDate = null;
							mCompanyStartPositionEntity = mLocationPositionEntity;
							mCompanyEndPositionEntity = null;
							mCompanyRentStartPositionEntity = mLocationPositionEntity;
							mTvHowTime.setText("什么时候出发");
							mTvReFrom.setText(mCompanyStartPositionEntity.address);
							mTvReTo.setText("到哪里去");
							mTvRentFrom.setText(mCompanyRentStartPositionEntity.address);
							mEtReason.setText("");
							mEtReason.setHint("请输入申请事由");
							UiUtils.setGone(mLlFee);
							MaterialDialog dialogProgress = new MaterialDialog(this);
							dialogProgress.setCanceledOnTouchOutside(false);
							dialogProgress.setOnKeyListener(new MyOnKeyListener());
							dialogProgress.title("系统提示").content("您的审批已申请，请随时关注审批进度").btnText("取消", "确定").show();
							dialogProgress.setOnBtnClickL(new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialogProgress.dismiss();
								}
							}, new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialogProgress.dismiss();
								}
							});
							if (orderType != 2) {
								if (mCompanyRentStartPositionEntity != null) {
									getEstimateInfo(mCompanyRentStartPositionEntity,null);
								}
							}
						}
					}

					break;
				// A successful poll reaches dealOrder only while the order is not parked; a parked
				// order keeps being polled without touching the screen.
				case UI_REQUEST_GETORDER:        // 查询进行中订单
					Logger.i("查询订单:" + response);
					getOrderState = JsonUtil.fromJson(response, GetOrderState.class);
					if (getOrderState.getErrNo() != 0) {
						Logger.i("查询订单失败！！！");
					} else if(getOrderState.getErrNo() == 0){
						if(changeBottomOrder) {
							dealOrder(getOrderState);
						}
					}
					break;
				// On success polling stops, the cancel list closes and the screen resets; any
				// other non-zero code asks the user to retry.
				case UI_REQUEST_CANCELORDER:     // 取消订单
					LoginInfoResult lirCancel = JsonUtil.fromJson(response, LoginInfoResult.class);
					if (lirCancel.getErrNo() == 241) {
						UiUtils.show(this, "您的账号验证失效，请重新登录!");
						redirectRigister();
					} else if (lirCancel.getErrNo() == 0) {
						stopGetOrderTimer();
						cancelOrderDialog.dismiss();
						initalOrder();
						Logger.i("取消订单成功");
					}else if (lirCancel.getErrNo() != 0) {
						UiUtils.show(this, "取消订单失败,请重试!");
					}else{
						UiUtils.show(this, "取消订单失败，请重试!");
					}
					break;
				// A running order found on a location fix selects its tab by business type, fills
				// mCurrentOrder and both ends, places the start pin and starts polling. The first
				// poll reply then shows the restore dialog.
				case UI_REQUEST_GETCURRENTORDER: // 获取正在执行的订单
					GetOrderListResult getOrderListResult = JsonUtil.fromJson(response, GetOrderListResult.class);
					if (getOrderListResult.getErrNo() == 0) {
						Logger.i("获取正在执行订单："+response);
						UiUtils.setGone(mLlMainBottom);
						if (getOrderListResult.getOrderinfo().getBisType() == Bistype.GWZhuanche) {
							oldPosition = 0;
							changeBottomIcon(0);
							UiUtils.setGone(llRadioGroup);
						} else if (getOrderListResult.getOrderinfo().getBisType() == Bistype.ZhuanChe) {
							oldPosition = 1;
							changeBottomIcon(1);
						} else if (getOrderListResult.getOrderinfo().getBisType() == Bistype.Taxi) {
							oldPosition = 2;
							changeBottomIcon(2);
						} else if (getOrderListResult.getOrderinfo().getBisType() == Bistype.CompanyCar) {
							oldPosition = 0;
							rb_company.setChecked(true);
							changeBottomIcon(0);
							UiUtils.setVisible(rlZc);
							UiUtils.setGone(llCompany, llRegularbus,llRadioGroup);
						}
						mCurrentOrder.setOrderState(getOrderListResult.getOrderinfo().getStatus());
						mCurrentOrder.setCreateTime(getOrderListResult.getOrderinfo().getOcTime());
						mCurrentOrder.setoTime(getOrderListResult.getOrderinfo().getOTime());
						mCurrentOrder.setOid(getOrderListResult.getOrderinfo().getOId());
						mCurrentOrder.setoType(getOrderListResult.getOrderinfo().getBisType());
						if (AppBundle.getMylocation() != null) {
							mCurrentOrder.setLat(AppBundle.getMylocation().latitude);
							mCurrentOrder.setLng(AppBundle.getMylocation().longitude);
						} else {
							mCurrentOrder.setLat(0);
							mCurrentOrder.setLng(0);
						}
						mCurrentOrder.setSlat(getOrderListResult.getOrderinfo().getLat());
						mCurrentOrder.setSlng(getOrderListResult.getOrderinfo().getLng());
						mCurrentOrder.setSrcadr(getOrderListResult.getOrderinfo().getSrcAdr());
						mCurrentOrder.setDlat(getOrderListResult.getOrderinfo().getDLat());
						mCurrentOrder.setDlng(getOrderListResult.getOrderinfo().getDLng());
						mCurrentOrder.setDestadr(getOrderListResult.getOrderinfo().getDestAdr());
						mStartPosition = new LatLng(getOrderListResult.getOrderinfo().getLat(), getOrderListResult.getOrderinfo().getLng());
						mStartPositionEntity = new PositionEntity(getOrderListResult.getOrderinfo().getLat(),getOrderListResult.getOrderinfo().getLng(),getOrderListResult.getOrderinfo().getSrcAdr(),"");
						mEndPositionEntity  = new PositionEntity(getOrderListResult.getOrderinfo().getDLat(),getOrderListResult.getOrderinfo().getDLng(),getOrderListResult.getOrderinfo().getDestAdr(),"");
						AppBundle.setCurrentOrder(mCurrentOrder);
						if (mStartMark == null) {
							MarkerOptions startMarkerOptions = new MarkerOptions();
							startMarkerOptions.setFlat(true);
							startMarkerOptions.anchor(0.5f, 1.0f);
							startMarkerOptions.position(new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng())); // 设置位置
							startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_center_pin)));
							mStartMark = mAmap.addMarker(startMarkerOptions);
						} else {
							mStartMark.setPosition(new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()));
						}
						isGetExcutingOrder = false;
						AppBundle.setIsHasOrder(true);
						startGetOrderTimer(mCurrentOrder.getOid()); // 开始查询订单
					} else {
						Logger.i("获取正在执行订单失败");
					}
					break;
				// Fees are added to the order record that dealOrder created at state 2 or above.
				// In state 6 PayActivity opens unless already open and the screen resets; a failed
				// reply also resets.
				case UI_REQUEST_GetOrderResult: // 查询订单返回
					Logger.i("获取订单费用信息:" + response);
					GetOrderResultState  getOrderResultState = JsonUtil.fromJson(response, GetOrderResultState.class);
					if (getOrderResultState.getErrNo() != 0) {
						UiUtils.show(this,"获取费用失败，请稍后支付！");
						initalOrder();
					} else{
						order.setOId(getOrderResultState.getOId());
						order.setExpenses(getOrderResultState.getStriveTotal());
						order.setExpenses(getOrderResultState.getStriveTotal());/*应付费用*/
						order.setBisType(mBisType);
						order.setStriveTime(getOrderResultState.getStriveTime() + "");
						order.setMileage(getOrderResultState.getMileage());
						lst.clear();
						lst.add(order);
						getOrderInfoResult.setOrderInfo(lst);
						AppBundle.setLstChargeDetis(getOrderResultState.getChargeDetis());
						AppBundle.setGetOrderInfoResult(getOrderInfoResult);
						if (mCurrentOrder.getOrderState() == 6) {
							if(!AppManager.getAppManager().isExitActivity("activity.PayActivity")){
								Intent intent = new Intent(this,PayActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
								initalOrder();
							}
						}
					}
					break;
				case BUS_REQUEST_GETBUSROUTE:          // 班车线路
					GetBusRouteResult getBusRouteResult = JsonUtil.fromJson(response, GetBusRouteResult.class);
					// The branch comes from the sStaType of gbr, the last route request sent, so a
					// newer request replacing gbr before this reply arrives changes how the reply
					// is read.
					if (gbr.getsStaType() == 3){
						Logger.i("推荐班车线路:" + response);
						lstRecommandRoute.clear();
						if (getBusRouteResult.getErrNo() == 0) {
							if (getBusRouteResult.getRoutes().size()==0){
								UiUtils.show(this,"暂无搜索结果,请重新输入！");
								return;
							}
							lstRecommandRoute.addAll(getBusRouteResult.getRoutes());
							mRouteAdapter.notifyDataSetChanged();
							initMyListView();
							if (lstRecommandRoute.size() == 0){
								UiUtils.setGone(mLvCommuteCar);
							} else {
								UiUtils.setVisible(mLvCommuteCar);
							}
						}
						if (lstRecommandRoute.size() == 0) {
							UiUtils.setGone(mLvCommuteCar);
						} else {
							UiUtils.setVisible(mLvCommuteCar);
						}
					} else if (gbr.getsStaType() == 1){
						Logger.i("班车线路:" + response);
						if (getBusRouteResult.getErrNo() == 0) {
							if (getBusRouteResult.getRoutes().size()==0){
								UiUtils.show(this,"暂无搜索结果,请重新输入！");
								return;
							}
							Intent mIntent = new Intent(this, AllBusRouteActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("GetBusRouteResult",getBusRouteResult);
							mIntent.putExtras(mBundle);
							mIntent.putExtra("from",1);
							startActivity(mIntent);
						} else{
							UiUtils.show(this,"暂无搜索结果,请重新输入！");
						}
					}else if (gbr.getsStaType() == 2){
						Logger.i("所有班车线路:" + response);
						if (getBusRouteResult.getErrNo() != 0){
							UiUtils.show(this,"获取所有班车线路失败，请重试!");
							return;
						}
						Intent mIntent = new Intent(this, AllBusRouteActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("GetBusRouteResult",getBusRouteResult);
						mIntent.putExtras(mBundle);
						mIntent.putExtra("from",2);
						startActivity(mIntent);
					}
					break;
				// The route list is rebuilt from the reply, then e-tickets are fetched one route
				// at a time, starting at index 0.
				case BUS_REQUEST_GETBUSORDERLIST:        // 获取班车订单列表
					Logger.i("获取班车订单列表:" + response);
					lstMyRoute.clear();
					GetBusOrderListResult getBusOrderListResult = JsonUtil.fromJson(response, GetBusOrderListResult.class);
					if (getBusOrderListResult.getErrNo() == 0) {
						UiUtils.setGone(mLlNone);
						UiUtils.setVisible(mLvMyCommuteCar);
						lstMyRoute.addAll(getBusOrderListResult.getOrders());
					}
					initMyListView();
					if (lstMyRoute.size() == 0){
						UiUtils.setGone(mLvMyCommuteCar);
						UiUtils.setVisible(mLlNone);
					} else {
						// Every route starts unselected. The e-ticket chain then begins again at
						// the first route, also when an earlier chain had not run to its end.
						for (int i = 0;i<lstMyRoute.size();i++){
							isSelected.put(i,false);
						}
						mMyRouteAdapter.notifyDataSetChanged();
						lstETicket.clear();
						eTicketPosition = 0;
						requestGetEticket(lstMyRoute.get(eTicketPosition));
					}
					break;
				// Each reply records its result and triggers the next request. With three routes
				// answering ok, fail, ok, isSelected becomes {0:true, 1:false, 2:true}, two
				// tickets are kept, and the index returns to 0.
				case BUS_REQUEST_GETETICKET:     //获取电子票信息
					Logger.i("电子票信息:" + response);
					GetEticketResult getEticketResult = JsonUtil.fromJson(response, GetEticketResult.class);
					if (getEticketResult.getErrNo() == 0){
						isSelected.put(eTicketPosition,true);
						lstETicket.add(getEticketResult.getETickInfo().get(0));
					} else {
						isSelected.put(eTicketPosition,false);
					}
					eTicketPosition ++;
					if (eTicketPosition < lstMyRoute.size()){
						requestGetEticket(lstMyRoute.get(eTicketPosition));
					} else {
						eTicketPosition = 0;
						mMyRouteAdapter.notifyDataSetChanged();
						initMyListView();
					}
					break;
				// A failed station reply shows a hint; a successful one opens
				// BusRouteDetailActivity with the whole reply.
				case  BUS_REQUEST_GETBUSROUTESTATION: //获取线路站点列表
					Logger.i("线路站点:" + response);
					GetBusRouteStationResult getBusRouteStationResult = JsonUtil.fromJson(response, GetBusRouteStationResult.class);
					if (getBusRouteStationResult.getErrNo() != 0){
						UiUtils.show(this,"获取线路站点列表失败!");
						return;
					}
					Intent mIntent = new Intent(this, BusRouteDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("getBusRouteStationResult",getBusRouteStationResult);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * 定位回调
     *
     * @param positionEntity
     */
    @Override
    public void onLocationGet(PositionEntity positionEntity) {
        //保存位置
        mMyLocation = new LatLng(positionEntity.latitue, positionEntity.longitude);
        AppBundle.setMylocation(mMyLocation);
        //保存经纬度
        SharedPreferencesUtils.setLocationLat(this, String.valueOf(mMyLocation.latitude));
        SharedPreferencesUtils.setLocationLng(this, String.valueOf(mMyLocation.longitude));
        if (isChangeLocation && mStartMark != null) {
            mStartMark.setPosition(new LatLng(mMyLocation.latitude, mMyLocation.longitude));
            //移动地图到我的位置(动画效果)
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mMyLocation, MAP_ZOOM_MIN);
            mAmap.animateCamera(cameraUpdate);
            // setPositionByPixels fixes the pin to the centre of the map view, so later camera
            // moves leave it on screen while the position under it changes.
            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
            isChangeLocation = false;
        }
        //上传位置
        if (mMyLocation != null) {
            positionReport = new PositionReport();
            if (mLoginInfo != null) {
                positionReport.setPhone(mLoginInfo.getPhone());
                positionReport.setToken(mLoginInfo.getToken());
            } else {
                positionReport.setPhone("");
                positionReport.setToken("");
            }
            positionReport.setSig("");
            positionReport.setTime(Utils.getUTCTimeStr());
            positionReport.setSpeed("");
            positionReport.setDirection(1);
            positionReport.setLat(mMyLocation.latitude);
            positionReport.setLng(mMyLocation.longitude);
            positionReport.setAddress(positionEntity.address);
            mHttpRequestTask.requestPositionReport(positionReport);
        }

        //初始化定位
        if (mCurrentOrder.getOrderState() < 1) {
            if (mPositionMark == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.position(mMyLocation);

                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                        R.drawable.icon_home_loaction)));

                //设置默认起始 位置为当前位置
                mStartPositionEntity = positionEntity;
                mPositionMark = mAmap.addMarker(markerOptions);
                mStartPosition = new LatLng(positionEntity.latitue, positionEntity.longitude);
                //移动地图到我的位置(动画效果)
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mMyLocation, MAP_ZOOM_MIN);
                mAmap.animateCamera(cameraUpdate);
            } else {
                mPositionMark.setPosition(mMyLocation);
            }
            if (mStartMark == null) {
                isShowAddr = false;
                drawStartMarker("正在获取地址中...");
            }
        }

        // Signed-in users poll for a running order while isGetExcutingOrder is set and fetch
        // messages on every fix. Approvals are fetched on every fix too, unless postponed less
        // than 600000 ms, that is 10 minutes, ago.
        if (mLoginInfo != null) {
            if (isGetExcutingOrder) {
                getExecutingOrder();
            }
            getMessage();
            if (approvalTime == 0) {
                requestGetApvList();
            } else {
                //十分钟更新一次审批信息
                long ms = SystemClock.uptimeMillis() - approvalTime;
                if (ms > 1000 * 60 * 10) {
                    requestGetApvList();
                }
            }
        }

    }

    /**
     * 逆地理编码回调
     *
     * @param positionEntity
     */
    @Override
    public void onRegecodeGet(PositionEntity positionEntity) {
        mLocationPositionEntity = positionEntity;
        //设置默认的起始位置为 当前的位置
        mStartPositionEntity = positionEntity;
        if (mStartMark != null) {
            if (!positionEntity.address.isEmpty()) {
                mStartMark.setSnippet(positionEntity.address);
            } else {
                isShowAddr = false;
                mStartMark.setSnippet("当前位置");
            }
            mStartMark.showInfoWindow();
        }
        if (mCurrentOrder.getOrderState() == 0) {
            if (!mStartPositionEntity.address.isEmpty()) {
                mTvStart.setText(mStartPositionEntity.address);
            } else {
                mTvStart.setText("当前位置");
            }
            //判断是否有询价权限
            if (mUserPrivilige != null && mUserPrivilige.isEnable(mBisType)) {
                if (mStartPositionEntity != null && mEndPositionEntity != null) {
                    getEstimateInfo(mStartPositionEntity, mEndPositionEntity);
                }

            }
        }
        if (mCurrentOrder.getOrderState() < 1) {
            getRangeDriver();
        }
    }

    /**
     * 查询地理坐标
     */
    @Override
    public void onGeocodeGet(PositionEntity positionEntity) {

    }

    /**
     * 地图初始化完成后的回调
     * 地图加载完成之后，显示自身地图位置
     * 显示默认标记
     */
    @Override
    public void onMapLoaded() {
        if (SharedPreferencesUtils.getLocationLat(this) != 0 && SharedPreferencesUtils.getLocationLng(this) != 0) {
            mMyLocation = new LatLng(SharedPreferencesUtils.getLocationLat(this), SharedPreferencesUtils.getLocationLng(this));
            AppBundle.setMylocation(mMyLocation);
        }
        if (mMyLocation != null) {
            PositionEntity positionEntity = new PositionEntity();
            positionEntity.latitue = mMyLocation.latitude;
            positionEntity.longitude = mMyLocation.longitude;
            //初始化定位
            if (mPositionMark == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.position(mMyLocation);

                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                        R.drawable.icon_home_loaction)));

                //设置默认起始 位置为当前位置
                mStartPositionEntity = positionEntity;
                mPositionMark = mAmap.addMarker(markerOptions);
                mStartPosition = new LatLng(positionEntity.latitue, positionEntity.longitude);
                //移动地图到我的位置(动画效果)
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mMyLocation, MAP_ZOOM_MIN);
                mAmap.animateCamera(cameraUpdate);
            }
            //初始化起点Marker
            if (mStartMark == null) {
                isShowAddr = false;
                drawStartMarker(getResources().getString(R.string.get_address));
            }

        }
    }

    /**
     * 信息窗口点击回调函数
     *
     * @param marker
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The search screen opens only before the order reaches state 1. Its result arrives under
        // REQUEST_CODE_START with getStartType set to 2.
        if (mCurrentOrder.getOrderState() < 1) {
            getStartType = 2;
            Intent intent = new Intent(this, TaxiSearchActivity.class);
            intent.putExtra("from", "start");
            startActivityForResult(intent, REQUEST_CODE_START);
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
    }

    /*****************
     * 6.0及以上权限申请 *
     ******************/
    private void requestPermissionsIfNeeded() {
        // Runtime permission requests exist only from API 23 on; older versions grant permissions
        // at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        // Only permissions not yet granted are requested. Location is needed for the map and
        // CALL_PHONE for the direct-dial dialogs.
        String[] needPermission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE};
        List<String> needToPer = new ArrayList<>();
        for (int i = 0; i < needPermission.length; i++) {
            int permissionCheck = checkSelfPermission(needPermission[i]);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                needToPer.add(needPermission[i]);
            }
        }
        if (needToPer.size() != 0) {
            String[] sp = new String[needToPer.size()];
            for (int i = 0; i < sp.length; i++) {
                sp[i] = needToPer.get(i);
            }
            // The same request code is checked in onRequestPermissionsResult.
            requestPermissions(sp, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One denied permission is enough: a non-cancelable dialog appears whose only button exits
        // the app.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage("有权限未被允许使用，可在安全中心-权限管理中打开权限").setCancelable(false)
                            .setPositiveButton("退出掌上公务车", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppManager.getAppManager().AppExit(MainActivity.this);
                                }
                            }).create().show();
                    return;
                }
            }
        }
    }

    /**
     * 启动通知，叫车进度模拟计时器，每秒发送消息
     */
    public void startCallCarTimer() {
        if (mCallCarTimer == null) {
            mCallCarTimer = new Timer();
            TimerTask taskFlushRoute = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            };
            mCallCarTimer.scheduleAtFixedRate(taskFlushRoute, 0, 1000);
        }
    }

    /**
     * 停止计时器
     */
    public void stopCallCarTimer() {
        // The timer is cancelled and set to null, so a later startCallCarTimer can create a new
        // one.
        if (mCallCarTimer != null) {
            mCallCarTimer.cancel();
            mCallCarTimer = null;
        }
    }

    /**
     * 启动获取订单计时器，每3秒发送一次带订单id的消息
     */
    public void startGetOrderTimer(final String oId) {
        UiUtils.setGone(mLlSelectStart, mLlSubmitOrder, mLlForecast);
        if (mGetOrderTimer == null) {
            mGetOrderTimer = new Timer();
            TimerTask taskFlushRoute = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.obj = oId;
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            };
            // The first poll is sent at once and the rest every 3000 ms.
            mGetOrderTimer.scheduleAtFixedRate(taskFlushRoute, 0, 3 * 1000);
        }
    }

    /**
     * 停止计时
     */
    public void stopGetOrderTimer() {
        if (mGetOrderTimer != null) {
            mGetOrderTimer.cancel();
            mGetOrderTimer = null;
        }
    }

    /**
     * 查询附近司机信息
     */
    private void getRangeDriver() {
        //重复绘制司机的Marker之前先将之前的删除
        if (mDriverMarkerList != null && mDriverMarkerList.size() > 0) {
            for (int i = 0; i < mDriverMarkerList.size(); i++) {
                mDriverMarkerList.get(i).remove();
            }
            mDriverMarkerList.clear();
        }
        //封装请求体
        GetRangeDriverInfo getRangeDriverInfo = new GetRangeDriverInfo();
        if (mLoginInfo != null) {
            getRangeDriverInfo.setPhone(mLoginInfo.getPhone());
            getRangeDriverInfo.setToken(mLoginInfo.getToken());
        }
        if (mStartPosition != null) {
            getRangeDriverInfo.setClat(mStartPosition.latitude);
            getRangeDriverInfo.setClng(mStartPosition.longitude);
            getRangeDriverInfo.setLat(mStartPosition.latitude);
            getRangeDriverInfo.setLng(mStartPosition.longitude);
        } else {
            getRangeDriverInfo.setClat(0);
            getRangeDriverInfo.setClng(0);
            getRangeDriverInfo.setLat(0);
            getRangeDriverInfo.setLng(0);
        }
        getRangeDriverInfo.setBISType(mBisType);
        getRangeDriverInfo.setTime(Utils.getUTCTimeStr());
        mHttpRequestTask.requestRangeDriverInfo(getRangeDriverInfo);
    }

    /**
     * 获取预估信息
     *
     * @param startPositionEntity
     * @param endPositionEntity
     */
    private void getEstimateInfo(PositionEntity startPositionEntity, PositionEntity endPositionEntity) {

        GetEstimateInfo gei = new GetEstimateInfo();

        if (mLoginInfo != null) {
            gei.setPhone(mLoginInfo.getPhone());
            gei.setToken(mLoginInfo.getToken());
        }
        gei.setSig("");
        gei.setoTime(Utils.getUTCTimeStr());
        gei.setBisType(mBisType);
        gei.setCarType(mCarType);
        gei.setoType(orderType);
        gei.setsLat(startPositionEntity.latitue);
        gei.setsLng(startPositionEntity.longitude);
        gei.setSrcAdr(startPositionEntity.address);
        if (endPositionEntity != null) {
            gei.setdLat(endPositionEntity.latitue);
            gei.setdLng(endPositionEntity.longitude);
            gei.setDestAdr(endPositionEntity.address);
        } else {
            gei.setdLat(0);
            gei.setdLng(0);
            gei.setDestAdr("");
        }
        gei.setTime(Utils.getUTCTimeStr());
        gei.setSpeed("");
        gei.setDirection(1);
        gei.setLat(mMyLocation.latitude);
        gei.setLng(mMyLocation.longitude);
        gei.setAddress("");
        mHttpRequestTask.requestGetEstimateInfo(gei);
    }

    /**
     * 提交订单
     * 从发车界面获取必要信息（起点，乘车人，联系人等）
     */
    private void generateOrder() {
        if (mLoginInfo != null) {
            dlgPw = null;

            //封装请求体
            GenerateOrder go = new GenerateOrder();
            go.setPhone(mLoginInfo.getPhone());
            go.setToken(mLoginInfo.getToken());
            go.setSig("");
            go.setMapType("Amap");
            go.setoType(orderType);
            go.setBisType(mBisType);
            go.setCarType(mCarType);
            String tgtName = mTvName.getText().toString();
            String tgtPhone = mTvPhone.getText().toString();
            // "本人" means the user rides: the order carries the user's own phone. Otherwise the
            // name and phone picked on HelpCallCarActivity are sent.
            if (tgtName.equals("本人")) {
                go.setTgtName("本人");
                go.setTgtPhone(mLoginInfo.getPhone());
            } else {
                go.setTgtName(tgtName.substring(0, tgtName.length()));
                go.setTgtPhone(tgtPhone);
            }
            // Company orders of type 1 or 2 send the chosen time, or now when the label is not
            // clickable, with both company ends. Rental types send mUseDate and only the rental
            // start, with the destination as zeros.
            if (mBisType == Bistype.CompanyCar) {
                if (orderType == 2 || orderType == 1) {
                    if (mTvHowTime.isClickable()) {
                        go.setoTime(Utils.getUTCTimeStr(mUseDate));
                    } else {
                        go.setoTime(Utils.getUTCTimeStr(new Date()));
                    }
                    go.setSlat(mCompanyStartPositionEntity.latitue);
                    go.setSlng(mCompanyStartPositionEntity.longitude);
                    go.setSrcAdr(mTvReFrom.getText().toString());
                    go.setdLat(mCompanyEndPositionEntity.latitue);
                    go.setdLng(mCompanyEndPositionEntity.longitude);
                    go.setDestAdr(mTvReTo.getText().toString());
                } else {
                    //单位租赁用车：只有起点
                    go.setoTime(Utils.getUTCTimeStr(mUseDate));
                    go.setSlat(mCompanyRentStartPositionEntity.latitue);
                    go.setSlng(mCompanyRentStartPositionEntity.longitude);
                    go.setSrcAdr(mTvRentFrom.getText().toString());
                    go.setdLat(0);
                    go.setdLng(0);
                    go.setDestAdr("");
                }
            } else {

                // Other business types always order for now, with the address texts taken from the
                // start and end labels.
                go.setoTime(Utils.getUTCTimeStr());
                go.setSlat(mStartPositionEntity.latitue);
                go.setSlng(mStartPositionEntity.longitude);
                go.setSrcAdr(mTvStart.getText().toString());
                go.setdLat(mEndPositionEntity.latitue);
                go.setdLng(mEndPositionEntity.longitude);
                go.setDestAdr(mTvEnd.getText().toString());
            }
            go.setTime(Utils.getUTCTimeStr());
            go.setSpeed("");
            go.setDirection(1);
            go.setLat(mMyLocation.latitude);
            go.setLng(mMyLocation.longitude);
            go.setAddres("");
            go.setUcReason(ucReason);
            mHttpRequestTask.requestGenerateOrder(go);
        }
    }

    /**
     * 获取订单状态
     *
     * @param oid 订单id
     */
    private void getOrderState(String oid) {
        if (mLoginInfo != null) {
            //封装请求体
            GetOrder go = new GetOrder();

            go.setPhone(mLoginInfo.getPhone());
            go.setToken(mLoginInfo.getToken());
            go.setSig("");
            go.setoId(oid);
            go.setTime(Utils.getUTCTimeStr());
            go.setSpeed("");
            go.setDirection(1);
            if (mMyLocation != null) {
                go.setLat(mMyLocation.latitude);
                go.setLng(mMyLocation.longitude);
            } else {
                go.setLat(0);
                go.setLng(0);
            }
            go.setAddress("");
            mHttpRequestTask.requestGetOrder(go);
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        if (mLoginInfo != null) {
            //封装请求体
            CancelOrder co = new CancelOrder();

            co.setPhone(mLoginInfo.getPhone());
            co.setToken(mLoginInfo.getToken());
            co.setSig("");
            co.setoId(mCurrentOrder.getOid());
            co.setReason(mCancelOrderType);
            co.setDesc(mCancelOrderDesc);
            co.setTime(Utils.getUTCTimeStr());
            co.setSpeed("");
            co.setDirection(1);
            co.setLat(mMyLocation.latitude);
            co.setLng(mMyLocation.longitude);
            co.setAddress("");

            mHttpRequestTask.requestCancelOrder(co);
        }
    }

    /**
     * 获取当前订单
     */
    private void getExecutingOrder() {

        GetOrderList gol = new GetOrderList();
        gol.setUserType(1);
        gol.setUserID(mLoginInfo.getPhone());
        gol.setToken(mLoginInfo.getToken());
        gol.setSig("");
        gol.setTime(Utils.getUTCTimeStr());
        gol.setSpeed("");
        gol.setDirection(1);
        gol.setLat(0);
        gol.setLng(0);
        gol.setAddress("");

        mHttpRequestTask.requestGetCurrentOrder(gol);

    }

    /**
     * 查询订单结束后的相关费用信息
     */
    private void getOrderResult() {
        GetOrderResult gor = new GetOrderResult();
        gor.setPhone(mLoginInfo.getPhone());
        gor.setToken(mLoginInfo.getToken());
        gor.setSig("");
        gor.setoId(mCurrentOrder.getOid());
        gor.setTime(Utils.getUTCTimeStr());
        gor.setSpeed("");
        gor.setDirection(1);
        gor.setLat(mMyLocation.latitude);
        gor.setLng(mMyLocation.longitude);
        gor.setAddress("");
        mHttpRequestTask.requestGetOrderResult(gor);
    }

    /**
     * Requests the user's approval list as a passenger client; the reply may show the approve-now
     * dialog.
     */
    private void requestGetApvList() {
        GetApvList gal = new GetApvList();
        //基本属性
        gal.setUserType(1);//乘客端
        gal.setUserID(mLoginInfo.getPhone());
        gal.setToken(mLoginInfo.getToken());
        gal.setSig("");
        //请求信息
        gal.setrType(4);
        gal.setaType(0);
        gal.setsTime("");
        gal.seteTime("");
        gal.setsNum(0);
        gal.seteNum(0);
        //当前状态信息
        gal.setTime(Utils.getUTCTimeStr());
        gal.setSpeed("");
        gal.setDirection(1);
        gal.setLat(0d);
        gal.setLng(0d);
        gal.setAddress("");
        mHttpRequestTask.requestGetApvList(gal);
    }

    /**
     * Requests notification messages with the parameters set below; the reply scans them for
     * unread type-5 items.
     */
    private void getMessage() {
        GetNotifyMessage gnm = new GetNotifyMessage();
        //基本属性
        gnm.setUserType(1);
        gnm.setUserID(mLoginInfo.getPhone());
        gnm.setToken(mLoginInfo.getToken());
        gnm.setSig("");
        //请求属性
        gnm.setRoType(3);
        gnm.setsTime("");
        gnm.seteTime("");
        gnm.setsNum(1);
        gnm.seteNum(1);
        //当前状态
        gnm.setTime(Utils.getUTCTimeStr());
        gnm.setSpeed("");
        gnm.setDirection(1);
        gnm.setLat(0d);
        gnm.setLng(0d);
        gnm.setAddress("");
        mHttpRequestTask.requestGetNotifyMessage(gnm);
    }

    /**
     * Requests the order list with RoType 2; the reply looks for any order with status 6 to offer
     * payment.
     */
    private void getNoPayOrder() {
        GetOrderList gol = new GetOrderList();
        gol.setUserType(1);
        gol.setUserID(mLoginInfo.getPhone());
        gol.setToken(mLoginInfo.getToken());
        gol.setSig("");
        gol.setRoType(2);
        gol.setsTime("");
        gol.seteTime("");
        gol.setsNum(0);
        gol.seteNum(0);
        gol.setTime(Utils.getUTCTimeStr());
        gol.setSpeed("");
        gol.setDirection(1);
        gol.setLat(0d);
        gol.setLng(0d);
        gol.setAddress("");
        mHttpRequestTask.requestGetAllOrderInfo(gol);
    }

    /**
     * Marks one message read, so the failed-order dialog stops appearing for it.
     */
    private void UpMessageRead(String msgId) {
        if (mLoginInfo != null) {
            UpMessageRead umr = new UpMessageRead();
            umr.setUserType(1);
            umr.setUserID(mLoginInfo.getPhone());
            umr.setToken(mLoginInfo.getToken());
            umr.setSig("");
            umr.setMsgId(msgId);
            umr.setTime(Utils.getUTCTimeStr());
            umr.setSpeed("");
            umr.setDirection(1);
            umr.setLat(0d);
            umr.setLng(0d);
            umr.setAddress("");
            mHttpRequestTask.requestUpMessageRead(umr);
        }
    }

    /**
     * The cached home, company and other addresses are cleared first, so a failed reply leaves no
     * stale favourites behind.
     */
    private void GetFavoriteAddress() {
        AppBundle.setHome(null);
        AppBundle.setCompany(null);
        AppBundle.setLstFAddress(null);
        GetFavoriteAddress gfa = new GetFavoriteAddress();
        gfa.setPhone(mLoginInfo.getPhone());
        gfa.setToken(mLoginInfo.getToken());
        gfa.setSig("");
        gfa.setaType(0);
        gfa.setTime(Utils.getUTCTimeStr());
        gfa.setSpeed("");
        gfa.setDirection(1);
        if (mMyLocation != null) {
            gfa.setLat(mMyLocation.latitude);
            gfa.setLng(mMyLocation.longitude);
        } else {
            gfa.setLat(0d);
            gfa.setLng(0d);
        }
        gfa.setAddress("");
        mHttpRequestTask.requestGetFavoriteAddress(gfa);
    }

    private void GetUserInfo() {
        if (mLoginInfo != null) {
            GetUserInfo gui = new GetUserInfo();
            gui.setPhone(mLoginInfo.getPhone());
            gui.setToken(mLoginInfo.getToken());
            gui.setSig("");
            gui.setTime(Utils.getUTCTimeStr());
            gui.setSpeed("");
            gui.setDirection(1);
            if (AppBundle.getMylocation() != null) {
                gui.setLat(AppBundle.getMylocation().latitude);
                gui.setLng(AppBundle.getMylocation().longitude);
            } else {
                gui.setLat(0);
                gui.setLng(0);
            }
            gui.setAddress("");
            mHttpRequestTask.requestGetUserInfo(gui);
        } else {
            UiUtils.show(this, "无登录信息，获取用户信息失败！");
        }
    }

    /**
     * The app version is sent with the request; a successful reply is cached in SharedPreferences.
     */
    private void getSysCode() {
        if (mLoginInfo != null) {
            GetSysCode getSysCode = new GetSysCode();
            getSysCode.setUserType(1);
            getSysCode.setUserID(mLoginInfo.getPhone());
            getSysCode.setToken(mLoginInfo.getToken());
            getSysCode.setSig("");
            getSysCode.setCodeType("");
            getSysCode.setTime(Utils.getUTCTimeStr());
            getSysCode.setSpeed("");
            getSysCode.setDirection(1);
            getSysCode.setAppVersion(Utils.getAppVersionName(this));
            if (AppBundle.getMylocation() != null) {
                getSysCode.setLat(AppBundle.getMylocation().latitude);
                getSysCode.setLng(AppBundle.getMylocation().longitude);
            } else {
                getSysCode.setLat(0);
                getSysCode.setLng(0);
            }
            getSysCode.setAddress("");
            mHttpRequestTask.requestGetSysCode(getSysCode);
        }

    }

    /**
     * dealOrder runs for each accepted poll, and dealIsOrderChangeButton replays the last one. It
     * hides the ordering panels, removes nearby-driver markers, then branches on status: 102, 0,
     * 1, or 2 and above.
     */
    private void dealOrder(final GetOrderState getOrderState) {

        mTvTitle.setText(Utils.getBisTypeName(mBisType));
        UiUtils.setGone(mLlSelectStart, mLlSubmitOrder, mLlForecast);
        if (mDriverMarkerList.size() > 0) {
            for (int i = 0; i < mDriverMarkerList.size(); i++) {
                mDriverMarkerList.get(i).remove();
            }
            mDriverMarkerList.clear();
        }

        // For non-company orders past status 1, a SearchStatus of 2 shows a manual-dispatch notice
        // once, since dlgPw stays set until the next order.
        if (mBisType != Bistype.CompanyCar && getOrderState.getStatus() != 1) {
            if (getOrderState.getSearchStatus() == 2) {
                if (dlgPw == null) {
                    dlgPw = new NormalDialog(this);
                    dlgPw.setCanceledOnTouchOutside(false);
                    dlgPw.setOnKeyListener(new MyOnKeyListener());
                    dlgPw.title("系统提示").content("无车辆应答，已为您转人工派单,请稍候").btnNum(1).btnText("确定").show();
                    dlgPw.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dlgPw.dismiss();
                        }
                    });
                }
            }
        }
        //如果订单状态是游离状态，待机显示
        if (getOrderState.getStatus() == 102) {
            UiUtils.setVisible(mLlSelectStart);
            if (cancelOrderDialog != null && cancelOrderDialog.isShowing()) {
                cancelOrderDialog.dismiss();
            }
        } else if (getOrderState.getStatus() == 0) {
            // The addresses are read before initalOrder, which replaces mCurrentOrder with a blank
            // order.
            GetOrderState.DriverInfo driverInfo = getOrderState.getDriverInfo().get(0);
            stopGetOrderTimer();
            String content = "";
            if (mCurrentOrder != null) {
                if (mCurrentOrder.getSrcadr() != null && !mCurrentOrder.getSrcadr().isEmpty())
                    content += "上车地点:" + mCurrentOrder.getSrcadr() + "\n";
                if (mCurrentOrder.getDestadr() != null && !mCurrentOrder.getDestadr().isEmpty())
                    content += "下车地点:" + mCurrentOrder.getDestadr() + "\n";
            }
            if (dialog.isShowing())
                dialog.dismiss();
            initalOrder();
            // initalOrder has just set isFirstRun back to true, so the confirmation with the
            // driver's name, plate and phone appears each time this branch runs.
            if (isFirstRun) {
                if (driverInfo != null) {
                    if (driverInfo.getName() != null && !driverInfo.getName().isEmpty())
                        content += "接单司机:" + driverInfo.getName() + "\n";
                    if (driverInfo.getCard() != null && !driverInfo.getCard().isEmpty())
                        content += "车牌号码:" + driverInfo.getCard() + "\n";
                    if (driverInfo.getPhone() != null && !driverInfo.getPhone().isEmpty())
                        content += "司机号码:" + driverInfo.getPhone();
                }
                dlgReservation.title("预约成功").content(content).btnNum(1).btnText("确定").contentTextSize(16).show();
                dlgReservation.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dlgReservation.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dlgReservation.dismiss();
                    }
                });
                isFirstRun = false;
            }
        } else if (getOrderState.getStatus() == 1) {
            // Status 1 means cars are being called. The number of notified cars goes into the
            // marker's object, and render shows it as the driver count line.
            mCurrentOrder.setOrderState(1);
            setTitleMore("取消用车");
            if (mStartMark != null) {
                if (getOrderState.getDriver_num() != 0) {
                    mStartMark.setObject("已为您通知" + getOrderState.getDriver_num() + "辆车");
                } else {
                    mStartMark.setObject(null);
                }
            }
            // On the first poll of a restored order the camera zooms to 14 on the start, and the
            // user chooses between cancelling and continuing. Continuing starts the countdown and
            // polling.
            if (isFirstRun) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mStartMark.getPosition(), 14);
                mAmap.animateCamera(cameraUpdate);
                String content = "";
                if (mCurrentOrder != null) {
                    if (!Utils.getBisTypeName(mCurrentOrder.getoType()).isEmpty())
                        content += "订单类型:" + Utils.getBisTypeName(mCurrentOrder.getoType()) + "\n";
                    if (mCurrentOrder.getoTime() != null && !mCurrentOrder.getoTime().isEmpty())
                        content += ("用车时间:" + Utils.UTC2Local(mCurrentOrder.getoTime(), "yyyy/MM/dd HH:mm:ss") + "\n");
                    if (mCurrentOrder.getSrcadr() != null && !mCurrentOrder.getSrcadr().isEmpty())
                        content += "上车地点:" + mCurrentOrder.getSrcadr() + "\n";
                    if (mCurrentOrder.getDestadr() != null && !mCurrentOrder.getDestadr().isEmpty())
                        content += "下车地点:" + mCurrentOrder.getDestadr() + "\n";
                }
                dialog.title("您存在未完成订单").content(content).btnText("取消订单", "执行订单").show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                              cancelOrderDialog.show();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                startCallCarTimer();
                                startGetOrderTimer(mCurrentOrder.getOid());
                            }
                        });

                isFirstRun = false;

            }
        } else if (getOrderState.getStatus() >= 2) {
            // From status 2 a driver is assigned: the countdown stops, the own-location dot is
            // removed and the driver panel appears below status 102.
            stopCallCarTimer();

            if (mPositionMark != null)
                mPositionMark.remove();

            if (getOrderState.getStatus() < 102)
                UiUtils.setVisible(mLlOrderInfo);

            GetOrderState.DriverInfo driverInfo = getOrderState.getDriverInfo().get(0);
            mDriverPosition = new LatLng(driverInfo.getLat(), driverInfo.getLng());
            if (mDriverMark == null) {
                mDriverMark = mAmap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car)));
            }
            mTvDriverName.setText(driverInfo.getName());
            mTvDriverCarNumber.setText(driverInfo.getCard());
            driverPhone = driverInfo.getPhone();
            if (driverPhone != null && !driverPhone.isEmpty()) {
                // The driver phone is masked the same way as the user's: first three characters,
                // four stars, then everything from index 7.
                String phone = driverPhone.substring(0, 3) + "****" + driverPhone.substring(7);
                mTvDriverPhone.setText(phone);
            } else {
                mTvDriverPhone.setText("");
            }

            // A new order record with the driver details replaces the shared single-item list, and
            // the fee reply in state 6 adds the charges.
            order = new GetOrderInfoResult.OrderInfo();
            order.setDriverName(driverInfo.getName());
            order.setCard(driverInfo.getCard());
            order.setDPhone(driverInfo.getPhone());
            order.setCarBrand(driverInfo.getCarBrand());
            lst.clear();
            lst.add(order);
            getOrderInfoResult.setOrderInfo(lst);

            // From status 4 the passenger rides with the driver, so the start pin is removed,
            // cancelling is no longer offered, and the driver marker follows the passenger's own
            // location.
            if (getOrderState.getStatus() >= 4) {
                if (mStartMark != null)
                    mStartMark.remove();
                if (cancelOrderDialog != null && cancelOrderDialog.isShowing())
                    cancelOrderDialog.dismiss();
                setTitleMore("");
                mDriverMark.setPosition(mMyLocation);
            } else {
                setTitleMore("取消用车");
                mDriverMark.setPosition(mDriverPosition);
            }

            if (mDriverMark.isInfoWindowShown() && getOrderState.getStatus() >= 4)
                mDriverMark.hideInfoWindow();

            switch (getOrderState.getStatus()) {
                case 2://已派单
                    mCurrentOrder.setOrderState(2);
                    mTvOrderStatus.setText("已派单");
                    setTitle("等待司机");
                    if (isFirstRun) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mStartMark.getPosition(), MAP_ZOOM_MIDDLE);
                        mAmap.animateCamera(cameraUpdate);
                        isFirstRun = false;
                    }

                    // The distance uses longitude, then latitude for each point, and
                    // Utils.subFloat formats it for the kilometre text.
                    double distance = Utils.getDistance(mStartMark.getPosition().longitude, mStartMark.getPosition().latitude, mDriverPosition.longitude, mDriverPosition.latitude);
                    if (mDriverMark != null) {
                        isShowAddr = false;
                        mDriverMark.setSnippet("司机距离您" + Utils.subFloat(distance) + "公里");
                        mDriverMark.showInfoWindow();
                    }
                    break;
                case 3://已到达
                    mCurrentOrder.setOrderState(3);
                    mTvOrderStatus.setText("等待接车");
                    setTitle("等待上车");
                    if (isFirstRun) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mStartMark.getPosition(), MAP_ZOOM_MIDDLE);
                        mAmap.animateCamera(cameraUpdate);
                        isFirstRun = false;
                    }
                    isShowAddr = false;
                    mDriverMark.setSnippet("已到达上车位置");
                    mDriverMark.showInfoWindow();


                    break;
                case 4://行程开始
                    mCurrentOrder.setOrderState(4);
                    mTvOrderStatus.setText("行程进行中");
                    setTitle("行程进行");
                    // The driver's screen point must stay inside a margin: 60 px left and right,
                    // 250 px at the bottom, and at the top the info panel height plus 10 dp, the
                    // status bar and 50 px. Outside that the camera recentres on the driver.
                    Point p = mAmap.getProjection().toScreenLocation(mDriverPosition);
                    int up = mLlOrderInfo.getHeight() + Utils.Dp2Px(this, 10) + Utils.getStatusBarHeight(this) + 50;
                    //判断点的位置是否在可视区域
                    if (isFirstRun) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mDriverMark.getPosition(), MAP_ZOOM_MIDDLE);
                        mAmap.animateCamera(cameraUpdate);
                        isFirstRun = false;
                    } else if (p.x < 60 || p.x > Utils.getScreenHW(this)[0] - 60 || p.y < up || p.y > Utils.getScreenHW(this)[1] - 250) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mDriverMark.getPosition(), MAP_ZOOM_MIDDLE);
                        mAmap.animateCamera(cameraUpdate);
                    }

                    mDriverMark.setSnippet("行程进行中...");
                    break;
                case 5://司机提交费用中
                    mCurrentOrder.setOrderState(5);
                    if (isFirstRun) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mDriverMark.getPosition(), MAP_ZOOM_MIDDLE);
                        mAmap.animateCamera(cameraUpdate);
                        isFirstRun = false;
                    }
                    mTvOrderStatus.setText("司机提交费用中");
                    setTitle("等待提交");
                    mDriverMark.setSnippet("司机提交费用中...");
                    break;
                case 6://行程结束
                    // At status 6 polling stops and the fee request is sent; its reply opens
                    // PayActivity and resets the screen.
                    stopGetOrderTimer();
                    mCurrentOrder.setOrderState(6);
                    getOrderResult();

                    mTvOrderStatus.setText("等待付款");
                    setTitle("等待付款");
                    mDriverMark.setSnippet("行程结束！感谢您对我们的支持...");
                    break;
                case 100://订单完成
                    mCurrentOrder.setOrderState(100);
                    setTitle("行程结束");
                    stopGetOrderTimer();
                    initalOrder();
                    break;
                case 102://订单游离

                    stopGetOrderTimer();
                    initalOrder();
                    break;
            }
        }

    }

    /**
     * Parks the running order when the user opens a tab of another type. The order is kept in
     * mTempOrder, polling continues but is ignored, and the map returns to an idle pin at the
     * user's location.
     */
    private void dealNoOrderChangeButton() {
        // An order already parked is kept, so switching tabs repeatedly never overwrites it with
        // the blank order.
        if (mTempOrder == null) {
            mTempOrder = mCurrentOrder;
        }
        AppBundle.setCurrentOrder(null);
        mCurrentOrder = new Order();
        mCurrentOrder.setOrderState(-1);

        changeBottomOrder = false;
        isShowAddr = true;

        UiUtils.setGone(mTvMore, mLlOrderInfo, mLlForecast, mLlSubmitOrder);
        UiUtils.setVisible(mLlSelectStart, mIvAdvantage);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mMyLocation, MAP_ZOOM_MIN);
        mAmap.animateCamera(cameraUpdate);

        if (mPositionMark != null) {
            mPositionMark.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(mMyLocation);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_loaction)));
        mPositionMark = mAmap.addMarker(markerOptions);

        mStartMark.remove();
        MarkerOptions startMarkerOptions = new MarkerOptions();
        startMarkerOptions.setFlat(true);
        startMarkerOptions.anchor(0.5f, 1.0f);
        startMarkerOptions.position(new LatLng(mMyLocation.latitude, mMyLocation.longitude));
        startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_center_pin)));
        mStartMark = mAmap.addMarker(startMarkerOptions);

        // The new pin is fixed to the centre of the view so later drags choose a start point, and
        // the geocode at the end fills its text.
        mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
        mStartMark.showInfoWindow();

        if (mDriverMark != null) {
            mDriverMark.remove();
        }
        mDriverMark = null;

        if (mDriverMarkerList.size() > 0) {
            for (int i = 0; i < mDriverMarkerList.size(); i++) {
                mDriverMarkerList.get(i).remove();
            }
            mDriverMarkerList.clear();
        }

        mRegeocodeTask.search(mMyLocation.latitude, mMyLocation.longitude);
    }

    /**
     * Callers set mCurrentOrder to mTempOrder first. Parking is undone, the pin returns to the
     * order's start, and the last poll reply is replayed so the screen matches the order at once.
     */
    private void dealIsOrderChangeButton() {

        changeBottomOrder = true;
        isShowAddr = false;

        AppBundle.setCurrentOrder(mTempOrder);

        mTempOrder = null;

        if (mStartMark == null) {
            MarkerOptions startMarkerOptions = new MarkerOptions();
            startMarkerOptions.setFlat(true);
            startMarkerOptions.anchor(0.5f, 1.0f);
            startMarkerOptions.position(new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()));
            startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_center_pin)));
            mStartMark = mAmap.addMarker(startMarkerOptions);
        } else {
            mStartMark.setPosition(new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()));
        }
        mStartPositionEntity = new PositionEntity(mCurrentOrder.getSlat(), mCurrentOrder.getSlng(), mCurrentOrder.getSrcadr(), "");

        if (mCurrentOrder.getOrderState() == 1 && mStartPositionEntity != null) {
            mAmap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mStartPositionEntity.latitue, mStartPositionEntity.longitude), 16, 0, 0)), 500, null);
        }
        mStartMark.hideInfoWindow();

        if (getOrderState != null) {
            dealOrder(getOrderState);
        }
    }

    /**
     * Full reset to the idle state: both timers stop, flags and the countdown return to their
     * start values, and panels, markers, title and camera go back to the user's location.
     * mMyLocation and mStartMark must already exist.
     */
    public void initalOrder() {

        stopCallCarTimer();
        stopGetOrderTimer();
        driverPhone = "";
        mCancelOrderType = 1;
        if (mMenuItems != null && mMenuItems.size() != 0) {
            mCancelOrderDesc = mMenuItems.get(0).mOperName;
        }
        isGetExcutingOrder = true;
        changeBottomOrder = true;
        AppBundle.setIsHasOrder(false);

        // The radio group returns only outside version 4 and only for the two types that use it;
        // with rb_company checked the company form replaces rlZc.
        if (Api.VERSION != 4 && (mBisType == Bistype.GWZhuanche || mBisType == Bistype.CompanyCar)) {
            UiUtils.setVisible(llRadioGroup);
        }
        if (llRadioGroup.getVisibility() == View.VISIBLE && rb_company.isChecked()) {
            UiUtils.setVisible(llCompany);
            UiUtils.setGone(llRegularbus, rlZc);
        }
        count = 0;

        UiUtils.setGone(mTvMore, mLlOrderInfo, mLlForecast, mLlSubmitOrder);
        UiUtils.setVisible(mLlSelectStart, mIvAdvantage, mLlMainBottom);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mMyLocation, MAP_ZOOM_MIN);
        mAmap.animateCamera(cameraUpdate);

        if (mPositionMark != null) {
            mPositionMark.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(mMyLocation);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_loaction)));
        mPositionMark = mAmap.addMarker(markerOptions);

        mStartMark.remove();
        MarkerOptions startMarkerOptions = new MarkerOptions();
        startMarkerOptions.setFlat(true);
        startMarkerOptions.anchor(0.5f, 1.0f);
        startMarkerOptions.position(new LatLng(mMyLocation.latitude, mMyLocation.longitude));
        startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_center_pin)));
        mStartMark = mAmap.addMarker(startMarkerOptions);

        // The pin is fixed above the centre: 95 px up for GWZhuanche and CompanyCar outside
        // version 4, otherwise 60 px, leaving room for the panels over the map.
        if (Api.VERSION != 4) {
            if (mBisType == Bistype.GWZhuanche || mBisType == Bistype.CompanyCar) {
                mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - 95);
            } else {
                mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - 60);
            }
        } else {
            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - 60);
        }

        mStartMark.showInfoWindow();

        AppBundle.setCurrentOrder(null);
        mCurrentOrder = new Order();
        mCurrentOrder.setOrderState(-1);

        if (Api.VERSION == 4) {
            mTvTitle.setText("星河出行");
        } else if (Api.VERSION == 3) {
            mTvTitle.setText("掌上公务车");
        } else if (Api.VERSION == 2) {
            mTvTitle.setText("畅途出行");
        } else {
            mTvTitle.setText("畅途出行");
        }

        if (mDriverMark != null) {
            mDriverMark.remove();
        }
        mDriverMark = null;

        isFirstRun = true;

        if (mDriverMarkerList.size() > 0) {
            for (int i = 0; i < mDriverMarkerList.size(); i++) {
                mDriverMarkerList.get(i).remove();
            }
            mDriverMarkerList.clear();
        }

        mRegeocodeTask.search(mMyLocation.latitude, mMyLocation.longitude);
    }

    /**
     * The adapter's lists are refilled in place from mCarTypes, and index 0 becomes the selected
     * type. For types [3, 1] both icon lists get two entries and selPosition becomes {0:true,
     * 1:false}.
     */
    private void setGvCarModels() {
        lstCarImage.clear();
        lstCarImageSel.clear();
        lstCarImageTypes.clear();

        lstCarImageTypes.addAll(mCarTypes);

        for (int i = 0; i < mCarTypes.size(); i++) {
            int carType = mCarTypes.get(i);
            lstCarImage.add(getCarTypeDrawable(carType, true));
            lstCarImageSel.add(getCarTypeDrawable(carType, false));
        }

        for (int i = 0; i < mCarTypes.size(); i++) {
            if (i == 0) {
                selPosition.put(i, true);
                mCarType = mCarTypes.get(i);
            } else {
                selPosition.put(i, false);
            }
        }
    }

    /**
     * Runs once from onCreate and binds the grid's adapter to the shared lists. A tap selects that
     * index, then asks for a fresh estimate and fresh nearby drivers for the new type.
     */
    private void initGvCarModels() {
        for (int i = 0; i < mCarTypes.size(); i++) {
            int carType = mCarTypes.get(i);
            lstCarImage.add(getCarTypeDrawable(carType, true));
            lstCarImageSel.add(getCarTypeDrawable(carType, false));
        }
        for (int i = 0; i < mCarTypes.size(); i++) {
            if (i == 0) {
                selPosition.put(i, true);
                mCarType = mCarTypes.get(i);
            } else {
                selPosition.put(i, false);
            }
        }
        mCarTypeAdapter = new CarTypeAdapter(MainActivity.this, lstCarImage, lstCarImageSel, selPosition, lstCarImageTypes);
        mGvCarModels.setNumColumns(mCarTypes.size());
        mGvCarModels.setAdapter(mCarTypeAdapter);
        mGvCarModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                for (int i = 0; i < mCarTypes.size(); i++) {
                    if (i == arg2) {
                        selPosition.put(i, true);
                        mCarType = mCarTypes.get(i);
                    } else {
                        selPosition.put(i, false);
                    }
                }
                mCarTypeAdapter.notifyDataSetChanged();
                getEstimateInfo(mStartPositionEntity, mEndPositionEntity);
                getRangeDriver();
            }
        });
    }

    /**
     * Builds new lists and a new adapter for the company grid on each call, selecting the first
     * type. A tap re-estimates with both company ends for reservations, or with the rental start
     * otherwise.
     */
    private void initCompanyGvCarModels() {
        ArrayList<Integer> lstCarImage = new ArrayList<>();
        ArrayList<Integer> lstCarImageSel = new ArrayList<>();
        HashMap<Integer, Boolean> selPosition = new HashMap<>();

        for (int i = 0; i < mCarTypes.size(); i++) {
            int carType = mCarTypes.get(i);
            lstCarImage.add(getCarTypeDrawable(carType, true));
            lstCarImageSel.add(getCarTypeDrawable(carType, false));
        }
        for (int i = 0; i < mCarTypes.size(); i++) {
            if (i == 0) {
                selPosition.put(i, true);
                mCarType = mCarTypes.get(i);
            } else {
                selPosition.put(i, false);
            }
        }
        final CarTypeAdapter mAdapter = new CarTypeAdapter(MainActivity.this, lstCarImage, lstCarImageSel, selPosition, mCarTypes);
        mGvCompanyCarModels.setNumColumns(mCarTypes.size());
        mGvCompanyCarModels.setAdapter(mAdapter);
        mGvCompanyCarModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                for (int i = 0; i < mCarTypes.size(); i++) {
                    if (i == arg2) {
                        selPosition.put(i, true);
                        mCarType = mCarTypes.get(i);
                    } else {
                        selPosition.put(i, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (orderType == 2) {
                    if (mCompanyStartPositionEntity != null && mCompanyEndPositionEntity != null) {
                        getEstimateInfo(mCompanyStartPositionEntity, mCompanyEndPositionEntity);
                    }
                } else {
                    if (mCompanyRentStartPositionEntity != null) {
                        getEstimateInfo(mCompanyRentStartPositionEntity, null);
                    }
                }
            }
        });
    }

    // nor: true for the normal icon, false for the selected one
    private int getCarTypeDrawable(int carType, boolean nor) {
        // Unknown car types fall back to the comfort icons, so every type shows some picture.
        int ret = -1;

        switch (carType) {
            case CarType.Comfort:
                if (nor) {
                    ret = R.drawable.bt_comfort_nor;
                } else {
                    ret = R.drawable.bt_comfort_sel;
                }
                break;
            case CarType.Business:
                if (nor) {
                    ret = R.drawable.bt_business_nor;
                } else {
                    ret = R.drawable.bt_business_sel;
                }
                break;
            case CarType.Luxury:
                if (nor) {
                    ret = R.drawable.bt_extravagant_nor;
                } else {
                    ret = R.drawable.bt_extravagant_sel;
                }
                break;
            case CarType.SheHua:
                if (nor) {
                    ret = R.drawable.bt_luxury_nor;
                } else {
                    ret = R.drawable.bt_luxury_sel;
                }
                break;
            case CarType.Economy:
                if (nor) {
                    ret = R.drawable.bt_economy_nor;
                } else {
                    ret = R.drawable.bt_economy_sel;
                }
                break;

            default:
                if (nor) {
                    ret = R.drawable.bt_comfort_nor;
                } else {
                    ret = R.drawable.bt_comfort_sel;
                }
                break;
        }
        return ret;
    }

    /**
     * Tab clicks need a location fix first. With loaded privileges, IDs 5, 2, 1 and 9 decide
     * between full switching in changeBotton and a highlighted tab with ordering widgets hidden
     * and a hint; without privileges the tab is only highlighted.
     */
    private void initClick() {
        llOfficialCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Api.VERSION != 4) {
                    if (mMyLocation != null) {
                        if (mUserPrivilige != null) {
                            if (mUserPrivilige.isEnable(5)) {
                                changeBotton(0);
                            } else {
                                changeBottomIcon(0);
                                UiUtils.setGone(mLlForcast, mRlHelpCall,
                                        mGvCarModels);
                                UiUtils.show(MainActivity.this, "您暂无公务专车权限!");
                            }
                        } else {
                            changeBottomIcon(0);
                            UiUtils.setGone(mLlForcast, mRlHelpCall,
                                    mGvCarModels);
                        }
                    } else {
                        UiUtils.show(MainActivity.this, "正在定位起点，请稍后");
                    }
                } else {
                    UiUtils.setVisible(rlZc);
                    UiUtils.setGone(llRegularbus);
                    changeBottomIcon(0);
                }
            }
        });
        llCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyLocation != null) {
                    if (mUserPrivilige != null) {
                        if (mUserPrivilige.isEnable(2)) {
                            changeBotton(1);
                        } else {
                            changeBottomIcon(1);
                            UiUtils.setGone(mLlForcast, mRlHelpCall,
                                    mGvCarModels);
                            UiUtils.show(MainActivity.this, "您暂无专车权限!");
                        }
                    } else {
                        changeBottomIcon(1);
                        UiUtils.setGone(mLlForcast, mRlHelpCall,
                                mGvCarModels);
                    }
                } else {
                    UiUtils.show(MainActivity.this, "正在定位起点，请稍后");
                }
            }
        });
        llTaxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyLocation != null) {
                    if (mUserPrivilige != null) {
                        if (mUserPrivilige.isEnable(1)) {
                            changeBotton(2);
                        } else {
                            changeBottomIcon(2);
                            UiUtils.setGone(mLlForcast, mRlHelpCall,
                                    mGvCarModels);
                            UiUtils.show(MainActivity.this, "您暂无出租车权限!");
                        }
                    } else {
                        changeBottomIcon(2);
                        UiUtils.setGone(mLlForcast, mRlHelpCall,
                                mGvCarModels);
                    }
                } else {
                    UiUtils.show(MainActivity.this, "正在定位起点，请稍后");
                }
            }
        });
        llBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyLocation != null) {
                    changeBotton(3);
                } else {
                    UiUtils.show(MainActivity.this, "正在定位起点，请稍后");
                }
            }
        });
        llTongqin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.setVisible(llRegularbus);
                UiUtils.setGone(rlZc);
                changeBottomIcon(4);
            }
        });
        llJiuYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyLocation != null) {
                    if (mUserPrivilige != null) {
                        if (mUserPrivilige.isEnable(9)) {
                            changeBotton(5);
                        } else {
                            changeBottomIcon(5);
                            UiUtils.setGone(mLlForcast, mRlHelpCall,
                                    mGvCarModels);
                            UiUtils.show(MainActivity.this, "您暂无救援车权限!");
                        }
                    } else {
                        changeBottomIcon(5);
                        UiUtils.setGone(mLlForcast, mRlHelpCall,
                                mGvCarModels);
                    }
                } else {
                    UiUtils.show(MainActivity.this, "正在定位起点，请稍后");
                }
            }
        });
        // The radio group's CheckChangeListener handles switching between map ordering, commute
        // buses and the company form.
        mGroup.setOnCheckedChangeListener(new CheckChangeListener());


    }

    @Override
    public void adapterClickListener(int position) {

    }

    /**
     * Marks the chosen tab, sets mBisType and reloads privileges, then recentres on the
     * own-location dot. The pin is shifted by 35 px when the previous tab, held in oldPosition,
     * had the other panel height.
     */
    private void changeBottomIcon(int positon) {
        switch (positon) {
            case 0:
                if (Api.VERSION != 4) {
                    UiUtils.setVisible(llRadioGroup);
                    UiUtils.setGone(llBusSearch, llRegularbus, llCompany);
                    if (rb_zc.isChecked()) {
                        UiUtils.setVisible(rlZc);
                        UiUtils.setGone(llRegularbus, llCompany);
                    } else if (rb_bc.isChecked()) {
                        UiUtils.setVisible(llRegularbus);
                        UiUtils.setGone(rlZc, llCompany);
                    } else if (rb_company.isChecked()) {
                        UiUtils.setVisible(llCompany);
                        UiUtils.setGone(rlZc, llRegularbus);
                    }

                } else {
                    ivJiuYuan.setBackgroundResource(R.drawable.bt_iv_ludaozc_nor);
                    tvJiuYuan.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                    ivTongqin.setBackgroundResource(R.drawable.bt_iv_taxi_nor);
                    tvTongqin.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                }
                ivCar.setBackgroundResource(R.drawable.bt_iv_ludaozc_nor);
                tvCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivOfficialCar.setBackgroundResource(R.drawable.bt_iv_gongwuche_sel);
                tvOfficialCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_sel));
                ivBus.setBackgroundResource(R.drawable.bt_iv_bus_nor);
                tvBus.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivTaxi.setBackgroundResource(R.drawable.bt_iv_taxi_nor);
                tvTaxi.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                if (Api.VERSION != 4) {
                    if (rb_zc.isChecked()) {
                        mBisType = Bistype.GWZhuanche;
                    } else if (rb_company.isChecked()) {
                        mBisType = Bistype.CompanyCar;
                    }
                } else {
                    mBisType = Bistype.GWZhuanche;
                }
                mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                if (mPositionMark != null) {
                    if (Api.VERSION != 4) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), MAP_ZOOM_MIN);
                        mAmap.animateCamera(cameraUpdate);
                        // Coming from tab 1 or 2 the pin moves 35 px up, since this tab's panels
                        // stand higher.
                        if (oldPosition == 1 || oldPosition ==
                                2) {
                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - 35);
                        }
                    } else {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), MAP_ZOOM_MIN);
                        mAmap.animateCamera(cameraUpdate);
                    }

                }
                oldPosition = 0;
                break;
            case 1:
                UiUtils.setVisible(rlZc);
                UiUtils.setGone(llBusSearch, llRadioGroup, llRegularbus, llCompany);
                ivCar.setBackgroundResource(R.drawable.bt_iv_ludaozc_sel);
                tvCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_sel));
                ivOfficialCar.setBackgroundResource(R.drawable.bt_iv_gongwuche_nor);
                tvOfficialCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivBus.setBackgroundResource(R.drawable.bt_iv_bus_nor);
                tvBus.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivTaxi.setBackgroundResource(R.drawable.bt_iv_taxi_nor);
                tvTaxi.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                mBisType = Bistype.ZhuanChe;
                mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                if (mPositionMark != null && Api.VERSION != 4) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), MAP_ZOOM_MIN);
                    mAmap.animateCamera(cameraUpdate);
                    // Coming from tab 0 the pin moves 35 px down, unless an unparked order is
                    // running, in which case it stays centred.
                    if (oldPosition == 0) {
                        if (mTempOrder == null) {
                            if (AppBundle.isHasOrder()) {
                                mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                            } else {
                                mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 + 35);
                            }
                        } else {
                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 + 35);
                        }

                    } else {
                        mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                    }
                }
                oldPosition = 1;
                break;
            case 2:
                UiUtils.setVisible(rlZc);
                UiUtils.setGone(llBusSearch, llRadioGroup, llRegularbus, llCompany);
                ivCar.setBackgroundResource(R.drawable.bt_iv_ludaozc_nor);
                tvCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivOfficialCar.setBackgroundResource(R.drawable.bt_iv_gongwuche_nor);
                tvOfficialCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivBus.setBackgroundResource(R.drawable.bt_iv_bus_nor);
                tvBus.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivTaxi.setBackgroundResource(R.drawable.bt_iv_taxi_sel);
                tvTaxi.setTextColor(ContextCompat.getColor(this, R.color.bottom_sel));
                mBisType = Bistype.Taxi;
                mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                if (mPositionMark != null && Api.VERSION != 4) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), MAP_ZOOM_MIN);
                    mAmap.animateCamera(cameraUpdate);
                    if (oldPosition == 0) {
                        if (mTempOrder == null) {
                            if (AppBundle.isHasOrder()) {
                                mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                            } else {
                                mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 + 35);
                            }
                        } else {
                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 + 35);
                        }
                    } else {
                        mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                    }
                }
                oldPosition = 2;
                break;
            case 3:
                UiUtils.setGone(rlZc, llRadioGroup, llRegularbus, llCompany);
                UiUtils.setVisible(llBusSearch);
                ivCar.setBackgroundResource(R.drawable.bt_iv_ludaozc_nor);
                tvCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivOfficialCar.setBackgroundResource(R.drawable.bt_iv_gongwuche_nor);
                tvOfficialCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivBus.setBackgroundResource(R.drawable.bt_iv_bus_sel);
                tvBus.setTextColor(ContextCompat.getColor(this, R.color.bottom_sel));
                ivTaxi.setBackgroundResource(R.drawable.bt_iv_taxi_nor);
                tvTaxi.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                mBisType = Bistype.Bus;
                break;
            case 4: //同勤
                ivTongqin.setBackgroundResource(R.drawable.bt_iv_taxi_sel);
                tvTongqin.setTextColor(ContextCompat.getColor(this, R.color.bottom_sel));
                ivOfficialCar.setBackgroundResource(R.drawable.bt_iv_gongwuche_nor);
                tvOfficialCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivJiuYuan.setBackgroundResource(R.drawable.bt_iv_ludaozc_nor);
                tvJiuYuan.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                mBisType = Bistype.TongqinChe;
                mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                oldPosition = 4;
                break;
            case 5:
                ivJiuYuan.setBackgroundResource(R.drawable.bt_iv_ludaozc_sel);
                tvJiuYuan.setTextColor(ContextCompat.getColor(this, R.color.bottom_sel));
                ivOfficialCar.setBackgroundResource(R.drawable.bt_iv_gongwuche_nor);
                tvOfficialCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivTongqin.setBackgroundResource(R.drawable.bt_iv_taxi_nor);
                tvTongqin.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                mBisType = Bistype.JiuYuan;
                mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                if (mPositionMark != null) {
                    if (Api.VERSION != 4) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), MAP_ZOOM_MIN);
                        mAmap.animateCamera(cameraUpdate);
                        if (oldPosition == 0) {
                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 + 35);
                        }
                    } else {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), MAP_ZOOM_MIN);
                        mAmap.animateCamera(cameraUpdate);
                    }

                }
                oldPosition = 5;
                break;
        }

    }

    /**
     * Switches tab and business type together. A parked order whose type matches is restored, a
     * running order of another type is parked, then car types, estimate and nearby drivers are
     * refreshed for the new type.
     */
    private void changeBotton(int positon) {
        switch (positon) {
            case 0:
                changeBottomIcon(0);
                if (rb_zc.isChecked()){
                    orderType=1;
                }else if (rb_company.isChecked()){
                    if (clickPosition==0){
                        orderType=1;
                    }else if (clickPosition==1){
                        orderType=2;
                    }else if (clickPosition==2){
                        orderType=4;
                    }else if (clickPosition==3){
                        orderType=5;
                    }
                }
                if (mTempOrder == null) {
                    if (mCurrentOrder.getOrderState() > 0) {
                        if (rb_company.isChecked()) {
                            // The running order's oType is compared with 11 for rb_company and 5
                            // for rb_zc; a mismatch parks it and a match shows it on rlZc.
                            if (mCurrentOrder.getoType() != 11) {
                                dealNoOrderChangeButton();
                            }else {
                                UiUtils.setVisible(rlZc);
                                UiUtils.setGone(llCompany,llRegularbus);
                            }
                        }
                        if (rb_zc.isChecked()) {
                            if (mCurrentOrder.getoType() != 5) {
                                dealNoOrderChangeButton();
                            }else {
                                UiUtils.setVisible(rlZc);
                                UiUtils.setGone(llCompany,llRegularbus);
                            }
                        }
                    }
                } else {
                    // With an order parked, it is restored only when its oType matches the checked
                    // radio button; any other type parks the current one instead.
                    if (mTempOrder.getoType() == 5) {//有订单正在执行中
                        if (rb_zc.isChecked()) {
                            mCurrentOrder = mTempOrder;
                            dealIsOrderChangeButton();
                        }
                    } else if (mTempOrder.getoType() == 11) {
                        if (rb_company.isChecked()) {
                            mCurrentOrder = mTempOrder;
                            UiUtils.setVisible(rlZc);
                            UiUtils.setGone(llRegularbus,llCompany);
                            dealIsOrderChangeButton();
                        }
                    } else {
                        dealNoOrderChangeButton();
                    }
                }

                if (mCarTypes == null) {
                    mCarTypes = new ArrayList<>();
                } else {
                    mCarTypes.clear();
                }

                if (mUserPrivilige != null) {
                    mCarTypes = mUserPrivilige.getCarType(mBisType);
                }
                // With no car types the grid hides; otherwise the first type becomes mCarType and
                // the grid gets one column per type.
                if (mCarTypes.size() == 0) {
                    UiUtils.setGone(mGvCarModels);
                } else {
                    mCarType = mCarTypes.get(0);
                    UiUtils.setVisible(mGvCarModels);
                    setGvCarModels();
                    mGvCarModels.setNumColumns(mCarTypes.size());
                    mCarTypeAdapter.notifyDataSetChanged();
                }
                if (mCurrentOrder.getOrderState() == 0) {
                    if (mCarTypes.size() != 0) {
                        UiUtils.setVisible(mRlHelpCall);
                        if (mStartPositionEntity!=null&&mEndPositionEntity!=null){
                            getEstimateInfo(mStartPositionEntity,mEndPositionEntity);
                        }
                    } else {
                        UiUtils.setGone(mLlForcast, mRlHelpCall);
                    }
                }
                // Nearby drivers are loaded only when no order is running, that is in state 0 or
                // below.
                if (mCurrentOrder.getOrderState()<=0){
                    getRangeDriver();
                }
                break;

            case 1:
                orderType=1;
                changeBottomIcon(1);
                if (mTempOrder == null) {
                    if (mCurrentOrder.getOrderState() > 0) {
                        if (mCurrentOrder.getoType() != 2) {
                            dealNoOrderChangeButton();
                        }
                    }
                } else {
                    if (mTempOrder.getoType() == 2) {
                        mCurrentOrder = mTempOrder;
                        dealIsOrderChangeButton();
                    } else {
                        dealNoOrderChangeButton();
                    }
                }

                if (mCarTypes == null) {
                    mCarTypes = new ArrayList<>();
                } else {
                    mCarTypes.clear();
                }

                if (mUserPrivilige != null) {
                    mCarTypes = mUserPrivilige.getCarType(mBisType);
                }
                if (mCarTypes.size() == 0) {
                    UiUtils.setGone(mGvCarModels);
                } else {
                    mCarType = mCarTypes.get(0);
                    UiUtils.setVisible(mGvCarModels);
                    setGvCarModels();
                    mGvCarModels.setNumColumns(mCarTypes.size());
                    mCarTypeAdapter.notifyDataSetChanged();
                }
                if (mCurrentOrder.getOrderState() == 0) {
                    if (mCarTypes.size() != 0) {
                        UiUtils.setVisible(mRlHelpCall);
                        if (mStartPositionEntity!=null&&mEndPositionEntity!=null){
                            getEstimateInfo(mStartPositionEntity,mEndPositionEntity);
                        }
                    } else {
                        UiUtils.setGone(mLlForcast, mRlHelpCall);
                    }
                }
                if (mCurrentOrder.getOrderState()<=0){
                    getRangeDriver();
                }
                break;

            case 2:
                orderType=1;
                changeBottomIcon(2);

                if (mTempOrder == null) {
                    if (mCurrentOrder.getOrderState() > 0) {
                        if (mCurrentOrder.getoType() != 1) {
                            dealNoOrderChangeButton();
                        }
                    }
                } else {
                    if (mTempOrder.getoType() == 1) {
                        mCurrentOrder = mTempOrder;
                        dealIsOrderChangeButton();
                    } else {
                        dealNoOrderChangeButton();
                    }
                }

                if (mCarTypes == null) {
                    mCarTypes = new ArrayList<>();
                } else {
                    mCarTypes.clear();
                }


                if (mUserPrivilige != null) {
                    mCarTypes = mUserPrivilige.getCarType(mBisType);
                }
                if (mCarTypes.size() == 0) {
                    UiUtils.setGone(mGvCarModels);
                } else {
                    mCarType = mCarTypes.get(0);
                    UiUtils.setVisible(mGvCarModels);
                    setGvCarModels();
                    mGvCarModels.setNumColumns(mCarTypes.size());
                    mCarTypeAdapter.notifyDataSetChanged();
                }

                if (mCurrentOrder.getOrderState() == 0) {
                    if (mCarTypes.size() != 0) {
                        UiUtils.setVisible(mRlHelpCall);
                        if (mStartPositionEntity!=null&&mEndPositionEntity!=null){
                            getEstimateInfo(mStartPositionEntity,mEndPositionEntity);
                        }
                    } else {
                        UiUtils.setGone(mLlForcast, mRlHelpCall);
                    }
                }
                if (mCurrentOrder.getOrderState()<=0){
                    getRangeDriver();
                }
                break;

            case 3:
                changeBottomIcon(3);
                // The bus tab needs no car types. A running order is parked only when the state is
                // 1 or above.
                if (mCurrentOrder.getOrderState() >= 1) {
                    UiUtils.setGone(mTvMore);
                    UiUtils.setVisible(mIvAdvantage);
                } else {
                    break;
                }
                if (mCurrentOrder.getOrderState() > 0) {
                    dealNoOrderChangeButton();
                }
                break;
            case 4:
                UiUtils.setVisible(llRegularbus);
                UiUtils.setGone(rlZc);
                changeBottomIcon(4);
                break;

            case 5:
                orderType=1;
                changeBottomIcon(5);
                if (mTempOrder == null) {
                    if (mCurrentOrder.getOrderState() > 0) {
                        if (mCurrentOrder.getoType() != 9) {
                            dealNoOrderChangeButton();
                        }
                    }
                } else {
                    if (mTempOrder.getoType() == 9) {
                        mCurrentOrder = mTempOrder;
                        dealIsOrderChangeButton();
                    }
                }

                if (mCarTypes == null) {
                    mCarTypes = new ArrayList<>();
                } else {
                    mCarTypes.clear();
                }


                if (mUserPrivilige != null) {
                    mCarTypes = mUserPrivilige.getCarType(mBisType);
                }
                if (mCarTypes.size() == 0) {
                    UiUtils.setGone(mGvCarModels);
                } else {
                    mCarType = mCarTypes.get(0);
                    UiUtils.setVisible(mGvCarModels);
                    setGvCarModels();
                    mGvCarModels.setNumColumns(mCarTypes.size());
                    mCarTypeAdapter.notifyDataSetChanged();
                }

                if (mCurrentOrder.getOrderState() == 0) {
                    if (mCarTypes.size() != 0) {
                        UiUtils.setVisible(mRlHelpCall);
                        if (mStartPositionEntity!=null&&mEndPositionEntity!=null){
                            getEstimateInfo(mStartPositionEntity,mEndPositionEntity);
                        }
                    } else {
                        UiUtils.setGone(mLlForcast, mRlHelpCall);
                    }
                }
                if (mCurrentOrder.getOrderState()<=0){
                    getRangeDriver();
                }
                break;
        }
    }

    /**
     * 在地图中心绘制起点图标
     */
    public void drawStartMarker(String id) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);//设置marker平贴地图效果
        markerOptions.anchor(0.5f, 1.0f);
        markerOptions.position(new LatLng(mMyLocation.latitude, mMyLocation.longitude));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_map_center_pin)));
        markerOptions.snippet(id);
        mStartMark = mAmap.addMarker(markerOptions);
        mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
        mStartMark.showInfoWindow();
    }

    /**
     * Drawer positions follow the string arrays chosen in initDrawer. Version 4 has two fewer
     * entries, so logout is position 5 instead of 7.
     */
    public void DrawerListClick(int position) {

        if (Api.VERSION != 4) {
            switch (position) {
                case 0://行程管理
                    Intent intentTrip = new Intent(MainActivity.this, TripManageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginfo", mLoginInfo);
                    intentTrip.putExtras(bundle);
                    startActivity(intentTrip);
                    break;
                case 1://常用地址管理
                    Intent intent = new Intent(MainActivity.this, CommomActivity.class);
                    startActivity(intent);
                    break;
                case 2://我的审批
                    Intent intentApproval = new Intent(MainActivity.this, ApprovalActivity.class);
                    startActivity(intentApproval);
                    break;
                case 3://我的申请
                    Intent intentApply = new Intent(MainActivity.this, ApplyActivity.class);
                    startActivity(intentApply);
                    break;
                case 4://消息通知

                    Intent intentMessage = new Intent(MainActivity.this, MessageActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("loginfo", mLoginInfo);
                    intentMessage.putExtras(bundle);
                    startActivity(intentMessage);
                    break;
                case 5://推荐给好友
                    mSharePopwindows.showPopupWindow();
                    break;
                case 6://更多
                    Intent intentmore = new Intent(MainActivity.this, MoreActivity.class);
                    startActivity(intentmore);
                    break;
                case 7://注销
                    if (mLoginInfo == null) {
                        UiUtils.show(MainActivity.this, "您尚未登录，不可注销!");
                        return;
                    }
                    dialog.title("系统提示")
                            .content("您是否要退出登录?")
                            .btnText("取消", "确定")
                            .show();

                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Logout resets the order before clearing stored credentials,
                                    // privileges and cached user data, so the running timers stop
                                    // first. The cached head image file is deleted last.
                                    dialog.dismiss();
                                    try {

                                        mLoginInfo = null;
                                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                                        stopGetOrderTimer();
                                        initalOrder();

                                        SharedPreferencesUtils.setUserBistype(MainActivity.this, 0);
                                        SharedPreferencesUtils.setUserPrivilige(MainActivity.this, null);
                                        SharedPreferencesUtils.resetLoginInfo(MainActivity.this);
                                        AppBundle.setCurrentLoginInfo(null);
                                        AppBundle.setCurrentOrder(null);
                                        AppBundle.setHome(null);
                                        AppBundle.setCompany(null);
                                        AppBundle.setLstFAddress(null);
                                        AppBundle.setUserInfo(null);
                                        AppBundle.setGetOrderInfoResult(null);
                                        AppBundle.setLstChargeDetis(null);
                                        AppBundle.setIsHasOrder(false);
                                        changeBottomOrder = true;
                                        isGetExcutingOrder=true;
                                        mCarTypes.clear();
                                        if (mStartMark!=null){
                                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                                        }
                                        File file=new File(FileUtils.getAbosoluteDir(MainActivity.this).getAbsolutePath() + "/download" + "/headimage.jpeg");
                                        file.delete();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                    break;

                default:
                    break;
            }
        }else{
            switch (position) {
                case 0://行程管理
                    Intent intentTrip = new Intent(MainActivity.this, TripManageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginfo", mLoginInfo);
                    intentTrip.putExtras(bundle);
                    startActivity(intentTrip);
                    break;
                case 1://常用地址管理
                    Intent intent = new Intent(MainActivity.this, CommomActivity.class);
                    startActivity(intent);
                    break;
                case 2://消息通知
                    Intent intentMessage = new Intent(MainActivity.this, MessageActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("loginfo", mLoginInfo);
                    intentMessage.putExtras(bundle);
                    startActivity(intentMessage);
                    break;
                case 3://推荐给好友
                    mSharePopwindows.showPopupWindow();
                    break;
                case 4://更多
                    Intent intentmore = new Intent(MainActivity.this, MoreActivity.class);
                    startActivity(intentmore);
                    break;
                case 5://注销
                    if (mLoginInfo == null) {
                        UiUtils.show(MainActivity.this, "您尚未登录，不可注销!");
                        return;
                    }
                    dialog.title("系统提示")
                            .content("您是否要退出登录?")
                            .btnText("取消", "确定")
                            .show();

                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    try {

                                        mLoginInfo = null;
                                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                                        stopGetOrderTimer();
                                        initalOrder();

                                        SharedPreferencesUtils.setUserBistype(MainActivity.this, 0);
                                        SharedPreferencesUtils.setUserPrivilige(MainActivity.this, null);
                                        SharedPreferencesUtils.resetLoginInfo(MainActivity.this);
                                        AppBundle.setCurrentLoginInfo(null);
                                        AppBundle.setCurrentOrder(null);
                                        AppBundle.setHome(null);
                                        AppBundle.setCompany(null);
                                        AppBundle.setLstFAddress(null);
                                        AppBundle.setUserInfo(null);
                                        AppBundle.setGetOrderInfoResult(null);
                                        AppBundle.setLstChargeDetis(null);
                                        AppBundle.setIsHasOrder(false);
                                        changeBottomOrder = true;
                                        isGetExcutingOrder=true;
                                        mCarTypes.clear();
                                        if (mStartMark!=null){
                                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                                        }
                                        File file=new File(FileUtils.getAbosoluteDir(MainActivity.this).getAbsolutePath() + "/download" + "/headimage.jpeg");
                                        file.delete();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * With isShowAddr true the bubble shows the start address and, once, the arrival time, which
     * is cleared after use. Otherwise it shows the marker's snippet and any driver count, then
     * sets isShowAddr back to true.
     */
    public void render(Marker marker, View view) {
        LinearLayout llSuccess = (LinearLayout) view
                .findViewById(R.id.llSuccess);
        LinearLayout llFailed = (LinearLayout) view.findViewById(R.id.llFailed);
        RelativeLayout rlArriveTime = (RelativeLayout) view.findViewById(R.id.rlArriveTime);
        ImageView ivBadge = (ImageView) view.findViewById(R.id.badge1);
        ivBadge.setImageResource(R.drawable.icon_qianjin);
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        TextView snippetAddress = (TextView) view.findViewById(R.id.tvAddress);
        TextView tvFailed = (TextView) view.findViewById(R.id.tvFailed);
        TextView tvArriveTime = (TextView) view.findViewById(R.id.tvArriveTime);
        TextView tvDriverNum = (TextView) view.findViewById(R.id.tvDriverNum);
        // Callers set isShowAddr to false just before showing a status text; this single-use flag
        // makes the next render show the plain snippet layout once.
        if (isShowAddr) {
            snippetUi.setText(mStartPositionEntity.address);
            if (mArriveTime != 0) {
                UiUtils.setVisible(rlArriveTime);
                tvArriveTime.setText(mArriveTime + "分钟");
                mArriveTime = 0;
            }

            snippetAddress.setText(mStartPositionEntity.snippet);
        } else {

            if (marker.getObject()!=null){
                if (marker.getObject().toString().isEmpty() == false) {
                    UiUtils.setVisible(tvDriverNum);
                    tvDriverNum.setText(marker.getObject().toString());
                } else {
                    UiUtils.setGone(tvDriverNum);
                }
            }else{
                UiUtils.setGone(tvDriverNum);
            }


            UiUtils.setGone(llSuccess,ivBadge,rlArriveTime);
            UiUtils.setVisible(llFailed);
            tvFailed.setText(marker.getSnippet());
            isShowAddr = true;
        }
    }


    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;


    /**
     * Builds the drawer list from parallel string and icon arrays, and creates every shared dialog
     * before other setup uses them. The icon array must have at least as many entries as the
     * string array.
     */
    private void initDrawer() {
        //禁止手动开启或则关闭左侧菜单
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mRlHead = (RelativeLayout) findViewById(R.id.rlHead);
        mCivHead = (CircleImageView) findViewById(R.id.civHead);
        mTvPersonPhone = (TextView) findViewById(R.id.tvPersonPhone);
        mTvPersonName = (TextView) findViewById(R.id.tvPersonName);

        ArrayList<HashMap<String, Object>> lstItem = new ArrayList<HashMap<String, Object>>();
        String[] items;
        TypedArray ar;
        if (Api.VERSION != 4) {
            items = getResources().getStringArray(R.array.persons);
            ar = getResources().obtainTypedArray(R.array.persons_icon);
        } else {
            items = getResources().getStringArray(R.array.persons_itg);
            ar = getResources().obtainTypedArray(R.array.persons_icon_itg);
        }
        // 新建一个int数组用于保存图片资源
        int len = ar.length();
        int[] iconItems = new int[len];
        for (int i = 0; i < len; i++) {
            // 获取每个图片的资源id
            iconItems[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();

        for (int i = 0; i < items.length; i++) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("image", iconItems[i]);
            hashMap.put("content", items[i]);
            lstItem.add(hashMap);
        }

        mDrawerAdapter = new DrawerAdapter(this, lstItem);
        mLvLeftDrawer.setAdapter(mDrawerAdapter);

        //点击头像就弹出个人信息界面
        mRlHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PersonInfoActivity.class));
            }
        });

        mLvLeftDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLvLeftDrawer.setItemChecked(position, true);
                DrawerListClick(position);
            }
        });

        UiUtils.setVisible(mIvPerson, mIvAdvantage);
        UiUtils.setGone(mIvTitleBack);

        //初始化时间选择器
        pvOptions = new OptionsPickerView(this);


        dialog = new MaterialDialog(this);
        messageDialog = new MaterialDialog(this);
        approvalDialog = new MaterialDialog(this);
        dlgNoPay = new MaterialDialog(this);
        dlgGps = new MaterialDialog(this);
        dlgNoCar = new NormalDialog(this);
        dlgReservation = new NormalDialog(this);

        // None of the dialogs close on an outside touch, and MyOnKeyListener handles key presses
        // for each of them.
        dialog.setCanceledOnTouchOutside(false);
        messageDialog.setCanceledOnTouchOutside(false);
        approvalDialog.setCanceledOnTouchOutside(false);
        dlgNoPay.setCanceledOnTouchOutside(false);
        dlgGps.setCanceledOnTouchOutside(false);
        dlgNoCar.setCanceledOnTouchOutside(false);
        dlgReservation.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new MyOnKeyListener());
        messageDialog.setOnKeyListener(new MyOnKeyListener());
        approvalDialog.setOnKeyListener(new MyOnKeyListener());
        dlgNoPay.setOnKeyListener(new MyOnKeyListener());
        dlgGps.setOnKeyListener(new MyOnKeyListener());
        dlgNoCar.setOnKeyListener(new MyOnKeyListener());
        dlgReservation.setOnKeyListener(new MyOnKeyListener());
    }

    //没有登录成功或则注销需要恢复界面
    private void logOut() {
        mLoginInfo = null;
        SharedPreferencesUtils.setUserBistype(this, 0);
        SharedPreferencesUtils.setUserPrivilige(this, null);
        SharedPreferencesUtils.resetLoginInfo(this);
        SharedPreferencesUtils.resetObject(this, SharedPreferencesUtils.keyRecentAddress);
        AppBundle.setCurrentLoginInfo(null);
        AppBundle.setCurrentOrder(null);

        //清空与个人信息相关的数据
        AppBundle.setHome(null);
        AppBundle.setCompany(null);
        AppBundle.setLstFAddress(null);
        AppBundle.setUserInfo(null);
        AppBundle.setGetOrderInfoResult(null);
        AppBundle.setLstChargeDetis(null);
        AppBundle.setIsHasOrder(false);

        changeBottomOrder = true;
        isGetExcutingOrder = true;
        mCarTypes.clear();

        File file = new File(FileUtils.getAbosoluteDir(this).getAbsolutePath() + "/download/headimage.jpeg");
        file.delete();
    }

    /**
     * Today's first slot is now plus 30 minutes. At 14:47 minute becomes 77, so hour 15, minute 17
     * and minuteLength 1: today offers hours 15 to 23, and hour 15 offers minutes 10 to 50.
     */
    private void setData() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        int minute = cal.get(Calendar.MINUTE) + 30;

        if (minute >= 60) {
            hour++;
        }

        minute %= 60;
        final int minuteLength = minute / 10;

        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        options1Items.add("今");
        options1Items.add("明");
        options1Items.add("后");
        ArrayList<Integer> options2Items_01 = new ArrayList<Integer>();
        // Today's hours run from hour to 23; from 23:30 on hour becomes 24 and the list is empty.
        // Tomorrow and the day after always list 0 to 23.
        for (int i = 0; i < 24 - hour; i++) {
            options2Items_01.add(i + hour);
        }
        ArrayList<Integer> options2Items_02 = new ArrayList<Integer>();
        for (int i = 0; i < 24; i++) {
            options2Items_02.add(i);
        }
        ArrayList<Integer> options2Items_03 = new ArrayList<Integer>();
        for (int i = 0; i < 24; i++) {
            options2Items_03.add(i);
        }

        options2Items.add(options2Items_01);
        options2Items.add(options2Items_02);
        options2Items.add(options2Items_03);

        ArrayList<ArrayList<Integer>> options3Items_01 = new ArrayList<ArrayList<Integer>>();

        ArrayList<ArrayList<Integer>> options3Items_02 = new ArrayList<ArrayList<Integer>>();
        ArrayList<ArrayList<Integer>> options3Items_03 = new ArrayList<ArrayList<Integer>>();
        ArrayList<Integer> options3Items_01_01;
        for (int i = 0; i < 24 - hour; i++) {
            options3Items_01_01 = new ArrayList<Integer>();
            if (i == 0) {
                for (int j = 0; j < 6 - minuteLength; j++) {
                    options3Items_01_01.add((minuteLength + j) * 10);
                }
            } else {
                for (int j = 0; j < 6; j++) {
                    options3Items_01_01.add(j * 10);
                }
            }
            options3Items_01.add(options3Items_01_01);
        }

        for (int i = 0; i < 24; i++) {
            ArrayList<Integer> options3Items_01_02 = new ArrayList<Integer>();
            for (int j = 0; j < 6; j++) {
                options3Items_01_02.add(j * 10);
            }
            options3Items_02.add(options3Items_01_02);
        }
        for (int i = 0; i < 24; i++) {
            ArrayList<Integer> options3Items_01_03 = new ArrayList<Integer>();
            for (int j = 0; j < 6; j++) {
                options3Items_01_03.add(j * 10);
            }
            options3Items_03.add(options3Items_01_03);
        }
        options3Items.add(options3Items_01);
        options3Items.add(options3Items_02);
        options3Items.add(options3Items_03);

        //三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        //设置选择的三级单位
        pvOptions.setLabels("天", "时", "分");
        if (mUserPrivilige != null) {
            String result = Utils.getUsePeriod(mUserPrivilige, mBisType);
            if (result.isEmpty()) {
                pvOptions.setTitle("选择时间");
            } else {
                pvOptions.setTitle("预约时段:" + result);
                pvOptions.setTvTitleSize(15);
            }
        } else {
            pvOptions.setTitle("选择时间");
        }
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目: tomorrow's first slot once today has none (from 23:30 on)
        pvOptions.setSelectOptions(options2Items_01.isEmpty() ? 1 : 0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // An empty today (from 23:30 on) picks nothing.
                if (options2Items.get(options1).isEmpty()) {
                    return;
                }
                Calendar cal = Calendar.getInstance();
                if (options1 == 1) {
                    cal.add(Calendar.DATE, 1);
                } else if (options1 == 2) {
                    cal.add(Calendar.DATE, 2);
                }
                // The chosen hour and minute are read from the same lists the picker shows,
                // indexed by day, then hour, then minute.
                cal.set(Calendar.HOUR_OF_DAY, options2Items.get(options1).get(option2));
                cal.set(Calendar.MINUTE, options3Items.get(options1).get(option2).get(options3));
                cal.set(Calendar.SECOND, 0);
                // The chosen time must fall within the privileged use period and be later than now
                // plus 20 minutes. Otherwise the choice is cleared and the label returns to its
                // prompt.
                if (mUserPrivilige != null && !Utils.isInUsePeriod(mUserPrivilige, mBisType, cal.getTime())) {
                    UiUtils.show(MainActivity.this, "当前时间不在用车时段内!");
                    mUseDate = null;
                    mTvHowTime.setText("什么时候出发");
                    return;
                }
                Calendar calNow = Calendar.getInstance();
                calNow.set(Calendar.MINUTE, calNow.get(Calendar.MINUTE) + 20);
                calNow.set(Calendar.SECOND, 0);
                if (cal.getTimeInMillis() <= calNow.getTimeInMillis()) {
                    UiUtils.show(MainActivity.this, "您的下单时间小于当前时间的半小时后,请重试!");
                    mUseDate = null;
                    mTvHowTime.setText("什么时候出发");
                    return;
                }
                mUseDate = cal.getTime();
                String tx = "";
                if (options1 == 0) {
                    tx = "今天";
                } else if (options1 == 1) {
                    tx = "明天";
                } else if (options1 == 2) {
                    tx = "后天";
                }
                tx += formart.format(cal.getTime());

                mTvHowTime.setText(tx);
            }
        });
    }


    /**
     * An empty text shows the advantage icon in place of the cancel link; any other text shows the
     * link with that text.
     */
    public void setTitleMore(String text) {
        if (text == null || text.isEmpty()) {
            mTvMore.setVisibility(View.GONE);
            mIvAdvantage.setVisibility(View.VISIBLE);
        } else {
            mTvMore.setText(text);
            mTvMore.setVisibility(View.VISIBLE);
            mIvAdvantage.setVisibility(View.GONE);
        }
    }

    private void initPopwindow() {
        mSharePopwindows = new SharePopwindows(this, mDrawerLayout);
        mAdvantagePopWindows = new AdvantagePopWindows(this, mDrawerLayout);
    }

    private void initMap() {
        mAmap = mMapView.getMap();
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        mAmap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        mAmap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
        mAmap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }


    /**
     * Location and reverse-geocode results both report to this activity, the latter in
     * onRegecodeGet. The HTTP task is a shared instance whose listener onResume sets again.
     */
    private void initTask() {
        mLocationTask = LocationTask.getInstance(getApplicationContext());
        mLocationTask.setOnLocationGetListener(this);

        mRegeocodeTask = new RegeocodeTask(getApplicationContext());
        mRegeocodeTask.setOnLocationGetListener(this);

        mHttpRequestTask = HttpRequestTask.getInstance();
        mHttpRequestTask.setOnHttpResponseListener(this);
    }

    /**
     * Six reasons are offered. Positions 0 to 4 cancel with reason code position plus one, so the
     * first item sends 1 and the fifth sends 5; position 5 only closes the list.
     */
    private void initCancelDialog() {
        mMenuItems = new ArrayList<DialogMenuItem>();
        mMenuItems.add(new DialogMenuItem("还未叫到车", 0));
        mMenuItems.add(new DialogMenuItem("与司机达成一致", 0));
        mMenuItems.add(new DialogMenuItem("已叫到车", 0));
        mMenuItems.add(new DialogMenuItem("临时有事取消", 0));
        mMenuItems.add(new DialogMenuItem("司机请求我取消", 0));
        mMenuItems.add(new DialogMenuItem("取消操作", 0));
        mCancelOrderType = 1;
        mCancelOrderDesc = mMenuItems.get(0).mOperName;

        cancelOrderDialog = new NormalListDialog(this, mMenuItems);
        cancelOrderDialog.setCanceledOnTouchOutside(false);
        cancelOrderDialog.setOnKeyListener(new MyOnKeyListener());
        cancelOrderDialog.title("取消用车").titleTextSize_SP(18)
                .titleBgColor(Color.parseColor("#409ED7"))
                .itemPressColor(Color.parseColor("#85D3EF"))
                .itemTextColor(Color.parseColor("#303030"))
                .itemTextSize(18)
                        //圆角
                .cornerRadius(10)
                .widthScale(0.8f);
        cancelOrderDialog.setCanceledOnTouchOutside(false);
        cancelOrderDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                if (position != 5) {
                    mCancelOrderType = position + 1;
                    mCancelOrderDesc = mMenuItems.get(position).mOperName;

                    cancelOrder();
                } else {
                    cancelOrderDialog.dismiss();
                    if (mCurrentOrder != null && mCurrentOrder.getOrderState() == 1)
                        startCallCarTimer();
                }
            }
        });
    }

    /**
     * The login result comes back under REQUEST_CODE_REGISTER, which enables the submit buttons
     * again and reloads the user's data.
     */
    public void redirectRigister() {
        //没有登录自动跳转到注册登录页面
        Intent intent = new Intent(this, LoginActivity.class);
        // REQUEST_CODE_REGISTER identifies the result returned from the login screen.
        startActivityForResult(intent, REQUEST_CODE_REGISTER);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

	/**
	 * Prefills transfer stations from the launching intent, using "我的位置" for a missing side, and
	 * wires the click, long-press delete and clear-all actions of both history lists.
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
		mLvRouteHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A route-history row is turned into a Route stored in AppBundle, then the
				// stations are requested over TCP; onReceive continues from the reply.
				Route route = new Route();
				History history = mRouteHistoryList.get(position);
				route.setRouteId(history.getRouteId());
				route.setLineName(history.getRouteName());
				route.setStartStation(history.getBeginStation());
				route.setEndStation(history.getEndStation());
				route.setStartTime(history.getBeginTime());
				route.setEndTime(history.getEndTime());
				route.setUpAndDown(history.getUpOrDown());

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

						dialog.setOnBtnClickL(new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								dialog.dismiss();
							}
						}, new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								// A single history row is removed by its _id, then both lists are
								// reloaded.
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
						DBHelper.getInstance(null).ExecuteSql(
								"delete from history where type=2");
						flushHistory();
						dialog.dismiss();
					}
				});
			}
		});

	}

	/**
	 * Both stations must be filled and different. The pair is deleted and inserted again so the
	 * table keeps one row per pair, then the lists reload and the transfer solution is requested
	 * over TCP.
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
		mTcpRequestTask.tcpRequestTansferSolution(mFromStation, mToStation);

	}

	/**
	 * Each transfer history row becomes one "from -> to" text. A null or empty list gives an empty
	 * result.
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

	/**
	 * Each route row pairs the route icon with "name 开往 end station", trimming the end station.
	 */
	private List<Map<String, Object>> getRouteHistoryData() {
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

		if (mRouteHistoryList == null || mRouteHistoryList.size() == 0) {
			return listMap;
		}

		for (int i = 0; i < mRouteHistoryList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.tips_route);
			map.put("txt", String.format("%s 开往 %s", mRouteHistoryList.get(i).getRouteName(), mRouteHistoryList.get(i).getEndStation().trim()));


			listMap.add(map);
		}

		return listMap;
	}

	/**
	 * Cuts a route name at the first '(' and then keeps text up to and including '路'. "12路(上行)"
	 * becomes "12路"; a name with neither character is only trimmed.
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
	 * Both lists are read again and given new adapters, so deletes and inserts show at once.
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


	/**
	 * Handles three TCP broadcasts: a station list for the current route leads to a route request
	 * by line name, a route list is searched for the same line and direction to open
	 * RouteStationActivity, and transfer solutions open TansferSolutionActivity or show a hint.
	 */
	@Override
	public void onReceive(String action) {
		if (action.equals("com.lenz.app.tcp0x01")) {

			if (AppBundle.getLstStation() == null
					|| AppBundle.getLstStation().size() == 0) {
				UiUtils.show(this, "当前线路没有站点");
				return;
			}

			Route route = AppBundle.getCurrentRoute();
			mTcpRequestTask.tcpRequestRoute(route.getLineName());
		} else if (action.equals("com.lenz.app.tcp0xA3")) {

			Route route = AppBundle.getCurrentRoute();

			List<Route> lstRoute = AppBundle.getLstLine();
			// The first route matching both the line name and the direction of the current route
			// replaces it in AppBundle; without a match nothing opens.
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

	private void initRegularBus() {

		// strDate becomes year, two-digit month and two-digit day, so month 3 and day 7 append
		// "03" and "07". It is appended to, so it is built once at creation and sent as each
		// e-ticket's date.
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
		gbr = new GetBusRoute();
		if (mLoginInfo != null) {
			gbr.setPhone(mLoginInfo.getPhone());
			gbr.setToken(mLoginInfo.getToken());
			gbr.setSig("");

			// 添加线路类型
			ArrayList<Integer> lst = new ArrayList<>();
			// Business types 7 and 6 are requested, the same pair as the bus order list.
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
	 * The progress dialog shown here is closed at the start of OnHttpResponse. The session is read
	 * from AppBundle, and the station reply opens the route detail screen.
	 */
	private void requestAllStations(GetBusRouteResult.Routes routeInfo) {
		if (mLoginInfo != null) {
			showProgressDialog("获取线路站点中...");
			GetBusRouteStations gbrs = new GetBusRouteStations();
			gbrs.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
			gbrs.setToken(AppBundle.getCurrentLoginInfo().getToken());
			gbrs.setSig("");

			gbrs.setRid(routeInfo.getRId());
			gbrs.setUpDown(0);

			gbrs.setStaDesc("");
			gbrs.setTime(Utils.getUTCTimeStr());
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
	 * Each ticket request names one bus order and the date string built in initRegularBus.
	 */
	private void requestGetEticket(GetBusOrderListResult.Orders resultInfo) {
		getEticket = new GetEticket();
		if (mLoginInfo != null) {
			getEticket.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
			getEticket.setToken(AppBundle.getCurrentLoginInfo().getToken());
			getEticket.setSig("");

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

	/**
	 * Each list gets a height of 60 dp per row up to a cap of 120 dp: two routes give 120 dp, and
	 * three recommended routes give 180 dp while four give 120 dp.
	 */
	private void initMyListView() {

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
		if (lstRecommandRoute.size() <= 3) {
			// 3行高度
			myParamsAll.height = lstRecommandRoute.size() * Utils.Dp2Px(MainActivity.this, 60.0F);
		} else {
			// 2行的高度
			myParamsAll.height = Utils.Dp2Px(MainActivity.this, 120.0F);
		}
		mLvCommuteCar.setLayoutParams(myParamsAll);

	}          // 记录点击位置

    // Switches the visible panels, business type and order buttons when the order-type radio button changes.
    private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // rb_zc switches to map ordering with GWZhuanche. A running order of another type
                // is parked and the method returns at once; a parked order of oType 5 is restored.
                case R.id.rb_zc:
                    orderType = 1;
                    rb_bc.setChecked(false);
                    rb_company.setChecked(false);
                    mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(MainActivity.this), UserPrivilige.class);
                    UiUtils.setVisible(rlZc);
                    UiUtils.setGone(llRegularbus, llCompany);
                    mBisType = Bistype.GWZhuanche;
                    if (mTempOrder == null) {
                        if (mCurrentOrder.getOrderState() > 0
                                && mCurrentOrder.getoType()!= 5) {
                            dealNoOrderChangeButton();
                            return;
                        }
                    } else {
                        if (mTempOrder.getoType() == 5) {
                            mCurrentOrder = mTempOrder;
                            dealIsOrderChangeButton();
                        }
                    }
                    break;
                // rb_bc shows the commute panel, parks any running order and reloads recommended
                // routes and today's bus orders.
                case R.id.rb_bc:
                    rb_company.setChecked(false);
                    rb_zc.setChecked(false);
                    UiUtils.setVisible(llRegularbus);
                    UiUtils.setGone(rlZc, llCompany);
                    if(mCurrentOrder.getOrderState() >= 1){
                        UiUtils.setGone(mTvMore);
                        UiUtils.setVisible(mIvAdvantage);
                        if(mCurrentOrder.getOrderState() > 0){
                            dealNoOrderChangeButton();
                        }
                    }
                    requestGetBusRoute(3,"","");
                    requestGetBusOrderList();
                    break;
                // rb_company shows the company form with CompanyCar and restores orderType from
                // clickPosition. The current address becomes the default start, running orders are
                // parked or restored by oType 11, and the company car grid is rebuilt from fresh
                // privileges.
                case R.id.rb_company:
                    rb_bc.setChecked(false);
                    rb_zc.setChecked(false);
                    if (AppBundle.getProvince() != null && !AppBundle.getProvince().isEmpty()) {
                        mTvProvince.setText(AppBundle.getProvince());
                        mTvRentProvince.setText(AppBundle.getProvince());
                    }
                    if(clickPosition == 0){
                        orderType = 1;
                    }else if(clickPosition == 1){
                        orderType = 2;
                    }else if(clickPosition ==2){
                        orderType = 4;
                    }else if(clickPosition ==3){
                        orderType = 5;
                    }
                    mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(MainActivity.this), UserPrivilige.class);
                    UiUtils.setVisible(llCompany);
                    UiUtils.setGone(rlZc, llRegularbus);
                    mBisType = Bistype.CompanyCar;
                    if (mLocationPositionEntity != null) {
                        mTvReFrom.setText(mLocationPositionEntity.address);
                        mTvRentFrom.setText(mLocationPositionEntity.address);
                        if (mCompanyStartPositionEntity == null) {
                            mCompanyStartPositionEntity = mLocationPositionEntity;
                            mCompanyRentStartPositionEntity = mLocationPositionEntity;
                        }
                    }
                    if (mTempOrder == null) {
                        if (mCurrentOrder.getOrderState()  > 0
                                && mCurrentOrder.getoType() != 11) {
                            dealNoOrderChangeButton();
                        }
                    } else {
                        if (mTempOrder.getoType() == 11) {
                            mCurrentOrder = mTempOrder;
                            UiUtils.setVisible(rlZc);
                            UiUtils.setGone(llRegularbus, llCompany);
                            dealIsOrderChangeButton();
                        }
                    }
                    if (mCarTypes == null) {
                        mCarTypes = new ArrayList<>();
                    } else {
                        mCarTypes.clear();
                    }
                    if (mUserPrivilige != null) {
                        mCarTypes = mUserPrivilige.getCarType(mBisType);
                    }
                    initCompanyGvCarModels();
                    break;
                default:
                    break;
            }
        }
    }


}
