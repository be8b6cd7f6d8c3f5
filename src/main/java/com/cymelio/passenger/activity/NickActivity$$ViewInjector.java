/*
 * Binds NickActivity's views. The title, the save text and the nick input are required, while the
 * back icon gets a listener only if it is present. The save and back clicks both call the
 * activity's OnClick. reset clears the three fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

// Generated code from Butter Knife. Do not modify!
public class NickActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NickActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
    target.mTvMore = (TextView) view;
    // The listener is set without a null check because findRequiredView has already found tvMore.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    target.mEtNick = (EditText) finder.findRequiredView(source, R.id.etNick, "field 'mEtNick'");
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.OnClick(p0);
          }
        });
    }
  }

  public static void reset(NickActivity target) {
    target.mTvTitle = null;
    target.mTvMore = null;
    target.mEtNick = null;
  }
}
