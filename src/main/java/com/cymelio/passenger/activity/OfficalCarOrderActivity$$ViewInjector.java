/*
 * Binds the car-order screen's views to the activity's fields and forwards clicks on the confirm
 * button and the back icon to the activity's onClick. The inject method must run after the layout
 * is set, because each view is looked up in the given source; reset later clears the bound fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;
import com.cymelio.passenger.widget.DatePicker.views.DatePicker;

public class OfficalCarOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OfficalCarOrderActivity target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises if the layout lacks
    // this view.
    view = finder.findRequiredView(source, R.id.datePicker, "field 'picker'");
    target.picker = (DatePicker) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnSureOrder, "field 'mBtnSureOrder' and method 'onClick'");
    target.mBtnSureOrder = (Button) view;
    // One listener serves both the binding and the click, and it hands the clicked view on so the
    // activity can switch on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvRName, "field 'mTvRName'");
    target.mTvRName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvDate, "field 'mTvDate'");
    target.mTvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvStart, "field 'mTvStart'");
    target.mTvStart = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvEnd, "field 'mTvEnd'");
    target.mTvEnd = (TextView) view;
    // The back icon is optional, so a layout without it gets no listener and no error.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    }
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on their views.
   */
  public static void reset(OfficalCarOrderActivity target) {
    target.picker = null;
    target.mTvTitle = null;
    target.mBtnSureOrder = null;
    target.mTvRName = null;
    target.mTvDate = null;
    target.mTvPrice = null;
    target.mTvStart = null;
    target.mTvEnd = null;
  }
}
