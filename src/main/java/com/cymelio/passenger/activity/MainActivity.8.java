package com.cymelio.passenger.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.flyco.dialog.entity.DialogMenuItem;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.GetOrderState;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.CarTypeAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.task.RegeocodeTask;
import com.cymelio.passenger.utils.UiUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements OnHttpResponseListener, OnLocationGetListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AdapterClickListener {

    private volatile int count;
    @InjectView(R.id.llCompany)
    LinearLayout llCompany;
    @InjectView(R.id.llRadioGroup)
    LinearLayout llRadioGroup;
    @InjectView(R.id.llRegularbus)
    LinearLayout llRegularbus;
    private AMap mAmap;
    private PositionEntity mCompanyEndPositionEntity;
    private PositionEntity mCompanyRentStartPositionEntity;
    private PositionEntity mCompanyStartPositionEntity;
    private Order mCurrentOrder;
    private Marker mDriverMark;
    private PositionEntity mEndPositionEntity;
    @InjectView(R.id.gvCarModels)
    GridView mGvCarModels;
    @InjectView(R.id.gvCompanyCarModels)
    GridView mGvCompanyCarModels;
    @InjectView(R.id.ivAdvantage)
    ImageView mIvAdvantage;
    @InjectView(R.id.llForecast)
    LinearLayout mLlForecast;
    @InjectView(R.id.llMainBottom)
    LinearLayout mLlMainBottom;
    @InjectView(R.id.llOrderInfo)
    LinearLayout mLlOrderInfo;
    @InjectView(R.id.llSelectStart)
    LinearLayout mLlSelectStart;
    @InjectView(R.id.llSubmitOrder)
    LinearLayout mLlSubmitOrder;
    @InjectView(R.id.mapView)
    MapView mMapView;
    private ArrayList<DialogMenuItem> mMenuItems;
    private LatLng mMyLocation;
    private Marker mPositionMark;
    private RegeocodeTask mRegeocodeTask;
    private Marker mStartMark;
    private PositionEntity mStartPositionEntity;
    /**
     * Holds the real order while the "no order" view is shown. It is null otherwise.
     */
    private Order mTempOrder;
    @InjectView(R.id.tvMore)
    TextView mTvMore;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.rb_company)
    RadioButton rb_company;
    @InjectView(R.id.rlZc)
    RelativeLayout rlZc;
    private boolean isShowAddr = true;
    private boolean isFirstRun = true;
    private boolean changeBottomOrder = true;
    private int mBisType = 5;
    private List<Integer> mCarTypes = new ArrayList<>();
    /**
     * -1 until a car type has been selected from a non-empty list.
     */
    private int mCarType = -1;
    private int mCancelOrderType = 1;
    private String mCancelOrderDesc = "";
    private boolean isGetExcutingOrder = true;
    private int orderType = 1;

    private ArrayList<Marker> mDriverMarkerList = new ArrayList<>();
    private String driverPhone = "";

    /**
     * Switches to the "no order" view while keeping the real order in mTempOrder, so
     * dealIsOrderChangeButton can bring it back. Expects mMyLocation, mStartMark and
     * mRegeocodeTask to be set already.
     */
    private void dealNoOrderChangeButton() {
        // The order is saved only on the first switch. A second call would otherwise overwrite the
        // saved order with the -1 placeholder created below.
        if (mTempOrder == null) {
            mTempOrder = mCurrentOrder;
        }
        AppBundle.setCurrentOrder(null);
        mCurrentOrder = new Order();
        // State -1 is the placeholder that marks "no order" in this view.
        mCurrentOrder.setOrderState(-1);

        changeBottomOrder = false;
        isShowAddr = true;

        UiUtils.setGone(mTvMore, mLlOrderInfo, mLlForecast, mLlSubmitOrder);
        UiUtils.setVisible(mLlSelectStart, mIvAdvantage);
        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mMyLocation, 15f);
        mAmap.animateCamera(cameraUpate);

        if (mPositionMark != null) {
            mPositionMark.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(mMyLocation);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_loaction)));
        mPositionMark = mAmap.addMarker(markerOptions);

        mStartMark.remove();
        MarkerOptions startMarkerOptions = new MarkerOptions();
        startMarkerOptions.setFlat(true);
        startMarkerOptions.anchor(0.5f, 1.0f);
        startMarkerOptions.position(new LatLng(mMyLocation.latitude, mMyLocation.longitude));
        startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_center_pin)));
        mStartMark = mAmap.addMarker(startMarkerOptions);

        // The pin is held at the exact center of the map view. For a 1080x1920 view it sits at
        // pixel (540, 960).
        mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
        mStartMark.showInfoWindow();

        if (mDriverMark != null) {
            mDriverMark.remove();
        }
        mDriverMark = null;

        // Driver markers are removed from the map before the list is cleared. Clearing alone would
        // leave them drawn.
        if (mDriverMarkerList.size() > 0) {
            for (int i = 0; i < mDriverMarkerList.size(); i++) {
                mDriverMarkerList.get(i).remove();
            }
            mDriverMarkerList.clear();
        }

        // Reverse geocodes the user's own location so the start address matches the re-centred
        // pin.
        mRegeocodeTask.search(mMyLocation.latitude, mMyLocation.longitude);
    }

    /**
     * Returns to the order view. It hands the order saved by dealNoOrderChangeButton back to
     * AppBundle and empties mTempOrder so the next switch saves afresh.
     */
    private void dealIsOrderChangeButton() {

        changeBottomOrder = true;
        isShowAddr = false;

        AppBundle.setCurrentOrder(mTempOrder);

        mTempOrder = null;

        if (mStartMark == null) {
            MarkerOptions startMarkerOptions = new MarkerOptions();
            startMarkerOptions.setFlat(true);
            startMarkerOptions.anchor(0.5f, 1.0f);
            startMarkerOptions.position(new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()));
            startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_center_pin)));
            mStartMark = mAmap.addMarker(startMarkerOptions);
        } else {
            mStartMark.setPosition(new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()));
        }
        mStartPositionEntity = new PositionEntity(mCurrentOrder.getSlat(), mCurrentOrder.getSlng(), mCurrentOrder.getSrcadr(), "");

        if (mCurrentOrder.getOrderState() == 1 && mStartPositionEntity != null) {
            // Zoom 16, tilt 0, bearing 0, animated over 500 ms.
            mAmap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mStartPositionEntity.latitue, mStartPositionEntity.longitude), 16, 0, 0)), 500, null);
        }
        mStartMark.hideInfoWindow();

        // Replays the last order state so the order view is rebuilt from it.
        if (getOrderState != null) {
            dealOrder(getOrderState);
        }
    }

    /**
     * Resets the screen to the state before ordering: timers stop, cancel defaults are restored,
     * markers are rebuilt at the user's location, and driver markers are dropped.
     */
    public void initalOrder() {

        stopCallCarTimer();
        stopGetOrderTimer();
        driverPhone = "";
        mCancelOrderType = 1;
        // The cancel reason defaults to the first menu item. With no menu items the previous text
        // is kept.
        if (mMenuItems != null && mMenuItems.size() != 0) {
            mCancelOrderDesc = mMenuItems.get(0).mOperName;
        }
        isGetExcutingOrder = true;
        changeBottomOrder = true;
        AppBundle.setIsHasOrder(false);

        // The radio group is shown only when Api.VERSION is not 4 and mBisType is 5 or 11.
        if (Api.VERSION != 4 && (mBisType == 5 || mBisType == 11)) {
            UiUtils.setVisible(llRadioGroup);
        }
        if (llRadioGroup.getVisibility() == View.VISIBLE && rb_company.isChecked()) {
            UiUtils.setVisible(llCompany);
            UiUtils.setGone(llRegularbus, rlZc);
        }
        count = 0;

        UiUtils.setGone(mTvMore, mLlOrderInfo, mLlForecast, mLlSubmitOrder);
        UiUtils.setVisible(mLlSelectStart, mIvAdvantage, mLlMainBottom);
        CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mMyLocation, 15f);
        mAmap.animateCamera(cameraUpate);

        if (mPositionMark != null) {
            mPositionMark.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(mMyLocation);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_loaction)));
        mPositionMark = mAmap.addMarker(markerOptions);

        mStartMark.remove();
        MarkerOptions startMarkerOptions = new MarkerOptions();
        startMarkerOptions.setFlat(true);
        startMarkerOptions.anchor(0.5f, 1.0f);
        startMarkerOptions.position(new LatLng(mMyLocation.latitude, mMyLocation.longitude));
        startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_center_pin)));
        mStartMark = mAmap.addMarker(startMarkerOptions);

        // The pin is lifted above the view center: 95 px when the radio group layout applies
        // (mBisType 5 or 11, Api.VERSION not 4), otherwise 60 px. For a 1080x1920 view that gives
        // (540, 865) or (540, 900).
        if (Api.VERSION != 4) {
            if (mBisType == 5 || mBisType == 11) {
                mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - 95);
            } else {
                mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - 60);
            }
        } else {
            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - 60);
        }

        mStartMark.showInfoWindow();

        AppBundle.setCurrentOrder(null);
        mCurrentOrder = new Order();
        mCurrentOrder.setOrderState(-1);

        // The title depends on Api.VERSION. Version 2 and any unlisted value get the same title.
        if (Api.VERSION == 4) {
            mTvTitle.setText("星河出行");
        } else if (Api.VERSION == 3) {
            mTvTitle.setText("掌上公务车");
        } else if (Api.VERSION == 2) {
            mTvTitle.setText("畅途出行");
        } else {
            mTvTitle.setText("畅途出行");
        }

        if (mDriverMark != null) {
            mDriverMark.remove();
        }
        mDriverMark = null;

        // Reset so the next first-run handling happens again after the screen is reset.
        isFirstRun = true;

        if (mDriverMarkerList.size() > 0) {
            for (int i = 0; i < mDriverMarkerList.size(); i++) {
                mDriverMarkerList.get(i).remove();
            }
            mDriverMarkerList.clear();
        }

        mRegeocodeTask.search(mMyLocation.latitude, mMyLocation.longitude);
    }

    private ArrayList<Integer> lstCarImage = new ArrayList<>();
    private ArrayList<Integer> lstCarImageSel = new ArrayList<>();
    private ArrayList<Integer> lstCarImageTypes = new ArrayList<>();
    private HashMap<Integer, Boolean> selPosition = new HashMap<>();

    /**
     * Refills the lists in place rather than replacing them. mCarTypeAdapter holds these same list
     * objects, so it sees the new contents. This method does not notify the adapter itself.
     */
    private void setGvCarModels() {
        lstCarImage.clear();
        lstCarImageSel.clear();
        lstCarImageTypes.clear();

        lstCarImageTypes.addAll(mCarTypes);

        // Icon lists run parallel to mCarTypes, index for index. lstCarImage takes the normal
        // icons and lstCarImageSel the selected ones.
        for (int i = 0; i < mCarTypes.size(); i++) {
            int carType = mCarTypes.get(i);
            lstCarImage.add(getCarTypeDrawable(carType, true));
            lstCarImageSel.add(getCarTypeDrawable(carType, false));
        }

        // The first type is preselected. If mCarTypes is empty, mCarType keeps its previous value,
        // which is -1 before any selection.
        for (int i = 0; i < mCarTypes.size(); i++) {
            if (i == 0) {
                selPosition.put(i, true);
                mCarType = mCarTypes.get(i);
            } else {
                selPosition.put(i, false);
            }
        }
    }

    private CarTypeAdapter mCarTypeAdapter;

    /**
     * Appends to the shared lists without clearing them, so it assumes they are still empty.
     * Calling it again would duplicate every icon.
     */
    private void initGvCarModels() {
        for (int i = 0; i < mCarTypes.size(); i++) {
            int carType = mCarTypes.get(i);
            lstCarImage.add(getCarTypeDrawable(carType, true));
            lstCarImageSel.add(getCarTypeDrawable(carType, false));
        }
        for (int i = 0; i < mCarTypes.size(); i++) {
            if (i == 0) {
                selPosition.put(i, true);
                mCarType = mCarTypes.get(i);
            } else {
                selPosition.put(i, false);
            }
        }
        mCarTypeAdapter = new CarTypeAdapter(MainActivity.this, lstCarImage, lstCarImageSel, selPosition, lstCarImageTypes);
        // One column per type keeps all car types in a single row.
        mGvCarModels.setNumColumns(mCarTypes.size());
        mGvCarModels.setAdapter(mCarTypeAdapter);
        mGvCarModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Exactly one position is marked selected, and mCarType follows the tapped index.
                for (int i = 0; i < mCarTypes.size(); i++) {
                    if (i == arg2) {
                        selPosition.put(i, true);
                        mCarType = mCarTypes.get(i);
                    } else {
                        selPosition.put(i, false);
                    }
                }
                mCarTypeAdapter.notifyDataSetChanged();
                // A new car type changes the estimate and the set of nearby drivers, so both are
                // fetched again.
                getEstimateInfo(mStartPositionEntity, mEndPositionEntity);
                getRangeDriver();
            }
        });
    }

    /**
     * The company grid uses its own local lists and selection map, independent of the personal
     * grid. It still writes the shared mCarType and passes mCarTypes itself to the adapter.
     */
    private void initCompanyGvCarModels() {
        ArrayList<Integer> lstCarImage = new ArrayList<>();
        ArrayList<Integer> lstCarImageSel = new ArrayList<>();
        HashMap<Integer, Boolean> selPosition = new HashMap<>();

        for (int i = 0; i < mCarTypes.size(); i++) {
            int carType = mCarTypes.get(i);
            lstCarImage.add(getCarTypeDrawable(carType, true));
            lstCarImageSel.add(getCarTypeDrawable(carType, false));
        }
        for (int i = 0; i < mCarTypes.size(); i++) {
            if (i == 0) {
                selPosition.put(i, true);
                mCarType = mCarTypes.get(i);
            } else {
                selPosition.put(i, false);
            }
        }
        final CarTypeAdapter mAdapter = new CarTypeAdapter(MainActivity.this, lstCarImage, lstCarImageSel, selPosition, mCarTypes);
        mGvCompanyCarModels.setNumColumns(mCarTypes.size());
        mGvCompanyCarModels.setAdapter(mAdapter);
        mGvCompanyCarModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                for (int i = 0; i < mCarTypes.size(); i++) {
                    if (i == arg2) {
                        selPosition.put(i, true);
                        mCarType = mCarTypes.get(i);
                    } else {
                        selPosition.put(i, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Order type 2 is estimated only when both start and end are known. Any other type
                // is estimated from the rental start alone, with no end.
                if (orderType == 2) {
                    if (mCompanyStartPositionEntity != null && mCompanyEndPositionEntity != null) {
                        getEstimateInfo(mCompanyStartPositionEntity, mCompanyEndPositionEntity);
                    }
                } else {
                    if (mCompanyRentStartPositionEntity != null) {
                        getEstimateInfo(mCompanyRentStartPositionEntity, null);
                    }
                }
            }
        });
    }

    // nor: true for the normal icon, false for the selected one
    private int getCarTypeDrawable(int carType, boolean nor) {
        int ret = -1;

        switch (carType) {
            case 1:
                if (nor) {
                    ret = R.drawable.bt_comfort_nor;
                } else {
                    ret = R.drawable.bt_comfort_sel;
                }
                break;
            case 2:
                if (nor) {
                    ret = R.drawable.bt_business_nor;
                } else {
                    ret = R.drawable.bt_business_sel;
                }
                break;
            case 3:
                if (nor) {
                    ret = R.drawable.bt_extravagant_nor;
                } else {
                    ret = R.drawable.bt_extravagant_sel;
                }
                break;
            case 4:
                if (nor) {
                    ret = R.drawable.bt_luxury_nor;
                } else {
                    ret = R.drawable.bt_luxury_sel;
                }
                break;
            case 21:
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
     * Last order state received. dealIsOrderChangeButton replays it when the order view is
     * restored.
     */
    private GetOrderState getOrderState;
}
