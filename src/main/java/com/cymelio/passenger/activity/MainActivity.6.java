package com.cymelio.passenger.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.flyco.dialog.widget.NormalDialog;
import com.cymelio.passenger.HttpRequestBean.CancelOrder;
import com.cymelio.passenger.HttpRequestBean.GenerateOrder;
import com.cymelio.passenger.HttpRequestBean.GetEstimateInfo;
import com.cymelio.passenger.HttpRequestBean.GetOrder;
import com.cymelio.passenger.HttpRequestBean.GetOrderList;
import com.cymelio.passenger.HttpRequestBean.GetOrderResult;
import com.cymelio.passenger.HttpRequestBean.GetRangeDriverInfo;
import com.cymelio.passenger.HttpRequestBean.PositionReport;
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
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements OnHttpResponseListener, OnLocationGetListener,
        AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AdapterClickListener {
    @InjectView(R.id.mapView)
    MapView mMapView;                                         //高德地图控件
    private AMap mAmap;
    @InjectView(R.id.llSelectStart)
    LinearLayout mLlSelectStart;                      //选择起点父控件
    @InjectView(R.id.llSubmitOrder)
    LinearLayout mLlSubmitOrder;                      //提交订单父布局
    @InjectView(R.id.llForecast)
    LinearLayout mLlForecast;                           //预估信息布局
    @InjectView(R.id.tvStart)
    TextView mTvStart;                                              //起点文本
    @InjectView(R.id.tvEnd)
    TextView mTvEnd;
    @InjectView(R.id.tvReFrom)
    TextView mTvReFrom;
    @InjectView(R.id.tvReTo)
    TextView mTvReTo;
    @InjectView(R.id.tvRentFrom)
    TextView mTvRentFrom;
    @InjectView(R.id.tvName)
    TextView mTvName;
    @InjectView(R.id.tvPhone)
    TextView mTvPhone;
    @InjectView(R.id.tvHowTime)
    TextView mTvHowTime;
    private boolean isShowAddr = true;
    private Marker mPositionMark;                         //我的位置 marker
    private Marker mStartMark;                              //起始位置的 marker
    private PositionEntity mLocationPositionEntity;     //定位信息 PositionEntity 对象
    private PositionEntity mStartPositionEntity;         //起始位置的信息PositionEntity 对象
    private PositionEntity mEndPositionEntity;          //终点位置信息
    private PositionEntity mCompanyStartPositionEntity; //单位乘车起点位置
    private PositionEntity mCompanyEndPositionEntity;   //单位乘车终点
    private PositionEntity mCompanyRentStartPositionEntity; //单位租赁用车起点
    private LatLng mStartPosition;                       //地图开始位置
    private Date mUseDate;                                  //时间
    private UserPrivilige mUserPrivilige;               //权限对象
    private HttpRequestTask mHttpRequestTask;
    private LoginInfo mLoginInfo;                           //登录成功后的 登录信息对象（有用户权限，以及电话等信息）
    private LatLng mMyLocation;                       //地址信息
    private Timer mCallCarTimer, mGetOrderTimer;        //计时器：呼叫中的时间计时器，定时获取订单信息计时器
    private Order mCurrentOrder;
    private int mBisType = 5;                           //业务类型
    private int getStartType = 1;
    private NormalDialog dlgPw;
    private ArrayList<Marker> mDriverMarkerList = new ArrayList<>();        // 司机位置marker列表
    private int mCarType = -1;                              //车子种类
    private String ucReason = "";                       //用车原因
    private PositionReport positionReport;
    private int mCancelOrderType = 1;
    private String mCancelOrderDesc = "";
    private GetOrderState getOrderState;
    //是否获得正在执行的订单标志
    private boolean isGetExcutingOrder = true;
    //审批的时间戳
    private long approvalTime = 0;
    private int orderType = 1;
    /**
     * 定位回调
     *
     * @param positionEntity
     */
    @Override
    public void onLocationGet(PositionEntity positionEntity) {
        //保存位置
        mMyLocation = new LatLng(positionEntity.latitue, positionEntity.longitude);
        // Stored both in AppBundle and in preferences; onMapLoaded reads the preferences back.
        AppBundle.setMylocation(mMyLocation);
        //保存经纬度
        SharedPreferencesUtils.setLocationLat(this, String.valueOf(mMyLocation.latitude));
        SharedPreferencesUtils.setLocationLng(this, String.valueOf(mMyLocation.longitude));
        // isChangeLocation starts true and is cleared here, so the camera follows a fix only once,
        // and only after the start marker exists.
        if (isChangeLocation && mStartMark != null) {
            mStartMark.setPosition(new LatLng(mMyLocation.latitude, mMyLocation.longitude));
            //移动地图到我的位置(动画效果)
            CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mMyLocation, 15);
            mAmap.animateCamera(cameraUpate);
            // Pins the start marker to the centre of the map view in screen pixels, so it stays
            // centred while the camera moves.
            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
            isChangeLocation = false;
        }
        //上传位置
        if (mMyLocation != null) {
            // A position report goes out on every fix. Phone and token are empty strings when
            // nobody is logged in.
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
                CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mMyLocation, 15);
                mAmap.animateCamera(cameraUpate);
            } else {
                mPositionMark.setPosition(mMyLocation);
            }
            if (mStartMark == null) {
                // isShowAddr is cleared before the placeholder start marker is drawn.
                isShowAddr = false;
                drawStartMarker("正在获取地址中...");
            }
        }

        if (mLoginInfo != null) {
            // Asks for the executing order on every fix for as long as isGetExcutingOrder stays
            // true.
            if (isGetExcutingOrder) {
                getExecutingOrder();
            }
            getMessage();
            // approvalTime 0 means the approval list was never fetched. Otherwise it is refetched
            // only once more than 10 minutes (1000 * 60 * 10 = 600000 ms) have passed.
            // approvalTime must come from SystemClock.uptimeMillis for this subtraction to mean
            // anything.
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

    //是否改变地图显示区域
    private boolean isChangeLocation = true;

    /**
     * 逆地理编码回调
     *
     * @param positionEntity
     */
    @Override
    public void onRegecodeGet(PositionEntity positionEntity) {
        // Every reverse-geocode result overwrites the start entity with the current location.
        mLocationPositionEntity = positionEntity;
        //设置默认的起始位置为 当前的位置
        mStartPositionEntity = positionEntity;
        if (mStartMark != null) {
            // address must be non-null here, since isEmpty is called on it directly.
            if (!positionEntity.address.isEmpty()) {
                mStartMark.setSnippet(positionEntity.address);
            } else {
                isShowAddr = false;
                mStartMark.setSnippet("当前位置");
            }
            mStartMark.showInfoWindow();
        }
        // State exactly 0 refreshes the start text and the estimate. Any state below 1, including
        // negative ones, refreshes nearby drivers.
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
        // A saved value of 0 is read as "never saved", so a real coordinate of exactly 0 is
        // ignored. This restores the last known position before the first fix arrives.
        if (SharedPreferencesUtils.getLocationLat(this) != 0 && SharedPreferencesUtils.getLocationLng(this) != 0) {
            mMyLocation = new LatLng(SharedPreferencesUtils.getLocationLat(this), SharedPreferencesUtils.getLocationLng(this));
            AppBundle.setMylocation(mMyLocation);
        }
        if (mMyLocation != null) {
            // This entity carries only coordinates; its address stays unset until reverse
            // geocoding supplies one.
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
                CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mMyLocation, 15);
                mAmap.animateCamera(cameraUpate);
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
        // request code 1 with getStartType set to 2.
        if (mCurrentOrder.getOrderState() < 1) {
            getStartType = 2;
            Intent intent = new Intent(this, TaxiSearchActivity.class);
            intent.putExtra("from", "start");
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
    }

    /*****************
     * 6.0及以上权限申请 *
     ******************/
    private void showVersion() {
        // Runtime permission requests exist only from API 23; earlier versions grant them at
        // install.
        int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            getPrivilige();
        }
    }

    @TargetApi(23)
    private void getPrivilige() {
        // Only the permissions not yet granted are requested; if all are granted, nothing is
        // requested.
        String[] needPermission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE};
        List<String> needToPer = new ArrayList<>();
        for (int i = 0; i < needPermission.length; i++) {
            int hasWriteContactsPermission = checkSelfPermission(needPermission[i]);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                needToPer.add(needPermission[i]);
            }
        }
        if (needToPer.size() != 0) {
            String[] sp = new String[needToPer.size()];
            for (int i = 0; i < sp.length; i++) {
                sp[i] = needToPer.get(i);
            }
            // 0x10 must match the request code checked in onRequestPermissionsResult.
            requestPermissions(sp, 0x10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0x10) {
            // The first denial shows a non-cancelable dialog whose only button exits the app;
            // return keeps it to one dialog. An empty grantResults shows nothing.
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
        // The null check makes a second start a no-op. stopCallCarTimer nulls the field because a
        // cancelled java.util.Timer cannot schedule again.
        if (mCallCarTimer == null) {
            mCallCarTimer = new Timer();
            TimerTask taskFlushRoute = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the tick goes through mHandler.
                    // It sends what = 0 immediately and then every 1000 ms.
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            };
            // A delay of 0 means the first tick fires as soon as the timer starts.
            mCallCarTimer.scheduleAtFixedRate(taskFlushRoute, 0, 1000);
        }
    }

    /**
     * 停止计时器
     */
    public void stopCallCarTimer() {
        if (mCallCarTimer != null) {
            mCallCarTimer.cancel();
            mCallCarTimer = null;
        }
    }

    /**
     * 启动获取订单计时器，每3秒发送一次带订单id的消息
     */
    public void startGetOrderTimer(final String oId) {
        // The selection, submit and estimate panels are hidden even when the timer is already
        // running.
        UiUtils.setGone(mLlSelectStart, mLlSubmitOrder, mLlForecast);
        if (mGetOrderTimer == null) {
            mGetOrderTimer = new Timer();
            TimerTask taskFlushRoute = new TimerTask() {
                @Override
                public void run() {
                    // Sends what = 1 with the order id in obj, immediately and then every 3000 ms.
                    // oId is captured when the timer starts, so starting again with another id
                    // keeps polling the first one until stopGetOrderTimer runs.
                    Message msg = Message.obtain();
                    msg.obj = oId;
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            };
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
            // Old driver markers are removed from the map before each new query so they do not
            // pile up.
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
            // Without a start position the query is sent with 0,0 coordinates.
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
        // The destination is optional; without it the request carries 0,0 and an empty address.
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
        // mMyLocation must be non-null here, because it is read without a check.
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
            // When the passenger text is "本人", the order is for the logged-in user and takes the
            // phone from login info rather than from mTvPhone.
            if (tgtName.equals("本人")) {
                go.setTgtName("本人");
                go.setTgtPhone(mLoginInfo.getPhone());
            } else {
                go.setTgtName(tgtName.substring(0, tgtName.length()));
                go.setTgtPhone(tgtPhone);
            }
            // For mBisType 11, the company entities are used, and they must be non-null. orderType
            // 1 or 2 sends both start and end. Any other orderType sends only the rental start,
            // with the destination zeroed.
            if (mBisType == 11) {
                if (orderType == 2 || orderType == 1) {
                    // A clickable mTvHowTime means the chosen mUseDate is sent; otherwise the
                    // current time is sent.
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

                // Other business types always use the current time and need both
                // mStartPositionEntity and mEndPositionEntity set.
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
            // mMyLocation is read without a check, so a location must already be known when an
            // order is submitted.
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
            // Unlike the other requests, this one tolerates an unknown location and sends 0,0.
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
            // Requires mCurrentOrder and mMyLocation to be non-null.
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

        // Requires mLoginInfo to be non-null; onLocationGet checks it before calling. The phone
        // number serves as the user id, with user type 1.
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
        // Requires mLoginInfo, mCurrentOrder and mMyLocation to be non-null.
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

}
