/*
 * Drives an expandable TreeView of orders: groups are the given names, each group's children are
 * its row of the children array, and group views show the name and child count. Child rows are
 * drawn by reusing a TripRecyclerViewAdapter over a one-item list whose only slot is overwritten
 * before each bind. It also serves as the TreeView's header updater, choosing whether the pinned
 * group header is hidden, fully shown or partly pushed, and keeps a click status per group.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cymelio.passenger.HttpResultBean.GetAllOrderListResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.treeview.ITreeViewHeaderUpdater;
import com.cymelio.passenger.treeview.TreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Trips grouped by business type. The children array is read live, so groups whose rows the
 * caller replaces show the new rows after notifyDataSetChanged. Each trip row looks as it does
 * in the plain trip list.
 */
public class TreeViewAdapter extends BaseExpandableListAdapter implements ITreeViewHeaderUpdater {

    private final Context mContext;
    private final TreeView mTreeView;
    private final String[] mGroups;
    private final Object[][] mChildren;
    /**
     * One-slot list shared with mRows; getChildView puts the order being drawn at index 0, so
     * binding position 0 draws that child.
     */
    private final List<GetAllOrderListResult.Order> mRow = new ArrayList<>();
    private final TripRecyclerViewAdapter mRows;
    /**
     * Group position to click status; get returns 0 for a group never clicked.
     */
    private final SparseIntArray mHeaderStatus = new SparseIntArray();

    public TreeViewAdapter(Context context, TreeView treeView, String[] groups, Object[][] children) {
        mContext = context;
        mTreeView = treeView;
        mGroups = groups;
        mChildren = children;
        // The slot must exist before any bind, since set(0, ...) throws on an empty list.
        mRow.add(null);
        mRows = new TripRecyclerViewAdapter(context, mRow);
    }

    @Override
    public int getGroupCount() {
        return mGroups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's row in mChildren must not be null; its length is read on each call, so a
        // replaced row counts at once.
        return mChildren[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tree_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvGroupName)).setText(mGroups[groupPosition]);
        ((TextView) convertView.findViewById(R.id.tvGroupCount)).setText(String.valueOf(getChildrenCount(groupPosition)));
        return convertView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row comes from mRows' own holder factory; a recycled view carries its holder in
        // its tag, stored below.
        TripRecyclerViewAdapter.ViewHolder holder = convertView == null
                ? mRows.onCreateViewHolder(parent, 0) : (TripRecyclerViewAdapter.ViewHolder) convertView.getTag();
        // Each child must be a GetAllOrderListResult.Order, or the cast throws.
        mRow.set(0, (GetAllOrderListResult.Order) getChild(groupPosition, childPosition));
        mRows.onBindViewHolder(holder, 0);
        // Stored so the next recycled convertView can hand its holder back.
        holder.itemView.setTag(holder);
        // Set after binding, so it overrides any clickable state the bind gives the row and leaves
        // taps to the list's own child handling.
        holder.itemView.setClickable(false);
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** The header shows over a group's rows, and is pushed up by the next group on its last row. */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // childPosition -1 stands for the group row itself; a collapsed group shows no header.
        if (childPosition == -1 && !mTreeView.isGroupExpanded(groupPosition)) {
            return STATE_GONE;
        }
        // On the last child the next group reaches the header, e.g. a group of 3 children at child
        // 2 gives STATE_VISIBLE_PART; an expanded empty group at -1 also matches, since 0 - 1 is
        // -1.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return STATE_VISIBLE_PART;
        }
        return STATE_VISIBLE_ALL;
    }

    @Override
    public void updateHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        // Reuses the group view code to fill the header with this group's name and count.
        getGroupView(groupPosition, true, headerView, mTreeView);
        // alpha arrives as 0 to 255 and setAlpha takes 0 to 1, e.g. 128 gives about 0.5.
        headerView.setAlpha(alpha / 255f);
    }

    @Override
    public int getHeaderClickStatus(int groupPosition) {
        return mHeaderStatus.get(groupPosition);
    }

    @Override
    public void onHeaderClick(int groupPosition, int status) {
        mHeaderStatus.put(groupPosition, status);
    }
}
