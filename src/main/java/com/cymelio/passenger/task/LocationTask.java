/*
 * Wraps a location client as one process-wide instance that reports a fix every two seconds once
 * started. Each successful fix stores its city in AppBundle as the province. The same fix is then
 * passed to the single registered listener as a PositionEntity with its district filled in; failed
 * fixes are dropped. Callers get the instance, set the listener, then pair startLocate with
 * stopLocate.
 */
package com.cymelio.passenger.task;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.PositionEntity;

/**
 * 定位任务: wraps the AMap location client. The city of each fix is kept in AppBundle as the
 * province the screens show, and the fix is handed to the listener as a PositionEntity (the main
 * screen keeps the position itself).
 */
public class LocationTask implements AMapLocationListener {

    /**
     * The single instance that getInstance creates on its first call and returns on every later
     * one.
     */
    private static LocationTask mLocationTask;
    private AMapLocationClient mLocationClient;
    private OnLocationGetListener mOnLocationGetListener;

    private LocationTask(Context context) {
        mLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Interval between fixes, in milliseconds.
        option.setInterval(2000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    /**
     * Only the first call's context is used, and the first instance keeps it for its lifetime;
     * later contexts are ignored.
     */
    public static LocationTask getInstance(Context context) {
        if (mLocationTask == null) {
            mLocationTask = new LocationTask(context);
        }
        return mLocationTask;
    }

    /**
     * Only one listener is held, so setting another replaces it, and null stops delivery while the
     * client keeps locating.
     */
    public void setOnLocationGetListener(OnLocationGetListener listener) {
        mOnLocationGetListener = listener;
    }

    public void startLocate() {
        mLocationClient.startLocation();
    }

    public void stopLocate() {
        mLocationClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix or any non-success error code returns early, so neither the stored province
        // nor the listener ever sees a failed fix.
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        PositionEntity entity = new PositionEntity(location.getLatitude(), location.getLongitude(),
                location.getAddress(), location.getCity());
        entity.district = location.getDistrict();
        AppBundle.setProvince(location.getCity());
        if (mOnLocationGetListener != null) {
            mOnLocationGetListener.onLocationGet(entity);
        }
    }
}
