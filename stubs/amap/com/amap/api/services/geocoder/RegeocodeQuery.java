/*
 * Stand-in for the AMap search service (com.amap.api.services), a server that can't be had: a reverse geocode query.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String coordType) {
        this.point = point;
        this.radius = radius;
    }
}
