/*
 * Shows one bus route on an AMap map and keeps bus positions on it current. On creation it reads
 * the station list and route from AppBundle. It converts each station from GPS to map coordinates,
 * marks it, joins the stations with a blue line, and centres the camera on the station passed as
 * the position extra. While the screen is resumed, a timer asks for bus positions every ten
 * seconds. Replies arrive through onReceive, which redraws the bus markers, highlights the nearest
 * bus at or before the chosen station and may start a sound or vibration reminder.
 */
package com.cymelio.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BusBaseActivity;
import com.cymelio.passenger.busbean.Bus;
import com.cymelio.passenger.busbean.Position;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.busbean.Station;
import com.cymelio.passenger.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the map and marker click listeners so a tapped marker is centred with its info window
 * open, and a tap on empty map closes that window.
 */
public class RouteMapActivity extends BusBaseActivity implements AMap.OnMapClickListener,AMap.OnMarkerClickListener{

    @InjectView(R.id.tvTitle)
    TextView mTvTitleText;                  // 标题
    @InjectView(R.id.ivTitleBack)
    ImageView mBtnTitleBack;                // 左上角返回按钮
    @InjectView(R.id.tvMore)
    TextView mBtnTitleMore;                 // 右上角更多按钮


    @InjectView(R.id.mapRoute)
    MapView mapView;
    @InjectView(R.id.ibRoadCondition)
    ImageView mIbRoadCondition;             // 路况按钮
    private AMap mAMap;
    /**
     * Stays 0 when no position extra is given, so station 0 then counts as the chosen station for
     * the opened info window and for the nearest-bus and reminder checks.
     */
    private int mPosition;                  // 选中的站点位置
    private int mRemindStation;             // 提前提醒站数
    /**
     * Holds a radio button id, compared against the alert options in the reminder switch.
     */
    private int mRemindType;                // 提醒方式
    private boolean mCbStation;             // 进站提醒开关
    private List<Station> mStationList;     // 站点集合
    /**
     * Markers from the last position reply; destroyed and rebuilt on each refresh.
     */
    private List<Marker> mBusList;          // 车辆集合
    private Timer mTimer;
    /**
     * Remembered so a tap on the map can hide this marker's info window.
     */
    private Marker mMarker;                 // 点击的Marker
    /**
     * Collects the position of every station that converted successfully.
     */
    private LatLngBounds.Builder mBuilder;  // 点的集合
    private Route mRoute;
    private boolean mRoadConditionSwitch = false;           // 路况开关

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_map);
        ButterKnife.inject(this);
        mapView.onCreate(savedInstanceState);

        mTvTitleText.setText(getString(R.string.map_show));

        init();
    }

    private void init() {
        // The null check makes map setup and route drawing happen once per activity instance,
        // after mapView.onCreate has already run in onCreate.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            setUpMap();
            RouteInit();
        }
    }

    private void setUpMap() {
        mAMap.setOnMapClickListener(this);// 地图单击监听
        mAMap.setOnMarkerClickListener(this);// 标记单击监听
        // 设置定位图标不显示
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationEnabled(true);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mMarker != null && mMarker.isInfoWindowShown()) {
            mMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            mMarker = marker;
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(marker
                    .getPosition()));
            marker.showInfoWindow();
        }
        return false;
    }

    public void RouteInit() {// 在地图上添加marker
        Intent intent = getIntent();
        // Reminder settings default to one station ahead, sound only, and reminders switched on.
        mRemindStation = PreferenceUtil.getInt("remindStation", 1);
        mRemindType = PreferenceUtil.getInt("remindType", R.id.rbAlertSound);
        mCbStation = PreferenceUtil.getBoolean("cbStation", true);
        if (mAMap != null) {
            // The station list and route are drawn below; "position" only picks the station the
            // camera starts on.
            mRoute = AppBundle.getCurrentRoute();
            mStationList = AppBundle.getLstStation();
            if (intent.hasExtra("position")) {// 判断intent是否拥有字串position
                // hasExtra has already passed, so the half-size fallback is used only if the extra
                // exists but is not an int.
                mPosition = intent.getIntExtra("position", mStationList.size() / 2);
                Station station = mStationList.get(mPosition);
                // Station coordinates are stored as strings and parsed here; a value that does not
                // parse throws NumberFormatException before the converter is reached.
                double lat = Double.valueOf(station.getStationLatitude());
                double lng = Double.valueOf(station.getStationLongitude());
                LatLng ll = gpsToAMap(this, lat, lng);
                if (ll != null) {// 判断经纬度是否为空
                    // Centres on the converted station with zoom 13, tilt 0 and bearing 30.
                    CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, 13, 0, 30));
                    mAMap.moveCamera(cu);// 移动到指定经纬度
                }
                TextView textView = new TextView(this);
                textView.setText(station.getStationName());
                textView.setTextColor(Color.RED);
                textView.setBackgroundColor(Color.GRAY);
                textView.getBackground().setAlpha(30);
            }
        }

        mBuilder = new LatLngBounds.Builder();
        PolylineOptions pos = new PolylineOptions();
        // Icons are chosen by index. The first station always gets the start icon and the last
        // gets the end icon, even when it is the chosen station, so only stations between them can
        // show the red icon. For example, five stations with position 2 give start, plain, red,
        // plain, end.
        int stationSize = mStationList.size();
        for (int i = 0; i < mStationList.size(); i++) {
            Station station = mStationList.get(i);
            double lat = Double.valueOf(station.getStationLatitude());
            double lng = Double.valueOf(station.getStationLongitude());
            LatLng ll = gpsToAMap(this, lat, lng);
            // A station whose conversion fails is skipped entirely: it gets no marker, no line
            // point and no bounds entry.
            if (ll != null) {// 判断经纬度是否为空
                MarkerOptions mo = new MarkerOptions();
                mo.position(ll);
                if (i == 0) {// 第一个站点
                    mo.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_nav_start));
                } else if (i == (stationSize - 1)) {// 最后一个站点
                    mo.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_nav_end));
                } else if (i == mPosition) {// 点击的站点
                    mo.anchor(0.5f, 0.5f);
                    mo.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_nav_red));
                } else {// 其它站点
                    mo.anchor(0.5f, 0.5f);
                    mo.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.busstation_normal_a));
                }
                pos.add(ll);
                // The title is the station's own index followed by a dot, and the snippet is its
                // name; both show in the info window.
                mo.title(Integer.toString(station.getStationIndex()) + ".");
                mo.snippet(station.getStationName());// 站点名称
                Marker mk = mAMap.addMarker(mo);
                // Opens the chosen station's info window at once, including when that station is
                // the first or last one.
                if (i == mPosition) {// 点击的站点
                    mk.showInfoWindow();// 显示信息窗口
                }
                mBuilder.include(ll);// 存入点的集合
            }
        }
        // 在地图上画线
        mAMap.addPolyline(pos.width(5).color(Color.BLUE));
    }

    public void startTimer() {
        this.mTimer = new Timer();
        // 查询车辆位置
        TimerTask taskFlushBus = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread. It sends the route and the station count
                // as a single byte, and the reply comes back later through onReceive.
                mTcpRequestTask.tcpRequestBusPosition(mRoute, (byte) mStationList.size(), null);
            }
        };
        // The first request goes out immediately, then one every 10 000 ms.
        mTimer.schedule(taskFlushBus, 0, 1000 * 10);
    }

    public void stopTimer() {
        // The null check lets stopTimer run when no timer is active. The field is cleared after
        // cancelling so the next startTimer builds a new timer.
        if (mTimer != null) {// 停止定时器
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Converts a GPS latitude and longitude into the map's coordinate system. Any exception during
     * conversion is printed and yields null, and every caller checks for null before drawing.
     */
    private LatLng gpsToAMap(Context context, double dbLat, double dbLng) {
        LatLng desLatLng = null;
        try {
            CoordinateConverter converter = new CoordinateConverter(context);
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(new DPoint(dbLat, dbLng));
            DPoint point = converter.convert();
            desLatLng = new LatLng(point.getLatitude(), point.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desLatLng;
    }

    @Override
    public void onReceive(String action) {
        // Two reply forms lead to the same redraw: 0x04 reads buses from AppBundle.getLstBus and
        // 0x54 from AppBundle.getBusPosition. Any other action is ignored.
        if (action.equals("com.lenz.app.tcp0x04"))// 监听协议0X04
            flushBus();
        else if (action.equals("com.lenz.app.tcp0x54"))// 监听协议0X54
            jsonFlushBus();
    }

    /**
     * Removes the previous bus markers, then makes two passes over the current buses. The first
     * pass finds the highest station index not beyond the chosen station; the second draws every
     * bus, blue at that index and black otherwise. Example: buses at 2, 5 and 8 with position 6
     * give 5, so the bus at 5 is blue. If every bus is past the chosen station, recentBus stays -1
     * and no non-negative index matches it.
     */
    private void flushBus() {
        if (mBusList != null) {
            for (Marker mk : mBusList) {
                mk.destroy();
            }
            mBusList.clear();
            mBusList = null;
        }
        int recentBus = -1;// 最近一班车
        mBusList = new ArrayList<Marker>();
        List<Bus> lstBus = AppBundle.getLstBus();
        int stationIndex;
        for (Bus bus : lstBus) {
            stationIndex = bus.getStationIndex();
            if (stationIndex > recentBus && stationIndex <= mPosition) {// 在选点，车辆中找出最近一班车
                recentBus = stationIndex;
            }
        }
        for (Bus bus : lstBus) {
            stationIndex = bus.getStationIndex();
            LatLng ll = gpsToAMap(this, bus.getBusLatitude(), bus
                    .getBusLongitude());
            if (ll != null) {// 标记经纬度是否为空
                Marker mk;
                if (stationIndex == recentBus) {// 标记最近一班车
                    mk = mAMap
                            .addMarker(new MarkerOptions()
                                    .anchor(0.5f, 0.5f)
                                    .position(ll)
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.bus_blue)));

                    // Only a highlighted bus can trigger a reminder, and only when reminders are
                    // on and the bus is at most mRemindStation stations before the chosen one.
                    // With mRemindStation 1 and position 6, a bus at 5 gives 1+5 >= 6 and fires,
                    // while one at 4 gives 5 and does not. Each refresh that still meets the
                    // condition calls startRemind again, and a type matching no case starts
                    // nothing.
                    if (mCbStation && stationIndex <= mPosition && mRemindStation + stationIndex >= mPosition) {// 符合报警条件
                        switch (mRemindType) {
                            case R.id.rbAlertBoth:// 震动音乐
                                this.mAppContext.startRemind(true, true);
                                break;
                            case R.id.rbAlertSound:// 音乐
                                this.mAppContext.startRemind(true, false);
                                break;
                            case R.id.rbAlertShake:// 震动
                                this.mAppContext.startRemind(false, true);
                                break;
                        }
                    }
                } else {// 标记非最近一班车
                    mk = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(ll).icon(
                                    BitmapDescriptorFactory
                                            .fromResource(R.drawable.bus_black)));
                }
                mBusList.add(mk);// 存入标记集合
            }
        }
    }

    /**
     * Same marker and reminder logic as flushBus, but the buses come from the position reply's car
     * list, with staNO as the station index and lat and lng as GPS coordinates.
     */
    private void jsonFlushBus() {
        if (mBusList != null) {
            for (Marker mk : mBusList) {
                mk.destroy();
            }
            mBusList.clear();
            mBusList = null;
        }
        int recentBus = -1;// 最近一班车
        mBusList = new ArrayList<Marker>();
        List<Position> lstBus = AppBundle.getBusPosition().getCarPoses();
        int stationIndex;
        for (Position bus : lstBus) {
            stationIndex = bus.getStaNO();
            if (stationIndex > recentBus && stationIndex <= mPosition) {// 在选点，车辆中找出最近一班车
                recentBus = stationIndex;
            }
        }
        for (Position bus : lstBus) {
            stationIndex = bus.getStaNO();
            LatLng ll = gpsToAMap(this, bus.getLat(), bus.getLng());
            if (ll != null) {// 标记经纬度是否为空
                Marker mk;
                if (stationIndex == recentBus) {// 标记最近一班车
                    mk = mAMap
                            .addMarker(new MarkerOptions()
                                    .anchor(0.5f, 0.5f)
                                    .position(ll)
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.bus_blue)));

                    if (mCbStation && stationIndex <= mPosition && mRemindStation + stationIndex >= mPosition) {// 符合报警条件
                        switch (mRemindType) {
                            case R.id.rbAlertBoth:// 震动音乐
                                this.mAppContext.startRemind(true, true);
                                break;
                            case R.id.rbAlertSound:// 音乐
                                this.mAppContext.startRemind(true, false);
                                break;
                            case R.id.rbAlertShake:// 震动
                                this.mAppContext.startRemind(false, true);
                                break;
                        }
                    }
                } else {// 标记非最近一班车
                    mk = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(ll).icon(
                                    BitmapDescriptorFactory
                                            .fromResource(R.drawable.bus_black)));
                }
                mBusList.add(mk);// 存入标记集合
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs its lifecycle calls forwarded. Position polling runs only while the screen
        // is resumed, and onPause stops it.
        mapView.onResume();
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        stopTimer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    @OnClick({R.id.ivTitleBack, R.id.ibRoadCondition})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivTitleBack://返回
                finish();
                break;

            case R.id.ibRoadCondition://路况
                // The icon shows the state about to take effect; the flag then flips, and map
                // traffic display follows the new value.
                if (mRoadConditionSwitch) {
                    mIbRoadCondition
                            .setImageResource(R.drawable.icon_roadcondition_off);
                } else {
                    mIbRoadCondition
                            .setImageResource(R.drawable.icon_roadcondition_on);
                }
                mRoadConditionSwitch = !mRoadConditionSwitch;
                mAMap.setTrafficEnabled(mRoadConditionSwitch);
                break;
        }
    }
}
