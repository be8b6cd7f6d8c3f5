/*
 * Binds the route map screen's five views to the activity's fields: the map, the title text, the
 * more label, the back image and the road-condition image. Clicks on the back image and the
 * road-condition image both go to the activity's onClick, which branches on view id. reset clears
 * all five fields. Each required lookup fails with its quoted description if the id is absent, so
 * the layout must contain all five ids.
 */
package com.cymelio.passenger.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class RouteMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.RouteMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapRoute, "field 'mapView'");
    target.mapView = (com.amap.api.maps.MapView) view;
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The more label is bound as a field only; no click listener is attached to it.
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mBtnTitleMore'");
    target.mBtnTitleMore = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ibRoadCondition, "field 'mIbRoadCondition' and method 'onClick'");
    target.mIbRoadCondition = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitleText'");
    target.mTvTitleText = (android.widget.TextView) view;
  }

  public static void reset(com.cymelio.passenger.activity.RouteMapActivity target) {
    target.mapView = null;
    target.mBtnTitleBack = null;
    target.mBtnTitleMore = null;
    target.mIbRoadCondition = null;
    target.mTvTitleText = null;
  }
}
