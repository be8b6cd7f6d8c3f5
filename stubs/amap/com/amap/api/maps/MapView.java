/*
 * Stand-in for the AMap SDK (com.amap.api), a native map renderer that can't be had: the map view.
 * It draws the markers and lines of its map over a plain background, moves the camera when
 * dragged, hands taps to the map, and shows each open info window above its marker.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * Draws its map's lines and markers over a plain fill instead of map tiles, turns a drag into
 * camera moves and a short touch into a tap, and places each open info window above its marker.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8F0E0);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle methods do nothing in this stub, while the AMap view needs them called to
     * create, resume, pause and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getWidth() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    map.laidOut();
                }
            });
        }
    }

    /** Puts the open info windows above their markers. */
    void layoutInfoWindows() {
        removeAllViews();
        for (final Marker marker : map.markers()) {
            if (!marker.isInfoWindowShown()) {
                continue;
            }
            View window = map.infoWindowOf(marker);
            if (window == null) {
                continue;
            }
            window.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.infoWindowClicked(marker);
                }
            });
            Point at = map.getProjection().toScreenLocation(marker.getPosition());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            window.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            params.leftMargin = Math.max(0, at.x - window.getMeasuredWidth() / 2);
            params.topMargin = Math.max(0, at.y - window.getMeasuredHeight() - marker.iconHeight(getContext()));
            if (window.getParent() != null) {
                ((FrameLayout) window.getParent()).removeView(window);
            }
            addView(window, params);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Polyline line : map.polylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                Point a = projection.toScreenLocation(points.get(i - 1));
                Point b = projection.toScreenLocation(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        for (Marker marker : map.markers()) {
            Bitmap icon = marker.icon(getContext());
            // A marker with no icon is not drawn in this stub, whereas AMap shows its default
            // marker icon.
            if (icon != null) {
                Point at = projection.toScreenLocation(marker.getPosition());
                canvas.drawBitmap(icon, at.x - icon.getWidth() * marker.getAnchorU(),
                        at.y - icon.getHeight() * marker.getAnchorV(), null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A touch becomes a drag once it strays more than 10 px (x plus y distance) from
                // where it went down; pinch zoom is not handled here, unlike AMap.
                dragging |= Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) > 10;
                if (dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY, false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY, true);
                } else {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
