/*
 * Binds the views of ApprovalActivity's layout to its fields and wires the back button to its
 * click handler. inject looks up each required view by id, casts it to the field's type, and
 * attaches a listener to the optional back view only when that view exists. reset nulls the same
 * fields. inject has to run after the layout is set, which ApprovalActivity does by calling
 * ButterKnife.inject right after setContentView.
 */
package com.cymelio.passenger.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gigamole.library.navigationtabstrip.NavigationTabStrip;
import com.cymelio.passenger.R;

public class ApprovalActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.ApprovalActivity target, Object source) {
    View view;
    // findRequiredView takes a field description that appears in the failure message when the id
    // is absent, so a missing view fails here rather than later as a null field.
    view = finder.findRequiredView(source, R.id.nts_top, "field 'mTopNavigationTabStrip'");
    target.mTopNavigationTabStrip = (NavigationTabStrip) view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.llNone, "field 'mLlNone'");
    target.mLlNone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'mEtSearch'");
    target.mEtSearch = (EditText) view;
    // The back view is optional, so a layout without ivTitleBack skips the listener instead of
    // failing.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.onClick(
              p0
            );
          }
        });
    }
  }

  /**
   * Clears only the five injected fields; the click listener set on the back view stays attached.
   */
  public static void reset(com.cymelio.passenger.activity.ApprovalActivity target) {
    target.mTopNavigationTabStrip = null;
    target.mRecyclerview = null;
    target.mTvTitle = null;
    target.mLlNone = null;
    target.mEtSearch = null;
  }
}
