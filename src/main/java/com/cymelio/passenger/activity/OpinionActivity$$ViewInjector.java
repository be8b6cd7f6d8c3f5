/*
 * Binds the feedback screen's title, back icon, text box, counter and submit button to the
 * activity. Clicks on the back icon and the submit button go to the activity's onClick; reset
 * nulls all five fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class OpinionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OpinionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    // Here the back icon is required, so a layout without it makes inject fail rather than skip
    // it.
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack'");
    target.mIvTitleBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The text box is only bound; its text changes are watched by the activity itself.
    target.mEtOpinion = (EditText) finder.findRequiredView(source, R.id.etOpinion, "field 'mEtOpinion'");
    view = finder.findRequiredView(source, R.id.tvOpinion, "field 'mTvOpinion'");
    target.mTvOpinion = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnOpinion, "field 'mBtnOpinion'");
    target.mBtnOpinion = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Listeners set in inject remain attached after reset.
   */
  public static void reset(OpinionActivity target) {
    target.mTvTitle = null;
    target.mIvTitleBack = null;
    target.mEtOpinion = null;
    target.mTvOpinion = null;
    target.mBtnOpinion = null;
  }
}
