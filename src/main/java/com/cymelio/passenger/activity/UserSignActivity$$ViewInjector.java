/*
 * Binds the signature screen's title, save button, remaining-count label and text input into
 * UserSignActivity's fields. Clicks on tvMore and the optional ivTitleBack go to target.OnClick.
 * reset nulls the four fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class UserSignActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final UserSignActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
        target.mTvMore = (TextView) view;
        // tvMore acts as the save button; its click returns the text to the caller through
        // OnClick.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        target.OnClick(v);
                    }
                });
        // The counter label only needs a field; it gets no listener.
        target.mTvUserSignLimit = (TextView) finder.findRequiredView(source, R.id.tvUserSignLimit, "field 'mTvUserSignLimit'");
        view = finder.findRequiredView(source, R.id.etUserSign, "field 'mEtUserSign'");
        target.mEtUserSign = (EditText) view;
        // The back arrow may be missing from the layout; it is wired only when found.
        view = finder.findOptionalView(source, R.id.ivTitleBack);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            target.OnClick(v);
                        }
                    });
        }
    }

    /**
     * Listeners attached in inject are not removed; only the four fields are nulled.
     */
    public static void reset(UserSignActivity target) {
        target.mTvTitle = null;
        target.mTvMore = null;
        target.mTvUserSignLimit = null;
        target.mEtUserSign = null;
    }
}
