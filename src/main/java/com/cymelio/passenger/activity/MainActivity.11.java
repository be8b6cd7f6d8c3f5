package com.cymelio.passenger.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.GetOrderState;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.DrawerAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.MyOnKeyListener;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.task.LocationTask;
import com.cymelio.passenger.task.RegeocodeTask;
import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.AdvantagePopWindows;
import com.cymelio.passenger.widget.CircleImageView;
import com.cymelio.passenger.widget.SharePopwindows;
import com.cymelio.passenger.widget.pickerview.OptionsPickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements OnHttpResponseListener, OnLocationGetListener,
        AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,
        AdapterClickListener {

    private boolean changeBottomOrder = true;

    private int mBisType = 5;

    private List<Integer> mCarTypes = new ArrayList<Integer>();
    private AMap mAmap;


    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;


    private Date mUseDate;

    @InjectView(R.id.ivPerson)
    ImageView mIvPerson;


    private RegeocodeTask mRegeocodeTask;
    @InjectView(R.id.mapView)
    MapView mMapView;

    private SharePopwindows mSharePopwindows;
    private AdvantagePopWindows mAdvantagePopWindows;

    @InjectView(R.id.tvHowTime)
    TextView mTvHowTime; //多久后的时间
    @InjectView(R.id.tvMore)
    TextView mTvMore;
    @InjectView(R.id.ivAdvantage)
    ImageView mIvAdvantage;


    @InjectView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.lvLeftDrawer)
    ListView mLvLeftDrawer;

    private LoginInfo mLoginInfo;


    RelativeLayout mRlHead;
    CircleImageView mCivHead;
    TextView mTvPersonName;
    TextView mTvPersonPhone;
    private DrawerAdapter mDrawerAdapter;

    private int mCancelOrderType = 1;
    private String mCancelOrderDesc = "";

    private MaterialDialog approvalDialog;
    private NormalDialog dlgReservation;
    private MaterialDialog dialog;
    private MaterialDialog messageDialog;
    private MaterialDialog dlgNoPay;
    private MaterialDialog dlgGps;
    private NormalDialog dlgNoCar;
    private OptionsPickerView pvOptions;
    private NormalListDialog cancelOrderDialog;
    private ArrayList<DialogMenuItem> mMenuItems;

    private boolean isGetExcutingOrder = true;

    /**
     * Pattern HH gives a 24-hour clock, as shown in the departure label.
     */
    private SimpleDateFormat formart = new SimpleDateFormat("HH时mm分");
    private ArrayList<String> options1Items = new ArrayList<String>();
    private ArrayList<ArrayList<Integer>> options2Items = new ArrayList<ArrayList<Integer>>();
    private ArrayList<ArrayList<ArrayList<Integer>>> options3Items = new ArrayList<ArrayList<ArrayList<Integer>>>();
    private LocationTask mLocationTask;
    private UserPrivilige mUserPrivilige;
    private HttpRequestTask mHttpRequestTask;
    private GetOrderState getOrderState;
    private Order mCurrentOrder;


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
        // VERSION 4 switches to a different pair of text and icon arrays; each pair must stay
        // index-aligned.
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
        // The TypedArray must not be read after recycle, so the ids are copied out first.
        ar.recycle();

        for (int i = 0; i < items.length; i++) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            // The icon array must hold at least as many entries as the text array, or this index
            // goes out of bounds.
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
                // The row is marked checked before its action runs.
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

        // None of these dialogs close on an outside touch. Each one gets its own key listener
        // instance.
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
        // Clears the stored login, privileges, recent addresses and the shared AppBundle state. A
        // later login then starts with no data from the previous user.
        mLoginInfo = null;
        SharedPreferencesUtils.setUserBistype(this, 0);
        SharedPreferencesUtils.setUserPrivilige(this, null);
        SharedPreferencesUtils.resetLoginInfo(this);
        SharedPreferencesUtils.resetObject(this, "recentaddress");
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

        // Restores the same values the fields start with, so the next login behaves like a fresh
        // launch.
        changeBottomOrder = true;
        isGetExcutingOrder = true;
        mCarTypes.clear();

        File file = new File(FileUtils.getAbosoluteDir(this).getAbsolutePath() + "/download/headimage.jpeg");
        // The result of delete is ignored, so a missing head image is not an error.
        file.delete();
    }

    /**
     * Builds the three-level departure picker: day (today, tomorrow, day after), hour, and minute
     * in 10-minute steps. The earliest slot is now plus 30 minutes, rounded down to its 10-minute
     * slot. Example: at 14:45 the minute becomes 75, so the hour rolls to 15, the minute becomes
     * 15, and the slot index is 1.
     */
    private void setData() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        int minute = cal.get(Calendar.MINUTE) + 30;

        if (minute >= 60) {
            hour++;
        }

        minute %= 60;
        // Index of the 10-minute slot the start minute falls in, from 0 to 5. Example: a minute of
        // 15 gives 1, so today's first hour offers 10, 20, 30, 40 and 50.
        final int minuteLength = minute / 10;

        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        options1Items.add("今");
        options1Items.add("明");
        options1Items.add("后");
        ArrayList<Integer> options2Items_01 = new ArrayList<Integer>();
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
            // Only the first of today's hours is trimmed. Every later hour, and every hour of the
            // other two days, offers all six slots.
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
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                Calendar cal = Calendar.getInstance();
                // options1 is the day offset: 0 is today, 1 is tomorrow, 2 is the day after.
                if (options1 == 1) {
                    cal.add(Calendar.DATE, 1);
                } else if (options1 == 2) {
                    cal.add(Calendar.DATE, 2);
                }
                // The picker returns positions, not values. The hour and minute are read back from
                // the same lists setData filled, so for today position 0 is the starting hour, not
                // midnight. Calling setData again before a selection changes what each position
                // means.
                cal.set(Calendar.HOUR_OF_DAY, options2Items.get(options1).get(option2));
                cal.set(Calendar.MINUTE, options3Items.get(options1).get(option2).get(options3));
                cal.set(Calendar.SECOND, 0);
                // The usage-period check runs before the lead-time check. Either failure clears
                // mUseDate and resets the label, so a rejected pick never leaves an earlier time
                // in place.
                if (mUserPrivilige != null && !Utils.isInUsePeriod(mUserPrivilige, mBisType, cal.getTime())) {
                    UiUtils.show(MainActivity.this, "当前时间不在用车时段内!");
                    mUseDate = null;
                    mTvHowTime.setText("什么时候出发");
                    return;
                }
                Calendar calNow = Calendar.getInstance();
                // Calendar is lenient, so a minute past 59 rolls into the next hour. A pick must
                // be strictly later than now plus 20 minutes, with seconds zeroed on both sides.
                calNow.set(Calendar.MINUTE, calNow.get(Calendar.MINUTE) + 20);
                calNow.set(Calendar.SECOND, 0);
                if (cal.getTimeInMillis() <= calNow.getTimeInMillis()) {
                    UiUtils.show(MainActivity.this, "您的下单时间小于当前时间的半小时后,请重试!");
                    mUseDate = null;
                    mTvHowTime.setText("什么时候出发");
                    return;
                }
                // mUseDate is set only after both checks pass.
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


    public void setTitleMore(String text) {
        // The text label and the advantage icon are mutually exclusive. A null or empty text shows
        // the icon instead.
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
        // Zoom buttons are hidden; the map still zooms by gesture.
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        mAmap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        mAmap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
        mAmap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }


    private void initTask() {
        // The location and HTTP tasks come from getInstance rather than being created here. The
        // application context is passed to them, and this activity registers as their listener.
        mLocationTask = LocationTask.getInstance(getApplicationContext());
        mLocationTask.setOnLocationGetListener(this);

        mRegeocodeTask = new RegeocodeTask(getApplicationContext());
        mRegeocodeTask.setOnLocationGetListener(this);

        mHttpRequestTask = HttpRequestTask.getInstance();
        mHttpRequestTask.setOnHttpResponseListener(this);
    }

    private void initCancelDialog() {
        mMenuItems = new ArrayList<DialogMenuItem>();
        mMenuItems.add(new DialogMenuItem("还未叫到车", 0));
        mMenuItems.add(new DialogMenuItem("与司机达成一致", 0));
        mMenuItems.add(new DialogMenuItem("已叫到车", 0));
        mMenuItems.add(new DialogMenuItem("临时有事取消", 0));
        mMenuItems.add(new DialogMenuItem("司机请求我取消", 0));
        mMenuItems.add(new DialogMenuItem("取消操作", 0));
        // The default cancel type and description match the first menu item until the user picks
        // one.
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
                // Positions 0 to 4 map to cancel types 1 to 5, so the menu order in mMenuItems
                // defines those codes. Position 5 only closes the dialog. It restarts the call-car
                // timer when the current order is in state 1.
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

    public void redirectRigister() {
        //没有登录自动跳转到注册登录页面
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 3 identifies the result returned from the login screen.
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
