/*
 * Stand-in for the AMap SDK (com.amap.api), a native map renderer that can't be had: the area that points span.
 */
package com.amap.api.maps.model;

public final class LatLngBounds {

    public static final class Builder {
        private double south = 90, west = 180, north = -90, east = -180;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }
    }
}
