/*
 * Binds TansferSolutionDetailActivity's title, two station labels and list by id into the target's
 * fields, and sends clicks on the back and exchange views to target.onClick. reset nulls only
 * those four bound fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class TansferSolutionDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.TansferSolutionDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvStationFrom, "field 'mTvStationFrom'");
    target.mTvStationFrom = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvStationTo, "field 'mTvStationTo'");
    target.mTvStationTo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lvStation, "field 'mLvStation'");
    target.mLvStation = (android.widget.ListView) view;
    // These two views are looked up only to attach listeners; no field keeps them, which is why
    // reset leaves them alone.
    view = finder.findRequiredView(source, R.id.ivTitleBack, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivExchange, "method 'onClick'");
    // Both listeners call the same target.onClick, which switches on the view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.cymelio.passenger.activity.TansferSolutionDetailActivity target) {
    target.mTvTitle = null;
    target.mTvStationFrom = null;
    target.mTvStationTo = null;
    target.mLvStation = null;
  }
}
