/*
 * Shows SpinnerItem names in the two-line row with the detail always set to an empty string, so
 * each row shows only the name.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;

import com.cymelio.passenger.bean.SpinnerItem;

import java.util.ArrayList;

/**
 * A contact's phone numbers to choose from.
 */
public class ListviewAdapter extends TwoLineAdapter<SpinnerItem> {

    public ListviewAdapter(Context context, ArrayList<SpinnerItem> list) {
        super(context, list);
    }

    @Override
    protected String title(SpinnerItem item) {
        return item.getName();
    }

    @Override
    protected String detail(SpinnerItem item) {
        return "";
    }
}
