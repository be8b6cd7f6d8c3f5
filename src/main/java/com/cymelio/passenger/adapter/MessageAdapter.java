/*
 * Feeds notification messages to an EasyRecyclerView list: the library's array adapter holds the
 * Messages items and calls OnCreateViewHolder whenever it needs a new row, which builds a
 * MessageViewHolder to bind one message.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cymelio.passenger.HttpResultBean.GetNotifyMessageResult;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The rows of the message list, each bound by a MessageViewHolder.
 */
public class MessageAdapter extends RecyclerArrayAdapter<GetNotifyMessageResult.Messages> {

    /**
     * Callback for a tapped row, given the row's view and its position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder type; null is passed as the
        // holder's second argument.
        return new MessageViewHolder(parent, null);
    }
}
