/*
 * Binds the pay-result activity's views by id. inject looks up each required view in the source,
 * casts it into the matching field of the target, and sends clicks on the back icon and the
 * evaluation button to the target's onClick. reset sets the same eight fields back to null.
 */
package com.cymelio.passenger.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

/**
 * 微信支付页面的butterknife注解
 */
public class WXPayEntryActivity$$ViewInjector {
    /**
     * findRequiredView reports the given description when an id is not found, so the layout must
     * hold all eight ids. Each cast relies on the id being the widget type listed.
     */
    public static void inject(ButterKnife.Finder finder, final com.cymelio.passenger.wxapi.WXPayEntryActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack' and method 'onClick'");
        target.mIvTitleBack = (ImageView) view;
        // Both click listeners call the same target method, which tells the two views apart by
        // their id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.btEvaluation, "field 'mBtEvaluation' and method 'onClick'");
        target.mBtEvaluation = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rabevaluation, "field 'mRabevaluation'");
        target.mRabevaluation = (RatingBar) view;
        view = finder.findRequiredView(source, R.id.etEvaluation, "field 'mEtEvaluation'");
        target.mEtEvaluation = (EditText) view;
        view = finder.findRequiredView(source,R.id.gvGood,"field 'mGvGood'");
        target.mGvGood=(GridView)view;
        view = finder.findRequiredView(source,R.id.gvBad,"field 'mGvBad'");
        target.mGvBad=(GridView)view;
        view = finder.findRequiredView(source, R.id.tvInfo, "field 'mTvInfo'");
        target.mTvInfo = (TextView) view;
    }
    /**
     * Must clear every field that inject sets; a field left out would keep its view after reset.
     */
    public static void reset(com.cymelio.passenger.wxapi.WXPayEntryActivity target) {
        target.mIvTitleBack = null;
        target.mTvTitle = null;
        target.mBtEvaluation = null;
        target.mRabevaluation = null;
        target.mEtEvaluation = null;
        target.mGvGood = null;
        target.mGvBad=null;
        target.mTvInfo = null;
    }
}
