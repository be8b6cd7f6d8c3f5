/*
 * Shows place suggestions as TwoLineAdapter rows, the address as the title and the snippet as the
 * smaller line, over a list the caller can swap whole.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;

import com.cymelio.passenger.bean.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The places offered on the address search: recent picks or the search's results.
 */
public class RecomandAdapter extends TwoLineAdapter<PositionEntity> {

    public RecomandAdapter(Context context) {
        // Starts on an empty list, so getCount is 0 until setPositionEntities gives it places.
        super(context, new ArrayList<PositionEntity>());
    }

    public void setPositionEntities(ArrayList<PositionEntity> positionEntities) {
        // The caller's list is held by reference, not copied; rows change only after
        // notifyDataSetChanged.
        mList = positionEntities;
    }

    public List<PositionEntity> getPositionEntities() {
        // Returns the live list, so edits made to it change the rows on the next refresh.
        return mList;
    }

    @Override
    protected String title(PositionEntity item) {
        return item.address;
    }

    @Override
    protected String detail(PositionEntity item) {
        return item.snippet;
    }
}
