/*
 * Binds TransportSearchActivity's view fields to its layout: inject looks up eight views by
 * resource id in the given source and casts each into the matching field, and reset sets those
 * same fields back to null. inject must run after the layout is set, because findRequiredView
 * throws when an id is absent; the description string names the field in that error.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class TransportSearchActivity$$ViewInjector {

    /**
     * Each cast assumes the view with that id has the field's type; a different widget type in the
     * layout throws ClassCastException here.
     */
    public static void inject(ButterKnife.Finder finder, final TransportSearchActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ibSpeak, "field 'mIbSpeak'");
        target.mIbSpeak = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.actvSearch, "field 'mActvSearch'");
        target.mActvSearch = (AutoCompleteTextView) view;
        view = finder.findRequiredView(source, R.id.ivSp, "field 'mIvSp'");
        target.mIvSp = (ImageView) view;
        view = finder.findRequiredView(source, R.id.lvSearch, "field 'mLvSearch'");
        target.mLvSearch = (ListView) view;
        view = finder.findRequiredView(source, R.id.ibSearch, "field 'mIbSearch'");
        target.mIbSearch = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.llytHistory, "field 'mLlytHistory'");
        target.mLlytHistory = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lvHistory, "field 'mLvHistory'");
        target.mLvHistory = (ListView) view;
        view = finder.findRequiredView(source, R.id.ibDelHistory, "field 'mIbDelHistory'");
        target.mIbDelHistory = (ImageButton) view;
    }

    /**
     * Drops the references so the activity no longer holds its views; inject has to run again
     * before any of these fields is used.
     */
    public static void reset(TransportSearchActivity target) {
        target.mIbSpeak = null;
        target.mActvSearch = null;
        target.mIvSp = null;
        target.mLvSearch = null;
        target.mIbSearch = null;
        target.mLlytHistory = null;
        target.mLvHistory = null;
        target.mIbDelHistory = null;
    }
}
