package com.cymelio.passenger.activity;

import android.graphics.Point;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.cymelio.passenger.HttpRequestBean.GetApvList;
import com.cymelio.passenger.HttpRequestBean.GetFavoriteAddress;
import com.cymelio.passenger.HttpRequestBean.GetNotifyMessage;
import com.cymelio.passenger.HttpRequestBean.GetOrderList;
import com.cymelio.passenger.HttpRequestBean.GetSysCode;
import com.cymelio.passenger.HttpRequestBean.GetUserInfo;
import com.cymelio.passenger.HttpRequestBean.UpMessageRead;
import com.cymelio.passenger.HttpResultBean.GetOrderInfoResult;
import com.cymelio.passenger.HttpResultBean.GetOrderState;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.MyOnKeyListener;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Map screen that shows the passenger's current order on an AMap map. It sends the passenger-side
 * HTTP requests and redraws panels, markers and dialogs from each polled order state in dealOrder.
 */
public class MainActivity extends BaseActivity implements OnHttpResponseListener, OnLocationGetListener, AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,
        AdapterClickListener {

    private HttpRequestTask mHttpRequestTask;

    private AMap mAmap;
    private NormalDialog dlgPw;
    private NormalDialog dlgReservation;

    private Marker mStartMark;
    private Marker mDriverMark;
    private LatLng mMyLocation;
    private Marker mPositionMark;

    /**
     * Set to false before the driver marker shows its snippet window in the dispatched and arrived
     * states.
     */
    private boolean isShowAddr = true;
    /**
     * Stays true until the first order state that moves the camera or opens a summary dialog.
     * After that, later polls only update the view in place.
     */
    private boolean isFirstRun = true;


    /**
     * Default business type. Manual-dispatch notices are skipped only when this is 11.
     */
    private int mBisType = 5;

    private LoginInfo mLoginInfo;

    private Order mCurrentOrder;

    private MaterialDialog dialog;

    private NormalListDialog cancelOrderDialog;



    @InjectView(R.id.llSelectStart)
    LinearLayout mLlSelectStart;

    @InjectView(R.id.llForecast)
    LinearLayout mLlForecast;

    @InjectView(R.id.llSubmitOrder)
    LinearLayout mLlSubmitOrder;

    @InjectView(R.id.llOrderInfo)
    LinearLayout mLlOrderInfo;


    @InjectView(R.id.tvTitle)
    TextView mTvTitle;

    @InjectView(R.id.tvOrderStatus)
    TextView mTvOrderStatus;

    @InjectView(R.id.tvDriverName)
    TextView mTvDriverName;

    @InjectView(R.id.tvDriverCarNumber)
    TextView mTvDriverCarNumber;
    @InjectView(R.id.tvDriverPhone)
    TextView mTvDriverPhone;


    /**
     * Emptied at the start of every dealOrder, so driver markers from an earlier poll never stay
     * on the map.
     */
    private ArrayList<Marker> mDriverMarkerList = new ArrayList<>();

    private String driverPhone = "";


    private LatLng mDriverPosition;

    /**
     * order, getOrderInfoResult and lst are reused on every poll. lst is cleared and refilled with
     * one entry, so getOrderInfoResult always holds only the latest driver.
     */
    private GetOrderInfoResult.OrderInfo order;
    private GetOrderInfoResult getOrderInfoResult = new GetOrderInfoResult();
    private List<GetOrderInfoResult.OrderInfo> lst = new ArrayList<>();

    /**
     * mLoginInfo must be non-null here, because it is read without a check. The same holds for
     * getMessage, getNoPayOrder and GetFavoriteAddress.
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
     * The cached home, company and favourite list are set to null before the request, so they stay
     * empty until a response fills them again.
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
        // Without a known position the request sends 0,0.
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

    /**
     * Takes its position from AppBundle, not from mMyLocation. Without login data it only shows a
     * toast and sends nothing.
     */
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
     * Without login data this returns without sending anything or showing a message.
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
     * Applies one polled order state. Status 102 is checked before the ">= 2" branch, so the
     * branches run in this order: 102, 0, 1, then 2 and above.
     */
    private void dealOrder(final GetOrderState getOrderState) {

        mTvTitle.setText(Utils.getBisTypeName(mBisType));
        // Hides the order-entry panels before any branch runs. Only the branch for the current
        // status shows a panel again.
        UiUtils.setGone(mLlSelectStart, mLlSubmitOrder, mLlForecast);
        if (mDriverMarkerList.size() > 0) {
            for (int i = 0; i < mDriverMarkerList.size(); i++) {
                mDriverMarkerList.get(i).remove();
            }
            mDriverMarkerList.clear();
        }

        // The manual-dispatch notice is shown once per activity. dlgPw is created only once, and a
        // later poll with search status 2 finds it non-null.
        if (mBisType != 11 && getOrderState.getStatus() != 1) {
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
            // Status 0 expects at least one driver entry. get(0) throws on an empty list.
            GetOrderState.DriverInfo driverInfo = getOrderState.getDriverInfo().get(0);
            stopGetOrderTimer();
            String content = "";
            if (mCurrentOrder != null) {
                if (mCurrentOrder.getSrcadr() != null && !mCurrentOrder.getSrcadr().isEmpty())
                    content += "上车地点:" + mCurrentOrder.getSrcadr() + "\n";
                if (mCurrentOrder.getDestadr() != null && !mCurrentOrder.getDestadr().isEmpty())
                    content += "下车地点:" + mCurrentOrder.getDestadr() + "\n";
            }
            // Both dialog and dlgReservation must already exist when this line runs, because this
            // method never creates them.
            if (dialog.isShowing())
                dialog.dismiss();
            initalOrder();
            // The reservation summary is built only on the first poll. Driver lines are added only
            // when the field is non-empty.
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
            // From status 1 on, mCurrentOrder must be set, because it is used without a null
            // check.
            mCurrentOrder.setOrderState(1);
            setTitleMore("取消用车");
            if (mStartMark != null) {
                if (getOrderState.getDriver_num() != 0) {
                    // The marker object carries the number of notified cars, and is null when that
                    // count is zero.
                    mStartMark.setObject("已为您通知" + getOrderState.getDriver_num() + "辆车");
                } else {
                    mStartMark.setObject(null);
                }
            }
            if (isFirstRun) {
                // On the first poll mStartMark must exist to centre the camera on it at zoom 14.
                CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mStartMark.getPosition(), 14);
                mAmap.animateCamera(cameraUpate);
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
            stopCallCarTimer();

            if (mPositionMark != null)
                mPositionMark.remove();

            // The driver info panel is shown for every status from 2 up to 101.
            if (getOrderState.getStatus() < 102)
                UiUtils.setVisible(mLlOrderInfo);

            // Like status 0, this needs at least one driver entry.
            GetOrderState.DriverInfo driverInfo = getOrderState.getDriverInfo().get(0);
            mDriverPosition = new LatLng(driverInfo.getLat(), driverInfo.getLng());
            if (mDriverMark == null) {
                mDriverMark = mAmap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car)));
            }
            mTvDriverName.setText(driverInfo.getName());
            mTvDriverCarNumber.setText(driverInfo.getCard());
            driverPhone = driverInfo.getPhone();
            // Masks the middle of the number, so 13812345678 becomes 138****5678. This needs at
            // least seven characters.
            if (driverPhone != null && !driverPhone.isEmpty()) {
                String phone = driverPhone.substring(0, 3) + "****" + driverPhone.substring(7);
                mTvDriverPhone.setText(phone);
            } else {
                mTvDriverPhone.setText("");
            }

            order = new GetOrderInfoResult.OrderInfo();
            order.setDriverName(driverInfo.getName());
            order.setCard(driverInfo.getCard());
            order.setDPhone(driverInfo.getPhone());
            order.setCarBrand(driverInfo.getCarBrand());
            lst.clear();
            lst.add(order);
            getOrderInfoResult.setOrderInfo(lst);

            // From status 4 on the pickup marker is removed and cancelling is no longer offered.
            // The car marker is placed at the passenger's own location instead of the reported
            // driver position.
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

            // The info window is hidden only from status 4 on. In statuses 2 and 3 it stays open
            // to show the distance or arrival text.
            if (mDriverMark.isInfoWindowShown() && getOrderState.getStatus() >= 4)
                mDriverMark.hideInfoWindow();

            switch (getOrderState.getStatus()) {
                case 2://已派单
                    mCurrentOrder.setOrderState(2);
                    mTvOrderStatus.setText("已派单");
                    setTitle("等待司机");
                    if (isFirstRun) {
                        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mStartMark.getPosition(), 16);
                        mAmap.animateCamera(cameraUpate);
                        isFirstRun = false;
                    }

                    // Distance from the pickup point to the driver. Utils.getDistance takes
                    // longitude before latitude.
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
                        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mStartMark.getPosition(), 16);
                        mAmap.animateCamera(cameraUpate);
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
                    Point p = mAmap.getProjection().toScreenLocation(mDriverPosition);
                    // Top margin that keeps the car clear of the info panel. For example, a 300 px
                    // panel, 10 dp as 30 px, a 72 px status bar and 50 px give 452 px.
                    int up = mLlOrderInfo.getHeight() + Utils.Dp2Px(this, 10) + Utils.getStatusBarHeight(this) + 50;
                    //判断点的位置是否在可视区域
                    if (isFirstRun) {
                        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mDriverMark.getPosition(), 16);
                        mAmap.animateCamera(cameraUpate);
                        isFirstRun = false;
                    } else if (p.x < 60 || p.x > Utils.getScreenHW(this)[0] - 60 || p.y < up || p.y > Utils.getScreenHW(this)[1] - 250) {
                        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mDriverMark.getPosition(), 16);
                        mAmap.animateCamera(cameraUpate);
                    }

                    mDriverMark.setSnippet("行程进行中...");
                    break;
                case 5://司机提交费用中
                    mCurrentOrder.setOrderState(5);
                    if (isFirstRun) {
                        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mDriverMark.getPosition(), 16);
                        mAmap.animateCamera(cameraUpate);
                        isFirstRun = false;
                    }
                    mTvOrderStatus.setText("司机提交费用中");
                    setTitle("等待提交");
                    mDriverMark.setSnippet("司机提交费用中...");
                    break;
                case 6://行程结束
                    // The trip has ended, so polling stops before the order result is requested.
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

}
