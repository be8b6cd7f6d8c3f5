/*
 * Binds the about screen's title and version text views into the target activity and forwards
 * clicks on the back button, when the layout has one, to the target's OnClick. reset clears only
 * the two text fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class AboutUsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutUsActivity target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field in this description when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'mTvVersion'");
    target.mTvVersion = (TextView) view;
    // The back button is optional, so a layout without it gets no listener and raises no error.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.OnClick(p0);
          }
        });
    }
  }

  public static void reset(AboutUsActivity target) {
    target.mTvTitle = null;
    target.mTvVersion = null;
  }
}
