/*
 * A horizontal bar of equal-width column titles, each opening a PopupWindow list of that column's
 * rows. The caller sets the style fields and the root view first, then calls setmMenuItems, which
 * builds the titles from those settings. Color and arrow setters called later show only when
 * showTitle redraws a title on open or close, and in lists opened afterwards. mSelected keeps the
 * chosen row of each column: the list reads it to place the check icon, and a pick writes it.
 */
package com.cymelio.passenger.dropdownmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A title bar menu: each column shows its chosen row as a title with an arrow; a tap opens the
 * column's rows below the root view, and picking one makes it the title and tells the listener.
 */
public class DropDownMenu extends LinearLayout {

    private View mRootView;
    /**
     * Number of columns built; showList reads mMenuItems at the column index, so items needs at
     * least this many entries.
     */
    private int mMenuCount = 1;
    /**
     * Rows shown before the list scrolls; a longer column is capped at this many 48dp rows.
     */
    private int mShowCount = 6;
    private boolean mShowCheck;
    private boolean mShowDivider = true;
    private int mMenuTitleTextSize = 16;
    private int mMenuTitleTextColor = 0xFF000000;
    private int mMenuListTextSize = 16;
    private int mMenuListTextColor = 0xFF000000;
    private int mMenuBackColor = 0xFFFFFFFF;
    private int mMenuPressedBackColor = 0xFFEEEEEE;
    private int mMenuPressedTitleTextColor = 0xFF000000;
    private int mMenuListBackColor = 0xFFFFFFFF;
    /**
     * 0 keeps the ListView's default selector; the same goes for the icon and arrow resources,
     * where 0 draws nothing.
     */
    private int mMenuListSelectorRes;
    private int mCheckIcon;
    private int mUpArrow;
    private int mDownArrow;
    private int mArrowMarginTitle;
    private boolean mCurrent;
    /**
     * Titles shown before any pick; columns past its length use their row 0 instead.
     */
    private String[] mDefaultMenuTitle = new String[0];
    private List<String[]> mMenuItems = new ArrayList<>();
    /**
     * Chosen row per column; it is remade by setmMenuItems, so every column starts at 0.
     */
    private int[] mSelected = new int[0];
    private final List<TextView> mTitles = new ArrayList<>();
    private OnMenuSelectedListener mMenuSelectedListener;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    public void setmMenuCount(int count) {
        mMenuCount = count;
    }

    public void setmShowCount(int count) {
        mShowCount = count;
    }

    public void setShowCheck(boolean showCheck) {
        mShowCheck = showCheck;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    public void setmMenuTitleTextSize(int size) {
        mMenuTitleTextSize = size;
    }

    public void setmMenuTitleTextColor(int color) {
        mMenuTitleTextColor = color;
    }

    public void setmMenuListTextSize(int size) {
        mMenuListTextSize = size;
    }

    public void setmMenuListTextColor(int color) {
        mMenuListTextColor = color;
    }

    public void setmMenuBackColor(int color) {
        mMenuBackColor = color;
    }

    public void setmMenuPressedBackColor(int color) {
        mMenuPressedBackColor = color;
    }

    public void setmMenuPressedTitleTextColor(int color) {
        mMenuPressedTitleTextColor = color;
    }

    public void setmMenuListBackColor(int color) {
        mMenuListBackColor = color;
    }

    public void setmMenuListSelectorRes(int res) {
        mMenuListSelectorRes = res;
    }

    public void setmCheckIcon(int res) {
        mCheckIcon = res;
    }

    public void setmUpArrow(int res) {
        mUpArrow = res;
    }

    public void setmDownArrow(int res) {
        mDownArrow = res;
    }

    public void setmArrowMarginTitle(int margin) {
        mArrowMarginTitle = margin;
    }

    /** Opens on the second row, "current", of the first column. */
    public void setCurrent(boolean current) {
        mCurrent = current;
    }

    public void setDefaultMenuTitle(String[] titles) {
        mDefaultMenuTitle = titles;
    }

    public void setMenuSelectedListener(OnMenuSelectedListener listener) {
        mMenuSelectedListener = listener;
    }

    /** Sets the rows of each column and shows the column titles. */
    public void setmMenuItems(List<String[]> items) {
        mMenuItems = items;
        // Remade here, so a second call clears every earlier pick.
        mSelected = new int[mMenuCount];
        // With setCurrent(true), the first column starts with row 1 checked, but its title still
        // shows the default title or row 0.
        if (mCurrent && mSelected.length > 0) {
            mSelected[0] = 1;
        }
        // Drops the earlier titles so a second call does not add a second set.
        removeAllViews();
        mTitles.clear();
        for (int column = 0; column < mMenuCount; column++) {
            final int c = column;
            TextView title = new TextView(getContext());
            // Without a default title the column needs at least one row, or index 0 throws.
            title.setText(column < mDefaultMenuTitle.length ? mDefaultMenuTitle[column] : items.get(column)[0]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuTitleTextSize);
            title.setGravity(Gravity.CENTER);
            title.setCompoundDrawablePadding(mArrowMarginTitle);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(c);
                }
            });
            mTitles.add(title);
            // Drawn closed, with the down arrow.
            showTitle(column, false);
            // Width 0 with weight 1 splits the bar evenly among the columns.
            addView(title, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void showTitle(int column, boolean open) {
        TextView title = mTitles.get(column);
        title.setTextColor(open ? mMenuPressedTitleTextColor : mMenuTitleTextColor);
        title.setBackgroundColor(open ? mMenuPressedBackColor : mMenuBackColor);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, open ? mUpArrow : mDownArrow, 0);
    }

    private void showList(final int column) {
        final String[] rows = mMenuItems.get(column);
        // A new ListView and popup are built on every open; nothing is reused between opens.
        final ListView list = new ListView(getContext());
        list.setBackgroundColor(mMenuListBackColor);
        if (mMenuListSelectorRes != 0) {
            list.setSelector(mMenuListSelectorRes);
        }
        if (!mShowDivider) {
            list.setDivider(null);
        }
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(mMenuListTextColor);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuListTextSize);
                row.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        mShowCheck && position == mSelected[column] ? mCheckIcon : 0, 0);
                return row;
            }
        });
        // 48dp in pixels, taken as each row's height, e.g. density 2 gives 96.
        int rowHeight = (int) (48 * getResources().getDisplayMetrics().density);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                rows.length > mShowCount ? rowHeight * mShowCount : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(mMenuListBackColor));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, by a pick or otherwise, the title goes back to its
                // closed look.
                showTitle(column, false);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is stored before dismiss, so the title text is updated before onDismiss
                // restores its closed look.
                mSelected[column] = position;
                mTitles.get(column).setText(rows[position]);
                popup.dismiss();
                if (mMenuSelectedListener != null) {
                    // Called after the popup is closed, with the ListView, the row index and the
                    // column.
                    mMenuSelectedListener.onSelected(list, position, column);
                }
            }
        });
        // The title takes its open look and up arrow before the popup shows.
        showTitle(column, true);
        // Anchored under mRootView when set, otherwise under the bar itself.
        popup.showAsDropDown(mRootView != null ? mRootView : this);
    }
}
