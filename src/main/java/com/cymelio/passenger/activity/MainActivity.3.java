package com.cymelio.passenger.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.GetOrderState;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.AdvantagePopWindows;
import com.cymelio.passenger.widget.CircleImageView;
import com.cymelio.passenger.widget.pickerview.OptionsPickerView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Main screen of the passenger app.
 */
public class MainActivity extends BaseActivity implements
        OnHttpResponseListener, OnLocationGetListener, AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AMap.OnCameraChangeListener, AdapterClickListener {

    private AMap mAmap;

    private LoginInfo mLoginInfo;
    private UserPrivilige mUserPrivilige;

    /**
     * This business type is sent to the reservation screen and checked against privileges on
     * submit.
     */
    private int mBisType = 5;// 订单类型

    private int getStartType = 1;

    private LatLng mMyLocation;
    private PositionEntity mLocationPositionEntity;
    private PositionEntity mStartPositionEntity, mEndPositionEntity;

    private PositionEntity mCompanyStartPositionEntity;
    private PositionEntity mCompanyEndPositionEntity;
    private PositionEntity mCompanyRentStartPositionEntity;

    private String mFromStation;
    private String mToStation;

    private MaterialDialog dialog;

    private GetOrderState getOrderState;

    private Order mCurrentOrder;

    private List<Integer> mCarTypes = new ArrayList<>();

    @InjectView(R.id.llImmediately)
    LinearLayout mLlImmediately;
    @InjectView(R.id.llYuyue)
    LinearLayout mLlYuyue;
    @InjectView(R.id.llRizu)
    LinearLayout mLlRizu;
    @InjectView(R.id.llBanRi)
    LinearLayout mLlBanRi;
    @InjectView(R.id.tvHowTime)
    TextView mTvHowTime;
    @InjectView(R.id.llFee)
    LinearLayout mLlFee;
    @InjectView(R.id.llRent)
    LinearLayout mLlRent;
    @InjectView(R.id.llFromTo)
    LinearLayout mLlFromTo;
    @InjectView(R.id.tvFromStation)
    TextView mTvFromStation;
    @InjectView(R.id.tvToStation)
    TextView mTvToStation;
    @InjectView(R.id.etReason)
    EditText mEtReason;
    @InjectView(R.id.btReConfirm)
    Button mBtReConfirm;
    @InjectView(R.id.btSubmitOrder)
    Button mBtSubmitOrder;
    @InjectView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.rbRouteHistory)
    RadioButton mRbRouteHistory;
    @InjectView(R.id.rbTransferHistory)
    RadioButton mRbTransferHistory;
    @InjectView(R.id.llytRouteHistory)
    LinearLayout mLlytRouteHistory;
    @InjectView(R.id.llytTransferHistory)
    LinearLayout mLlytTransferHistory;
    @InjectView(R.id.tvRegularFromStation)
    TextView mTvRegularFromStation;
    @InjectView(R.id.tvRegularToStation)
    TextView mTvRegularToStation;


    /**
     * Holds the driver markers currently drawn on the map, so they can be removed together.
     */
    private ArrayList<Marker> mDriverMarkerList = new ArrayList<>();

    /**
     * Set only from a non-empty reason field on confirm.
     */
    private String ucReason = "";

    private String driverPhone = "";

    /**
     * Kept in step with clickPosition. Tab 0 is type 1, tab 1 is type 2, tab 2 is type 4 and tab 3
     * is type 5.
     */
    private int orderType = 1;// 订单类型 1、即时；2、预约；4、日租；5、半日租

    private Date mUseDate;// 用车时间

    private Bitmap bitHead;// 头像
    CircleImageView mCivHead;

    private int clickPosition = 1;

    private OptionsPickerView pvOptions;

    private AdvantagePopWindows mAdvantagePopWindows;

    private NormalListDialog cancelOrderDialog;

    /**
     * Uses a 24-hour clock: 14:05 formats as 14时05分.
     */
    private SimpleDateFormat formart = new SimpleDateFormat("HH时mm分");

    private Marker mDriverMark;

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
        // Cases that return instead of break exit the same way, since nothing follows the switch.
        switch (v.getId()) {
            case R.id.etEnd:
                // The order of checks matters: login comes first, then the located start point,
                // then any unfinished order still loading.
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                if (mMyLocation == null) {
                    UiUtils.show(MainActivity.this, "正在定位起点，请稍候!");
                    return;
                }
                // A state above 0 means an unfinished order is present, so a new destination
                // search is blocked.
                if (mCurrentOrder.getOrderState() > 0) {
                    UiUtils.show(MainActivity.this, "正在加载未完成订单，请稍候！");
                    return;
                }
                Intent tvEndIntent = new Intent(MainActivity.this, TaxiSearchActivity.class);
                tvEndIntent.putExtra("from", "end");
                // Request code 2 is shared with the tvEnd case, so both destination searches
                // return under the same code.
                this.startActivityForResult(tvEndIntent, 2);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.llCustomer:
                // This one dialog is shared with the driver-call case. The button listeners are
                // set again each time, so the confirm button dials the number for whichever case
                // opened it last.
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
                                // ACTION_CALL places the call directly without showing the dialer,
                                // so the app needs the CALL_PHONE permission.
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL, Uri
                                        .parse("tel:" + Api.CustomerPhone));
                                startActivity(intent);
                            }
                        });
                break;
            case R.id.tvStart:
                // Set before the start search is launched, replacing the default of 1.
                getStartType = 2;
                Intent tvStartIntent = new Intent(MainActivity.this, TaxiSearchActivity.class);
                tvStartIntent.putExtra("from", "start");
                // Request code 1 marks a start-point search. Codes 11, 12 and 13 mark the company
                // trip start, end and rental start.
                this.startActivityForResult(tvStartIntent, 1);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.tvEnd:
                Intent intent3 = new Intent(MainActivity.this, TaxiSearchActivity.class);
                intent3.putExtra("from", "end");
                this.startActivityForResult(intent3, 2);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.llYuyue:// 预约
                clickPosition = 1;
                orderType = 2;

                if (mUseDate != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(mUseDate);
                    // Only the day-of-month fields are compared. For example, a use date on the
                    // 15th and today the 14th give 1, so the label reads 明天 plus the time.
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

                // Each tab case sets all four backgrounds, so only the selected tab stays
                // highlighted. The outer tabs use corner drawables to keep the rounded ends.
                mLlImmediately.setBackgroundResource(R.drawable.menu_left_corners1);
                mLlYuyue.setBackgroundResource(R.color.lignt_blue1);
                mLlRizu.setBackgroundResource(R.color.lignt_gray);
                mLlBanRi.setBackgroundResource(R.drawable.menu_right_corners);
                UiUtils.setVisible(mLlFromTo);
                UiUtils.setGone(mLlRent);

                // Immediate and scheduled orders need both endpoints for a fee estimate. Without
                // both, the fee row is hidden.
                if ((mCompanyStartPositionEntity != null)
                        && (mCompanyEndPositionEntity != null)) {
                    getEstimateInfo(mCompanyStartPositionEntity, mCompanyEndPositionEntity);
                } else {
                    UiUtils.setGone(mLlFee);
                }
                break;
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
                // Day and half-day rentals estimate from the start point only, so the end is
                // passed as null.
                if (mCompanyRentStartPositionEntity != null) {
                    getEstimateInfo(mCompanyRentStartPositionEntity, null);
                } else {
                    UiUtils.setGone(mLlFee);
                }
                break;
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
            case R.id.tvHowTime:
                setData();
                // setData fills the picker's options before it is shown.
                pvOptions.show();
                break;
            case R.id.llRentProvince:

                Intent intentCity1 = new Intent(MainActivity.this, ChangeCityActivity.class);
                intentCity1.putExtra("from", "end");
                startActivityForResult(intentCity1, 17);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

                break;
            case R.id.llRentFrom:

                Intent intentllRentFrom = new Intent(MainActivity.this, TaxiSearchActivity.class);
                intentllRentFrom.putExtra("from", "start");
                this.startActivityForResult(intentllRentFrom, 13);

                break;
            case R.id.llProvince:

                Intent intentCity = new Intent(MainActivity.this, ChangeCityActivity.class);
                intentCity.putExtra("from", "end");
                startActivityForResult(intentCity, 17);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

                break;
            case R.id.llReFrom:

                Intent intentReFrom = new Intent(MainActivity.this, TaxiSearchActivity.class);
                intentReFrom.putExtra("from", "start");
                this.startActivityForResult(intentReFrom, 11);

                break;
            case R.id.llReTo:

                Intent intentReTo = new Intent(MainActivity.this, TaxiSearchActivity.class);
                intentReTo.putExtra("from", "end");
                this.startActivityForResult(intentReTo, 12);

                break;
            case R.id.btReConfirm:

                // Only one order in progress is allowed, so this check comes before any field
                // validation.
                if (AppBundle.isHasOrder()) {
                    UiUtils.show(MainActivity.this, "您有正在进行中的订单...");
                    return;
                }
                // A clickable time label means a scheduled type (2, 4 or 5) is selected. Only the
                // immediate tab makes it non-clickable, so for immediate orders no date is
                // required.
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
                // Both entities are non-null here because the two checks above return first. Keep
                // this comparison after them.
                if ((orderType == 2)
                        && (mCompanyStartPositionEntity
                        .address.equals(mCompanyEndPositionEntity.address))) {
                    UiUtils.show(this, "起点和终点一致，请重新输入!");
                    return;
                }

                // Rental types only need a start point. Their from/to block is hidden while the
                // rental block is shown.
                if (((orderType == 4) || (orderType == 5))
                        && (mCompanyRentStartPositionEntity == null)) {
                    UiUtils.show(this, "请输入起点!");
                    return;
                }

                // An empty reason stops the order. The text is copied into ucReason only when it
                // is non-empty.
                if (mEtReason.getText().toString().isEmpty()) {
                    UiUtils.show(this, "请输入用车理由!");
                    return;
                } else {
                    ucReason = mEtReason.getText().toString();
                }

                // Login is checked after field validation, so an unlogged user still sees field
                // messages first.
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }

                // The cutoff is now plus 20 minutes with seconds zeroed. Calendar is lenient by
                // default, so a minute value past 59 rolls into the next hour: 10:50:30 becomes
                // MINUTE 70, then 11:10:00. A chosen use time at or before the cutoff is rejected.
                Calendar calNow = Calendar.getInstance();// 此时此刻的时间
                calNow.set(Calendar.MINUTE, calNow.get(Calendar.MINUTE) + 20);// 加20分钟
                calNow.set(Calendar.SECOND, 0);

                // mUseDate cannot be null here, because the check above already returned when the
                // time label is clickable and no date is set.
                if (mTvHowTime.isClickable()
                        && (mUseDate.getTime() <= calNow.getTime()
                        .getTime())) {
                    UiUtils.show(this, "您的下单时间小于当前时间的半小时后,请重试!");
                    // Clears the rejected time and resets the label, so the next confirm is caught
                    // by the missing-time check until a new time is picked.
                    mUseDate = null;
                    mTvHowTime.setText("什么时候出发");
                    return;
                }
                // Privilege code 11 gates this order form. If privileges are not loaded, nothing
                // is generated and no message appears.
                if (mUserPrivilige != null) {
                    if (mUserPrivilige.isEnable(11)) {
                        // The button is disabled and greyed before the order request is sent, so a
                        // second tap cannot send a duplicate order.
                        mBtReConfirm.setEnabled(false);
                        mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_no);
                        generateOrder();
                    } else {
                        UiUtils.show(this, "您没有权限下此类型订单!");
                    }
                }
                break;
            case R.id.llImmediately:// 即时
                clickPosition = 0;
                orderType = 1;
                // Immediate orders have no selectable time: the label is fixed and made
                // non-clickable, which the confirm checks rely on.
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
            case R.id.etReason:
                this.startActivityForResult(
                        new Intent(MainActivity.this, RemarkActivity.class), 14);
                break;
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
                // The reservation screen receives the business type, the current location entity
                // and the login info.
                intentReservation.putExtra("BisType", mBisType);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LocationPositionEntity", mLocationPositionEntity);
                bundle.putSerializable("logininfo", mLoginInfo);
                intentReservation.putExtras(bundle);
                this.startActivityForResult(intentReservation, 10);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.btSubmitOrder:
                // Network availability is checked before login, privilege and order checks.
                if (!Utils.isNetworkAvailable(this)) {
                    UiUtils.show(this, "网络不可用!");
                    return;
                }
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                if (!mUserPrivilige.isEnable(mBisType)) {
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
                    // The start and end entities and their addresses are dereferenced here. Equal
                    // addresses are rejected.
                    if (mStartPositionEntity.address.
                            equals(mEndPositionEntity.address)) {
                        UiUtils.show(this, "起点和终点一致，请重新输入!");
                        return;
                    }
                    // Business type 11 skips the use-period check. Every other type must fall
                    // inside the user's allowed period at the current time.
                    if ((mBisType != 11) && (mUserPrivilige != null)) {
                        if (!Utils.isInUsePeriod(mUserPrivilige, mBisType, new Date())) {
                            UiUtils.show(this, "当前时间不在用车时段内!");
                            return;
                        }
                    }
                    mBtSubmitOrder.setEnabled(false);
                    mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_no);
                    // Driver markers are removed from the map and the list is cleared before
                    // ordering, so the same markers are not removed again later.
                    if (mDriverMarkerList.size() > 0) {
                        for (int i = 0; i < mDriverMarkerList.size(); i++) {
                            mDriverMarkerList.get(i).remove();
                        }
                        mDriverMarkerList.clear();
                    }
                    generateOrder();
                }
                break;
            case R.id.ivLocation:
                // The camera target depends on the order state. Below 1 it centres on the user's
                // location, from 1 to 3 on the trip start, and from 4 upward on the driver marker.
                // The current zoom is kept, tilt and bearing are reset to 0, and the animation
                // runs for 500 ms.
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
            case R.id.tvRouteNumber:

                Intent intentSearch = new Intent();
                intentSearch.putExtra("searchType", 1);
                intentSearch.setClass(MainActivity.this, TransportSearchActivity.class);
                startActivity(intentSearch);

                break;

            case R.id.ivStationExchange:
                // Both texts are read before either is written, so the swap does not lose a value.
                // The two fields keep the swapped names.
                mToStation = mTvFromStation.getText().toString();
                mFromStation = mTvToStation.getText().toString();
                mTvFromStation.setText(mFromStation);
                mTvToStation.setText(mToStation);
                break;
            case R.id.tvFromStation:
                Intent fromIntent = new Intent();
                fromIntent.putExtra("searchType", 2);
                fromIntent.setClass(MainActivity.this, TransportSearchActivity.class);
                startActivityForResult(fromIntent, 6);
                break;
            case R.id.tvToStation:
                Intent toIntent = new Intent();
                toIntent.putExtra("searchType", 2);
                toIntent.setClass(MainActivity.this, TransportSearchActivity.class);
                startActivityForResult(toIntent, 7);
                break;
            case R.id.ivRouteSearch:
                inputTips();
                break;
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
            case R.id.ivRegularStationExchange:
                // A swap is done only when both station texts are non-empty.
                if (mTvFromStation.getText().toString().isEmpty()) {
                    UiUtils.show(this, "请输入起点！");
                } else if (mTvToStation.getText().toString().isEmpty()) {
                    UiUtils.show(this, "请输入终点！");
                } else {
                    String start = mTvFromStation.getText().toString();
                    String end = mTvToStation.getText().toString();

                    mTvFromStation.setText(end);
                    mTvToStation.setText(start);
                }
                break;
            case R.id.tvRegularFromStation:
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                Intent intent0 = new Intent(MainActivity.this, BusSearchActivity.class);
                intent0.putExtra("from", "startStation");
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("loginfo", mLoginInfo);
                intent0.putExtras(bundle1);
                this.startActivityForResult(intent0, 8);
                break;
            case R.id.tvRegularToStation:
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                Intent intentTo = new Intent(MainActivity.this, BusSearchActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("loginfo", mLoginInfo);
                intentTo.putExtra("from", "endStation");
                intentTo.putExtras(bundle2);
                startActivityForResult(intentTo, 9);
                break;
            case R.id.ivSearch:
                // Both station names must be filled before login is checked. Mode 1 searches by
                // the given stations.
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
            case R.id.tvRegularMore:
                // Mode 2 with empty station names fetches every route. The progress dialog is
                // shown before the request.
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
                startActivityForResult(intentToTgt, 15);
                break;
            case R.id.ivPerson:
                if (mLoginInfo == null) {
                    redirectRigister();
                    return;
                }
                // The head image is applied only once a bitmap has been loaded. Otherwise the view
                // keeps its current image.
                if (bitHead != null) {
                    mCivHead.setImageBitmap(bitHead);
                }
                // The drawer opens from the left edge.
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

}
