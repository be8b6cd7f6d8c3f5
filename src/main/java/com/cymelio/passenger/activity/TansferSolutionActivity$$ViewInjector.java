/*
 * Binds TansferSolutionActivity's widgets by looking each one up in source by id, casting it and
 * storing it in the matching target field. It also wires the back, more and reverse views so their
 * clicks go to target.onClick, and reset sets the same seven fields back to null. Each lookup is
 * required, so a layout missing any of these ids fails inside inject rather than leaving a null
 * field.
 */
package com.cymelio.passenger.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class TansferSolutionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.TansferSolutionActivity target, Object source) {
    View view;
    // The description string names the field and method being bound and feeds the error raised
    // when the id is absent.
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = (android.widget.ImageView) view;
    // All three click listeners share target.onClick, which tells the views apart by their id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mBtnTitleMore' and method 'onClick'");
    target.mBtnTitleMore = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitleText'");
    target.mTvTitleText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvTransferFrom, "field 'mTvTransferFrom'");
    target.mTvTransferFrom = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvTransferTo, "field 'mTvTransferTo'");
    target.mTvTransferTo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lvSolution, "field 'mLvSolution'");
    target.mLvSolution = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.ivSolutionReverse, "field 'mIvSolutionReverse' and method 'onClick'");
    target.mIvSolutionReverse = (android.widget.ImageView) view;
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

  /**
   * Clears every field inject assigned, while the listeners already set on the views stay in
   * place.
   */
  public static void reset(com.cymelio.passenger.activity.TansferSolutionActivity target) {
    target.mBtnTitleBack = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mTvTransferFrom = null;
    target.mTvTransferTo = null;
    target.mLvSolution = null;
    target.mIvSolutionReverse = null;
  }
}
