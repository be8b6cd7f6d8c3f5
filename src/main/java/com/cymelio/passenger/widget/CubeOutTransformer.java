/*
 * Page transformer that rotates each page in the Y axis by 90 degrees per page of offset from the
 * centre, like the faces of a cube.
 */
package com.cymelio.passenger.widget;

import android.view.View;

/**
 * Description：具有立方体的旋转效果，从里往外旋转
 *
 */
public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        // Pages to the left (position < 0) pivot on their right edge and the others on their left,
        // so the shared edge stays fixed. For example, position -0.5 turns -45 degrees around the
        // right edge.
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
