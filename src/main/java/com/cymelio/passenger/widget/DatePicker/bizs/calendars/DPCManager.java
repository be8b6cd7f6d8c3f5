package com.cymelio.passenger.widget.DatePicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The calendar data the date pickers share: the days ("yyyy-MM-dd") that can't be chosen.
 */
public class DPCManager {

    private static DPCManager sInstance;
    private final Set<String> mUnClickDays = new HashSet<>();

    public static synchronized DPCManager getInstance() {
        if (sInstance == null) {
            sInstance = new DPCManager();
        }
        return sInstance;
    }

    public void setUnClickDay(List<String> days) {
        mUnClickDays.clear();
        mUnClickDays.addAll(days);
    }

    public boolean isUnClickDay(String day) {
        return mUnClickDays.contains(day);
    }
}
