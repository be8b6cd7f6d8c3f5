package com.cymelio.passenger.activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;

/**
 * Home screen with an AMap map and a bottom bar of ride types. Each tab sets the business type
 * kept in mBisType and the panels shown above the map.
 */
public class MainActivity extends BaseActivity implements OnHttpResponseListener,
        OnLocationGetListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AdapterClickListener {

    @InjectView(R.id.llOfficialCar)
    LinearLayout llOfficialCar;
    @InjectView(R.id.ivOfficialCar)
    ImageView ivOfficialCar;
    @InjectView(R.id.tvOfficialCar)
    TextView tvOfficialCar;
    @InjectView(R.id.llCar)
    LinearLayout llCar;
    @InjectView(R.id.ivCar)
    ImageView ivCar;
    @InjectView(R.id.tvCar)
    TextView tvCar;
    @InjectView(R.id.llTaxi)
    LinearLayout llTaxi;
    @InjectView(R.id.ivTaxi)
    ImageView ivTaxi;
    @InjectView(R.id.tvTaxi)
    TextView tvTaxi;
    @InjectView(R.id.llBus)
    LinearLayout llBus;
    @InjectView(R.id.ivBus)
    ImageView ivBus;
    @InjectView(R.id.tvBus)
    TextView tvBus;
    @InjectView(R.id.llJiuYuan)
    LinearLayout llJiuYuan;
    @InjectView(R.id.ivJiuYuan)
    ImageView ivJiuYuan;
    @InjectView(R.id.tvJiuYuan)
    TextView tvJiuYuan;
    @InjectView(R.id.llTongqin)
    LinearLayout llTongqin;
    @InjectView(R.id.ivTongqin)
    ImageView ivTongqin;
    @InjectView(R.id.tvTongqin)
    TextView tvTongqin;
    @InjectView(R.id.rb_zc)
    RadioButton rb_zc;
    @InjectView(R.id.rb_bc)
    RadioButton rb_bc;
    @InjectView(R.id.rb_company)
    RadioButton rb_company;
    @InjectView(R.id.radiogroup)
    RadioGroup mGroup;
    @InjectView(R.id.mapView)
    MapView mMapView;
    @InjectView(R.id.llRegularbus)
    LinearLayout llRegularbus;
    @InjectView(R.id.llCompany)
    LinearLayout llCompany;
    @InjectView(R.id.llForcast)
    LinearLayout mLlForcast;
    @InjectView(R.id.rlHelpCall)
    RelativeLayout mRlHelpCall;
    @InjectView(R.id.gvCarModels)
    GridView mGvCarModels;
    @InjectView(R.id.llBusSearch)
    LinearLayout llBusSearch;
    @InjectView(R.id.llRadioGroup)
    LinearLayout llRadioGroup;
    @InjectView(R.id.rlZc)
    RelativeLayout rlZc;
    private AMap mAmap;
    private Marker mStartMark;
    private Marker mPositionMark;  //获取当前所在位置标记点
    private Order mTempOrder;
    /**
     * The default 5 matches the official-car tab with rb_zc. oldPosition 0 likewise treats that
     * tab as the starting one.
     */
    private int mBisType = 5;
    private LatLng mMyLocation;
    private int oldPosition = 0;
    private UserPrivilige mUserPrivilige;

    /**
     * Wires the bottom-bar tabs. Each tab checks location and privilege as needed before
     * changeBotton is called. Otherwise only changeBottomIcon runs, which changes the icons and
     * panels.
     */
    private void initClick() {
        llOfficialCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under VERSION 4 this tab switches straight to the rlZc view, with no location or
                // privilege check.
                if (Api.VERSION != 4) {
                    // Every privilege-checked tab and the bus tab wait for a first location fix.
                    // Until mMyLocation is set, a click only shows the "locating start point"
                    // message.
                    if (mMyLocation != null) {
                        // The privilege codes tested here and in the other handlers (5 official
                        // car, 2 car, 1 taxi, 9 JiuYuan) equal the mBisType each tab sets. A
                        // denied privilege selects the tab, hides the forecast, help-call and
                        // car-model views, and shows a toast. A null mUserPrivilige does the same
                        // without any message.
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
                // The Tongqin tab has no location or privilege check and always shows the
                // regular-bus panel.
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
        // Radio-group changes are handled by CheckChangeListener.
        mGroup.setOnCheckedChangeListener(new CheckChangeListener());


    }

    @Override
    public void adapterClickListener(int position) {

    }

    /**
     * Switches the bottom bar to tab positon: 0 official car, 1 car, 2 taxi, 3 bus, 4 Tongqin, 5
     * JiuYuan. The chosen icon and text get the _sel look and the others _nor. It also sets
     * mBisType and, for map tabs, animates the camera to mPositionMark at zoom 15. Positions
     * outside 0..5 change nothing.
     */
    private void changeBottomIcon(int positon) {
        switch (positon) {
            case 0:
                if (Api.VERSION != 4) {
                    UiUtils.setVisible(llRadioGroup);
                    UiUtils.setGone(llBusSearch, llRegularbus, llCompany);
                    // The panel for the checked sub-mode is shown. If no button is checked, rlZc
                    // keeps whatever visibility it had.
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
                    // Under VERSION 4 the JiuYuan and Tongqin icons are reset here, and the radio
                    // group and panels are not touched.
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
                // The checked radio button picks mBisType: 5 for rb_zc and 11 for rb_company. With
                // rb_bc checked, mBisType keeps its previous value. Under VERSION 4 it is always
                // 5.
                if (Api.VERSION != 4) {
                    if (rb_zc.isChecked()) {
                        mBisType = 5;
                    } else if (rb_company.isChecked()) {
                        mBisType = 11;
                    }
                } else {
                    mBisType = 5;
                }
                // Privileges are reread from SharedPreferences on every switch. The click handlers
                // test the value stored by the previous switch, before this reload runs.
                mUserPrivilige = (UserPrivilige) JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                if (mPositionMark != null) {
                    if (Api.VERSION != 4) {
                        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), 15.0F);
                        mAmap.animateCamera(cameraUpate);
                        // oldPosition holds the last map tab, and the start marker's pixel offset
                        // depends on it. Leaving the car or taxi tab for this one lifts the marker
                        // 35 px above centre; for example, a 720x1000 map gives (360, 465). Other
                        // transitions leave the marker where it was.
                        if (oldPosition == 1 || oldPosition ==
                                2) {
                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - 35);
                        }
                    } else {
                        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), 15.0F);
                        mAmap.animateCamera(cameraUpate);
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
                mBisType = 2;
                mUserPrivilige = (UserPrivilige) JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                // Under VERSION 4 the car tab neither moves the camera nor the marker.
                if (mPositionMark != null && Api.VERSION != 4) {
                    CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), 15.0F);
                    mAmap.animateCamera(cameraUpate);
                    // Coming from the official-car tab puts the marker 35 px below centre, for
                    // example (360, 535) on a 720x1000 map. The exception is when there is no temp
                    // order but AppBundle reports an order; then it sits exactly at centre. From
                    // any other tab it is centred. Integer division truncates, so a 999 px height
                    // gives 499 as the centre row.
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
                mBisType = 1;
                mUserPrivilige = (UserPrivilige) JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                if (mPositionMark != null && Api.VERSION != 4) {
                    CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), 15.0F);
                    mAmap.animateCamera(cameraUpate);
                    // The marker placement follows the same rules as the car tab.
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
                // The bus tab does not reload privileges, move the camera or update oldPosition.
                // The next map tab is therefore compared against the tab chosen before bus.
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
                mBisType = 12;
                break;
            case 4: //同勤
                // Only the official-car and JiuYuan icons are reset here. The car, taxi and bus
                // icons keep their current state.
                ivTongqin.setBackgroundResource(R.drawable.bt_iv_taxi_sel);
                tvTongqin.setTextColor(ContextCompat.getColor(this, R.color.bottom_sel));
                ivOfficialCar.setBackgroundResource(R.drawable.bt_iv_gongwuche_nor);
                tvOfficialCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivJiuYuan.setBackgroundResource(R.drawable.bt_iv_ludaozc_nor);
                tvJiuYuan.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                mBisType = 7;
                mUserPrivilige = (UserPrivilige) JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                oldPosition = 4;
                break;
            case 5:
                ivJiuYuan.setBackgroundResource(R.drawable.bt_iv_ludaozc_sel);
                tvJiuYuan.setTextColor(ContextCompat.getColor(this, R.color.bottom_sel));
                ivOfficialCar.setBackgroundResource(R.drawable.bt_iv_gongwuche_nor);
                tvOfficialCar.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                ivTongqin.setBackgroundResource(R.drawable.bt_iv_taxi_nor);
                tvTongqin.setTextColor(ContextCompat.getColor(this, R.color.bottom_nor));
                mBisType = 9;
                mUserPrivilige = (UserPrivilige) JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
                if (mPositionMark != null) {
                    if (Api.VERSION != 4) {
                        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), 15.0F);
                        mAmap.animateCamera(cameraUpate);
                        // Only a switch from the official-car tab moves the marker, placing it 35
                        // px below centre. From other tabs it stays where it was.
                        if (oldPosition == 0) {
                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 + 35);
                        }
                    } else {
                        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mPositionMark.getPosition(), 15.0F);
                        mAmap.animateCamera(cameraUpate);
                    }

                }
                oldPosition = 5;
                break;
        }

    }
}
