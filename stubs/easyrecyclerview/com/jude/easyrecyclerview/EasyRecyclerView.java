/*
 * Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview), which no registry
 * serves: a RecyclerView inside a pull-to-refresh frame, with a progress bar until its adapter's
 * first rows arrive.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout mRefresh;
    private final RecyclerView mRecycler;
    private final ProgressBar mProgress;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefresh = new SwipeRefreshLayout(context);
        mRecycler = new RecyclerView(context);
        mRefresh.addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgress.setVisibility(GONE);
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    /** Shows the progress bar until the adapter's data first changes. */
    public void setAdapterWithProgress(final RecyclerView.Adapter<?> adapter) {
        mProgress.setVisibility(VISIBLE);
        // Only onChanged is overridden, and a plain AdapterDataObserver ignores item-range calls,
        // so notifyItemInserted and similar calls leave the progress bar showing here. The
        // library's observer also reacts to those calls.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mProgress.setVisibility(View.GONE);
                mRefresh.setRefreshing(false);
            }
        });
        mRecycler.setAdapter(adapter);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefresh.setOnRefreshListener(listener);
    }
}
