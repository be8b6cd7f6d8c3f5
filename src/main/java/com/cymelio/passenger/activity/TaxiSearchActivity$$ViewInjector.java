/*
 * Binds the ten view fields of TaxiSearchActivity to views in a given source by id, and routes
 * clicks on four of them to the activity's single onClick handler. inject must run after the
 * layout is set, because each lookup requires the view to exist. reset nulls the same fields
 * again, so inject and reset are used as a pair.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;
import com.cymelio.passenger.widget.ClearEditText;

public class TaxiSearchActivity$$ViewInjector {
  /**
   * Each findRequiredView call takes an id and a description of the target field, which appears in
   * the error raised when no view has that id. The result is cast to the field's declared type, so
   * a layout whose view has another class fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final TaxiSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etEnd, "field 'mEtEnd'");
    target.mEtEnd = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.ivSearchBack, "field 'mIvSearchBack'");
    target.mIvSearchBack = (ImageView) view;
    // One anonymous listener per clickable view forwards the View to target.onClick, which
    // switches on the view id to tell the four sources apart.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivHome, "field 'mIvHome'");
    target.mIvHome = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivCompany, "field 'mIvCompany'");
    target.mIvCompany = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivSearShouCang, "field 'mIvSearShouCang'");
    target.mIvSearShouCang = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lvEndPosition, "field 'lvEndPosition'");
    target.lvEndPosition = (ListView) view;
    view = finder.findRequiredView(source, R.id.llHome, "field 'mLlHome'");
    target.mLlHome = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llCompany, "field 'mLlCompany'");
    target.mLlCompany = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // This row is looked up only so the activity can show or hide it; it gets no click listener.
    view = finder.findRequiredView(source, R.id.llHomeCompany, "field 'mLlHomeCompany'");
    target.mLlHomeCompany = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llShouCang, "field 'mLlShouCang'");
    target.mLlShouCang = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the ten fields that inject sets, so the activity no longer holds the views
   * after unbinding.
   */
  public static void reset(TaxiSearchActivity target) {
    target.mEtEnd = null;
    target.mIvSearchBack = null;
    target.mIvHome = null;
    target.mIvCompany = null;
    target.mIvSearShouCang = null;
    target.lvEndPosition = null;
    target.mLlHome = null;
    target.mLlCompany = null;
    target.mLlHomeCompany = null;
    target.mLlShouCang = null;
  }
}
