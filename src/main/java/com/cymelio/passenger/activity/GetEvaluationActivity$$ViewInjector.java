/*
 * Binds GetEvaluationActivity's title, order id text, comment field, back arrow, rating bar and
 * button to their layout views, and sends clicks on the back arrow and the button to its onClick.
 * Every lookup here is required, so a layout missing any of these ids fails at inject time with
 * the quoted field name.
 */
package com.cymelio.passenger.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class GetEvaluationActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.cymelio.passenger.activity.GetEvaluationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvEvaluateOId, "field 'mTvEvaluateOId'");
    target.mTvEvaluateOId = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.etEvaluateContent, "field 'mEtEvaluateContent'");
    target.mEtEvaluateContent = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack'");
    target.mIvTitleBack = (android.widget.ImageView) view;
    // The back arrow is required here, unlike on the other screens, because a field holds it.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rabGetEvaluation, "field 'mRabGetEvaluation'");
    target.mRabGetEvaluation = (android.widget.RatingBar) view;
    view = finder.findRequiredView(source, R.id.btnGetEvaluate, "field 'mBtnGetEvaluate'");
    target.mBtnGetEvaluate = (android.widget.Button) view;
    // view now refers to btnGetEvaluate, so this second listener goes on the button.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every view field so the activity keeps no view references after unbinding.
   */
  public static void reset(com.cymelio.passenger.activity.GetEvaluationActivity target) {
    target.mTvTitle = null;
    target.mTvEvaluateOId = null;
    target.mEtEvaluateContent = null;
    target.mIvTitleBack = null;
    target.mRabGetEvaluation = null;
    target.mBtnGetEvaluate = null;
  }
}
