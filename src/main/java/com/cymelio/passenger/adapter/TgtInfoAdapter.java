/*
 * Shows each TgtInfo as a TwoLineAdapter row, the name as the title and the phone below it, over
 * the caller's list.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;

import com.cymelio.passenger.bean.TgtInfo;

import java.util.List;

/**
 * The passengers one can order for: name over phone.
 */
public class TgtInfoAdapter extends TwoLineAdapter<TgtInfo> {

    public TgtInfoAdapter(Context context, List<TgtInfo> list) {
        super(context, list);
    }

    @Override
    protected String title(TgtInfo item) {
        return item.tgtName;
    }

    @Override
    protected String detail(TgtInfo item) {
        // A null or empty phone hides the second line.
        return item.tgtPhone;
    }
}
