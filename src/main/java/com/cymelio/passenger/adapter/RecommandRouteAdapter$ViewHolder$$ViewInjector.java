/*
 * Binds the four TextViews of RecommandRouteAdapter.ViewHolder to views found by id in the source,
 * and clears them again in reset. Each lookup is required, so a layout lacking one of the ids
 * fails with the field named in the description string.
 */
package com.cymelio.passenger.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class RecommandRouteAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecommandRouteAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvReserveTime, "field 'tvReserveTime'");
    target.tvReserveTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvStart, "field 'tvStart'");
    target.tvStart = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvEnd, "field 'tvEnd'");
    target.tvEnd = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvTicketFee, "field 'tvTicketFee'");
    target.tvTicketFee = (android.widget.TextView) view;
  }

  /**
   * Nulls every bound field, so the holder keeps no reference to the views it was bound to.
   */
  public static void reset(RecommandRouteAdapter.ViewHolder target) {
    target.tvReserveTime = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvTicketFee = null;
  }
}
