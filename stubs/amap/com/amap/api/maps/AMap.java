/*
 * Stand-in for the AMap SDK (com.amap.api), a native map renderer that can't be had: the map of a MapView. It keeps the
 * camera, markers, lines and listeners and fires them as the real map does: onMapLoaded once
 * the view is laid out, camera changes on each move (and after a drag), clicks on markers and
 * on the map, and the info window of a marker drawn by the InfoWindowAdapter each time it is shown.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Map<Marker, View> windows = new HashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(24.4798, 118.0894), 10, 0, 0);
    private OnMapLoadedListener onMapLoaded;
    private OnCameraChangeListener onCameraChange;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClick;
    private OnMapClickListener onMapClick;
    private OnMarkerClickListener onMarkerClick;
    private boolean loaded;
    boolean trafficEnabled;
    boolean myLocationEnabled;

    AMap(MapView view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoaded = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChange = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClick = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClick = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClick = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.layoutInfoWindows();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        view.invalidate();
        return line;
    }

    List<Marker> markers() {
        return markers;
    }

    List<Polyline> polylines() {
        return polylines;
    }

    /** Called by the markers when they change. */
    public void markerChanged(Marker marker) {
        if (marker.isRemoved()) {
            markers.remove(marker);
        }
        if (!marker.isInfoWindowShown()) {
            windows.remove(marker);
        }
        view.layoutInfoWindows();
    }

    /** Called by a marker whose info window is shown (again): the adapter draws it anew. */
    public void infoWindowShown(Marker marker) {
        windows.remove(marker);
        markerChanged(marker);
    }

    /** The window the adapter drew when the marker's info window was last shown. */
    View infoWindowOf(Marker marker) {
        if (infoWindowAdapter == null) {
            return null;
        }
        View window = windows.get(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            window = window != null ? window : infoWindowAdapter.getInfoContents(marker);
            windows.put(marker, window);
        }
        return window;
    }

    void infoWindowClicked(Marker marker) {
        if (onInfoWindowClick != null) {
            onInfoWindowClick.onInfoWindowClick(marker);
        }
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        camera = new CameraPosition(update.target, zoom, update.tilt, update.bearing);
        view.layoutInfoWindows();
        if (onCameraChange != null) {
            onCameraChange.onCameraChange(camera);
            onCameraChange.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** A drag of the map by the given pixels; finished tells the end of the gesture. */
    void drag(float dx, float dy, boolean finished) {
        Point center = new Point(width() / 2, height() / 2);
        center.offset(Math.round(-dx), Math.round(-dy));
        camera = new CameraPosition(getProjection().fromScreenLocation(center), camera.zoom, camera.tilt, camera.bearing);
        view.layoutInfoWindows();
        if (onCameraChange != null) {
            onCameraChange.onCameraChange(camera);
            if (finished) {
                onCameraChange.onCameraChangeFinish(camera);
            }
        }
    }

    /** A tap at the pixel: on the topmost marker there, else on the map. */
    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.hit(x, y, view.getContext())) {
                if (onMarkerClick == null || !onMarkerClick.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (onMapClick != null) {
            onMapClick.onMapClick(getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    void laidOut() {
        if (!loaded) {
            loaded = true;
            if (onMapLoaded != null) {
                onMapLoaded.onMapLoaded();
            }
        }
        view.layoutInfoWindows();
    }
}
