/*
 * Shows a full-screen popup inflated from pop_ad. The constructor builds the PopupWindow once, and
 * every showPopupWindow call shows that same instance, anchored to the view given at construction.
 * Tapping the shaded root layout or the close icon dismisses it.
 */
package com.cymelio.passenger.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cymelio.passenger.R;

/**
 * Description：广告弹窗
 */

public class AdvantagePopWindows {

    private Context context;
    private PopupWindow popupWindow;
    private View v;

    public AdvantagePopWindows(Context context, View v) {
        this.context = context;
        this.v = v;
        initPopupWindow();
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_ad, null);
        RelativeLayout rlAdPop = (RelativeLayout) contentView.findViewById(R.id.rlAdPop);
        ImageView ivClosePop = (ImageView) contentView.findViewById(R.id.ivClosePop);
        // The listeners use popupWindow, which is only assigned further down. That works because a
        // click can only happen after the window has been built and shown.
        rlAdPop.setOnClickListener(new View.OnClickListener() {//点击阴影处关闭弹窗
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ivClosePop.setOnClickListener(new View.OnClickListener() {//点击关闭按钮关闭弹窗
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(false);
        // Focusable lets the popup take key events, such as back, while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_animation);//设置弹出动画
    }

    public void showPopupWindow() {
        // The anchor view only supplies the window to attach to. Because the size is MATCH_PARENT,
        // BOTTOM with zero offsets fills the screen.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
