/*
 * Binds the state icon, time, content and description views of an approval-flow row to
 * ApprovalFlowAdapter.ViewHolder, and clears them again.
 */
package com.cymelio.passenger.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class ApprovalFlowAdapter$ViewHolder$$ViewInjector {
  /**
   * Each id is looked up under source through finder as a required view, labelled with its field
   * name, then cast and stored in the matching holder field.
   */
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.adapter.ApprovalFlowAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivState, "field 'ivState'");
    target.ivState = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = (TextView) view;
  }

  /**
   * Sets all four holder fields to null, so the holder no longer refers to its views.
   */
  public static void reset(com.cymelio.passenger.adapter.ApprovalFlowAdapter.ViewHolder target) {
    target.ivState = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvDesc = null;
  }
}
