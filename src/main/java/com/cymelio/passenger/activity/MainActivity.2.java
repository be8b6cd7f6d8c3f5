package com.cymelio.passenger.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.GetOrderState;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.app.AppManager;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.task.LocationTask;
import com.cymelio.passenger.update.UpdateManager;
import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.ImageUtils;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.CircleImageView;

import java.io.File;
import org.simple.eventbus.EventBus;

/**
 * Main screen. It hosts the map, the business-type tabs, the side drawer and the current order.
 * The countdown and order polling are driven through mHandler.
 */
public class MainActivity extends BaseActivity implements OnHttpResponseListener, OnLocationGetListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AdapterClickListener
{
    //地图
    @InjectView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.mapView)
    MapView mMapView;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;

    private boolean isShowAddr=true;
    private boolean isFirstRun = true;
    private boolean changeBottomOrder = true;
    private PositionEntity mStartPositionEntity;
    private PositionEntity mCompanyStartPositionEntity;
    private PositionEntity mCompanyEndPositionEntity;
    private int mBisType = 5;
    private int mCarType = -1;
    private volatile int count;
    private NormalDialog dlgNoCar;
    private Marker mStartMark;
    private LatLng mStartPosition;
    private MaterialDialog dialog;
    private MaterialDialog dlgGps;
    private long mFirstTime;
    private LoginInfo mLoginInfo;
    private Order mCurrentOrder;
    private Order mTempOrder;
    private UpdateManager manager;
    private File file;
    private Bitmap bitHead;
    private LatLng mMyLocation;
    private UserPrivilige mUserPrivilige;
    private LocationTask mLocationTask;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0://倒计时呼叫车辆
                    // Each message of type 0 adds one tick. The snippet shows count as two fields:
                    // ticks divided by 60, wrapped at 60, then ticks modulo 60. For example, count
                    // = 75 gives "01:15".
                    count++;
                    int totalSec = count / 60;
                    int yunshu = count % 60;
                    int sec = totalSec % 60;
                    // mStartMark and mUserPrivilige may not be set yet (privileges are only
                    // requested when logged in). Any exception here is printed and the tick is
                    // skipped, so the handler keeps receiving messages.
                    try
                    {
                        // The countdown snippet and the timeout check run only while
                        // changeBottomOrder is true.
                        if (changeBottomOrder)
                        {
                            isShowAddr = false;
                            mStartMark.setSnippet("正在为您呼叫"+Utils.getBisTypeName(mBisType)+" " + String.format("%1$02d:%2$02d", sec, yunshu));
                            mStartMark.showInfoWindow();
                            // A timeout of zero or less turns off the no-car prompt, so the
                            // countdown then runs with no limit.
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
                                        // The order is cancelled before the screen state is reset,
                                        // and the prompt is closed last.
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
                    // msg.obj must be the order id as a String, or this cast throws.
                    String oId = (String) msg.obj;
                    getOrderState(oId);
                    break;
                default:
                    break;
            }
        }
    };
    private GetOrderState getOrderState;
    private AMap mAmap;
    private boolean isGetExcutingOrder = true;
    private NormalListDialog cancelOrderDialog;
    private HttpRequestTask mHttpRequestTask;
    TextView mTvPersonPhone;
    CircleImageView mCivHead;
    @InjectView(R.id.llCar) LinearLayout llCar;
    @InjectView(R.id.llTaxi) LinearLayout llTaxi;
    @InjectView(R.id.llOfficialCar) LinearLayout llOfficialCar;
    @InjectView(R.id.llJiuYuan)
    LinearLayout llJiuYuan;//救援
    @InjectView(R.id.llTongqin)
    LinearLayout llTongqin;//同亲版
    @InjectView(R.id.llBus) LinearLayout llBus;
    @InjectView(R.id.llBusSearch)
    LinearLayout llBusSearch;
    @InjectView(R.id.llRadioGroup)
    LinearLayout llRadioGroup;
    @InjectView(R.id.llRegularbus)
    LinearLayout llRegularbus;
    @InjectView(R.id.rlZc)
    RelativeLayout rlZc;
    @InjectView(R.id.llCompany)
    LinearLayout llCompany;
    @InjectView(R.id.llMainBottom)
    LinearLayout mLlMainBottom;

    @InjectView(R.id.llSubmitOrder) LinearLayout mLlSubmitOrder;
    @InjectView(R.id.llForecast) LinearLayout mLlForecast;
    @InjectView(R.id.llSelectStart) LinearLayout mLlSelectStart;
    @InjectView(R.id.llOrderInfo) LinearLayout mLlOrderInfo;
    @InjectView(R.id.tvMore) TextView mTvMore;
    @InjectView(R.id.ivAdvantage)ImageView mIvAdvantage;
    @InjectView(R.id.rb_company)
    RadioButton rb_company;
    @InjectView(R.id.tvOfficialCar)
    TextView tvOfficialCar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        file = FileUtils.getAbosoluteDir(this);

        startActivity(new Intent(this,AdActivity.class));

        // The MapView needs the saved state forwarded here. The later lifecycle methods forward
        // onResume, onPause, onSaveInstanceState and onDestroy the same way.
        mMapView.onCreate(savedInstanceState);
        showVersion();

        // VERSION picks which business tabs are shown and the title. Version 2 and any other value
        // get the same layout.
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

        mCurrentOrder = new Order();
        // A state below zero means there is no order. onKeyDown relies on this to decide how Back
        // behaves.
        mCurrentOrder.setOrderState(-1);
        initDrawer();
        initPopwindow();
        initTask();
        initMap();
        initClick();
        initGvCarModels();
        initCancelDialog();
        initBusData();
        initRegularBus();
        manager = new UpdateManager(this);
        manager.checkRemoteVersion();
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
        mLoginInfo = (LoginInfo) SharedPreferencesUtils.readObject(this,"loginInfo");
        //已登录则加载用户相关数据
        if(mLoginInfo!=null){
            // Posted as sticky, so subscribers that register later still receive the login info.
            EventBus.getDefault().postSticky(mLoginInfo);
            AppBundle.setCurrentLoginInfo(mLoginInfo);
            String phone = mLoginInfo.getPhone();
            // Keeps the first 3 and last 4 characters of an 11-character phone, for example
            // 138****5678. The phone must be at least 7 characters, or substring throws.
            phone = phone.substring(0,3)+"****"+phone.substring(7);
            mTvPersonPhone.setText(phone);
            mHttpRequestTask.requestGetUserPrivilige();
            GetFavoriteAddress();
            GetUserInfo();
            getNoPayOrder();
            getSysCode();
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();
        mLocationTask.startLocate();
        bitHead = ImageUtils.getBitmapByPath(file.getAbsolutePath() + "/download/headimage.jpeg");
        if(bitHead!=null){
            mCivHead.setImageBitmap(bitHead);
        }
        // Another screen may have changed the login stored in AppBundle, so the field is refreshed
        // on every resume.
        if(AppBundle.getCurrentLoginInfo()!=null){
            mLoginInfo = AppBundle.getCurrentLoginInfo();
        }
        mHttpRequestTask.setOnHttpResponseListener(this);
        if(llBusSearch.getVisibility() == View.VISIBLE){
            mTcpRequestTask.setmOnReceiveListener(this);
            flushHistory();
        }
        if (llRegularbus.getVisibility() == View.VISIBLE){
            requestGetBusRoute(3,"","");
            requestGetBusOrderList();
        }
        if(llCompany.getVisibility() == View.VISIBLE&&mCompanyStartPositionEntity!=null&&mCompanyEndPositionEntity!=null){
            getEstimateInfo(mCompanyStartPositionEntity,mCompanyEndPositionEntity);
        }
        if (AppBundle.getCurrentOrder() != null)
        {
           mCurrentOrder = AppBundle.getCurrentOrder();
            // In order states 100, 6 and 102 the screen is reset to its no-order layout. State 102
            // also drops mTempOrder.
            if(mCurrentOrder.getOrderState() == 100 || mCurrentOrder.getOrderState() == 6 || mCurrentOrder.getOrderState() == 102){
                if(mCurrentOrder.getOrderState() == 102){
                    mTempOrder = null;
                }
               initalOrder();
            }
        }
        // This is a one-shot flag, cleared right away so the re-request runs once per set. It
        // reads AppBundle.getCurrentOrder() without a null check, so an order must be stored
        // whenever the flag is set.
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
            // Centres on the pickup point at zoom 16 before restarting the call countdown and
            // order-state polling.
            CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(
                    mStartPosition, 16);
            mAmap.moveCamera(cameraUpate);
            AppBundle.setIsHasOrder(true);
            changeBottomOrder = true;
            startCallCarTimer();
            startGetOrderTimer(mCurrentOrder.getOid());
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
        // Location updates stop while paused and restart in onResume.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) // 监控/拦截/屏蔽返回键
        {
            // An open drawer takes the Back press first, and nothing else happens.
            if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                return true;
            }
            // With no order, Back either asks for confirmation (when mTempOrder is held) or needs
            // a second press within 2000 ms to exit.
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
                }else{
                    // mFirstTime starts at 0, so the first press normally shows the hint instead
                    // of exiting.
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
                // State 0 is the car-selection step. Back returns to picking a start point, resets
                // the car type and animates to the user's location at zoom 15 over 500 ms. It
                // returns without calling super.
                if(mCurrentOrder.getOrderState()==0){
                    UiUtils.setGone(mTvMore,mLlOrderInfo,mLlForecast,mLlSubmitOrder);
                    UiUtils.setVisible(mLlSelectStart,mIvAdvantage);
                    mCurrentOrder.setOrderState(-1);
                    mCarType = -1;
                    mAmap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mMyLocation,15,0,0)),500,null);
                    return false;
                }
                // In any other order state, exiting needs confirmation.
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
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
