/*
 * Stand-in for the AMap SDK (com.amap.api), a native map renderer that can't be had: which controls the map shows;
 * there are none to draw here, so the settings are only kept.
 */
package com.amap.api.maps;

public final class UiSettings {
    boolean zoomControls = true;
    boolean myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
