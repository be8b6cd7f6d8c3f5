/*
 * Binds MoreActivity's views. inject stores the title text, the QR image and its container as
 * required views. It then sets click listeners on the opinion, back, about, terms and help views,
 * each only if present. Every listener calls the activity's OnClick, which tells them apart by
 * view id. reset clears only the three stored fields and leaves the listeners on their views.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

// Generated code from Butter Knife. Do not modify!
public class MoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MoreActivity target, Object source) {
    View view;
    // If a required view is missing from the layout, findRequiredView fails and names the field
    // from the description string.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivQrImage, "field 'mIvQrImage'");
    target.mIvQrImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.llQrImage, "field 'mLlQrImage'");
    target.mLlQrImage = (LinearLayout) view;
    // A missing optional view is skipped without error, so a layout may leave out any of these
    // five entries.
    view = finder.findOptionalView(source, R.id.rlOpinion);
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
    view = finder.findOptionalView(source, R.id.rlAboutUs);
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
    view = finder.findOptionalView(source, R.id.rlUserTerms);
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
    view = finder.findOptionalView(source, R.id.rlHelp);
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

  public static void reset(MoreActivity target) {
    target.mTvTitle = null;
    target.mIvQrImage = null;
    target.mLlQrImage = null;
  }
}
