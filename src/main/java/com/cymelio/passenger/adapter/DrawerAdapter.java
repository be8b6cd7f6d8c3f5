package com.cymelio.passenger.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.cymelio.passenger.R;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer's rows: each map holds the icon under "image" and the text under "content".
 */
public class DrawerAdapter extends SimpleAdapter {

    public DrawerAdapter(Context context, List<HashMap<String, Object>> items) {
        super(context, items, R.layout.item_drawer, new String[]{"image", "content"},
                new int[]{R.id.ivDrawerItem, R.id.tvDrawerItem});
    }
}
