/*
 * Binds the common-settings screen's back button, title and address row onto a CommomActivity,
 * sending clicks on the back button and on the address row to its single onClick. reset clears the
 * three view fields afterwards.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class CommomActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommomActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack' and method 'onClick'");
    target.mIvTitleBack = (ImageView) view;
    // Both clickable views are required bindings, so their listeners are attached without a null
    // check.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    // The address row shares the same onClick as the back button; the activity tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.llCommAddr, "field 'llCommAddr' and method 'onClick'");
    target.llCommAddr = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(CommomActivity target) {
    target.mIvTitleBack = null;
    target.mTvTitle = null;
    target.llCommAddr = null;
  }
}
