/*
 * Binds MainActivity's widgets from views that already exist under source. inject looks up each
 * view by resource ID through a ButterKnife Finder, casts it to the declared widget type, stores
 * it in a field of the activity, and for some views attaches a click listener. reset later sets
 * those same fields back to null. Most lookups are required, so a missing ID or a view of the
 * wrong class stops injection with an exception. The final group uses optional lookups that are
 * skipped when the view is absent. Every listener installed here forwards the clicked view to the
 * single MainActivity.onClick method.
 */
package com.cymelio.passenger.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.cymelio.passenger.R;

/**
 * Has no fields and only static methods, so it keeps no state of its own. Every result is written
 * into the MainActivity instance passed in, which means one class serves every instance of the
 * activity.
 */
public class MainActivity$$ViewInjector {
    /**
     * Fills the target's view fields in a fixed sequence. finder decides how an ID is resolved
     * against source, so this code does not depend on what kind of object holds the views. target
     * is final because each anonymous listener below captures it. Injection is not atomic: if a
     * required lookup throws partway, the fields bound before it stay set and the later ones stay
     * unassigned.
     */
    public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
        // Scratch reference that every lookup reassigns. Each listener has to be attached before
        // the next lookup overwrites it, which is why each setOnClickListener call comes directly
        // after the assignment it belongs to.
        View view;
        // findRequiredView fails with an exception rather than returning null when the ID is not
        // found under source. The quoted text names the field, so the failure message points at
        // it. The TextView cast that follows throws ClassCastException if the layout puts a
        // different widget class behind this ID.
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.llMainBottom, "field 'mLlMainBottom'");
        target.mLlMainBottom = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lvLeftDrawer, "field 'mLvLeftDrawer'");
        target.mLvLeftDrawer = (ListView) view;
        view = finder.findRequiredView(source, R.id.llCustomer, "field 'mLlCustomer'");
        target.mLlCustomer = (LinearLayout) view;
        // Setting a listener also marks the view clickable. This LinearLayout therefore responds
        // to taps even without a clickable attribute in the layout.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        // The tapped view itself is passed on as p0. Because every listener in
                        // this method calls the same onClick, the view passed in is the only thing
                        // that tells one source from another, for example its ID compared with
                        // R.id.llCustomer.
                        target.onClick(p0);
                    }
                });
        // The cast needs the support-library DrawerLayout class behind this ID. The left-drawer
        // list bound earlier is a separate field, and nothing in this method links the two.
        view = finder.findRequiredView(source, R.id.drawerLayout, "field 'mDrawerLayout'");
        target.mDrawerLayout = (DrawerLayout) view;
        // Only the AMap MapView reference is stored. No MapView lifecycle method is called here,
        // so that stays with the activity.
        view = finder.findRequiredView(source, R.id.mapView, "field 'mMapView'");
        target.mMapView = (MapView) view;
        // llForecast and the later llForcast are two distinct resource IDs bound to two separate
        // fields. Merging or renaming one of them changes which view each field holds.
        view = finder.findRequiredView(source, R.id.llForecast, "field 'mLlForecast'");
        target.mLlForecast = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tvStart, "field 'mTvStart'");
        target.mTvStart = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // tvEnd, like tvStart, is both stored and given a listener. The two share one onClick, so
        // they can only be told apart by the view passed in.
        view = finder.findRequiredView(source, R.id.tvEnd, "field 'mTvEnd'");
        target.mTvEnd = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tvForeInfo, "field 'mTvForeInfo'");
        target.mTvForeInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvFore, "field 'mTvFore'");
        target.mTvFore = (TextView) view;
        view = finder.findRequiredView(source, R.id.llSelectStart, "field 'mLlSelectStart'");
        target.mLlSelectStart = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btSubmitOrder, "field 'mBtSubmitOrder'");
        target.mBtSubmitOrder = (Button) view;
        // A Button is clickable already, so this listener only decides where the tap goes, routing
        // it to onClick like every other control here.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The grid is bound without an adapter and without an item or click listener of any kind.
        // Taps on individual cells therefore do not pass through the onClick dispatch set up in
        // this method.
        view = finder.findRequiredView(source, R.id.gvCarModels, "field 'mGvCarModels'");
        target.mGvCarModels = (GridView) view;
        view = finder.findRequiredView(source, R.id.llSubmitOrder, "field 'mLlSubmitOrder'");
        target.mLlSubmitOrder = (LinearLayout) view;
        // ivTitleBack gets a field but no listener in this method, unlike ivPerson just below. Any
        // tap handling for it is attached somewhere other than here.
        view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack'");
        target.mIvTitleBack = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ivPerson, "field 'mIvPerson'");
        target.mIvPerson = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
        target.mTvMore = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // ivAdvantage is both stored and wired to onClick. Removing the listener would leave the
        // field usable but the image would stop reporting taps.
        view = finder.findRequiredView(source, R.id.ivAdvantage, "field 'mIvAdvantage'");
        target.mIvAdvantage = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.llOrderInfo, "field 'mLlOrderInfo'");
        target.mLlOrderInfo = (LinearLayout) view;
        // The order-status and driver text views that follow are stored only. They take no
        // listeners, so writing their contents is left entirely to the activity.
        view = finder.findRequiredView(source, R.id.tvOrderStatus, "field 'mTvOrderStatus'");
        target.mTvOrderStatus = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvDriverName, "field 'mTvDriverName'");
        target.mTvDriverName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvDriverCarNumber, "field 'mTvDriverCarNumber'");
        target.mTvDriverCarNumber = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvDriverPhone, "field 'mTvDriverPhone'");
        target.mTvDriverPhone = (TextView) view;
        view = finder.findRequiredView(source, R.id.llForcast, "field 'mLlForcast'");
        target.mLlForcast = (LinearLayout) view;
        // The RelativeLayout is bound and wired like the LinearLayout containers. Its cast
        // requires RelativeLayout specifically, so changing the layout class behind rlHelpCall
        // means changing this cast too.
        view = finder.findRequiredView(source, R.id.rlHelpCall, "field 'mRlHelpCall'");
        target.mRlHelpCall = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // From here most field names drop the m prefix. As with every required lookup, the
        // description string still names exactly the field assigned on the next line.
        view = finder.findRequiredView(source, R.id.llOfficialCar, "field 'llOfficialCar'");
        target.llOfficialCar = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ivOfficialCar, "field 'ivOfficialCar'");
        target.ivOfficialCar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tvOfficialCar, "field 'tvOfficialCar'");
        target.tvOfficialCar = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
        target.mTvName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvPhone, "field 'mTvPhone'");
        target.mTvPhone = (TextView) view;
        // Like the official-car group above, the car, Tongqin, JiuYuan, bus and taxi groups each
        // bind a container, an icon and a label as three separate fields. None of these triples
        // gets a listener in this method.
        view = finder.findRequiredView(source, R.id.llCar, "field 'llCar'");
        target.llCar = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ivCar, "field 'ivCar'");
        target.ivCar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tvCar, "field 'tvCar'");
        target.tvCar = (TextView) view;
        view = finder.findRequiredView(source, R.id.llTongqin, "field 'llTongqin'");
        target.llTongqin = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ivTongqin, "field 'ivTongqin'");
        target.ivTongqin = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tvTongqin, "field 'tvTongqin'");
        target.tvTongqin = (TextView) view;
        view = finder.findRequiredView(source, R.id.llJiuYuan, "field 'llJiuYuan'");
        target.llJiuYuan = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ivJiuYuan, "field 'ivJiuYuan'");
        target.ivJiuYuan = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tvJiuYuan, "field 'tvJiuYuan'");
        target.tvJiuYuan = (TextView) view;
        view = finder.findRequiredView(source, R.id.llBus, "field 'llBus'");
        target.llBus = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ivBus, "field 'ivBus'");
        target.ivBus = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tvBus, "field 'tvBus'");
        target.tvBus = (TextView) view;
        view = finder.findRequiredView(source, R.id.llTaxi, "field 'llTaxi'");
        target.llTaxi = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ivTaxi, "field 'ivTaxi'");
        target.ivTaxi = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tvTaxi, "field 'tvTaxi'");
        target.tvTaxi = (TextView) view;
        // The RadioGroup is stored without any checked-change listener. The three radio buttons
        // bound next are looked up one by one, so the activity can read or set rb_zc, rb_bc and
        // rb_company directly.
        view = finder.findRequiredView(source, R.id.radiogroup, "field 'mGroup'");
        target.mGroup = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.llRadioGroup, "field 'llRadioGroup'");
        target.llRadioGroup = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.rb_zc, "field 'rb_zc'");
        target.rb_zc = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.rb_bc, "field 'rb_bc'");
        target.rb_bc = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.rb_company, "field 'rb_company'");
        target.rb_company = (RadioButton) view;
        // The bus-search, regular-bus, company and rlZc containers are stored only. Showing or
        // hiding them is left to the activity through these fields.
        view = finder.findRequiredView(source, R.id.llBusSearch, "field 'llBusSearch'");
        target.llBusSearch = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llRegularbus, "field 'llRegularbus'");
        target.llRegularbus = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llCompany, "field 'llCompany'");
        target.llCompany = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.rlZc, "field 'rlZc'");
        target.rlZc = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.lvHistory, "field 'mLvHistory'");
        target.mLvHistory = (ListView) view;
        // The field and ID names differ here. The list with ID lvHotpois is stored in
        // mLvRouteHistory, and at the lookup after next, btn_close_hotpois is stored in
        // mRouteIbDelHistory. Renaming either side must keep the pairing written in these lines.
        view = finder.findRequiredView(source, R.id.lvHotpois, "field 'mLvRouteHistory'");
        target.mLvRouteHistory = (ListView) view;
        // Neither image button bound here gets a listener in this method. Any handler for them has
        // to be set outside this method.
        view = finder.findRequiredView(source, R.id.ibDelHistory, "field 'mIbDelHistory'");
        target.mIbDelHistory = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.btn_close_hotpois, "field 'mRouteIbDelHistory'");
        target.mRouteIbDelHistory = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.tvFromStation, "field 'mTvFromStation'");
        target.mTvFromStation = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tvToStation, "field 'mTvToStation'");
        target.mTvToStation = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Both history radio buttons report taps through onClick instead of through a
        // checked-change listener. The two history layouts bound right after them are plain fields
        // with no wiring.
        view = finder.findRequiredView(source, R.id.rbRouteHistory, "field 'mRbRouteHistory'");
        target.mRbRouteHistory = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rbTransferHistory, "field 'mRbTransferHistory'");
        target.mRbTransferHistory = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.llytRouteHistory, "field 'mLlytRouteHistory'");
        target.mLlytRouteHistory = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llytTransferHistory, "field 'mLlytTransferHistory'");
        target.mLlytTransferHistory = (LinearLayout) view;
        // Both commute-car lists are stored without adapters or item listeners. The
        // regular-station text views that follow are wired to onClick.
        view = finder.findRequiredView(source, R.id.lvCommuteCar, "field 'mLvCommuteCar'");
        target.mLvCommuteCar = (ListView) view;
        view = finder.findRequiredView(source, R.id.lvMyCommuteCar, "field 'mLvMyCommuteCar'");
        target.mLvMyCommuteCar = (ListView) view;
        view = finder.findRequiredView(source, R.id.tvRegularFromStation, "field 'mTvRegularFromStation'");
        target.mTvRegularFromStation = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tvRegularToStation, "field 'mTvRegularToStation'");
        target.mTvRegularToStation = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tvRegularMore, "field 'mTvRegularMore'");
        target.mTvRegularMore = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // llNone is stored only. The four option containers after it, llImmediately, llYuyue,
        // llRizu and llBanRi, are each wired to onClick, so a fifth option would need both a
        // lookup and a listener here before its taps could reach onClick.
        view = finder.findRequiredView(source, R.id.llNone, "field 'mLlNone'");
        target.mLlNone = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llImmediately, "field 'mLlImmediately'");
        target.mLlImmediately = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.llYuyue, "field 'mLlYuyue'");
        target.mLlYuyue = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.llRizu, "field 'mLlRizu'");
        target.mLlRizu = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.llBanRi, "field 'mLlBanRi'");
        target.mLlBanRi = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.llFromTo, "field 'mLlFromTo'");
        target.mLlFromTo = (LinearLayout) view;
        // The rent container and the re-from, re-to and rent-from texts are stored only. The
        // optional containers near the end of this method carry the click listeners for this part
        // of the layout.
        view = finder.findRequiredView(source, R.id.llRent, "field 'mLlRent'");
        target.mLlRent = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tvReFrom, "field 'mTvReFrom'");
        target.mTvReFrom = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvReTo, "field 'mTvReTo'");
        target.mTvReTo = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvRentFrom, "field 'mTvRentFrom'");
        target.mTvRentFrom = (TextView) view;
        // The company car-model grid is a second GridView, separate from mGvCarModels. Like the
        // first, it is bound without an adapter or listener.
        view = finder.findRequiredView(source, R.id.gvCompanyCarModels, "field 'mGvCompanyCarModels'");
        target.mGvCompanyCarModels = (GridView) view;
        view = finder.findRequiredView(source, R.id.tvHowTime, "field 'mTvHowTime'");
        target.mTvHowTime = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The EditText is also given the shared listener. Taps on the reason field therefore reach
        // onClick in addition to the field's own editing behaviour.
        view = finder.findRequiredView(source, R.id.etReason, "field 'mEtReason'");
        target.mEtReason = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // btReConfirm is the last required view with a listener. The fee container and the two
        // province texts after it are stored only.
        view = finder.findRequiredView(source, R.id.btReConfirm, "field 'mBtReConfirm'");
        target.mBtReConfirm = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.llFee, "field 'mLlFee'");
        target.mLlFee = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tvProvince, "field 'mTvProvince'");
        target.mTvProvince = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvRentProvince, "field 'mTvRentProvince'");
        target.mTvRentProvince = (TextView) view;
        // From here the lookups are optional. findOptionalView returns null instead of failing
        // when the ID is absent under source, so these controls can be left out of the layout
        // without breaking injection.
        view = finder.findOptionalView(source, R.id.ivLocation);
        // This null check is what keeps a missing optional view from causing a
        // NullPointerException on setOnClickListener. None of these views is kept in a field, so
        // reset has nothing to clear for them.
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        // etEnd only gets a listener and is never stored. The activity cannot reach it through a
        // field from this binding.
        view = finder.findOptionalView(source, R.id.etEnd);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.ivReservation);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.ivCallDriver);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        // The optional containers llReFrom, llReTo, llRentFrom, llRentProvince and llProvince pair
        // by name with the required text fields tvReFrom, tvReTo, tvRentFrom, tvRentProvince and
        // tvProvince bound earlier. Each text is a required stored field, while each container is
        // optional and only made clickable.
        view = finder.findOptionalView(source, R.id.llReFrom);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.llReTo);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.llRentFrom);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.llRentProvince);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.llProvince);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        // tvRouteNumber and the route, station-exchange and search icons follow the same optional
        // pattern. If any one of them is absent, its taps are simply never wired, and injection
        // goes on.
        view = finder.findOptionalView(source, R.id.tvRouteNumber);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.ivRouteSearch);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.ivStationExchange);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.ivSearch);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
        // This is the last lookup. After it, the local view still refers to this optional view or
        // is null, and it is not used again.
        view = finder.findOptionalView(source, R.id.ivRegularStationExchange);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View p0
                        ) {
                            target.onClick(p0);
                        }
                    });
        }
    }

    /**
     * Clears every field that inject assigned, in the same order, so the activity drops its
     * references to the views. It does not detach listeners: each view keeps its anonymous
     * listener, which still holds target, and the listener-only optional views are not touched at
     * all. After reset, any use of these fields throws NullPointerException until inject runs
     * again.
     */
    public static void reset(MainActivity target) {
        // Only null is assigned, so calling reset twice, or on fields that are already null,
        // changes nothing else.
        target.mTvTitle = null;
        target.mLlMainBottom = null;
        target.mLvLeftDrawer = null;
        target.mLlCustomer = null;
        target.mDrawerLayout = null;
        // Nulling mMapView only drops the reference and does not tear the map down. Any MapView
        // cleanup the activity does through this field has to happen before reset.
        target.mMapView = null;
        target.mLlForecast = null;
        target.mTvStart = null;
        target.mTvEnd = null;
        target.mTvForeInfo = null;
        target.mTvFore = null;
        target.mLlSelectStart = null;
        target.mBtSubmitOrder = null;
        target.mGvCarModels = null;
        target.mLlSubmitOrder = null;
        target.mIvTitleBack = null;
        target.mIvPerson = null;
        target.mTvMore = null;
        target.mIvAdvantage = null;
        target.mLlOrderInfo = null;
        target.mTvOrderStatus = null;
        target.mTvDriverName = null;
        target.mTvDriverCarNumber = null;
        target.mTvDriverPhone = null;
        target.mLlForcast = null;
        target.mRlHelpCall = null;
        target.llOfficialCar = null;
        target.ivOfficialCar = null;
        target.tvOfficialCar = null;
        target.mTvName = null;
        target.mTvPhone = null;
        target.llCar = null;
        target.ivCar = null;
        target.tvCar = null;
        target.llTongqin = null;
        target.ivTongqin = null;
        target.tvTongqin = null;
        target.llJiuYuan = null;
        target.ivJiuYuan = null;
        target.tvJiuYuan = null;
        target.llBus = null;
        target.ivBus = null;
        target.tvBus = null;
        target.llTaxi = null;
        target.ivTaxi = null;
        target.tvTaxi = null;
        // mGroup is cleared like the other fields. The radio buttons bound beside it are cleared
        // on the following lines.
        target.mGroup = null;
        target.llRadioGroup = null;
        target.rb_zc = null;
        target.rb_bc = null;
        target.rb_company = null;
        target.llBusSearch = null;
        target.llRegularbus = null;
        target.llCompany = null;
        target.rlZc = null;
        target.mLvHistory = null;
        target.mLvRouteHistory = null;
        target.mIbDelHistory = null;
        target.mRouteIbDelHistory = null;
        target.mTvFromStation = null;
        target.mTvToStation = null;
        target.mRbRouteHistory = null;
        target.mRbTransferHistory = null;
        target.mLlytRouteHistory = null;
        target.mLlytTransferHistory = null;
        target.mLvCommuteCar = null;
        target.mLvMyCommuteCar = null;
        target.mTvRegularFromStation = null;
        target.mTvRegularToStation = null;
        target.mTvRegularMore = null;
        target.mLlNone = null;
        target.mLlImmediately = null;
        target.mLlYuyue = null;
        target.mLlRizu = null;
        target.mLlBanRi = null;
        target.mLlFromTo = null;
        target.mLlRent = null;
        target.mTvReFrom = null;
        target.mTvReTo = null;
        target.mTvRentFrom = null;
        target.mGvCompanyCarModels = null;
        target.mTvHowTime = null;
        target.mEtReason = null;
        target.mBtReConfirm = null;
        target.mLlFee = null;
        target.mTvProvince = null;
        // This is the last field inject assigned. The optional listener-only views have no line
        // here because they were never stored.
        target.mTvRentProvince = null;
    }
}
