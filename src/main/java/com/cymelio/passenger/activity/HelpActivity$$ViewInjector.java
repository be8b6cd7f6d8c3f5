/*
 * Binds HelpActivity's title and web view to the layout and sends back-arrow clicks to its
 * OnClick. reset clears both fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class HelpActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.cymelio.passenger.activity.HelpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.wvContent, "field 'mWvContent'");
    target.mWvContent = (android.webkit.WebView) view;
    // The back arrow is optional and has no field, so a layout without it just gets no listener,
    // and reset has nothing to clear for it.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0) {
            target.OnClick(p0);
          }
        });
    }
  }

  public static void reset(com.cymelio.passenger.activity.HelpActivity target) {
    target.mTvTitle = null;
    target.mWvContent = null;
  }
}
