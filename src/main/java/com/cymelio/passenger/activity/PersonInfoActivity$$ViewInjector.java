/*
 * Binds PersonInfoActivity's view fields and click handlers to views found through a ButterKnife
 * Finder, and clears those fields again. inject looks up eleven required views by id, casts each
 * one to its field type and stores it on the target. It then attaches listeners that all forward
 * to the single target.onClick, which branches on the view id. Six row views are looked up as
 * optional, get a listener only when present, and are never stored in fields. reset nulls only the
 * fields that inject assigned, so it pairs with a prior inject.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;
import com.cymelio.passenger.widget.CircleImageView;

public class PersonInfoActivity$$ViewInjector {
  /**
   * source is the object the Finder searches, here the activity passed to
   * ButterKnife.inject(this). findRequiredView reports a missing id as an error naming the field
   * given in its third argument, so a layout without one of these ids stops injection at that
   * view.
   */
  public static void inject(final ButterKnife.Finder finder, final PersonInfoActivity target, Object source) {
    // One local is reused for every lookup; each cast below must match the view's real class in
    // the layout, or a ClassCastException follows.
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPersonTel, "field 'mTvPersonTel'");
    target.mTvPersonTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPersonNick, "field 'mTvPersonNick'");
    target.mTvPersonNick = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPersonCorpEmploy, "field 'mTvPersonCorpEmploy'");
    target.mTvPersonCorpEmploy = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPersonIndustry, "field 'mTvPersonIndustry'");
    target.mTvPersonIndustry = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPersonGender, "field 'mTvPersonGender'");
    target.mTvPersonGender = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPersonAge, "field 'mTvPersonAge'");
    target.mTvPersonAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnPersonInfo, "field 'mBtnPersonInfo'");
    target.mBtnPersonInfo = (Button) view;
    // Each anonymous listener captures the final target and passes the clicked view on unchanged,
    // so target.onClick can tell the sources apart by getId.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back arrow and the head-picture row below use the same forwarding listener as the save
    // button.
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack'");
    target.mIvTitleBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cimSetImage, "field 'mCimSetImage'");
    target.mCimSetImage = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.rlChangeTouXiang, "field 'rlChangeTouXiang'");
    target.rlChangeTouXiang = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Optional lookups give null instead of failing, so a layout without this row simply gets no
    // handler for it; the view is not kept in any field.
    view = finder.findOptionalView(source, R.id.rlNick);
    if (view != null) {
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
    // Signature, company and job, industry, gender and age rows follow the same optional pattern,
    // each forwarding to target.onClick.
    view = finder.findOptionalView(source, R.id.rlUserSign);
    if (view != null) {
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
    view = finder.findOptionalView(source, R.id.rlCorpEmploy);
    if (view != null) {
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
    view = finder.findOptionalView(source, R.id.rlIndustry);
    if (view != null) {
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
    view = finder.findOptionalView(source, R.id.rlGender);
    if (view != null) {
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
    view = finder.findOptionalView(source, R.id.rlAge);
    if (view != null) {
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
  }

  /**
   * Nulls the eleven fields that inject stored so the activity stops holding its views. Listeners
   * already set on the views stay in place, and the optional rows had no fields to clear.
   */
  public static void reset(PersonInfoActivity target) {
    target.mTvTitle = null;
    target.mTvPersonTel = null;
    target.mTvPersonNick = null;
    target.mTvPersonCorpEmploy = null;
    target.mTvPersonIndustry = null;
    target.mTvPersonGender = null;
    target.mTvPersonAge = null;
    target.mBtnPersonInfo = null;
    target.mIvTitleBack = null;
    target.mCimSetImage = null;
    target.rlChangeTouXiang = null;
  }
}
