/*
 * Binds IndustryActivity's title and list views to its fields and, when the layout has a back
 * button, sends that button's clicks to OnClick. A missing required view fails in the finder, and
 * reset nulls the two fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class IndustryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.IndustryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lvIndustry, "field 'mLvIndustry'");
    target.mLvIndustry = (ListView) view;
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          public void onClick(
            android.view.View p0
          ) {
            // The method name OnClick, with a capital O, matches the one declared in
            // IndustryActivity.
            target.OnClick(p0);
          }
        }
      );
    }
  }
  public static void reset(com.cymelio.passenger.activity.IndustryActivity target) {
    target.mTvTitle = null;
    target.mLvIndustry = null;
  }
}
