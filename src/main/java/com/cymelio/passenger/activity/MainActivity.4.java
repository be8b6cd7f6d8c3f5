package com.cymelio.passenger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.flyco.dialog.widget.NormalDialog;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.City;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.task.RegeocodeTask;
import com.cymelio.passenger.utils.ImageUtils;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Passenger home screen. It collects start and end points, restores a running order and keeps the
 * pickup marker in step with the map camera.
 */
public class MainActivity extends BaseActivity implements OnHttpResponseListener, OnLocationGetListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AdapterClickListener {

    @InjectView(R.id.tvFromStation)
    TextView mTvFromStation;
    @InjectView(R.id.tvToStation)
    TextView mTvToStation;
    @InjectView(R.id.llMainBottom)
    LinearLayout mLlMainBottom;
    @InjectView(R.id.llCompany)
    LinearLayout llCompany;
    @InjectView(R.id.llRadioGroup)
    LinearLayout llRadioGroup;
    @InjectView(R.id.tvRegularFromStation)
    TextView mTvRegularFromStation;
    @InjectView(R.id.tvRegularToStation)
    TextView mTvRegularToStation;
    @InjectView(R.id.tvProvince)
    TextView mTvProvince;
    @InjectView(R.id.tvReFrom)
    TextView mTvReFrom;
    @InjectView(R.id.tvReTo)
    TextView mTvReTo;
    @InjectView(R.id.tvRentProvince)
    TextView mTvRentProvince;
    @InjectView(R.id.btReConfirm)
    Button mBtReConfirm;
    @InjectView(R.id.btSubmitOrder)
    Button mBtSubmitOrder;
    @InjectView(R.id.etReason)
    EditText mEtReason;
    @InjectView(R.id.tvName)
    TextView mTvName;
    @InjectView(R.id.tvPhone)
    TextView mTvPhone;
    @InjectView(R.id.tvRentFrom)
    TextView mTvRentFrom;

