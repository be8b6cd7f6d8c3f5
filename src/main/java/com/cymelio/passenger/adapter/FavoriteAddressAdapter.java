/*
 * Maps each Faddress to a two-line row, with its name as the title and its description as the
 * detail. AddressPopWindowsAdapter reuses this unchanged for the popup.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;

import com.cymelio.passenger.bean.Faddress;

import java.util.ArrayList;

/**
 * Favourite addresses: the place's name over its description.
 */
public class FavoriteAddressAdapter extends TwoLineAdapter<Faddress> {

    public FavoriteAddressAdapter(Context context, ArrayList<Faddress> list) {
        super(context, list);
    }

    @Override
    protected String title(Faddress item) {
        return item.getAName();
    }

    @Override
    protected String detail(Faddress item) {
        return item.getADesc();
    }
}
