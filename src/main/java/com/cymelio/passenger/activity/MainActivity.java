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
import com.cymelio.passenger.db.DBHelper;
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

/**
 * Main screen holding the map, the drawer and the panels for each ride type. It receives HTTP
 * results, location fixes and the AMap load, camera and info-window callbacks itself.
 */
public class MainActivity extends BaseActivity implements OnHttpResponseListener,
		OnLocationGetListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AdapterClickListener {

	/**
	 * ButterKnife fills these fields when injection runs on this activity. They must stay
	 * non-private and are null until then.
	 */
	@InjectView(R.id.llSubmitOrder)
	LinearLayout mLlSubmitOrder;
	@InjectView(R.id.lvCommuteCar)
	ListView mLvCommuteCar;
	@InjectView(R.id.lvHistory)
	ListView mLvHistory;
	@InjectView(R.id.ibDelHistory)
	ImageButton mIbDelHistory;
	@InjectView(R.id.drawerLayout)
	DrawerLayout mDrawerLayout;
	@InjectView(R.id.ivPerson)
	ImageView mIvPerson;
	@InjectView(R.id.ivAdvantage)
	ImageView mIvAdvantage;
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
	@InjectView(R.id.mapView)
	MapView mMapView;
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
	@InjectView(R.id.llBusSearch)
	LinearLayout llBusSearch;
	@InjectView(R.id.gvCompanyCarModels)
	GridView mGvCompanyCarModels;
	@InjectView(R.id.rb_bc)
	RadioButton rb_bc;
	@InjectView(R.id.rb_zc)
	RadioButton rb_zc;
	@InjectView(R.id.rb_company)
	RadioButton rb_company;
	@InjectView(R.id.radiogroup)
	RadioGroup mGroup;
	@InjectView(R.id.llYuyue)
	LinearLayout mLlYuyue;
	@InjectView(R.id.llBanRi)
	LinearLayout mLlBanRi;

	RelativeLayout mRlHead;
	TextView mTvPersonName, mTvPersonPhone;
	CircleImageView mCivHead;

	private CarTypeAdapter mCarTypeAdapter;
	// 上车下车地点
	private PositionEntity mStartPositionEntity, mEndPositionEntity;
	// 起点离终点预估时间
	private int mArriveTime = 0;
	/**
	 * Passed to getCarType in case 1 to pick which car types are offered, so changing it changes
	 * the grid.
	 */
	private int mBisType = 5;
	/**
	 * All request codes share one space in the activity results, so each must stay distinct. Here
	 * 1 to 3 and 6 to 17 are taken.
	 */
	public static final int REQUEST_CODE_START = 1;
	public static final int REQUEST_CODE_END = 2;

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
	 * Zoom levels for the AMap camera; what 0 recentres at MAP_ZOOM_MIN.
	 */
	public static final int MAP_ZOOM_MIN = 15;
	public static final int MAP_ZOOM_MIDDLE = 16;

	public static final int REQUEST_CODE_CALLCAR_NUMBER = 15;

	/**
	 * 消息框
	 */
	private MaterialDialog dialog, dlgGps;
	private NormalDialog dlgNoCar;
	private MaterialDialog messageDialog;

	/**
	 * 服务请求Task
	 */
	private HttpRequestTask mHttpRequestTask;

	private Marker mPositionMark;
	private LocationTask mLocationTask;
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

	private DrawerAdapter mDrawerAdapter;
	private boolean changeBottomOrder = true;
	private LoginInfo mLoginInfo;

	private int failedCount;

	// 公司公务用车
	private PositionEntity mCompanyRentStartPositionEntity, mCompanyStartPositionEntity,
			mCompanyEndPositionEntity;
	// 用车理由
	private String ucReason = "";
	protected AppContext mAppContext;
	protected DBHelper mDBHelper;
	private UserPrivilige mUserPrivilige;
	private MyRouteAdapter mMyRouteAdapter;
	private RecommandRouteAdapter mRouteAdapter;
	private List<History> mHistoryList, mRouteHistoryList;
	// 用车时间
	private Date mUseDate;
	private NormalDialog dlgPw, dlgReservation;
	private MaterialDialog dlgNoPay;

	// 当前订单
	private Order mCurrentOrder, mTempOrder;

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

	private String mFromStation, mToStation;
	private String driverPhone = "";
	private boolean isGetExcutingOrder = true;
	private Timer mGetOrderTimer;
	private Timer mCallCarTimer;
	// 订单列表
	private GetOrderInfoResult getOrderInfoResult = new GetOrderInfoResult();

	private List<GetOrderInfoResult.OrderInfo> lst = new ArrayList<>();

	private List<GetApvListResult.ApvInfo> lstApproval = new ArrayList<>();

	private GetApvListResult.ApvInfo mApvInfo;

	private int approvalCount;
	private long approvalTime = 0L;
	/**
	 * 订单详情
	 */
	private GetOrderInfoResult.OrderInfo order;

	private GetNotifyMessageResult.Messages message;

	private MaterialDialog approvalDialog;

	private ArrayList<String> lstFailedOrderMsgId = new ArrayList<>();

	private ArrayList<DialogMenuItem> mMenuItems;

	private boolean isChangeLocation = true;

	private int oldPosition = 0;

	public static final int REQUEST_CODE_ASK_PERMISSIONS = 16;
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
	/**
	 * Fixed capacity of 128 bytes. The buffer never grows, and a put beyond the limit throws
	 * BufferOverflowException.
	 */
	ByteBuffer frameBuf = ByteBuffer.allocate(128);

	private HashMap<Integer, Boolean> isSelected = new HashMap<>();
	/**
	 * 我的车辆历史
	 */
	private List<GetBusOrderListResult.Orders> lstMyRoute = new ArrayList<GetBusOrderListResult.Orders>();
	/**
	 * 推荐行程
	 */
	private ArrayList<GetBusRouteResult.Routes> lstRecommandRoute = new ArrayList<GetBusRouteResult.Routes>();
	private ArrayList<GetEticketResult.ETickInfo> lstETicket = new ArrayList<GetEticketResult.ETickInfo>();

	/**
	 * 选中的日期
	 */
	private StringBuffer strDate = new StringBuffer();
     public int eTicketPosition = 0;
	private int orderType = 1;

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
	 * 24-hour pattern; for example, 14:05 formats as "14时05分". SimpleDateFormat keeps internal
	 * state, so use this instance from one thread at a time.
	 */
	private SimpleDateFormat formart = new SimpleDateFormat("HH时mm分");

	// 用于获取订单的状态
	private GetOrderState getOrderState;
	// 头像
	private Bitmap bitHead;

	private OptionsPickerView pvOptions;
	private ArrayList<String> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<Integer>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<Integer>>> options3Items = new ArrayList<>();

	// 升级工具类
	private UpdateManager manager;
	private File file;


	private long mFirstTime;
	private NormalListDialog cancelOrderDialog;
	private int mCancelOrderType = 1;
	private String mCancelOrderDesc = "";

	/**
	 * volatile makes a write from another thread, such as a Timer thread, visible here. A
	 * read-modify-write like count++ is still not atomic.
	 */
	private volatile int  count =0;

	/**
	 * Built with the no-argument Handler constructor during field setup, so it binds to the Looper
	 * of the thread that creates the activity, which is the main thread. handleMessage therefore
	 * runs where view and map calls are allowed. what 0 recentres on the start point, what 1 opens
	 * the forecast and submit panel, and any other value does nothing.
	 */
	private Handler mapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// This case expects mStartPosition, mStartMark, mCurrentOrder and
			// mStartPositionEntity, with a non-null address, to be set before the message is sent.
			case 0:
				//将地图定位到起点
				mAmap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
						mStartPosition, MAP_ZOOM_MIN,
						0, 0)));
				//显示起点地址
				mStartMark.setSnippet(mStartPositionEntity.address);
				mStartMark.showInfoWindow();

				// Order state 0 is the ordering stage that case 1 sets. In any other state only
				// the camera and the info window move, and the start text and the estimate are
				// left as they are.
				if(mCurrentOrder.getOrderState() == 0) {
				if(!mStartPositionEntity.address.isEmpty())
					mTvStart.setText(mStartPositionEntity.address);
				else
					mTvStart.setText(getResources().getString(R.string.current_position));
				// 计算预估价格
				getEstimateInfo(mStartPositionEntity, mEndPositionEntity);
			    }
				break;

			// mEndPositionEntity is used without a null check, so send this message only after an
			// end point has been chosen.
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
				// This marks the order as being placed, so later what 0 messages also refresh the
				// start text and the estimate.
				mCurrentOrder.setOrderState(0);

				// Clearing first means that when no privileges are stored, the list stays empty
				// and the car grid is hidden. Otherwise types left from an earlier pass would
				// show.
				if (mCarTypes == null)
					mCarTypes = new ArrayList<>();
				else
					mCarTypes.clear();

				// Privileges are read again from preferences on every pass, and mBisType chooses
				// which car types apply. A null result keeps the cleared, empty list.
				mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(MainActivity.this), UserPrivilige.class);
				if(mUserPrivilige != null)
					mCarTypes = mUserPrivilige.getCarType(mBisType);

			// 如果包含车型，设置车型控件
				if(mCarTypes.size() == 0)
					UiUtils.setGone(mGvCarModels);
				else {
					//默认车型为第一个
					mCarType = mCarTypes.get(0);
					UiUtils.setVisible(mGvCarModels);
					setGvCarModels();
					// One column per type puts every allowed type in a single row; for example,
					// three types give three columns.
					mGvCarModels.setNumColumns(mCarTypes.size());
					mCarTypeAdapter.notifyDataSetChanged();
				}
			// With no allowed car types, the estimate and help-call rows are hidden and no
			// estimate is requested. The submit panel below is still shown.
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

				// Re-enabling also restores the selector background along with the enabled state.
				// A button that is already enabled is left alone.
				if (!mBtSubmitOrder.isEnabled()) {
					mBtSubmitOrder.setEnabled(true);
					mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_selector);
				}
				break;
			}

		}
	};


}
