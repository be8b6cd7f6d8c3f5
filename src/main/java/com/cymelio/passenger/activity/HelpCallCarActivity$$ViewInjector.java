/*
 * Binds the views of HelpCallCarActivity's layout to its fields and sends their clicks to its
 * onClick. inject must run after the layout is set, and reset clears the fields again. Each
 * required lookup fails through the finder when its id is absent. The back button is looked up as
 * optional and gets a listener only if the layout has it.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;
import com.cymelio.passenger.widget.ClearEditText;

public class HelpCallCarActivity$$ViewInjector {
  /**
   * Looks up each view in source through finder, casts it to the field's type and stores it on
   * target. The phone-list, confirm and clear-all views also forward their clicks to
   * target.onClick, which tells them apart by view id.
   */
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.HelpCallCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llPhoneList, "field 'mLlPhoneList'");
    target.mLlPhoneList = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.cetName, "field 'mCetName'");
    target.mCetName = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.cetPhone, "field 'mCetPhone'");
    target.mCetPhone = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivAdvantage, "field 'mIvAdvantage'");
    target.mIvAdvantage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
    target.mTvMore = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.lvTgtInfo, "field 'mLvTgtInfo'");
    target.mLvTgtInfo = (ListView) view;
    view = finder.findRequiredView(source, R.id.llClearAll, "field 'mLlClearAll'");
    target.mLlClearAll = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    // The back button has no field, so it is looked up only to attach its click listener, and a
    // layout without it is skipped rather than failing.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        }
      );
    }
  }
  /**
   * Nulls only the eight injected fields and does not remove the click listeners that inject set.
   */
  public static void reset(com.cymelio.passenger.activity.HelpCallCarActivity target) {
    target.mLlPhoneList = null;
    target.mCetName = null;
    target.mCetPhone = null;
    target.mTvTitle = null;
    target.mIvAdvantage = null;
    target.mTvMore = null;
    target.mLvTgtInfo = null;
    target.mLlClearAll = null;
  }
}
