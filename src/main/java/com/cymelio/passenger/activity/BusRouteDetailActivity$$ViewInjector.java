/*
 * Binds the title, route-name and station-list views of BusRouteDetailActivity and attaches its
 * click handler to the back view when the layout has one. inject fails on any missing required
 * view. reset nulls the three fields but leaves the listener in place.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class BusRouteDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.BusRouteDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvRoute, "field 'mTvRoute'");
    target.mTvRoute = (TextView) view;
    view = finder.findRequiredView(source, R.id.lvStation, "field 'mLvStation'");
    target.mLvStation = (ListView) view;
    // An optional lookup, so a layout without a back view simply skips the listener.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.onClick(
              p0
            );
          }
        });
    }
  }

  public static void reset(com.cymelio.passenger.activity.BusRouteDetailActivity target) {
    target.mTvTitle = null;
    target.mTvRoute = null;
    target.mLvStation = null;
  }
}
