/*
 * Declares the callbacks for a header view tied to list positions: a state among the three STATE_
 * constants, a redraw with an alpha value, and a per-group click status.
 */
package com.cymelio.passenger.treeview;

import android.view.View;

public interface ITreeViewHeaderUpdater {

    public static final int STATE_GONE = 0;
    public static final int STATE_VISIBLE_ALL = 1;
    public static final int STATE_VISIBLE_PART = 2;


    int getHeaderState(int groupPosition, int childPosition);

    void updateHeader(View headerView, int groupPosition,
                              int childPosition, int alpha);

    int getHeaderClickStatus(int groupPosition);

    void onHeaderClick(int groupPosition, int status);
}
