/*
 * Binds the views of a TripDetailActivity layout to the activity's fields and wires up its clicks.
 * inject looks up each view by id in the source, casts it to the field's widget type and stores it
 * on the target. For five of these views (tvMore, tvEvaluateDetail, ivTitleBack, ivTripDetailCall
 * and btnUnPay) it also attaches a listener that passes the clicked view to target.onClick, which
 * then branches on the view id. reset sets all eighteen fields back to null so the target no
 * longer holds the views.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class TripDetailActivity$$ViewInjector {
  /**
   * Each lookup goes through the ButterKnife finder, which throws an exception carrying the quoted
   * field description when the id is absent from source. So every view here must exist in the
   * layout. The cast fails in the same way if a widget's type changes.
   */
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.TripDetailActivity target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call applies to the view
    // found just above it.
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
    target.mTvMore = (TextView) view;
    // The listener captures the final target and forwards the view itself, so a single onClick
    // handles all five clickable views.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTripDriverName, "field 'mTvTripDriverName'");
    target.mTvTripDriverName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTripDriverCard, "field 'mTvTripDriverCard'");
    target.mTvTripDriverCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTripFee, "field 'mTvTripFee'");
    target.mTvTripFee = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTripContent, "field 'mTvTripContent'");
    target.mTvTripContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTripTitle, "field 'mTvTripTitle'");
    target.mTvTripTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTripOId, "field 'mTvTripOId'");
    target.mTvTripOId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvEvaluateDetail, "field 'mTvEvaluateDetail'");
    target.mTvEvaluateDetail = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvCardBrand, "field 'mTvCardBrand'");
    target.mTvCardBrand = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvMileage, "field 'mTvMileage'");
    target.mTvMileage = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivTripFeeState, "field 'mIvTripFeeState'");
    target.mIvTripFeeState = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack'");
    target.mIvTitleBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivTripDetailCall, "field 'mIvTripDetailCall'");
    target.mIvTripDetailCall = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnUnPay, "field 'mBtnUnPay'");
    target.mBtnUnPay = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llContent, "field 'mLlContent'");
    target.mLlContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llLook, "field 'mLlLook'");
    target.mLlLook = (LinearLayout) view;
  }

  /**
   * Sets to null exactly the fields that inject assigns. Listeners already attached to the views
   * are left in place.
   */
  public static void reset(com.cymelio.passenger.activity.TripDetailActivity target) {
    target.mTvTitle = null;
    target.mTvMore = null;
    target.mTvTripDriverName = null;
    target.mTvTripDriverCard = null;
    target.mTvTripFee = null;
    target.mTvTripContent = null;
    target.mTvTripTitle = null;
    target.mTvTripOId = null;
    target.mTvEvaluateDetail = null;
    target.mTvCardBrand = null;
    target.mTvTime = null;
    target.mTvMileage = null;
    target.mIvTripFeeState = null;
    target.mIvTitleBack = null;
    target.mIvTripDetailCall = null;
    target.mBtnUnPay = null;
    target.mLlContent = null;
    target.mLlLook = null;
  }
}
