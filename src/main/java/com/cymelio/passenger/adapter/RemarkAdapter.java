/*
 * Feeds a grid of remark tags: getCount and getView read the caller's tag list, and each tag's
 * chosen look comes from the caller's map keyed by position, so the caller toggles a tag by
 * changing that map and calling notifyDataSetChanged.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymelio.passenger.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tags in a grid; a tag whose entry in the shared map is true shows as chosen.
 */
public class RemarkAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mTags;
    /**
     * Keyed by tag position; a missing key and a false value both mean not chosen.
     */
    private final HashMap<Integer, Boolean> mSelected;

    public RemarkAdapter(Context context, ArrayList<String> tags, HashMap<Integer, Boolean> selected) {
        mContext = context;
        mTags = tags;
        mSelected = selected;
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public Object getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; item_remark must have a TextView as its root, or the
        // cast throws.
        TextView tag = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_remark, parent, false));
        tag.setText(mTags.get(position));
        // Boolean.TRUE.equals avoids unboxing a null from the map, e.g. position 3 with no entry
        // shows as not chosen.
        tag.setSelected(Boolean.TRUE.equals(mSelected.get(position)));
        return tag;
    }
}
