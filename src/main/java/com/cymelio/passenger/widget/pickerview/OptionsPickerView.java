/*
 * Holds up to three item lists and display options set before show(). show() creates one
 * NumberPicker per level, with the number of levels set by which lists are non-null, and fills the
 * wheels top-down. fill sets a wheel's labels from the entries valid for the wheels above it, then
 * refills every lower wheel at position 0. Turning a wheel does the same for the wheels below it.
 * 确定 reads each wheel, clamps its value to the entries that level really has, and passes three
 * positions, with 0 for unused levels.
 */
package com.cymelio.passenger.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A dialog of one to three wheels. With three lists the second wheel shows the entries of the
 * first wheel's choice and the third those of the first two, so a day can offer its own hours
 * and an hour its own minutes. 确定 hands the chosen positions to the listener.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context mContext;
    private ArrayList<T> mItems1;
    private ArrayList<ArrayList<T>> mItems2;
    private ArrayList<ArrayList<ArrayList<T>>> mItems3;
    private String[] mLabels = {"", "", ""};
    private boolean[] mCyclic = {false, false, false};
    private int[] mSelect = {0, 0, 0};
    private String mTitle = "";
    private int mTitleSize = 18;
    private OnOptionsSelectListener mListener;
    /**
     * The wheels are created only in show(), so entries and fill must not run before it.
     */
    private final NumberPicker[] mWheels = new NumberPicker[3];

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    public void setPicker(ArrayList<T> items) {
        setPicker(items, null, null, false);
    }

    public void setPicker(ArrayList<T> items1, ArrayList<ArrayList<T>> items2,
                          ArrayList<ArrayList<ArrayList<T>>> items3, boolean linkage) {
        mItems1 = items1;
        mItems2 = items2;
        mItems3 = items3;
    }

    public void setLabels(String label1, String label2, String label3) {
        mLabels = new String[]{label1, label2, label3};
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTvTitleSize(int size) {
        mTitleSize = size;
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mSelect = new int[]{option1, option2, option3};
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    /** The entries the wheel at this level offers for the choices above it. */
    private ArrayList<T> entries(int level) {
        if (level == 0) {
            return mItems1;
        }
        int v1 = mWheels[0].getValue();
        if (level == 1) {
            // A first-wheel position past the end of the nested list gives an empty list, so the
            // second wheel shows only the "-" placeholder.
            return v1 < mItems2.size() ? mItems2.get(v1) : new ArrayList<T>();
        }
        int v2 = mWheels[1].getValue();
        return v1 < mItems3.size() && v2 < mItems3.get(v1).size() ? mItems3.get(v1).get(v2) : new ArrayList<T>();
    }

    private void fill(int level, int value) {
        ArrayList<T> entries = entries(level);
        // At least one slot is kept because a wheel's max value can't go below 0. With no entries
        // the slot holds "-"; otherwise the loop overwrites it. Each label is the entry's toString
        // plus the level's label, so 8 with label "点" shows "8点".
        String[] shown = new String[Math.max(entries.size(), 1)];
        shown[0] = "-";
        for (int i = 0; i < entries.size(); i++) {
            shown[i] = entries.get(i) + mLabels[level];
        }
        NumberPicker wheel = mWheels[level];
        // Old labels are cleared before the range changes, so the wheel never pairs the new range
        // with a previous, shorter label array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        // The requested position is clamped to the last slot: asking for 5 on a three-entry wheel
        // selects 2.
        wheel.setValue(Math.min(value, shown.length - 1));
        wheel.setWrapSelectorWheel(mCyclic[level]);
        wheel.setEnabled(!entries.isEmpty());
        // Each fill cascades downwards with 0, so a lower wheel's position survives only if that
        // wheel is filled after the wheels above it.
        if (level + 1 < levels()) {
            fill(level + 1, 0);
        }
    }

    private int levels() {
        // The depth follows which lists are set: no second list means one wheel, and a second list
        // with no third means two.
        return mItems2 == null ? 1 : mItems3 == null ? 2 : 3;
    }

    public void show() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setTextSize(mTitleSize);
        title.setTextColor(0xFF222222);
        title.setPadding(24, 24, 24, 8);
        root.addView(title);
        LinearLayout row = new LinearLayout(mContext);
        for (int level = 0; level < levels(); level++) {
            final int current = level;
            mWheels[level] = new NumberPicker(mContext);
            // Blocking descendant focus keeps the wheel's text field from being edited by typing,
            // so values change only by scrolling.
            mWheels[level].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mWheels[level].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Moving a wheel resets every wheel below it to position 0, with the entries
                    // for the new choice.
                    if (current + 1 < levels()) {
                        fill(current + 1, 0);
                    }
                }
            });
            row.addView(mWheels[level], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        // The order matters here. Filling level 0 resets levels 1 and 2; level 1 is then set to
        // its preset and resets level 2; level 2 is set last. All three presets from
        // setSelectOptions therefore stick.
        for (int level = 0; level < levels(); level++) {
            fill(level, mSelect[level]);
        }
        LinearLayout buttons = new LinearLayout(mContext);
        Button cancel = new Button(mContext);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(mContext);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int[] chosen = new int[3];
                for (int level = 0; level < levels(); level++) {
                    // A wheel showing only "-" has value 0 and no entries, and max(size - 1, 0)
                    // keeps that at 0 instead of -1.
                    chosen[level] = Math.min(mWheels[level].getValue(), Math.max(entries(level).size() - 1, 0));
                }
                if (mListener != null) {
                    mListener.onOptionsSelect(chosen[0], chosen[1], chosen[2]);
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
    }
}
