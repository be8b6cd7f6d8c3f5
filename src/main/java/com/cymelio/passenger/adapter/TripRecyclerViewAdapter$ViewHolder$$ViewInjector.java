/*
 * Fills the view fields of TripRecyclerViewAdapter.ViewHolder and clears them again; the
 * ButterKnife.inject call in that holder's constructor resolves to inject here. Each step asks the
 * finder for the view with one id inside source. It passes a description naming the target field,
 * used in the error raised when that view is missing. It then casts the view to the field's type,
 * so a view of another class fails with a ClassCastException. reset sets all nine fields back to
 * null, dropping the holder's references to its views.
 */
package com.cymelio.passenger.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class TripRecyclerViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TripRecyclerViewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_view, "field 'mCard_view'");
    target.mCard_view = (CardView) view;
    view = finder.findRequiredView(source, R.id.rlTripItemRoot, "field 'rlTripItemRoot'");
    target.rlTripItemRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvOrderStatus, "field 'tvOrderStatus'");
    target.tvOrderStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTaxiTripDate, "field 'tvTaxiTripDate'");
    target.tvTaxiTripDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTaxiTripStart, "field 'tvTaxiTripStart'");
    target.tvTaxiTripStart = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTaxiTripEnd, "field 'tvTaxiTripEnd'");
    target.tvTaxiTripEnd = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvUser, "field 'tvUser'");
    target.tvUser = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvOrderType, "field 'tvOrderType'");
    target.tvOrderType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCost, "field 'tvCost'");
    target.tvCost = (TextView) view;
  }

  public static void reset(TripRecyclerViewAdapter.ViewHolder target) {
    target.mCard_view = null;
    target.rlTripItemRoot = null;
    target.tvOrderStatus = null;
    target.tvTaxiTripDate = null;
    target.tvTaxiTripStart = null;
    target.tvTaxiTripEnd = null;
    target.tvUser = null;
    target.tvOrderType = null;
    target.tvCost = null;
  }
}
