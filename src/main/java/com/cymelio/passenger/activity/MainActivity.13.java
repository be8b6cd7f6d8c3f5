package com.cymelio.passenger.activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.cymelio.passenger.HttpResultBean.GetOrderState;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements AMap.OnMapLoadedListener,
        OnHttpResponseListener, OnLocationGetListener,
        AMap.OnCameraChangeListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AdapterClickListener {
    @InjectView(R.id.llRegularbus)
    LinearLayout llRegularbus;
    @InjectView(R.id.llCompany)
    LinearLayout llCompany;
    @InjectView(R.id.rlZc)
    RelativeLayout rlZc;
    @InjectView(R.id.rb_zc)
    RadioButton rb_zc;

    @InjectView(R.id.rb_bc)
    RadioButton rb_bc;
    @InjectView(R.id.rb_company)
    RadioButton rb_company;

    @InjectView(R.id.ivAdvantage)
    ImageView mIvAdvantage;
    @InjectView(R.id.tvMore)
    TextView mTvMore;
    @InjectView(R.id.tvProvince)
    TextView mTvProvince;
    @InjectView(R.id.tvReFrom)
    TextView mTvReFrom;
    @InjectView(R.id.tvRentFrom)
    TextView mTvRentFrom;
    @InjectView(R.id.tvRentProvince)
    TextView mTvRentProvince;

    private UserPrivilige mUserPrivilige;

    private PositionEntity mLocationPositionEntity;
    private PositionEntity mCompanyStartPositionEntity; // 公司用车 上车点
    private PositionEntity mCompanyRentStartPositionEntity; // 公司租车 上车点
    private List<Integer> mCarTypes = new ArrayList<>();
    /**
     * 5 is the ride business type and 11 the company one. They also select the car types.
     */
    private int mBisType = 5;
    private GetOrderState getOrderState;

    private Order mCurrentOrder;
    private Order mTempOrder;

    private int orderType = 1;              // 下单方式
    /**
     * The default of 1 gives orderType 2 when the company tab is first opened.
     */
    private int clickPosition = 1;          // 记录点击位置

    // Switches the visible panels, business type and order buttons when the order-type radio button changes.
    private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_zc:
                    orderType = 1;
                    rb_bc.setChecked(false);
                    rb_company.setChecked(false);
                    // Re-read on every switch so the latest stored privilege is used.
                    mUserPrivilige = (UserPrivilige) JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(MainActivity.this), UserPrivilige.class);
                    UiUtils.setVisible(rlZc);
                    UiUtils.setGone(llRegularbus, llCompany);
                    mBisType = 5;
                    if (mTempOrder == null) {
                        // mCurrentOrder must be non-null before any tab change, because it is read
                        // here without a check. An active order of another business type keeps the
                        // order buttons in their no-order state.
                        if (mCurrentOrder.getOrderState() > 0
                                && mCurrentOrder.getoType()!= 5) {
                            dealNoOrderChangeButton();
                            return;
                        }
                    } else {
                        // Only a pending ride order (type 5) is taken over as the current order
                        // here.
                        if (mTempOrder.getoType() == 5) {
                            mCurrentOrder = mTempOrder;
                            dealIsOrderChangeButton();
                        }
                    }
                    break;
                case R.id.rb_bc:
                    rb_company.setChecked(false);
                    rb_zc.setChecked(false);
                    UiUtils.setVisible(llRegularbus);
                    UiUtils.setGone(rlZc, llCompany);
                    // With an active order, the "more" link is swapped for the advantage image.
                    if(mCurrentOrder.getOrderState() >= 1){
                        UiUtils.setGone(mTvMore);
                        UiUtils.setVisible(mIvAdvantage);
                        if(mCurrentOrder.getOrderState() > 0){
                            dealNoOrderChangeButton();
                        }
                    }
                    // Routes and bus orders are fetched again each time this tab is chosen.
                    // orderType and mBisType are left as they were.
                    requestGetBusRoute(3,"","");
                    requestGetBusOrderList();
                    break;
                case R.id.rb_company:
                    rb_bc.setChecked(false);
                    rb_zc.setChecked(false);
                    // If no province is known, the previous label text stays.
                    if (AppBundle.getProvince() != null && !AppBundle.getProvince().isEmpty()) {
                        mTvProvince.setText(AppBundle.getProvince());
                        mTvRentProvince.setText(AppBundle.getProvince());
                    }
                    // Maps the remembered company option to an order type: 0→1, 1→2, 2→4, 3→5. Any
                    // other value leaves orderType unchanged.
                    if(clickPosition == 0){
                        orderType = 1;
                    }else if(clickPosition == 1){
                        orderType = 2;
                    }else if(clickPosition ==2){
                        orderType = 4;
                    }else if(clickPosition ==3){
                        orderType = 5;
                    }
                    mUserPrivilige = (UserPrivilige) JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(MainActivity.this), UserPrivilige.class);
                    UiUtils.setVisible(llCompany);
                    UiUtils.setGone(rlZc, llRegularbus);
                    mBisType = 11;
                    if (mLocationPositionEntity != null) {
                        mTvReFrom.setText(mLocationPositionEntity.address);
                        mTvRentFrom.setText(mLocationPositionEntity.address);
                        // The company pickup points default to the current location only the first
                        // time. Later picks are kept, and both points share the same location
                        // object.
                        if (mCompanyStartPositionEntity == null) {
                            mCompanyStartPositionEntity = mLocationPositionEntity;
                            mCompanyRentStartPositionEntity = mLocationPositionEntity;
                        }
                    }
                    if (mTempOrder == null) {
                        if (mCurrentOrder.getOrderState()  > 0
                                && mCurrentOrder.getoType() != 11) {
                            dealNoOrderChangeButton();
                        }
                    } else {
                        // A pending company order (type 11) becomes the current order. This runs
                        // after the panel switch above, so it overrides it: the ride panel is
                        // shown and the company panel hidden.
                        if (mTempOrder.getoType() == 11) {
                            mCurrentOrder = mTempOrder;
                            UiUtils.setVisible(rlZc);
                            UiUtils.setGone(llRegularbus, llCompany);
                            dealIsOrderChangeButton();
                        }
                    }
                    // If no privilege is stored, the list stays empty and the car-model grid gets
                    // no types.
                    if (mCarTypes == null) {
                        mCarTypes = new ArrayList<>();
                    } else {
                        mCarTypes.clear();
                    }
                    if (mUserPrivilige != null) {
                        mCarTypes = mUserPrivilige.getCarType(mBisType);
                    }
                    initCompanyGvCarModels();
                    break;
                default:
                    break;
            }
        }
    }

}
