/*
 * Stand-in for the NavigationTabStrip library (com.gigamole.library.navigationtabstrip), which no
 * registry serves: a row of tabs whose chosen one is marked; choosing a tab tells the listener.
 * Its first titles come from android:entries.
 */
package com.gigamole.library.navigationtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationTabStrip extends LinearLayout {

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private static final int CHOSEN = 0xFF36A8E0;
    private static final int OTHER = 0xFF757575;

    private int mTabIndex = -1;
    private OnTabStripSelectedIndexListener mListener;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        int titles = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        if (titles != 0) {
            setTitles(getResources().getStringArray(titles));
        }
    }

    public void setTitles(String... titles) {
        int index = mTabIndex;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int tab = i;
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabIndex(tab, false);
                }
            });
            addView(title, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mark(index);
    }

    private void mark(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setTextColor(i == index ? CHOSEN : OTHER);
            title.setSelected(i == index);
        }
    }

    public int getTabIndex() {
        return mTabIndex;
    }

    /** Chooses the tab; force tells the listener even when it is already chosen. */
    public void setTabIndex(int index, boolean force) {
        if (index == mTabIndex && !force) {
            return;
        }
        mTabIndex = index;
        mark(index);
        if (mListener != null) {
            String title = index < getChildCount() ? ((TextView) getChildAt(index)).getText().toString() : "";
            // Both callbacks run at once, one after the other. In the library the indicator slides
            // to the new tab, and onEndTabSelected comes only when that animation ends.
            mListener.onStartTabSelected(title, index);
            mListener.onEndTabSelected(title, index);
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        mListener = listener;
    }
}
