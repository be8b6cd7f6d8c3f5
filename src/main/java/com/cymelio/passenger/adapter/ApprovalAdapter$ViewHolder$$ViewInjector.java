/*
 * Binds the four views of an approval row to the matching fields of ApprovalAdapter.ViewHolder,
 * which ButterKnife.inject fills, and clears them again.
 */
package com.cymelio.passenger.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class ApprovalAdapter$ViewHolder$$ViewInjector {
  /**
   * Each id is looked up under source through finder as a required view, and the quoted field name
   * labels the lookup. The view is then cast to the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.adapter.ApprovalAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvInfo, "field 'mTvInfo'");
    target.mTvInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvState, "field 'mTvState'");
    target.mTvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivState, "field 'mIvState'");
    target.mIvState = (ImageView) view;
  }

  /**
   * Sets all four fields to null, so the holder no longer refers to its views.
   */
  public static void reset(com.cymelio.passenger.adapter.ApprovalAdapter.ViewHolder target) {
    target.mTvInfo = null;
    target.mTvTime = null;
    target.mTvState = null;
    target.mIvState = null;
  }
}
