/*
 * Binds the car icon, ring and name views of a car-type row to CarTypeAdapter.ViewHolder, and
 * clears them again.
 */
package com.cymelio.passenger.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class CarTypeAdapter$ViewHolder$$ViewInjector {
  /**
   * Each id is looked up under source through finder as a required view, labelled with its field
   * name, then cast into the matching holder field.
   */
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.adapter.CarTypeAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imCarType, "field 'imCarType'");
    target.imCarType = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imCircle, "field 'imCircle'");
    target.imCircle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvCarType, "field 'mTvCarType'");
    target.mTvCarType = (TextView) view;
  }

  /**
   * Sets the three holder fields to null, so the holder no longer refers to its views.
   */
  public static void reset(com.cymelio.passenger.adapter.CarTypeAdapter.ViewHolder target) {
    target.imCarType = null;
    target.imCircle = null;
    target.mTvCarType = null;
  }
}
