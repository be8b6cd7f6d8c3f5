/*
 * Stand-in for the FlycoDialog library (com.flyco.dialog): a dialog with a title over a list of
 * rows; a tap on a row goes to the listener of setOnOperItemClickL.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;

public class NormalListDialog extends Dialog {

    private final ArrayList<DialogMenuItem> mItems;
    private String mTitle = "";
    private float mTitleTextSize = 18;
    private int mTitleBgColor = 0xFF303030;
    private int mItemTextColor = 0xFF303030;
    private float mItemTextSize = 16;
    private OnOperItemClickL mListener;

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mItems = items;
    }

    public NormalListDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalListDialog titleTextSize_SP(float size) {
        mTitleTextSize = size;
        return this;
    }

    public NormalListDialog titleBgColor(int color) {
        mTitleBgColor = color;
        return this;
    }

    /** The colour of a pressed row; rows use the platform's pressed look here. */
    public NormalListDialog itemPressColor(int color) {
        return this;
    }

    public NormalListDialog itemTextColor(int color) {
        mItemTextColor = color;
        return this;
    }

    public NormalListDialog itemTextSize(float size) {
        mItemTextSize = size;
        return this;
    }

    /** Corner radius of the frame; the frame is square here. */
    public NormalListDialog cornerRadius(float radius) {
        return this;
    }

    /** Width as a share of the screen; the platform sizes the dialog here. */
    public NormalListDialog widthScale(float scale) {
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        Context context = getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setTextSize(mTitleTextSize);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xFFFFFFFF);
        title.setBackgroundColor(mTitleBgColor);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        ArrayList<String> names = new ArrayList<>();
        // Only each item's mOperName reaches the list, and mResId is dropped. The library shows
        // that resource as an icon beside the name.
        for (DialogMenuItem item : mItems) {
            names.add(item.mOperName);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(mItemTextColor);
                row.setTextSize(mItemTextSize);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onOperItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(list);
        setContentView(root);
        super.show();
    }
}
