package com.cymelio.passenger.adapter;

import android.content.Context;

import com.cymelio.passenger.bean.Faddress;

import java.util.ArrayList;

/**
 * The favourite addresses in the pick-a-favourite popup; the rows are those of the common
 * address list.
 */
public class AddressPopWindowsAdapter extends FavoriteAddressAdapter {

    public AddressPopWindowsAdapter(Context context, ArrayList<Faddress> list) {
        super(context, list);
    }
}
