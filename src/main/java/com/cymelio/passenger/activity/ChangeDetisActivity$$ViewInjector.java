/*
 * Binds the charge details screen's title, total fee text and details list onto a
 * ChangeDetisActivity, and sends back-button clicks to its onClick when that button is present.
 * reset clears the three view fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class ChangeDetisActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangeDetisActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPayFee, "field 'mTvPayFee'");
    target.mTvPayFee = (TextView) view;
    view = finder.findRequiredView(source, R.id.lvChargeDetis, "field 'mLvChargeDetis'");
    target.mLvChargeDetis = (ListView) view;
    // The back button is looked up as optional, so a layout without it binds without error and
    // simply has no back listener.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    }
  }

  /**
   * Only the view fields are cleared; the click listener stays on the view itself.
   */
  public static void reset(ChangeDetisActivity target) {
    target.mTvTitle = null;
    target.mTvPayFee = null;
    target.mLvChargeDetis = null;
  }
}
