/*
 * Binds the route-station screen's views into a RouteStationActivity. inject looks up each
 * required view by id from the source, casts it to its field's type and stores it on the target.
 * It also makes the back, more and direction views forward their clicks to the activity's onClick.
 * reset nulls the same eleven fields again.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class RouteStationActivity$$ViewInjector {
  /**
   * Every lookup is required, so a view missing from the layout makes the finder fail, with the
   * quoted field description naming it. A view of another type fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, final RouteStationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mBtnTitleBack'");
    target.mBtnTitleBack = (ImageView) view;
    // All three listeners call the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mBtnTitleMore'");
    target.mBtnTitleMore = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitleText'");
    target.mTvTitleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivRouteDirection, "field 'mIvRouteDirection'");
    target.mIvRouteDirection = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvRoute, "field 'mTvRoute'");
    target.mTvRoute = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvBeginEndTime, "field 'mTvBeginEndTime'");
    target.mTvBeginEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPlanTime, "field 'mTvPlanTime'");
    target.mTvPlanTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvRemindTips, "field 'mTvRemindTips'");
    target.mTvRemindTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivUnderLine, "field 'mIvUnderLine'");
    target.mIvUnderLine = (ImageView) view;
    view = finder.findRequiredView(source, R.id.llytAlertSetting, "field 'mLlytAlertSetting'");
    target.mLlytAlertSetting = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lvStation, "field 'mLvStation'");
    target.mLvStation = (ListView) view;
  }

  /**
   * Drops only the field references; the click listeners set by inject stay on the views.
   */
  public static void reset(RouteStationActivity target) {
    target.mBtnTitleBack = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mIvRouteDirection = null;
    target.mTvRoute = null;
    target.mTvBeginEndTime = null;
    target.mTvPlanTime = null;
    target.mTvRemindTips = null;
    target.mIvUnderLine = null;
    target.mLlytAlertSetting = null;
    target.mLvStation = null;
  }
}
