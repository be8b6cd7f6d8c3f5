/*
 * Stand-in for the AMap location SDK (com.amap.api.location), device positioning that can't be had: the client reports
 * what Android's LocationManager knows. On start it hands over the last known fix of the GPS or
 * network provider, then every fix those providers deliver, converted to map coordinates and
 * named after the nearest place of the stand-in's place table. Without the location permission it
 * reports error 12, as the real client does.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            Location last = null;
            for (String provider : PROVIDERS) {
                if (last == null) {
                    last = manager.getLastKnownLocation(provider);
                }
                manager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
            }
            if (last != null) {
                final Location fix = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(fix);
                    }
                });
            }
        } catch (SecurityException e) {
            AMapLocation refused = new AMapLocation("lbs");
            refused.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            deliver(refused);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    private void report(Location fix) {
        if (!started) {
            return;
        }
        DPoint map = CoordinateConverter.gpsToMap(fix.getLatitude(), fix.getLongitude());
        AMapLocation location = new AMapLocation(fix.getProvider());
        location.setLatitude(map.getLatitude());
        location.setLongitude(map.getLongitude());
        location.setTime(fix.getTime());
        location.setAccuracy(fix.getAccuracy());
        // The SDK resolves the address through its own service, but this stub names every fix
        // after the nearest entry of its local place table with 附近 appended, so the address,
        // province, city and district only ever come from that table.
        Object[] place = PlaceTable.nearest(map.getLatitude(), map.getLongitude()).get(0);
        location.setPlace(place[PlaceTable.NAME] + "附近", (String) place[PlaceTable.PROVINCE],
                (String) place[PlaceTable.CITY], (String) place[PlaceTable.DISTRICT]);
        deliver(location);
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
