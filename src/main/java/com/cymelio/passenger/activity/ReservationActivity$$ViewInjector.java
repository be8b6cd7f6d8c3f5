/*
 * Binds the reservation screen's views to ReservationActivity's fields and sends their clicks to
 * the activity's single onClick handler. inject looks up each id through the Finder against the
 * source and casts it to the field's widget type. For clickable ids, it also attaches a listener
 * that passes the clicked view to target.onClick, which then switches on the view id. The two
 * province rows are looked up as optional and get a listener only when present; every other id is
 * required. reset nulls the same fields that inject filled.
 */
package com.cymelio.passenger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymelio.passenger.R;

public class ReservationActivity$$ViewInjector {

    /**
     * The quoted "field '...'" text passed with each required lookup names the field, so the
     * Finder can say which binding failed when an id is absent from the layout.
     */
    public static void inject(ButterKnife.Finder finder, final ReservationActivity target, Object source) {
        // view is reused only for lookups that also need a click listener; lookups without a
        // listener cast the Finder's result straight into the field.
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        // Each listener forwards to the same target.onClick, so one method serves every clickable
        // id here and tells them apart by v.getId(); target is final so these anonymous classes
        // can capture it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // Tapping the time text makes the activity rebuild and open its day/hour/minute picker.
        view = finder.findRequiredView(source, R.id.tvHowTime, "field 'mTvHowTime'");
        target.mTvHowTime = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three text views only display the start, destination and estimate text, so they
        // are bound without a listener.
        target.mTvReFrom = (TextView) finder.findRequiredView(source, R.id.tvReFrom, "field 'mTvReFrom'");
        target.mTvReTo = (TextView) finder.findRequiredView(source, R.id.tvReTo, "field 'mTvReTo'");
        target.mTvFore = (TextView) finder.findRequiredView(source, R.id.tvFore, "field 'mTvFore'");
        view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack'");
        target.mIvTitleBack = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // llroot is stored for the activity but gets no click handling here.
        target.llroot = (LinearLayout) finder.findRequiredView(source, R.id.ll_root, "field 'llroot'");
        view = finder.findRequiredView(source, R.id.llReFrom, "field 'llReFrom'");
        target.llReFrom = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.llReTo, "field 'llReTo'");
        target.llReTo = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // The confirm button's listener stays attached while the activity disables and re-enables
        // the button during order submission.
        view = finder.findRequiredView(source, R.id.btReConfirm, "field 'mBtReConfirm'");
        target.mBtReConfirm = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // The car grid gets no click listener here; the activity sets an item listener on it each
        // time it rebuilds the grid's adapter.
        target.mGvCarModels = (GridView) finder.findRequiredView(source, R.id.gvCarModels, "field 'mGvCarModels'");
        view = finder.findRequiredView(source, R.id.llYuyue, "field 'mLlYuyue'");
        target.mLlYuyue = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.llRizu, "field 'mLlRizu'");
        target.mLlRizu = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.llBanRi, "field 'mLlBanRi'");
        target.mLlBanRi = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // mLlFromTo and mLlRent are the two containers the activity swaps between when the order
        // type changes, so they need fields but no listeners.
        target.mLlFromTo = (LinearLayout) finder.findRequiredView(source, R.id.llFromTo, "field 'mLlFromTo'");
        target.mLlRent = (LinearLayout) finder.findRequiredView(source, R.id.llRent, "field 'mLlRent'");
        target.mTvRentFrom = (TextView) finder.findRequiredView(source, R.id.tvRentFrom, "field 'mTvRentFrom'");
        view = finder.findRequiredView(source, R.id.llRentFrom, "field 'mLlRentFrom'");
        target.mLlRentFrom = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlFee = (LinearLayout) finder.findRequiredView(source, R.id.llFee, "field 'mLlFee'");
        view = finder.findRequiredView(source, R.id.rlHelpCallCar, "field 'mRlHelpCallCar'");
        target.mRlHelpCallCar = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvName = (TextView) finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
        target.mTvPhone = (TextView) finder.findRequiredView(source, R.id.tvPhone, "field 'mTvPhone'");
        target.mLlType = (LinearLayout) finder.findRequiredView(source, R.id.llType, "field 'mLlType'");
        target.mTvProvince = (TextView) finder.findRequiredView(source, R.id.tvProvince, "field 'mTvProvince'");
        target.mTvRentProvince = (TextView) finder.findRequiredView(source, R.id.tvRentProvince, "field 'mTvRentProvince'");
        // The two province rows are optional. When the layout lacks one, the lookup returns null
        // and it is skipped. They are not stored in fields, so reset has nothing to clear for
        // them.
        view = finder.findOptionalView(source, R.id.llRentProvince);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.llProvince);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    /**
     * Nulls the same 25 fields that inject assigned, in the same order. After this, any activity
     * code that reads these fields sees null until inject runs again.
     */
    public static void reset(ReservationActivity target) {
        target.mTvTitle = null;
        target.mTvHowTime = null;
        target.mTvReFrom = null;
        target.mTvReTo = null;
        target.mTvFore = null;
        target.mIvTitleBack = null;
        target.llroot = null;
        target.llReFrom = null;
        target.llReTo = null;
        target.mBtReConfirm = null;
        target.mGvCarModels = null;
        target.mLlYuyue = null;
        target.mLlRizu = null;
        target.mLlBanRi = null;
        target.mLlFromTo = null;
        target.mLlRent = null;
        target.mTvRentFrom = null;
        target.mLlRentFrom = null;
        target.mLlFee = null;
        target.mRlHelpCallCar = null;
        target.mTvName = null;
        target.mTvPhone = null;
        target.mLlType = null;
        target.mTvProvince = null;
        target.mTvRentProvince = null;
    }
}
