/*
 * Builds a header with two arrows, a weekday row starting on Sunday and a grid of day cells, and
 * rebuilds the whole grid in setDate whenever the month or the selection changes. Each day cell
 * reads DPCManager when it is bound, so unclickable days show grey and disabled. Tapping a day
 * toggles it in a sorted set that is kept across month changes, and the listener receives a copy
 * of that set. The arrows move the month through Calendar and then report the new year and month.
 */
package com.cymelio.passenger.widget.DatePicker.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymelio.passenger.widget.DatePicker.bizs.calendars.DPCManager;
import com.cymelio.passenger.widget.DatePicker.cons.DPMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeSet;

/**
 * A month calendar. Days are tapped to choose them, one at a time or several (DPMode), except
 * those DPCManager marks as unclickable; each change hands the chosen days ("yyyy-MM-dd", in
 * order) to the listener. The arrows page through the months.
 */
public class DatePicker extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(java.util.List<String> date);
    }

    public interface OnMonthChangeListener {
        void onMonthChanged(int indexYear, int indexMonth);
    }

    private static final int CHOSEN = 0xFF36A8E0;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView mTitle;
    private final LinearLayout mDays;
    private int mYear, mMonth;
    private DPMode mMode = DPMode.SINGLE;
    /**
     * Dates are zero-padded "yyyy-MM-dd", so the set's string order is date order and the copy
     * handed to the listener is chronological.
     */
    private final TreeSet<String> mSelected = new TreeSet<>();
    private OnDateSelectedListener mOnDateSelected;
    private OnMonthChangeListener mOnMonthChange;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(arrow("‹", -1), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTitle = cell("");
        header.addView(mTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        header.addView(arrow("›", 1), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        LinearLayout week = new LinearLayout(context);
        for (String day : WEEK) {
            week.addView(cell(day), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        mDays = new LinearLayout(context);
        mDays.setOrientation(VERTICAL);
        addView(mDays);
        Calendar now = Calendar.getInstance();
        // setDate runs last because it needs mTitle and mDays already built; Calendar months are
        // 0-based, hence the +1.
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        return cell;
    }

    private TextView arrow(String text, final int step) {
        TextView arrow = cell(text);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // Calendar is lenient here: from January 2024 the left arrow sets month -1 of
                // 2024, which rolls to December 2023, so setDate gets (2023, 12).
                cal.set(mYear, mMonth - 1 + step, 1);
                setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
                if (mOnMonthChange != null) {
                    mOnMonthChange.onMonthChanged(mYear, mMonth);
                }
            }
        });
        return arrow;
    }

    /** Shows the month (1 to 12) of the year. */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        mTitle.setText(String.format(Locale.CHINA, "%d年%d月", year, month));
        mDays.removeAllViews();
        Calendar cal = Calendar.getInstance();
        // Clearing drops the current time and all other fields, so the fields read back come only
        // from the date set next.
        cal.clear();
        cal.set(year, month - 1, 1);
        // Sunday gives 0, matching the first WEEK column; the value is the number of blank cells
        // that lead the first row.
        int first = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rows continue while blanks plus days remain: a month starting on Wednesday (first 3)
        // with 31 days needs 34 cells, so rows 0 to 4 are built.
        for (int row = 0; row * 7 < first + days; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                // Cells before day 1 or after the last day get no date and no listener; in that
                // example row 0, column 3 is day 1.
                int day = row * 7 + col - first + 1;
                TextView cell = cell(day >= 1 && day <= days ? String.valueOf(day) : "");
                if (day >= 1 && day <= days) {
                    bindDay(cell, String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
                }
                line.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            mDays.addView(line);
        }
    }

    private void bindDay(final TextView cell, final String date) {
        boolean clickable = !DPCManager.getInstance().isUnClickDay(date);
        cell.setEnabled(clickable);
        cell.setTextColor(!clickable ? Color.LTGRAY : mSelected.contains(date) ? Color.WHITE : Color.DKGRAY);
        cell.setBackgroundColor(mSelected.contains(date) ? CHOSEN : Color.TRANSPARENT);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cell.isEnabled()) {
                    return;
                }
                // A tap on a chosen day unselects it. Otherwise SINGLE mode drops any earlier
                // choice and MULTIPLE keeps it, before the day is added.
                if (!mSelected.remove(date)) {
                    if (mMode != DPMode.MULTIPLE) {
                        mSelected.clear();
                    }
                    mSelected.add(date);
                }
                // Redrawing the month repaints every cell's colours from mSelected and rereads
                // DPCManager.
                setDate(mYear, mMonth);
                if (mOnDateSelected != null) {
                    mOnDateSelected.onDateSelected(new ArrayList<>(mSelected));
                }
            }
        });
    }

    /**
     * The mode only changes what later taps do; days already chosen stay chosen.
     */
    public void setMode(DPMode mode) {
        mMode = mode;
    }

    /** Festivals are not marked on this calendar. */
    public void setFestivalDisplay(boolean display) {
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mOnDateSelected = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mOnMonthChange = listener;
    }
}
