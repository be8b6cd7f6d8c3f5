/*
 * Stand-in for the AMap SDK (com.amap.api), a native map renderer that can't be had: a marker on the map. It stands at
 * a point, or at a fixed screen pixel (then its point follows the camera).
 */
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.amap.api.maps.AMap;

/**
 * Keeps a marker's options and state and reports each change to its map; a marker placed by pixels
 * gets its point back through the current projection, so it follows the camera.
 */
public final class Marker {
    private final AMap map;
    private LatLng position;
    private Point pixel;
    private final BitmapDescriptor icon;
    private final float anchorU, anchorV;
    private final String title;
    private String snippet;
    private Object object;
    private boolean infoWindowShown;
    private boolean removed;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return pixel != null ? map.getProjection().fromScreenLocation(pixel) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixel = null;
        map.markerChanged(this);
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        map.markerChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        map.markerChanged(this);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        map.infoWindowShown(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        map.markerChanged(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setToTop() {
        map.markerChanged(this);
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
        map.markerChanged(this);
    }

    public void destroy() {
        remove();
    }

    public boolean isRemoved() {
        return removed;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public Bitmap icon(Context context) {
        return icon == null ? null : icon.getBitmap(context);
    }

    public int iconHeight(Context context) {
        Bitmap bitmap = icon(context);
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** Whether the icon covers the pixel. */
    public boolean hit(float x, float y, Context context) {
        // With no icon this stub tests a 40 by 40 px box, and iconHeight gives 0, where AMap would
        // use its default icon.
        Bitmap bitmap = icon(context);
        int w = bitmap == null ? 40 : bitmap.getWidth();
        int h = bitmap == null ? 40 : bitmap.getHeight();
        Point at = map.getProjection().toScreenLocation(getPosition());
        float left = at.x - w * anchorU;
        float top = at.y - h * anchorV;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }
}
