/*
 * Draws a pinned group header over an expandable list. After every scroll and layout, updateHeader
 * finds the group at the top row and asks the adapter whether its header is hidden, fully shown or
 * being pushed off. It then reuses or rebuilds the header view, positions it and sets its alpha.
 * dispatchDraw paints that view above the rows, and onTouchEvent treats taps on it as taps on its
 * group. Every group tap goes through toggle.
 */
package com.cymelio.passenger.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose top group keeps its header pinned while its rows scroll under it;
 * the adapter, an ITreeViewHeaderUpdater, says when the header shows and fills it. Tapping a
 * group, or the pinned header, opens or closes it.
 */
public class TreeView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * Set only by setAdapter; while it is null, updateHeader keeps the header hidden.
     */
    private ITreeViewHeaderUpdater mUpdater;
    private View mHeaderView;
    private boolean mHeaderVisible;
    /**
     * The group whose view mHeaderView currently holds; -1 until the first header is built.
     */
    private int mHeaderGroup = -1;

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    /** The adapter must be an ITreeViewHeaderUpdater. */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The check runs before the list takes the adapter, so a wrong adapter is never installed.
        if (!(adapter instanceof ITreeViewHeaderUpdater)) {
            throw new IllegalArgumentException("The adapter must implement ITreeViewHeaderUpdater");
        }
        mUpdater = (ITreeViewHeaderUpdater) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        toggle(groupPosition);
        // Returning true stops the list's own expand or collapse, which would otherwise undo what
        // toggle just did.
        return true;
    }

    private void toggle(int group) {
        if (isGroupExpanded(group)) {
            collapseGroup(group);
        } else {
            expandGroup(group);
        }
        if (mUpdater != null) {
            // After expanding or collapsing, the adapter's per-group click status is flipped
            // between 0 and 1.
            mUpdater.onHeaderClick(group, mUpdater.getHeaderClickStatus(group) == 0 ? 1 : 0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    private void updateHeader() {
        if (mUpdater == null || getExpandableListAdapter() == null || getExpandableListAdapter().getGroupCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        // The flat index of the first visible row is unpacked into a group and a child. Child is
        // -1 when that row is the group row itself, and group is negative when the row belongs to
        // no group, which hides the header.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        int state = group < 0 ? ITreeViewHeaderUpdater.STATE_GONE : mUpdater.getHeaderState(group, child);
        mHeaderVisible = state != ITreeViewHeaderUpdater.STATE_GONE;
        if (!mHeaderVisible) {
            return;
        }
        // The adapter is asked for a group view only when the top group changes, with the old view
        // passed for reuse. Otherwise the same view is measured and laid out again.
        if (mHeaderView == null || mHeaderGroup != group) {
            mHeaderView = getExpandableListAdapter().getGroupView(group, true, mHeaderView, this);
            mHeaderGroup = group;
        }
        // The header is measured at the list's exact width with an unconstrained height, so it
        // takes its natural height.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mHeaderView.getMeasuredHeight();
        int top = 0;
        int alpha = 255;
        // While partly visible, the header is pushed up by the first row's bottom edge. For
        // example, with height 60 and a bottom of 45, top is -15 and alpha is 255 * 45 / 60 = 191.
        if (state == ITreeViewHeaderUpdater.STATE_VISIBLE_PART && getChildCount() > 0) {
            int bottom = getChildAt(0).getBottom();
            if (bottom < height) {
                top = bottom - height;
                alpha = 255 * (height + top) / height;
            }
        }
        mUpdater.updateHeader(mHeaderView, group, child, alpha);
        mHeaderView.layout(0, top, getWidth(), top + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            // Drawn after the rows, so it sits on top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event at or above the header's bottom is consumed, so rows under the header get no
        // touches. Only the up event toggles the group.
        if (mHeaderVisible && mHeaderView != null && ev.getY() <= mHeaderView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                toggle(mHeaderGroup);
                // Moves the list so the toggled group is shown at the top.
                setSelectedGroup(mHeaderGroup);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
