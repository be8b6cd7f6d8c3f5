/*
 * Binds the views of CommomAddressActivity's layout to that activity's fields and sends their taps
 * back to it. inject looks up each required view by id in source through the ButterKnife finder,
 * casts it to the field's type and assigns it. The back arrow, the add-address text and the home
 * and company rows pass taps to target.onClick, and the two rows also pass long presses to
 * target.onLongClick. reset sets the same thirteen fields back to null.
 */
package com.cymelio.passenger.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class CommomAddressActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source's layout, and the quoted text names
   * the field in that error. The cast comes after the lookup, so a view of another type fails with
   * ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.activity.CommomAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack'");
    target.mIvTitleBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // One onClick serves every bound view, so the activity tells them apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvHomeAdd, "field 'tvHomeAdd'");
    target.tvHomeAdd = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvHomeSni, "field 'tvHomeSni'");
    target.tvHomeSni = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvCompanyAdd, "field 'tvCompanyAdd'");
    target.tvCompanyAdd = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvCompanySni, "field 'tvCompanySni'");
    target.tvCompanySni = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
    target.mTvMore = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lvFavoriteAddress, "field 'mLvFavoriteAddress'");
    target.mLvFavoriteAddress = (com.cymelio.passenger.widget.FavoriteListView) view;
    view = finder.findRequiredView(source, R.id.llNoHome, "field 'mLlNoHome'");
    target.mLlNoHome = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llNoCompany, "field 'mLlNoCompany'");
    target.mLlNoCompany = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llHomeAddress, "field 'mLlHomeAddress'");
    target.mLlHomeAddress = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llCommomCompany, "field 'llCommomCompany'");
    target.llCommomCompany = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The long-click result is passed straight through from the activity. Its onLongClick returns
    // true, which marks the press as consumed so no ordinary click follows it.
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          android.view.View p0
        ) {
          return target.onLongClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llCommomHome, "field 'llCommomHome'");
    target.llCommomHome = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          android.view.View p0
        ) {
          return target.onLongClick(p0);
        }
      });
  }
  /**
   * Only the field references are cleared; the listeners set in inject stay on the views.
   */
  public static void reset(com.cymelio.passenger.activity.CommomAddressActivity target) {
    target.mIvTitleBack = null;
    target.mTvTitle = null;
    target.tvHomeAdd = null;
    target.tvHomeSni = null;
    target.tvCompanyAdd = null;
    target.tvCompanySni = null;
    target.mTvMore = null;
    target.mLvFavoriteAddress = null;
    target.mLlNoHome = null;
    target.mLlNoCompany = null;
    target.mLlHomeAddress = null;
    target.llCommomCompany = null;
    target.llCommomHome = null;
  }
}
