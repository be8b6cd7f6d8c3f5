/*
 * Binds MessageActivity's views from a source. inject looks up the title text, the list and the
 * title bar as required views and stores them in the activity's fields. If a back icon is present,
 * inject sends its clicks to the activity's onClick. reset sets the three fields back to null.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.cymelio.passenger.R;

// Generated code from Butter Knife. Do not modify!
public class MessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MessageActivity target, Object source) {
    View view;
    // findRequiredView gets the field description so that a missing id is reported under the
    // field's name.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (EasyRecyclerView) view;
    view = finder.findRequiredView(source, R.id.llTitle, "field 'mLlTitle'");
    target.mLlTitle = (RelativeLayout) view;
    // The back icon is optional: when the layout has none, no listener is set and no error is
    // raised.
    view = finder.findOptionalView(source, R.id.ivTitleBack);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    }
  }

  public static void reset(MessageActivity target) {
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mLlTitle = null;
  }
}
