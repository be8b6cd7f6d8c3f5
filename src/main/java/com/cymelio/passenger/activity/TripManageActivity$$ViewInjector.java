/*
 * Binds the trip-management layout's views into TripManageActivity's fields and sends clicks to
 * its onClick method. inject runs when the activity calls ButterKnife.inject after setContentView.
 * reset nulls the same six fields afterwards. Each required view must be present in the layout;
 * findRequiredView fails with the quoted field name when one is missing.
 */
package com.cymelio.passenger.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;
import com.cymelio.passenger.treeview.TreeView;

public class TripManageActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final TripManageActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tree_view, "field 'mTreeView'");
        target.mTreeView = (TreeView) view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.llTitle, "field 'mLlTitle'");
        target.mLlTitle = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
        target.mTvMore = (TextView) view;
        // The tvMore button toggles between the grouped tree and the flat list through
        // target.onClick.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.llNone, "field 'mLlNone'");
        target.mLlNone = (LinearLayout) view;
        // ivTitleBack is optional and is not stored in a field. If the layout lacks it, no
        // listener is attached and binding still succeeds.
        view = finder.findOptionalView(source, R.id.ivTitleBack);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            target.onClick(v);
                        }
                    });
        }
    }

    /**
     * Only the six view fields are cleared here; the click listeners set in inject stay on their
     * views.
     */
    public static void reset(TripManageActivity target) {
        target.mTreeView = null;
        target.mTvTitle = null;
        target.mLlTitle = null;
        target.mRecyclerView = null;
        target.mTvMore = null;
        target.mLlNone = null;
    }
}
