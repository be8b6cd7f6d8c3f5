/*
 * Binds the bus station search screen's views to a BusSearchActivity. inject looks up the text box
 * and the station list as required views and, only when the back button exists in the layout,
 * sends its clicks to the activity's onClick; reset drops both view fields.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;
import com.cymelio.passenger.widget.ClearEditText;

public class BusSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BusSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etEnd, "field 'mEtEnd'");
    target.mEtEnd = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.lvEndPosition, "field 'lvEndPosition'");
    target.lvEndPosition = (ListView) view;
    // Optional lookup: a layout without this id gets no click listener instead of failing the
    // binding.
    view = finder.findOptionalView(source, R.id.ivSearchBack);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    }
  }

  public static void reset(BusSearchActivity target) {
    target.mEtEnd = null;
    target.lvEndPosition = null;
  }
}
