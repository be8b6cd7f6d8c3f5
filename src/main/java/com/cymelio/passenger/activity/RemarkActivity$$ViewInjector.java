/*
 * Binds the remark screen's views to the activity's fields and wires its clicks. inject looks up
 * six views by id in the given source, casts each to its field's widget type, and sends clicks on
 * the back image and the confirm button to the activity's single onClick, which tells them apart
 * by view id. reset clears all six fields. inject must run after the layout is set, as the
 * activity's onCreate does.
 */
package com.cymelio.passenger.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class RemarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.RemarkActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, so each lookup also checks that the layout has that view.
    view = finder.findRequiredView(source, R.id.gvRemark, "field 'mGvRemark'");
    target.mGvRemark = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack'");
    target.mIvTitleBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.etRemark, "field 'mEtRemark'");
    target.mEtRemark = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'mTvRemark'");
    target.mTvRemark = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btnRemark, "field 'mBtnRemark'");
    target.mBtnRemark = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.cymelio.passenger.activity.RemarkActivity target) {
    target.mGvRemark = null;
    target.mTvTitle = null;
    target.mIvTitleBack = null;
    target.mEtRemark = null;
    target.mTvRemark = null;
    target.mBtnRemark = null;
  }
}
