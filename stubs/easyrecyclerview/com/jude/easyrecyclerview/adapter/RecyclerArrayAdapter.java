/*
 * Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview): a list adapter with a
 * footer row. The footer asks for more rows when it comes into view, says when there are no
 * more (an empty page), and shows the error view after pauseMore.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_FOOTER = -1;
    private static final int MORE = 0, NO_MORE = 1, ERROR = 2;

    private final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private OnLoadMoreListener mMoreListener;
    private OnItemClickListener mItemClickListener;
    private int mMoreRes, mNoMoreRes;
    private View mErrorView;
    private int mState = MORE;
    private boolean mLoading;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        mMoreRes = layoutRes;
        mMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        mNoMoreRes = layoutRes;
    }

    public View setError(int layoutRes) {
        mErrorView = LayoutInflater.from(mContext).inflate(layoutRes, new FrameLayout(mContext), false);
        return mErrorView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Asks for the next rows again, after an error. */
    public void resumeMore() {
        mState = MORE;
        notifyDataSetChanged();
    }

    public void pauseMore() {
        mLoading = false;
        mState = ERROR;
        notifyDataSetChanged();
    }

    /** Appends a page; an empty page means there are no more. */
    public void addAll(Collection<? extends T> items) {
        mLoading = false;
        if (items != null) {
            mObjects.addAll(items);
        }
        mState = items == null || items.isEmpty() ? NO_MORE : MORE;
        notifyDataSetChanged();
    }

    /**
     * This redraws every row with notifyDataSetChanged. The library's remove reports only the
     * removed row with notifyItemRemoved.
     */
    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        mState = MORE;
        mLoading = false;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    private boolean hasFooter() {
        return !mObjects.isEmpty() && (mState != MORE || mMoreListener != null);
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mObjects.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            if (mState == ERROR && mErrorView != null) {
                if (mErrorView.getParent() != null) {
                    ((ViewGroup) mErrorView.getParent()).removeView(mErrorView);
                }
                frame.addView(mErrorView);
            } else {
                int res = mState == NO_MORE ? mNoMoreRes : mMoreRes;
                if (res != 0) {
                    LayoutInflater.from(mContext).inflate(res, frame, true);
                }
                if (mState == MORE && mMoreListener != null && !mLoading) {
                    mLoading = true;
                    mMoreListener.onLoadMore();
                }
            }
            return;
        }
        ((BaseViewHolder<T>) holder).setData(mObjects.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }
}
