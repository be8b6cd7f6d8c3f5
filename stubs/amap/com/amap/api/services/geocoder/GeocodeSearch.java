/*
 * Stand-in for the AMap search service (com.amap.api.services), a server that can't be had: reverse geocoding, answered
 * on the main thread from the place table: the area and road of the nearest place, and the
 * places within the query's radius (at least 500 m).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        List<Object[]> places = PlaceTable.nearest(lat, lng);
        Object[] nearest = places.get(0);
        List<PoiItem> pois = new ArrayList<>();
        for (Object[] place : places) {
            if (PlaceTable.distance(lat, lng, (Double) place[6], (Double) place[7]) <= Math.max(query.radius, 500)) {
                pois.add(PlaceTable.poi(place));
            }
        }
        List<RegeocodeRoad> roads = new ArrayList<>();
        roads.add(new RegeocodeRoad((String) nearest[PlaceTable.ROAD]));
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress((String) nearest[PlaceTable.PROVINCE],
                (String) nearest[PlaceTable.CITY], (String) nearest[PlaceTable.DISTRICT], (String) nearest[PlaceTable.TOWNSHIP],
                roads, pois));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }
}
