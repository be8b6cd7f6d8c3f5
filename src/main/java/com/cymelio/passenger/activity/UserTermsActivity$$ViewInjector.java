/*
 * Binds the terms screen's title and WebView into UserTermsActivity's fields, and sends clicks on
 * the optional back arrow to target.OnClick; reset nulls both fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class UserTermsActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final UserTermsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.wvContent, "field 'mWvContent'");
        target.mWvContent = (WebView) view;
        // This screen has no tvMore; only ivTitleBack gets a listener, and only when the layout
        // includes it.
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
     * The click listener on the back arrow stays attached after reset.
     */
    public static void reset(UserTermsActivity target) {
        target.mTvTitle = null;
        target.mWvContent = null;
    }
}