    private String ucReason = "";
    private AMap mAmap;
    private Marker mStartMark;
    private LatLng mMyLocation;
    TextView mTvPersonName, mTvPersonPhone;
    CircleImageView mCivHead;
    private boolean isShowAddr = true;
    private boolean isFirstRun = true;
    private RegeocodeTask mRegeocodeTask;
    private LatLng mStartPosition;
    private File file;
    private Bitmap bitHead;
    private LoginInfo mLoginInfo;
    private NormalDialog dlgPw;
    private PositionEntity mStartPositionEntity;
    private PositionEntity mEndPositionEntity;
    private PositionEntity mCompanyStartPositionEntity;
    private PositionEntity mCompanyEndPositionEntity;
    private PositionEntity mCompanyRentStartPositionEntity;
    private UserPrivilige mUserPrivilige;
    private Order mCurrentOrder;               //当前发布订单
    private int mBisType = 5;
    /**
     * Start-point mode read by onCameraChangeFinish: 1 takes the map centre, 2 shows the address
     * of a point already chosen.
     */
    private int getStartType = 1;
    private List<Integer> mCarTypes = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns early because its Intent may be null. Every case below reads
        // data without a null check.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                mStartPositionEntity = (PositionEntity) data.getExtras().get("item");
                mStartPosition = new LatLng(mStartPositionEntity.latitue,
                        mStartPositionEntity.longitude);
                // Map changes are posted to mapHandler rather than applied inline: message 0 for a
                // new start, 1 for a new end.
                mapHandler.sendEmptyMessage(0);
                break;
            case 2:
                mEndPositionEntity = (PositionEntity) data.getExtras().get("item");
                mapHandler.sendEmptyMessage(1);
                break;
            case 3:
                mBtReConfirm.setEnabled(true);
                mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_selector);
                mBtSubmitOrder.setEnabled(true);
                mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_selector);
                mLoginInfo = AppBundle.getCurrentLoginInfo();
                if(AppBundle.getUserInfo() != null) {
                    // getNick() must not be null here; an empty nickname hides the name row.
                    if (!AppBundle.getUserInfo().getNick().isEmpty()) {
                        UiUtils.setVisible(mTvPersonName);
                        mTvPersonName.setText(AppBundle.getUserInfo().getNick());
                    } else {
                        UiUtils.setGone(mTvPersonName);
                    }
                }
                getNoPayOrder();
                String phone = mLoginInfo.getPhone();
                // Keeps the first three and everything from index 7 on, so "13812345678" shows as
                // "138****5678". The phone must have at least 7 characters, or substring throws.
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
                mTvPersonPhone.setText(phone);
                bitHead = ImageUtils.getBitmapByPath(file.getAbsolutePath() + "/download/headimage.jpeg");
                if (bitHead != null) {
                    mCivHead.setImageBitmap(bitHead);
                }
                mUserPrivilige = JsonUtil.fromJson(SharedPreferencesUtils.
                        getUserPrivilige(this), UserPrivilige.class);
                // Car types are refreshed only while the company panel is showing. Without
                // privileges the list stays empty after clear(); with them it is replaced by the
                // list getCarType returns.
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
            case 6:
                mTvFromStation.setText(data.getStringExtra("station"));
                break;
            case 7:
                mTvToStation.setText(data.getStringExtra("station"));
                break;
            case 8:
                String start = (String) data.getExtras().get("item");
                mTvRegularFromStation.setText(start);
                break;
            case 9:
                String end = (String) data.getExtras().get("item");
                mTvRegularToStation.setText(end);
                break;
            case 10:
                dlgPw = null;

                mCurrentOrder = AppBundle.getCurrentOrder();
                mStartPosition = new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng());
                mStartPositionEntity = new PositionEntity(mCurrentOrder.getSlat(), mCurrentOrder.getSlng(),
                        mCurrentOrder.getSrcadr(), "");

                // The map recentres on the restored order's start at zoom level 16, and the marker
                // is moved to match.
                CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mStartPosition, 16);
                mAmap.animateCamera(cameraUpate);
                mStartMark.setPosition(mStartPosition);
                mStartMark.setSnippet("出发地:" + mCurrentOrder.getSrcadr());
                isFirstRun = false;

                // 确认地址后隐藏"Gone"打车模块
                UiUtils.setGone(llRadioGroup, mLlMainBottom);

                startCallCarTimer();

                // String.valueOf turns a missing "OId" extra into the text "null", not a null
                // reference.
                startGetOrderTimer(String.valueOf(data.getExtras().get("OId")));

                break;
            case 11://获取公务车出发站
                mCompanyStartPositionEntity = (PositionEntity) data.getExtras().get("item");
                mTvReFrom.setText(mCompanyStartPositionEntity.address);
                break;
            case 12://获取公务车到达站
                mCompanyEndPositionEntity = (PositionEntity) data.getExtras().get("item");
                mTvReTo.setText(mCompanyEndPositionEntity.address);
                break;
            case 13://获取租赁车出发站
                mCompanyRentStartPositionEntity = (PositionEntity) data.getExtras().get("item");
                mTvRentFrom.setText(mCompanyRentStartPositionEntity.address);
                break;
            case 14:
                String result = (String) data.getExtras().get("ucreason");
                if (result != null && !result.isEmpty()) {
                    ucReason = result;
                    mEtReason.setText(ucReason);
                }
                break;
            case 15:
                String tgtName = (String) data.getExtras().get("personname");
                String tgtPhone = (String) data.getExtras().get("personphone");
                // 已注册的本人信息
                if(tgtPhone.equals(mLoginInfo.getPhone())) {
                    mTvName.setText("本人");
                    mTvPhone.setText("");
                }else {
                    mTvName.setText(tgtName);
                    mTvPhone.setText(tgtPhone);
                }
                break;
            case 17:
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
        // A new view is inflated on every call with no parent, and render fills it from the
        // marker.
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

        // getInfoWindow always returns a view, so AMap uses that one and never asks for contents.
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // Runs on every camera move. It needs mCurrentOrder to be set before the first camera
        // event and only hides the window while the order state is below 1.
        if (mMyLocation != null && mCurrentOrder.getOrderState() < 1 && mStartMark != null) {
            mStartMark.hideInfoWindow();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only an order with a state below 1 lets the map centre drive the pickup point. With mode
        // 1 the centre becomes the start and is reverse-geocoded. With mode 2 the point picked
        // elsewhere keeps its known address.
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
                // Mode 2 applies to a single camera move; after this, dragging the map geocodes
                // the centre again.
                getStartType = 1;
            }
        }
    }

}
