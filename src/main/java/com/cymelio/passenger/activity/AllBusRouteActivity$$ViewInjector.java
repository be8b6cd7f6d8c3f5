/*
 * Binds the route list and the title view into the target activity and routes clicks on the
 * optional back button to the target's onClick. reset nulls both fields but leaves the click
 * listener on the back view.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class AllBusRouteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AllBusRouteActivity target, Object source) {
    View view;
    // Required views fail with an error naming this field if the id is missing; the ListView cast
    // assumes the layout's type.
    view = finder.findRequiredView(source, R.id.lvAllRoute, "field 'mLvAllRoute'");
    target.mLvAllRoute = (ListView) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    }
  }

  public static void reset(AllBusRouteActivity target) {
    target.mLvAllRoute = null;
    target.mTvTitle = null;
  }
}
