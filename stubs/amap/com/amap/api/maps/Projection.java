/*
 * Stand-in for the AMap SDK (com.amap.api), a native map renderer that can't be had: turns points into screen pixels
 * with the Web Mercator projection of the camera's target, zoom and the view's size.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    private static double x(double lng) {
        return (lng + 180) / 360 * 256;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
    }

    private double scale() {
        return Math.pow(2, map.getCameraPosition().zoom);
    }

    public Point toScreenLocation(LatLng point) {
        LatLng center = map.getCameraPosition().target;
        double s = scale();
        return new Point((int) Math.round(map.width() / 2.0 + (x(point.longitude) - x(center.longitude)) * s),
                (int) Math.round(map.height() / 2.0 + (y(point.latitude) - y(center.latitude)) * s));
    }

    public LatLng fromScreenLocation(Point pixel) {
        LatLng center = map.getCameraPosition().target;
        double s = scale();
        double px = x(center.longitude) + (pixel.x - map.width() / 2.0) / s;
        double py = y(center.latitude) + (pixel.y - map.height() / 2.0) / s;
        double lng = px / 256 * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / 256))));
        return new LatLng(lat, lng);
    }
}
