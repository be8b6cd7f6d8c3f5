/*
 * Lets a passenger book a car ahead of time, either as a reservation between two places or as a
 * day or half-day rental from one pickup point, and then submits the order. onCreate reads login
 * data, business type and the current location from the intent. onResume registers the activity
 * with HttpRequestTask and rebuilds the car-type grid. onClick switches the order type, opens
 * search, city, helper and login screens whose answers arrive in onActivityResult, or opens the
 * day/hour/minute picker that setData fills. Changing the type, a place or the car requests a fare
 * estimate, and OnHttpResponse shows it; confirming validates the input and calls generateOrder,
 * whose answer OnHttpResponse also handles, finishing with the order id on success.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpRequestBean.GenerateOrder;
import com.cymelio.passenger.HttpRequestBean.GetEstimateInfo;
import com.cymelio.passenger.HttpResultBean.GenerateOrderResult;
import com.cymelio.passenger.HttpResultBean.GetEstimateInfoResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.CarTypeAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.MyOnKeyListener;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.bean.City;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.constant.CarType;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.pickerview.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReservationActivity extends BaseActivity implements  OnHttpResponseListener {

    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvHowTime)
    TextView mTvHowTime;
    @InjectView(R.id.tvReFrom)
    TextView mTvReFrom;
    @InjectView(R.id.tvReTo)
    TextView mTvReTo;
    @InjectView(R.id.tvFore)
    TextView mTvFore;
    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;
    @InjectView(R.id.ll_root)
    LinearLayout llroot;
    @InjectView(R.id.llReFrom)
    LinearLayout llReFrom;
    @InjectView(R.id.llReTo)
    LinearLayout llReTo;
    @InjectView(R.id.btReConfirm)
    Button mBtReConfirm;
    @InjectView(R.id.gvCarModels)
    GridView mGvCarModels;
    @InjectView(R.id.llYuyue)
    LinearLayout mLlYuyue;
    @InjectView(R.id.llRizu)
    LinearLayout mLlRizu;
    @InjectView(R.id.llBanRi)
    LinearLayout mLlBanRi;
    @InjectView(R.id.llFromTo)
    LinearLayout mLlFromTo;
    @InjectView(R.id.llRent)
    LinearLayout mLlRent;
    @InjectView(R.id.tvRentFrom)
    TextView mTvRentFrom;
    @InjectView(R.id.llRentFrom)
    LinearLayout mLlRentFrom;
    @InjectView(R.id.llFee)
    LinearLayout mLlFee;
    @InjectView(R.id.rlHelpCallCar)
    RelativeLayout mRlHelpCallCar;
    @InjectView(R.id.tvName)
    TextView mTvName;
    @InjectView(R.id.tvPhone)
    TextView mTvPhone;
    @InjectView(R.id.llType)
    LinearLayout mLlType;
    @InjectView(R.id.tvProvince)
    TextView mTvProvince;
    @InjectView(R.id.tvRentProvince) TextView mTvRentProvince;

    /**
     * Replaced with a new adapter on every initGvCarModels call; the grid's item listener
     * refreshes whichever adapter is current.
     */
    public CarTypeAdapter mCarTypeAdapter;
    private MaterialDialog dialog;
    /**
     * These codes are passed to startActivityForResult, and onActivityResult switches on them. The
     * start and rental-start searches open the same screen with "from" = "start", so only the
     * request code tells which start field the answer fills.
     */
    public final int REQUEST_CODE_END = 1;
    public final int REQUEST_CODE_START = 2;
    public final int REQUEST_CODE_RENT_START = 3;
    public final int REQUEST_CODE_CALLCAR_NUMBER = 4;
    public final int REQUEST_CODE_REGISTER = 5;
    public final int REQUEST_CODE_CITY = 6;
    PopupWindow pw = null;
    /**
     * Filled only after a successful order that needs no approval, then published with
     * AppBundle.setCurrentOrder.
     */
    private Order mCurrentOrder = new Order();
    /**
     * Read from the intent's "BisType" extra and sent with every request; it also selects the car
     * types, the use period and the permission check in UserPrivilige.
     */
    private int mBisType;
    /**
     * Reservation start/end and rental start are kept apart, so switching order type keeps the
     * places already chosen for the other mode; both starts are seeded from the location passed
     * in.
     */
    private PositionEntity mStartPositionEntity;
    private PositionEntity mEndPositionEntity;
    private PositionEntity mRentStartPositionEntity;
    /**
     * Car type codes shown in the grid; list index equals grid position, and mCarType holds the
     * code at the selected position.
     */
    private List<Integer> mCarTypes = new ArrayList<>();
    private HttpRequestTask mHttpRequestTask;
    private int mCarType = 1;//当前的车型 1-舒适型 2-商务型  3-奢华型  4-豪华型
    private int orderType = 2;//订单类型：2-预约；4-日租；5-半日
    /**
     * A null value means no login: estimates are then sent with an empty phone and token, and
     * generateOrder sends the user to LoginActivity instead of ordering.
     */
    private LoginInfo mLoginInfo;
    private UserPrivilige mUserPrivilige;//用户服务类型列表
    private PositionEntity mLocationPositionEntity;

    /**
     * Picker data is indexed [day][hour index][minute index]: options1Items has the day labels,
     * options2Items the hours for each day, options3Items the minutes for each hour; setData
     * clears and rebuilds all three each time.
     */
    private OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Integer>>> options3Items = new ArrayList<>();

    /**
     * Formats the chosen time as hours and minutes for the time text, e.g. 14:30 becomes "14时30分".
     */
    private SimpleDateFormat formart = new SimpleDateFormat("HH时mm分");

    private Date mUseDate;//预约用车时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        ButterKnife.inject(this);
        // The type row is hidden only when Api.VERSION equals 4 and shown for any other value.
        if (Api.VERSION == 4) {
            UiUtils.setGone(mLlType);
        } else {
            UiUtils.setVisible(mLlType);
        }

        // Both province labels start from the app-wide province when one is set; otherwise they
        // keep the layout's text until a city is picked.
        if (AppBundle.getProvince() != null && !AppBundle.getProvince().isEmpty()) {
            mTvProvince.setText(AppBundle.getProvince());
            mTvRentProvince.setText(AppBundle.getProvince());
        }

        // Created once and reused by OnHttpResponse for the approval notice; touches outside it do
        // not cancel it, and key presses go to MyOnKeyListener.
        dialog = new MaterialDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MyOnKeyListener());

        // Privileges are parsed from the JSON kept in shared preferences. If this yields null, the
        // use-period checks are skipped and the confirm button opens login instead of ordering.
        mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);

        mTvTitle.setText("预约");
        if (getIntent() != null) {
            Intent intent = getIntent();
            mLoginInfo = (LoginInfo) intent.getExtras().get("logininfo");
            // The booker defaults to the user ("本人") with an empty phone; generateOrder then sends
            // the login phone.
            mTvPhone.setText("");
            mTvName.setText("本人");
            // getExtras() is used without a check and the Integer is unboxed, so the starting
            // intent must carry extras and a "BisType" value.
            mBisType = (Integer) intent.getExtras().get("BisType");
            mLocationPositionEntity = (PositionEntity) intent.getSerializableExtra("LocationPositionEntity");
            // A passed-in location fills both the reservation start and the rental start, so
            // whichever mode is chosen already has a pickup point.
            if (mLocationPositionEntity != null) {
                mTvReFrom.setText(mLocationPositionEntity.address);
                mTvRentFrom.setText(mLocationPositionEntity.address);
                mStartPositionEntity = mLocationPositionEntity;
                mRentStartPositionEntity = mLocationPositionEntity;
            }
        }

        // Only created here; its data, title and listener are set by setData each time the time
        // text is tapped.
        pvOptions = new OptionsPickerView<>(this);
    }
    private void setData() {
        // The earliest offered slot is the current time plus 30 minutes, split into an hour and a
        // minute offset.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE) + 30;
        // Only the hour is carried here. minute keeps the overflow and is reduced mod 60 below.
        // From 23:30 on, hour becomes 24 and today's hour list is empty, so the picker opens on
        // tomorrow and an empty today picks nothing.
        if (minute >= 60) {
            hour ++;
        }
        // minuteLength is the index of the first ten-minute slot in today's first hour. At 10:45,
        // minute is 75, hour becomes 11, 75 % 60 = 15 and 15 / 10 = 1, so hour 11 offers 10 to 50.
        // At 10:12, minute is 42, hour stays 10 and minuteLength is 4, giving 40 and 50.
        int minuteLength = minute % 60 / 10;

        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        // Day labels for today, tomorrow and the day after; their index 0, 1 or 2 is the day
        // offset added in the select listener.
        options1Items.add("今");
        options1Items.add("明");
        options1Items.add("后");

        ArrayList<Integer> options2Items_01 = new ArrayList<>();
        // Today lists hours from hour through 23; e.g. hour 21 gives 21, 22, 23, and hour 24 gives
        // an empty list.
        for (int i = 0; i < 24-hour; i++) {
            options2Items_01.add(i + hour);
        }
        ArrayList<Integer> options2Items_02= new ArrayList<>();
        // Tomorrow and the day after offer all 24 hours, from 0 to 23.
        for (int i = 0; i < 24; i++) {
            options2Items_02.add(i);
        }
        ArrayList<Integer> options2Items_03= new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            options2Items_03.add(i);
        }
        options2Items.add(options2Items_01);
        options2Items.add(options2Items_02);
        options2Items.add(options2Items_03);

        ArrayList<ArrayList<Integer>> options3Items_01 = new ArrayList<>();
        ArrayList<ArrayList<Integer>> options3Items_02 = new ArrayList<>();
        ArrayList<ArrayList<Integer>> options3Items_03 = new ArrayList<>();
        // The minute lists run parallel to the hour lists. Only today's first listed hour is
        // trimmed to start at minuteLength*10; every other hour offers 0, 10, 20, 30, 40, 50.
        for (int i = 0; i < 24-hour; i++) {
            ArrayList<Integer> options3Items_01_01 = new ArrayList<>();
            if (i == 0) {
                for (int j = 0; j < 6-minuteLength; j++) {
                    options3Items_01_01.add((j+minuteLength)*10);
                }
            } else {
                for (int j = 0; j < 6; j++) {
                    options3Items_01_01.add(j*10);
                }
            }
            options3Items_01.add(options3Items_01_01);
        }
        for (int i = 0; i < 24; i++) {
            ArrayList<Integer> options3Items_01_02 = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                options3Items_01_02.add(j*10);
            }
            options3Items_02.add(options3Items_01_02);
        }
        for (int i = 0; i < 24; i++) {
            ArrayList<Integer> options3Items_01_03 = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                options3Items_01_03.add(j*10);
            }
            options3Items_03.add(options3Items_01_03);
        }
        options3Items.add(options3Items_01);
        options3Items.add(options3Items_02);
        options3Items.add(options3Items_03);
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setLabels("天", "时", "分");
        // With privileges, the title shows the allowed use period for mBisType when
        // Utils.getUsePeriod returns a non-empty text; otherwise it shows the plain prompt.
        if (mUserPrivilige != null) {
            String result = Utils.getUsePeriod(mUserPrivilige, mBisType);
            if (result.isEmpty()) {
                pvOptions.setTitle("选择时间");
            }
            else {
                pvOptions.setTitle("预约时段:" + result);
                pvOptions.setTvTitleSize(15);
            }
        } else {
            pvOptions.setTitle("选择时间");
        }
        // No wheel wraps around, so scrolling stops at the first and last entries.
        pvOptions.setCyclic(false, false, false);
        // Opens on the first entry, which is the earliest slot today, or tomorrow's once today
        // has none.
        pvOptions.setSelectOptions(options2Items_01.isEmpty() ? 1 : 0, 0, 0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Guards against the empty today list, which occurs from 23:30 on, where there is
                // no hour to read at option2.
                if (options2Items.get(options1).isEmpty()) {
                    return;
                }
                Calendar cal = Calendar.getInstance();
                // options1 is the day offset: 0 keeps today, 1 adds one day, 2 adds two.
                if (options1 == 1) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);//加一天
                } else if (options1 == 2) {
                    cal.add(Calendar.DAY_OF_MONTH, 2);//加两天
                }
                // The hour and minute values are read back from the same lists the picker showed,
                // using the chosen indices, so index and value stay in step.
                cal.set(Calendar.HOUR_OF_DAY, options2Items.get(options1).get(option2));
                cal.set(Calendar.MINUTE, options3Items.get(options1).get(option2).get(options3));
                // Seconds are cleared; milliseconds keep the current value, on both this time and
                // calNow below.
                cal.set(Calendar.SECOND, 0);
                if (mUserPrivilige != null) {//是否在用车时段内
                    if (!Utils.isInUsePeriod(mUserPrivilige, mBisType, cal.getTime())) {
                        UiUtils.show(ReservationActivity.this, "当前时间不在用车时段内!");
                        mUseDate = null;
                        mTvHowTime.setText("什么时候出发");
                        return;
                    }
                }
                // Rejects a time not later than now plus 20 minutes; setting MINUTE past 59 relies
                // on Calendar's default leniency to roll into the next hour. At 10:05, 10:20 is
                // refused and 10:30 is accepted.
                Calendar calNow = Calendar.getInstance();
                calNow.set(Calendar.MINUTE, calNow.get(Calendar.MINUTE) + 20);
                calNow.set(Calendar.SECOND, 0);
                if (cal.getTimeInMillis() <= calNow.getTimeInMillis()) {
                    UiUtils.show(ReservationActivity.this, "您的下单时间小于当前时间的半小时后,请重试!");
                    mUseDate = null;
                    mTvHowTime.setText("什么时候出发");
                    return;
                }

                // mUseDate is what the confirm button checks; every rejected choice above resets
                // it to null and restores the prompt text.
                mUseDate = cal.getTime();
                String tx = "";
                // The shown text is the day word plus the formatted time, e.g. day 1 at 9:10
                // becomes "明天09时10分".
                if (options1 == 0) {
                    tx = "今天";
                }
                else if (options1 == 1) {
                    tx = "明天";
                }
                else if (options1 == 2) {
                    tx = "后天";
                }

                tx += formart.format(cal.getTime());
                mTvHowTime.setText(tx);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the response listener on each resume, so answers reach it
        // while it is in front. mHttpRequestTask is first set here, and getEstimateInfo depends on
        // it.
        mHttpRequestTask = HttpRequestTask.getInstance();
        mHttpRequestTask.setOnHttpResponseListener(this);
        // 初始化车型的GridView

        initGvCarModels();

        // initGvCarModels above resets the selection to the first car type. The estimate is then
        // refreshed for the active mode once its places are known, including right after a place
        // search returns.
        if (orderType == 2) {
            if (mStartPositionEntity != null && mEndPositionEntity != null) {
                getEstimateInfo(mStartPositionEntity, mEndPositionEntity);
            }
        } else {
            if (mRentStartPositionEntity != null) {
                getEstimateInfo(mRentStartPositionEntity, null);
            }
        }
    }

    @Optional
    @OnClick({R.id.tvTitle, R.id.ivTitleBack, R.id.tvHowTime, R.id.llReFrom, R.id.llReTo,
            R.id.btReConfirm, R.id.llYuyue, R.id.llRizu, R.id.llBanRi, R.id.llRentFrom, R.id.rlHelpCallCar,
            R.id.llProvince, R.id.llRentProvince})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llYuyue: //预约
                orderType = 2;
                // The backgrounds mark the selected tab. Reservation shows the from/to block and
                // hides the rent block, and the fee row stays hidden until an estimate arrives.
                mLlYuyue.setBackgroundResource(R.drawable.menu_left_corners);
                mLlRizu.setBackgroundResource(R.color.lignt_gray);
                mLlBanRi.setBackgroundResource(R.drawable.menu_right_corners);
                UiUtils.setVisible(mLlFromTo);
                UiUtils.setGone(mLlRent);
                if (mStartPositionEntity != null && mEndPositionEntity != null) {
                    getEstimateInfo(mStartPositionEntity, mEndPositionEntity);
                } else {
                    UiUtils.setGone(mLlFee);
                }
                break;
            case R.id.llRizu: //日租
                orderType = 4;
                // Day and half-day rent share the rent block and the rental start. They differ
                // only in orderType and tab backgrounds, and orderType changes the estimate and
                // the order sent.
                mLlYuyue.setBackgroundResource(R.drawable.menu_left_corners1);
                mLlRizu.setBackgroundResource(R.color.lignt_blue1);
                mLlBanRi.setBackgroundResource(R.drawable.menu_right_corners);
                UiUtils.setVisible(mLlRent);
                UiUtils.setGone(mLlFromTo);
                if (mRentStartPositionEntity!= null) {
                    getEstimateInfo(mRentStartPositionEntity, null);
                }
                else {
                    UiUtils.setGone(mLlFee);
                }
                break;
            case R.id.llBanRi: //半日
                orderType = 5;
                mLlYuyue.setBackgroundResource(R.drawable.menu_left_corners1);
                mLlRizu.setBackgroundResource(R.color.lignt_gray);
                mLlBanRi.setBackgroundResource(R.drawable.menu_right_corners1);

                UiUtils.setVisible(mLlRent);
                UiUtils.setGone(mLlFromTo);
                if (mRentStartPositionEntity!= null) {
                    getEstimateInfo(mRentStartPositionEntity, null);
                }
                else {
                    UiUtils.setGone(mLlFee);
                }
                break;
            case R.id.rlHelpCallCar://帮人叫车
                // The helper screen receives the login info under "loginfo" and answers under
                // REQUEST_CODE_CALLCAR_NUMBER with a name and phone.
                Intent intentToTgt = new Intent(this, HelpCallCarActivity.class);
                Bundle bundleToTgt = new Bundle();
                bundleToTgt.putSerializable("loginfo", mLoginInfo);
                intentToTgt.putExtras(bundleToTgt);
                startActivityForResult(intentToTgt, REQUEST_CODE_CALLCAR_NUMBER);
                break;
            case R.id.ivTitleBack://左上角返回
                finish();
                break;
            case R.id.tvHowTime://预约时间
                // The picker data is rebuilt before each showing so today's hours start from the
                // current time, not from when the screen opened.
                setData();
                pvOptions.show();
                break;
            case R.id.btReConfirm: //确认
                // Checks run in order: time, start, destination and identical addresses
                // (reservation only), ongoing order, the 20-minute window again, then privileges;
                // the first failure shows a message and stops.
                if (mUseDate == null) {//未选择用车时间
                    UiUtils.show(this, "请输入预约时间");
                    return;
                }
                // The start is the rental start for types 4 and 5 (startPosition), as in
                // generateOrder.
                if (startPosition() == null) {
                    UiUtils.show(this, "请输入出发地!");
                    return;
                }
                if (orderType == 2 ) {
                    if (mEndPositionEntity == null) {
                        UiUtils.show(this, "请输入目的地!");
                        return;
                    }
                    if (mStartPositionEntity.address.equals(mEndPositionEntity.address)) {
                        UiUtils.show(this, "起点和终点一致，请重新输入!");
                        return;
                    }
                }
                if (AppBundle.isHasOrder()) {
                    UiUtils.show(this, "您有正在进行中的订单，请稍后再下单!");
                    return;
                }

                // This repeats the picker's check because time passes while the screen is open. A
                // 10:40 pick accepted at 10:15 is refused when confirmed at 10:25, since 10:40 is
                // not after 10:45.
                Calendar calNow = Calendar.getInstance();
                calNow.set(Calendar.MINUTE, calNow.get(Calendar.MINUTE) + 20);
                calNow.set(Calendar.SECOND, 0);
                if (mUseDate.getTime() <= calNow.getTime().getTime()) {
                    UiUtils.show(this, "您的下单时间小于当前时间的半小时后,请重试!");
                    mUseDate = null;
                    mTvHowTime.setText("什么时候出发");
                    return;
                }
                if (mUserPrivilige != null) {//是否可以下此类单
                    // The button is disabled before sending so it cannot submit twice. It is
                    // re-enabled when a response arrives in OnHttpResponse or when generateOrder
                    // finds no login.
                    if (mUserPrivilige.isEnable(mBisType)) {
                        mBtReConfirm.setEnabled(false);
                        mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_no);
                        generateOrder();
                    } else {
                        UiUtils.show(this, "您没有权限下此类型订单!");
                    }
                } else {
                    // The login result arrives under REQUEST_CODE_REGISTER and reloads login data
                    // and privileges.
                    Intent intentMain = new Intent(this, LoginActivity.class);
                    startActivityForResult(intentMain, REQUEST_CODE_REGISTER);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.llReFrom:
                // Both start rows open the same search screen with "start"; REQUEST_CODE_START and
                // REQUEST_CODE_RENT_START decide which start is filled.
                Intent intent = new Intent(this, TaxiSearchActivity.class);
                intent.putExtra("from", "start");
                startActivityForResult(intent, REQUEST_CODE_START);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;

            case R.id.llReTo:
                Intent intentEnd = new Intent(this, TaxiSearchActivity.class);
                intentEnd.putExtra("from", "end");
                startActivityForResult(intentEnd, REQUEST_CODE_END);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.llRentFrom:
                Intent intentRentStart = new Intent(this, TaxiSearchActivity.class);
                intentRentStart.putExtra("from", "start");
                startActivityForResult(intentRentStart, REQUEST_CODE_RENT_START);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.llRentProvince:
            // Both province rows open the same city screen, and its answer sets both labels.
            case R.id.llProvince:
                Intent intentCity = new Intent(this, ChangeCityActivity.class);
                intentCity.putExtra("from", "end");
                startActivityForResult(intentCity, REQUEST_CODE_CITY);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code than RESULT_CANCELED is handled, and data with its extras must
        // then be non-null.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CODE_START:
                    // The search screen returns a PositionEntity under "item". Only the field and
                    // label change here; the estimate is refreshed by onResume, which runs after
                    // this callback.
                    mStartPositionEntity = (PositionEntity) data.getExtras().get("item");
                    mTvReFrom.setText(mStartPositionEntity.address);
                    break;
                case REQUEST_CODE_END:
                    mEndPositionEntity = (PositionEntity) data.getExtras().get("item");
                    mTvReTo.setText(mEndPositionEntity.address);
                    break;
                case REQUEST_CODE_RENT_START:
                    mRentStartPositionEntity = (PositionEntity) data.getExtras().get("item");
                    mTvRentFrom.setText(mRentStartPositionEntity.address);
                    break;
                case REQUEST_CODE_CALLCAR_NUMBER:
                    // The helper screen returns "personname" and "personphone"; phone must be
                    // non-null, since equals is called on it.
                    String name = (String) data.getExtras().get("personname");
                    String phone = (String) data.getExtras().get("personphone");
                    // Picking one's own phone reverts to "本人" with an empty phone, which
                    // generateOrder turns into the login phone.
                    if (mLoginInfo != null && phone.equals(mLoginInfo.getPhone())) {
                        mTvName.setText("本人");
                        mTvPhone.setText("");
                    } else {
                        mTvName.setText(name);
                        mTvPhone.setText(phone);
                    }
                    break;
                case REQUEST_CODE_REGISTER:
                    // After login, the login info is reloaded from AppBundle and the privileges
                    // from preferences, and the grid is rebuilt because the car types come from
                    // the privileges.
                    mLoginInfo = AppBundle.getCurrentLoginInfo();
                    mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                    initGvCarModels();
                    break;
                case REQUEST_CODE_CITY:
                    // The chosen City updates both province labels, so reservation and rent show
                    // the same city.
                    City city = (City) data.getExtras().get("city");
                    mTvProvince.setText(city.name);
                    mTvRentProvince.setText(city.name);
                    break;
            }
        }
    }
    /**
     * Builds the car-type grid from the privileges for mBisType, selects its first entry and sets
     * the listener that changes the selection.
     */
    private void initGvCarModels() {
        if (mUserPrivilige != null) {
            // Without privileges, mCarTypes keeps its previous value, which is an empty list at
            // first; a null result from getCarType skips the grid setup.
            mCarTypes = mUserPrivilige.getCarType(mBisType);
        }
        if (mCarTypes != null) {
            ArrayList<Integer> lstCarImage = new ArrayList<>();
            ArrayList<Integer> lstCarImageSel = new ArrayList<>();
            for (int i = 0; i < mCarTypes.size(); i++) {
                int carType = mCarTypes.get(i);
                // lstCarImage holds the images for nor = true and lstCarImageSel those for nor =
                // false, both in the same order as mCarTypes.
                lstCarImage.add(getCarTypeDrawable(carType, true));
                lstCarImageSel.add(getCarTypeDrawable(carType, false));
            }

            // selPosition maps each grid position to a selected flag, with only position 0 true.
            // With no car types, the map stays empty and mCarType keeps its previous value (1 at
            // first).
            final HashMap<Integer, Boolean> selPosition = new HashMap<>();
            for (int i = 0; i < mCarTypes.size(); i++) {
                if (i == 0) {
                    selPosition.put(i, true);
                    mCarType = mCarTypes.get(i);
                } else {
                    selPosition.put(i, false);
                }
            }
            mCarTypeAdapter = new CarTypeAdapter(this, lstCarImage, lstCarImageSel, selPosition, mCarTypes);
            // One column per car type puts all types in a single row.
            mGvCarModels.setNumColumns(mCarTypes.size());
            mGvCarModels.setAdapter(mCarTypeAdapter);
            mGvCarModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks only the tapped position, updates mCarType and redraws. Because the
                    // estimate request carries mCarType, the fare is then re-requested for the
                    // active mode.
                    for (int i = 0; i < mCarTypes.size(); i++) {
                        if (i == position) {
                            selPosition.put(i, true);
                            mCarType = mCarTypes.get(i);
                        } else {
                            selPosition.put(i, false);
                        }
                    }
                    mCarTypeAdapter.notifyDataSetChanged();
                    if (orderType == 2) {
                        if (mStartPositionEntity != null && mEndPositionEntity != null) {
                            getEstimateInfo(mStartPositionEntity, mEndPositionEntity);
                        }
                    } else {
                        if (mRentStartPositionEntity != null) {
                            getEstimateInfo(mRentStartPositionEntity, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * nor = true picks the normal image and false the selected one. Luxury maps to the
     * bt_extravagant images and SheHua to bt_luxury; an unknown code falls back to the comfort
     * images.
     */
    private int getCarTypeDrawable(int carType, boolean nor) {
        int ret = 0;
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
     * Builds and sends a fare estimate request; the answer arrives later in OnHttpResponse as
     * UI_REQUEST_GETESTIMATEINFO.
     */
    private void getEstimateInfo(PositionEntity startPositionEntity, PositionEntity endPositionEntity) {
        GetEstimateInfo gei = new GetEstimateInfo();
        // Without login, the request still goes out with an empty phone and token.
        if (mLoginInfo != null) {
            gei.setPhone(mLoginInfo.getPhone());
            gei.setToken(mLoginInfo.getToken());
        } else {
            gei.setPhone("");
            gei.setToken("");
        }
        gei.setSig("");
        // oTime here is the current UTC time, while generateOrder sends the chosen mUseDate.
        gei.setoTime(Utils.getUTCTimeStr());
        gei.setBisType(mBisType);
        gei.setCarType(mCarType);
        gei.setoType(orderType);
        gei.setsLat(startPositionEntity.latitue);
        gei.setsLng(startPositionEntity.longitude);
        gei.setSrcAdr(startPositionEntity.address);
        // Rentals pass null as the end, which is sent as zero coordinates and an empty destination
        // address.
        if (endPositionEntity != null) {
            gei.setdLat(endPositionEntity.latitue);
            gei.setdLng(endPositionEntity.longitude);
            gei.setDestAdr(endPositionEntity.address);
        } else {
            gei.setdLat(0);
            gei.setdLng(0);
            gei.setDestAdr("");
        }
        // The remaining location fields are sent as the current UTC time, zeros and empty strings.
        gei.setTime(Utils.getUTCTimeStr());
        gei.setSpeed("");
        gei.setDirection(1);
        gei.setLat(0);
        gei.setLng(0);
        gei.setAddress("");
        mHttpRequestTask.requestGetEstimateInfo(gei);
    }

    /** The order's start: the rental start (上车点) for day and half-day rent, else the reservation start. */
    private PositionEntity startPosition() {
        return orderType == 4 || orderType == 5 ? mRentStartPositionEntity : mStartPositionEntity;
    }

    /**
     * 生成订单
     */
    private void generateOrder() {
        // Reached only from the confirm path after its checks, so mUseDate and the start are set
        // and, for type 2, the end is too.
        if (mLoginInfo != null) {
            GenerateOrder go = new GenerateOrder();
            go.setPhone(mLoginInfo.getPhone());
            go.setToken(mLoginInfo.getToken());
            go.setSig("");
            go.setMapType("2");
            go.setoType(orderType);
            //预约时间由选择获得。
            go.setoTime(Utils.getUTCTimeStr(mUseDate));
            go.setBisType(mBisType);
            go.setCarType(mCarType);
            String tgtName = mTvName.getText().toString();
            String tgtPhone = mTvPhone.getText().toString();
            // The "本人" label means booking for oneself, so the login phone replaces the empty
            // phone text.
            if (tgtName.equals("本人")) {
                go.setTgtName("本人");
                go.setTgtPhone(mLoginInfo.getPhone());
            } else {
                // substring(0, length) yields the whole name.
                go.setTgtName(tgtName.substring(0, tgtName.length()));
                go.setTgtPhone(tgtPhone);
            }
            // startPosition() supplies the rental start for types 4 and 5 and the reservation
            // start otherwise, matching the confirm check.
            go.setSlat(startPosition().latitue);
            go.setSlng(startPosition().longitude);
            go.setSrcAdr(startPosition().address);

            if (orderType == 2) {
                go.setdLat(mEndPositionEntity.latitue);
                go.setdLng(mEndPositionEntity.longitude);
                go.setDestAdr(mEndPositionEntity.address);
            }
            else {
                go.setdLat(0);
                go.setdLng(0);
                go.setDestAdr("");
            }
            go.setTime(Utils.getUTCTimeStr());
            go.setSpeed("");
            go.setDirection(1);
            go.setLat(0);
            go.setLng(0);
            go.setAddres("");
            mHttpRequestTask.requestGenerateOrder(go);
        } else {
            // Without login, the button is freed and login opens; its result reloads data under
            // REQUEST_CODE_REGISTER.
            mBtReConfirm.setEnabled(true);
            mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_selector);//生成订单完成，重新恢复按钮
            UiUtils.show(this, "无登录信息，预约失败！");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_REGISTER);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Handles responses for both request types. On a connection error of an estimate only a log
     * line is written; an order that failed to reach the server frees the confirm button.
     */
    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        // UI_REQUEST_ERROR returns before the switch, so the button stays as it was.
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Log.i("debug", "连接服务器失败");
            return;
        }
        switch (statusCode) {
            case UI_REQUEST_GENERATE_ERROR:
                UiUtils.show(this, "生成订单失败!");
                mBtReConfirm.setEnabled(true);
                mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_selector);
                break;
            case UI_REQUEST_GENERATEORDER:
                Logger.i("生成订单：" + response);
                // The button is freed before parsing, so every order answer that gets this far
                // re-enables it.
                mBtReConfirm.setEnabled(true);
                mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_selector);//生成订单完成，重新恢复按钮
                // errNo decides the path: 241 asks for login again, 240 only shows a message, 242
                // clears all login state, any other non-zero value shows the server text, and 0
                // completes.
                GenerateOrderResult generateOrderResult = JsonUtil.fromJson(response, GenerateOrderResult.class);
                if (generateOrderResult.getErrNo() == 241) { //验证失败
                    UiUtils.show(this, "验证失效，请重新登录！");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_REGISTER);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else if (generateOrderResult.getErrNo() == 240) {//账号被禁用
                    UiUtils.show(this, "您的账号已被禁用,不可下单!");
                } else if (generateOrderResult.getErrNo() == 242) { //账号当前无权限
                    // A null or empty msg falls back to the default text; otherwise the server's
                    // text is shown.
                    if (generateOrderResult.getMsg() == null) {
                        UiUtils.show(this, "您的账号当前无权限!");
                    } else if (generateOrderResult.getMsg().isEmpty()) {
                        UiUtils.show(this, "您的账号当前无权限!");
                    } else {
                        UiUtils.show(this, generateOrderResult.getMsg());
                    }
                    //释放登录信息
                    mLoginInfo = null;
                    // Clears the stored business type, privileges, login, recent addresses and
                    // every cached app-wide value before forcing a new login.
                    SharedPreferencesUtils.setUserBistype(this, 0);
                    SharedPreferencesUtils.setUserPrivilige(this, null);
                    SharedPreferencesUtils.resetLoginInfo(this);
                    SharedPreferencesUtils.resetObject(this, SharedPreferencesUtils.keyRecentAddress);
                    AppBundle.setCurrentLoginInfo(null);
                    AppBundle.setCurrentOrder(null);
                    AppBundle.setHome(null);
                    AppBundle.setCompany(null);
                    AppBundle.setLstFAddress(null);
                    AppBundle.setUserInfo(null);
                    AppBundle.setGetOrderInfoResult(null);
                    AppBundle.setLstChargeDetis(null);
                    AppBundle.setIsHasOrder(false);

                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_REGISTER);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else if (generateOrderResult.getErrNo() != 0) {
                    Log.i("debug", "订单生成失败");
                    if (generateOrderResult.getMsg() == null) {
                        UiUtils.show(this, "订单生成失败!");
                    } else if (!generateOrderResult.getMsg().isEmpty()) {
                        UiUtils.show(this, generateOrderResult.getMsg());
                    } else {
                        UiUtils.show(this, "订单生成失败!");
                    }
                } else if (generateOrderResult.getErrNo() == 0) {
                    Logger.i("订单已受理！！！！");
                    // isApv 0 stores the order and returns; isApv 1 shows the notice whose two
                    // buttons both dismiss it and finish. Any other value leaves the screen open
                    // with nothing shown.
                    if (generateOrderResult.getIsApv() == 0) {

                        // The local Order gets state 1, the creation time and id, the device
                        // location from AppBundle (or zeros), oType taken from mBisType, and the
                        // start and end used for the order.
                        mCurrentOrder.setOrderState(1);
                        mCurrentOrder.setCreateTime(generateOrderResult.getCreateTime());
                        mCurrentOrder.setOid(generateOrderResult.getOId());

                        if (AppBundle.getMylocation() != null) {
                            mCurrentOrder.setLat(AppBundle.getMylocation().latitude);
                            mCurrentOrder.setLng(AppBundle.getMylocation().longitude);
                        } else {
                            mCurrentOrder.setLat(0);
                            mCurrentOrder.setLng(0);
                        }
                        mCurrentOrder.setoType(mBisType);
                        mCurrentOrder.setSlat(startPosition().latitue);
                        mCurrentOrder.setSlng(startPosition().longitude);
                        mCurrentOrder.setSrcadr(startPosition().address);
                        if (orderType == 2) {
                            mCurrentOrder.setDlat(mEndPositionEntity.latitue);
                            mCurrentOrder.setDlng(mEndPositionEntity.longitude);
                            mCurrentOrder.setDestadr(mEndPositionEntity.address);
                        }
                        else {
                            mCurrentOrder.setDlat(0);
                            mCurrentOrder.setDlng(0);
                            mCurrentOrder.setDestadr("");
                        }
                        AppBundle.setCurrentOrder(mCurrentOrder);

                        //返回订单号并关闭页面
                        Intent intent = new Intent();
                        // The caller receives the new order id under "OId" with RESULT_OK.
                        intent.putExtra("OId", generateOrderResult.getOId());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (generateOrderResult.getIsApv() == 1) {
                        dialog.title("系统提示")
                                .content("您的审批已申请，请随时关注审批进度")
                                .btnText("取消", "确定")
                                .show();
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                                                  @Override
                                                  public void onBtnClick() {
                                                      dialog.dismiss();
                                                      finish();
                                                  }
                                              },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }
                }
                break;
            case UI_REQUEST_GETESTIMATEINFO:
                Logger.i("预估信息:" + response);
                try {
                    // Any exception while parsing or reading the result hides the fee row instead
                    // of propagating.
                    GetEstimateInfoResult getEstimateInfoResult = JsonUtil.fromJson(response, GetEstimateInfoResult.class);
                    if (getEstimateInfoResult.getErrNo() == 0) {
                        // A zero total hides the fee row. Otherwise a reservation shows distance
                        // and fee, e.g. a mileage of 12345 is passed to Utils.subFloat as 12.345;
                        // day and half-day rent show only the package fee.
                        if (getEstimateInfoResult.getStriveTotal() == 0) {
                            UiUtils.setGone(mLlFee);
                        } else {
                            UiUtils.setVisible(mLlFee);
                            if (orderType == 2) {//预约
                                mTvFore.setText("距离" + Utils.subFloat(getEstimateInfoResult.getMileage()/1000.0) + "公里, 费用" + Utils.subFloat(getEstimateInfoResult.getStriveTotal()) + "元");
                            }
                            else {//日租/半日
                                mTvFore.setText("套餐费用:" + Utils.subFloat(getEstimateInfoResult.getStriveTotal()) + "元");
                            }
                        }
                    } else {
                        UiUtils.setGone(mLlFee);
                    }
                } catch (Exception e) {
                    UiUtils.setGone(mLlFee);
                }
                break;
        }
    }
}
