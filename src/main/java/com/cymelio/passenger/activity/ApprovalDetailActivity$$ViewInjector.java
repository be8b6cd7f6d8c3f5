/*
 * Binds the views of ApprovalDetailActivity's layout to its fields and routes clicks to its single
 * onClick(View) method. inject looks up each id in source through the ButterKnife finder and casts
 * the result into the matching target field. reset later clears the same twenty fields. Required
 * views must be present in the layout. The title back button and the agree and disagree buttons
 * are looked up as optional, so one binding serves layouts that lack them.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class ApprovalDetailActivity$$ViewInjector {
  /**
   * Each lookup reuses the local variable view, so a listener has to be attached before the next
   * lookup overwrites it; that is why the tvMore and bt_reSearch listeners follow right after
   * their fields are assigned. The casts assume the ids name the TextView, ListView, LinearLayout
   * and Button widgets declared in the target, and a mismatch raises ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ApprovalDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
    target.mTvMore = (TextView) view;
    // The clicked view is passed through unchanged, and onClick tells the sources apart by view
    // id, so every listener here can share the same body.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvId, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvDepartment, "field 'mTvDepartment'");
    target.mTvDepartment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvFrom, "field 'mTvFrom'");
    target.mTvFrom = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTo, "field 'mTvTo'");
    target.mTvTo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCarType, "field 'mTvCarType'");
    target.mTvCarType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvReason, "field 'mTvReason'");
    target.mTvReason = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvNone, "field 'mTvNone'");
    target.mTvNone = (TextView) view;
    view = finder.findRequiredView(source, R.id.lstApproval, "field 'mLstApproval'");
    target.mLstApproval = (ListView) view;
    view = finder.findRequiredView(source, R.id.llFlow, "field 'mLlFlow'");
    target.mLlFlow = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llFlowBottom, "field 'mLlFlowBottom'");
    target.mLlFlowBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llApprovalButtom, "field 'mLlApprovalButtom'");
    target.mLlApprovalButtom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvApprovalTitle, "field 'mTvApprovalTitle'");
    target.mTvApprovalTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvWhoApply, "field 'mTvWhoApply'");
    target.mTvWhoApply = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvApplyReason, "field 'mTvApplyReason'");
    target.mTvApplyReason = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvApplyPhone, "field 'mTvApplyPhone'");
    target.mTvApplyPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvApplyTime, "field 'mTvApplyTime'");
    target.mTvApplyTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_reSearch, "field 'mBtReSearch'");
    target.mBtReSearch = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // findOptionalView returns null when the id is absent, and then no listener is attached; these
    // three views only get listeners and have no fields in the target.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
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
    view = finder.findOptionalView(source, R.id.btDisAgree);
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
    view = finder.findOptionalView(source, R.id.btAgree);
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
   * Nulls exactly the twenty fields that inject assigns, in the same order. Click listeners stay
   * attached to their views.
   */
  public static void reset(ApprovalDetailActivity target) {
    target.mTvMore = null;
    target.mTvTitle = null;
    target.mTvId = null;
    target.mTvDepartment = null;
    target.mTvFrom = null;
    target.mTvTo = null;
    target.mTvCarType = null;
    target.mTvTime = null;
    target.mTvReason = null;
    target.mTvNone = null;
    target.mLstApproval = null;
    target.mLlFlow = null;
    target.mLlFlowBottom = null;
    target.mLlApprovalButtom = null;
    target.mTvApprovalTitle = null;
    target.mTvWhoApply = null;
    target.mTvApplyReason = null;
    target.mTvApplyPhone = null;
    target.mTvApplyTime = null;
    target.mBtReSearch = null;
  }
}
