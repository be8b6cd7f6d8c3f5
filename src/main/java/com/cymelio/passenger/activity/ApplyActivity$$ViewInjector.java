/*
 * Binds the views of ApplyActivity by looking up each id in the given source and casting it to the
 * field's type, then wires the optional back button to the activity's onClick. inject needs the
 * layout to be in place first; reset nulls the five bound fields but leaves the click listener on
 * the back button.
 */
package com.cymelio.passenger.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gigamole.library.navigationtabstrip.NavigationTabStrip;
import com.cymelio.passenger.R;

public class ApplyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ApplyActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, using the quoted field name in its
        // message; each cast assumes the layout uses that view type.
        view = finder.findRequiredView(source, R.id.nts_top, "field 'mTopNavigationTabStrip'");
        target.mTopNavigationTabStrip = (NavigationTabStrip) view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
        target.mRecyclerview = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.llNone, "field 'mLlNone'");
        target.mLlNone = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.etSearch, "field 'mEtSearch'");
        target.mEtSearch = (EditText) view;
        // The back button is optional, so a layout without ivTitleBack is skipped instead of
        // failing.
        view = finder.findOptionalView(source, R.id.ivTitleBack);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override public void onClick(
                                View p0) {
                            target.onClick(p0);
                        }
                    });
        }
    }

    public static void reset(ApplyActivity target) {
        target.mTopNavigationTabStrip = null;
        target.mRecyclerview = null;
        target.mTvTitle = null;
        target.mLlNone = null;
        target.mEtSearch = null;
    }
}
