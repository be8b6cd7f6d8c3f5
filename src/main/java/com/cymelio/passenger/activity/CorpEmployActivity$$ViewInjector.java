/*
 * Binds CorpEmployActivity's title, save button and two text fields to their layout views, and
 * sends clicks on the save button and the back arrow to its OnClick method. inject runs when the
 * activity calls ButterKnife.inject after setContentView, and reset clears the view fields again.
 */
package com.cymelio.passenger.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class CorpEmployActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.cymelio.passenger.activity.CorpEmployActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
    target.mTvMore = (android.widget.TextView) view;
    // view still points at the tvMore view here, so this listener goes on the save button.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.etCorp, "field 'mEtCorp'");
    target.mEtCorp = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.etEmploy, "field 'mEtEmploy'");
    target.mEtEmploy = (android.widget.EditText) view;
    // The back arrow is looked up as optional, so a layout without it returns null and no listener
    // is attached.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0) {
            target.OnClick(p0);
          }
        });
    }
  }

  public static void reset(com.cymelio.passenger.activity.CorpEmployActivity target) {
    target.mTvTitle = null;
    target.mTvMore = null;
    target.mEtCorp = null;
    target.mEtEmploy = null;
  }
}
