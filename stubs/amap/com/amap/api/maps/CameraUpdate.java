/*
 * Stand-in for the AMap SDK (com.amap.api), a native map renderer that can't be had: a change of the camera:
 * a new target, and a new zoom unless it keeps the present one (NaN).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final float tilt;
    final float bearing;

    CameraUpdate(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
