/*
 * Binds the login screen's views to LoginActivity fields and routes their clicks back to it.
 * inject looks up each view by id in source and casts it into the matching target field. For the
 * agreement text, the SMS-code button, the back icon and the login button, it also sets a listener
 * that forwards the click to target.onClick. reset nulls the same seven fields, so the target
 * drops its references to the views.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class LoginActivity$$ViewInjector {
  /**
   * findRequiredView throws, naming the field, when an id is missing, so all seven ids must exist
   * in the inflated layout before inject runs. Each cast assumes the layout's view type matches
   * the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPhone, "field \'mEtPhone\'");
    target.mEtPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.etSmsCode, "field \'mEtSmsCode\'");
    target.mEtSmsCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field \'mTvTitle\'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvXieYi, "field \'mTvXieYi\' and method \'onClick\'");
    target.mTvXieYi = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btnGainSmsCode, "field \'mBtnGainSmsCode\' and method \'onClick\'");
    target.mBtnGainSmsCode = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field \'mIvTitleBack\' and method \'onClick\'");
    target.mIvTitleBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btnLogin, "field \'mBtnLogin\' and method \'onClick\'");
    target.mBtnLogin = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
  }

  public static void reset(com.cymelio.passenger.activity.LoginActivity target) {
    target.mEtPhone = null;
    target.mEtSmsCode = null;
    target.mTvTitle = null;
    target.mTvXieYi = null;
    target.mBtnGainSmsCode = null;
    target.mIvTitleBack = null;
    target.mBtnLogin = null;
  }
}
