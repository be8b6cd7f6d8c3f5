/*
 * Base for simple list adapters: a subclass gives only a title and a detail for an item, and
 * getView inflates item_two_lines, fills its two text views and hides the second when it has no
 * text. The list is held by reference, so subclasses may swap it through mList.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymelio.passenger.R;

import java.util.List;

/**
 * A list of rows of a title and a smaller second line, over the caller's own list: changes the
 * caller makes to it show after notifyDataSetChanged.
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> mList;

    protected TwoLineAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    protected abstract String title(T item);

    protected abstract String detail(T item);

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the list view asks for no views.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_lines, parent, false);
        }
        T item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tvLineTitle)).setText(title(item));
        TextView detail = convertView.findViewById(R.id.tvLineDetail);
        String text = detail(item);
        detail.setText(text);
        // GONE rather than INVISIBLE, so the row shrinks to the title; a recycled row is made
        // VISIBLE again when the next item has a detail.
        detail.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
