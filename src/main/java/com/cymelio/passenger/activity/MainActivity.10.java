package com.cymelio.passenger.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.CarTypeAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.widget.SharePopwindows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Main map screen: it chooses the service tab, places the centre pickup pin, fills its info window
 * and handles the side drawer, including logout.
 */
public class MainActivity extends BaseActivity implements OnHttpResponseListener, OnLocationGetListener, AMap.OnCameraChangeListener,AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter,  AMap.OnInfoWindowClickListener, AdapterClickListener {

    @InjectView(R.id.mapView)
    MapView mMapView;
    private Marker mStartMark;// 定位图标
    private PositionEntity mStartPositionEntity;//起点
    private PositionEntity mEndPositionEntity;
    @InjectView(R.id.ivAdvantage)
    ImageView mIvAdvantage;
    @InjectView(R.id.tvMore)
    TextView mTvMore;
    private LatLng mMyLocation;
    private LoginInfo mLoginInfo;
    private Order mCurrentOrder;
    private Order mTempOrder;
    private UserPrivilige mUserPrivilige;//权限信息
    @InjectView(R.id.gvCarModels)
    GridView mGvCarModels;//车型gridview
    private boolean isShowAddr = true;//可展示地址
    private boolean changeBottomOrder = true;//可以改变底部ICON
    private CarTypeAdapter mCarTypeAdapter;
    private int mArriveTime = 0;
    @InjectView(R.id.rlHelpCall)
    RelativeLayout mRlHelpCall;
    @InjectView(R.id.rlZc)
    RelativeLayout rlZc;
    @InjectView(R.id.llForcast)
    LinearLayout mLlForcast;
    private AMap mAmap;
    /**
     * Business type passed to getCarType. It starts at 5, and changeBotton reads it but never
     * changes it.
     */
    private int mBisType = 5;
    @InjectView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    private List<Integer> mCarTypes = new ArrayList<>();
    private MaterialDialog dialog;
    private SharePopwindows mSharePopwindows;
    private int mCarType=-1;
    private boolean isGetExcutingOrder=true;
    private int orderType=1;
    private File file;
    /**
     * Company-tab sub-selection used to derive orderType in tab 0. It starts at 1.
     */
    private int clickPosition=1;

    /**
     * 专线预约底部下方按钮
     */
    @InjectView(R.id.llRegularbus)
    LinearLayout llRegularbus;
    /**
     * 企业用车底部下方按钮
     */
    @InjectView(R.id.llCompany)
    LinearLayout llCompany;

    @InjectView(R.id.rb_zc)
    RadioButton rb_zc;
    @InjectView(R.id.rb_company)
    RadioButton rb_company;

    /**
     * Switches the bottom tab (0 to 5) and reconciles the running order with it. Each tab owns one
     * order oType: tab 0 owns 5 when rb_zc is checked and 11 when rb_company is checked, tab 1
     * owns 2, tab 2 owns 1 and tab 5 owns 9. Tabs 3 and 4 only change the bottom bar.
     * mCurrentOrder must be non-null here, because every other case reads its state.
     */
    private void changeBotton(int positon) {
        switch (positon) {
            case 0:
                changeBottomIcon(0);
                if (rb_zc.isChecked()){
                    orderType=1;
                }else if (rb_company.isChecked()){
                    if (clickPosition==0){
                        orderType=1;
                    }else if (clickPosition==1){
                        orderType=2;
                    }else if (clickPosition==2){
                        orderType=4;
                    }else if (clickPosition==3){
                        orderType=5;
                    }
                }
                // With no cached order, a running order (state > 0) of another oType swaps in the
                // no-order buttons. A matching one keeps the ride bar shown.
                if (mTempOrder == null) {
                    if (mCurrentOrder.getOrderState() > 0) {
                        if (rb_company.isChecked()) {
                            if (mCurrentOrder.getoType() != 11) {
                                dealNoOrderChangeButton();
                            }else {
                                UiUtils.setVisible(rlZc);
                                UiUtils.setGone(llCompany,llRegularbus);
                            }
                        }
                        if (rb_zc.isChecked()) {
                            if (mCurrentOrder.getoType() != 5) {
                                dealNoOrderChangeButton();
                            }else {
                                UiUtils.setVisible(rlZc);
                                UiUtils.setGone(llCompany,llRegularbus);
                            }
                        }
                    }
                } else {
                    if (mTempOrder.getoType() == 5) {//有订单正在执行中
                        if (rb_zc.isChecked()) {
                            mCurrentOrder = mTempOrder;
                            dealIsOrderChangeButton();
                        }
                    } else if (mTempOrder.getoType() == 11) {
                        if (rb_company.isChecked()) {
                            mCurrentOrder = mTempOrder;
                            UiUtils.setVisible(rlZc);
                            UiUtils.setGone(llRegularbus,llCompany);
                            dealIsOrderChangeButton();
                        }
                    } else {
                        dealNoOrderChangeButton();
                    }
                }

                // The list is reset before it is refilled. If there is no privilege info, the list
                // stays empty and the grid is hidden.
                if (mCarTypes == null) {
                    mCarTypes = new ArrayList<>();
                } else {
                    mCarTypes.clear();
                }

                if (mUserPrivilige != null) {
                    mCarTypes = mUserPrivilige.getCarType(mBisType);
                }
                if (mCarTypes.size() == 0) {
                    UiUtils.setGone(mGvCarModels);
                } else {
                    // The first allowed car type becomes the default selection. mCarType keeps -1
                    // only until a non-empty list arrives.
                    mCarType = mCarTypes.get(0);
                    UiUtils.setVisible(mGvCarModels);
                    setGvCarModels();
                    // There is one column per car type, so three allowed types give a single row
                    // of three cells.
                    mGvCarModels.setNumColumns(mCarTypes.size());
                    mCarTypeAdapter.notifyDataSetChanged();
                }
                // A price estimate is requested only when there is no order (state 0), at least
                // one car type, and both start and end points are known. Without car types the
                // forecast and help-call areas are hidden.
                if (mCurrentOrder.getOrderState() == 0) {
                    if (mCarTypes.size() != 0) {
                        UiUtils.setVisible(mRlHelpCall);
                        if (mStartPositionEntity!=null&&mEndPositionEntity!=null){
                            getEstimateInfo(mStartPositionEntity,mEndPositionEntity);
                        }
                    } else {
                        UiUtils.setGone(mLlForcast, mRlHelpCall);
                    }
                }
                // Nearby drivers are fetched only while there is no running order, so the map is
                // not refreshed with drivers during a ride.
                if (mCurrentOrder.getOrderState()<=0){
                    getRangeDriver();
                }
                break;

            case 1:
                orderType=1;
                changeBottomIcon(1);
                if (mTempOrder == null) {
                    if (mCurrentOrder.getOrderState() > 0) {
                        if (mCurrentOrder.getoType() != 2) {
                            dealNoOrderChangeButton();
                        }
                    }
                } else {
                    if (mTempOrder.getoType() == 2) {
                        mCurrentOrder = mTempOrder;
                        dealIsOrderChangeButton();
                    } else {
                        dealNoOrderChangeButton();
                    }
                }

                if (mCarTypes == null) {
                    mCarTypes = new ArrayList<>();
                } else {
                    mCarTypes.clear();
                }

                if (mUserPrivilige != null) {
                    mCarTypes = mUserPrivilige.getCarType(mBisType);
                }
                if (mCarTypes.size() == 0) {
                    UiUtils.setGone(mGvCarModels);
                } else {
                    mCarType = mCarTypes.get(0);
                    UiUtils.setVisible(mGvCarModels);
                    setGvCarModels();
                    mGvCarModels.setNumColumns(mCarTypes.size());
                    mCarTypeAdapter.notifyDataSetChanged();
                }
                if (mCurrentOrder.getOrderState() == 0) {
                    if (mCarTypes.size() != 0) {
                        UiUtils.setVisible(mRlHelpCall);
                        if (mStartPositionEntity!=null&&mEndPositionEntity!=null){
                            getEstimateInfo(mStartPositionEntity,mEndPositionEntity);
                        }
                    } else {
                        UiUtils.setGone(mLlForcast, mRlHelpCall);
                    }
                }
                if (mCurrentOrder.getOrderState()<=0){
                    getRangeDriver();
                }
                break;

            case 2:
                orderType=1;
                changeBottomIcon(2);

                if (mTempOrder == null) {
                    if (mCurrentOrder.getOrderState() > 0) {
                        if (mCurrentOrder.getoType() != 1) {
                            dealNoOrderChangeButton();
                        }
                    }
                } else {
                    if (mTempOrder.getoType() == 1) {
                        mCurrentOrder = mTempOrder;
                        dealIsOrderChangeButton();
                    } else {
                        dealNoOrderChangeButton();
                    }
                }

                if (mCarTypes == null) {
                    mCarTypes = new ArrayList<>();
                } else {
                    mCarTypes.clear();
                }


                if (mUserPrivilige != null) {
                    mCarTypes = mUserPrivilige.getCarType(mBisType);
                }
                if (mCarTypes.size() == 0) {
                    UiUtils.setGone(mGvCarModels);
                } else {
                    mCarType = mCarTypes.get(0);
                    UiUtils.setVisible(mGvCarModels);
                    setGvCarModels();
                    mGvCarModels.setNumColumns(mCarTypes.size());
                    mCarTypeAdapter.notifyDataSetChanged();
                }

                if (mCurrentOrder.getOrderState() == 0) {
                    if (mCarTypes.size() != 0) {
                        UiUtils.setVisible(mRlHelpCall);
                        if (mStartPositionEntity!=null&&mEndPositionEntity!=null){
                            getEstimateInfo(mStartPositionEntity,mEndPositionEntity);
                        }
                    } else {
                        UiUtils.setGone(mLlForcast, mRlHelpCall);
                    }
                }
                if (mCurrentOrder.getOrderState()<=0){
                    getRangeDriver();
                }
                break;

            case 3:
                changeBottomIcon(3);
                // This tab does not check oType. For a running order it swaps the "more" text for
                // the advantage image and shows the no-order buttons. With no running order it
                // stops right after the icon change.
                if (mCurrentOrder.getOrderState() >= 1) {
                    UiUtils.setGone(mTvMore);
                    UiUtils.setVisible(mIvAdvantage);
                } else {
                    break;
                }
                if (mCurrentOrder.getOrderState() > 0) {
                    dealNoOrderChangeButton();
                }
                break;
            // Only the regular-bus bar replaces the ride bar. Order state and car types are left
            // untouched.
            case 4:
                UiUtils.setVisible(llRegularbus);
                UiUtils.setGone(rlZc);
                changeBottomIcon(4);
                break;

            case 5:
                orderType=1;
                changeBottomIcon(5);
                if (mTempOrder == null) {
                    if (mCurrentOrder.getOrderState() > 0) {
                        if (mCurrentOrder.getoType() != 9) {
                            dealNoOrderChangeButton();
                        }
                    }
                } else {
                    // When the cached order is of another oType, this tab leaves the buttons as
                    // they are, unlike tabs 1 and 2.
                    if (mTempOrder.getoType() == 9) {
                        mCurrentOrder = mTempOrder;
                        dealIsOrderChangeButton();
                    }
                }

                if (mCarTypes == null) {
                    mCarTypes = new ArrayList<>();
                } else {
                    mCarTypes.clear();
                }


                if (mUserPrivilige != null) {
                    mCarTypes = mUserPrivilige.getCarType(mBisType);
                }
                if (mCarTypes.size() == 0) {
                    UiUtils.setGone(mGvCarModels);
                } else {
                    mCarType = mCarTypes.get(0);
                    UiUtils.setVisible(mGvCarModels);
                    setGvCarModels();
                    mGvCarModels.setNumColumns(mCarTypes.size());
                    mCarTypeAdapter.notifyDataSetChanged();
                }

                if (mCurrentOrder.getOrderState() == 0) {
                    if (mCarTypes.size() != 0) {
                        UiUtils.setVisible(mRlHelpCall);
                        if (mStartPositionEntity!=null&&mEndPositionEntity!=null){
                            getEstimateInfo(mStartPositionEntity,mEndPositionEntity);
                        }
                    } else {
                        UiUtils.setGone(mLlForcast, mRlHelpCall);
                    }
                }
                if (mCurrentOrder.getOrderState()<=0){
                    getRangeDriver();
                }
                break;
        }
    }

    /**
     * 在地图中心绘制起点图标
     */
    public void drawStartMarker(String id) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);//设置marker平贴地图效果
        // An anchor of (0.5, 1.0) is the bottom centre, so the tip of the pin sits on the point
        // rather than its middle.
        markerOptions.anchor(0.5f, 1.0f);
        // mMyLocation must already be set, or this throws before the marker exists.
        markerOptions.position(new LatLng(mMyLocation.latitude, mMyLocation.longitude));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_map_center_pin)));
        markerOptions.snippet(id);
        mStartMark = mAmap.addMarker(markerOptions);
        // Fixing the marker to the pixel centre keeps it in the middle of the screen while the map
        // pans. The map view must already be laid out, otherwise a width and height of 0 put the
        // pin at the top-left corner.
        mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
        // Showing the info window makes the map call back into the InfoWindowAdapter, which fills
        // the bubble through render.
        mStartMark.showInfoWindow();
    }

    public void DrawerListClick(int position) {

        // When VERSION is 4 there are no approval and application entries, so every later menu
        // index moves down by two. Messages become 2, sharing 3, more 4 and logout 5. Both
        // branches must be kept in step.
        if (Api.VERSION != 4) {
            switch (position) {
                case 0://行程管理
                    Intent intentTrip = new Intent(MainActivity.this, TripManageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginfo", mLoginInfo);
                    intentTrip.putExtras(bundle);
                    startActivity(intentTrip);
                    break;
                case 1://常用地址管理
                    Intent intent = new Intent(MainActivity.this, CommomActivity.class);
                    startActivity(intent);
                    break;
                case 2://我的审批
                    Intent intent3 = new Intent(MainActivity.this, ApprovalActivity.class);
                    startActivity(intent3);
                    break;
                case 3://我的申请
                    Intent intentapply = new Intent(MainActivity.this, ApplyActivity.class);
                    startActivity(intentapply);
                    break;
                case 4://消息通知

                    Intent intent1 = new Intent(MainActivity.this, MessageActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("loginfo", mLoginInfo);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    break;
                case 5://推荐给好友
                    mSharePopwindows.showPopupWindow();
                    break;
                case 6://更多
                    Intent intentmore = new Intent(MainActivity.this, MoreActivity.class);
                    startActivity(intentmore);
                    break;
                case 7://注销
                    // Logging out without a login only shows a toast. No dialog is opened.
                    if (mLoginInfo == null) {
                        UiUtils.show(MainActivity.this, "您尚未登录，不可注销!");
                        return;
                    }
                    dialog.title("系统提示")
                            .content("您是否要退出登录?")
                            .btnText("取消", "确定")
                            .show();

                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    try {

                                        // Polling stops and the order is reset before the saved
                                        // login, privileges and cached data are cleared, so no
                                        // timer tick runs with half-cleared state.
                                        mLoginInfo = null;
                                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                                        stopGetOrderTimer();
                                        initalOrder();

                                        SharedPreferencesUtils.setUserBistype(MainActivity.this, 0);
                                        SharedPreferencesUtils.setUserPrivilige(MainActivity.this, null);
                                        SharedPreferencesUtils.resetLoginInfo(MainActivity.this);
                                        AppBundle.setCurrentLoginInfo(null);
                                        AppBundle.setCurrentOrder(null);
                                        AppBundle.setHome(null);
                                        AppBundle.setCompany(null);
                                        AppBundle.setLstFAddress(null);
                                        AppBundle.setUserInfo(null);
                                        AppBundle.setGetOrderInfoResult(null);
                                        AppBundle.setLstChargeDetis(null);
                                        AppBundle.setIsHasOrder(false);
                                        // These two flags go back to their initial values, so the
                                        // next login fetches the running order again and may
                                        // switch the bottom bar again.
                                        changeBottomOrder = true;
                                        isGetExcutingOrder=true;
                                        mCarTypes.clear();
                                        if (mStartMark!=null){
                                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                                        }
                                        // The cached avatar is deleted last. Any exception earlier
                                        // in this block skips the remaining steps, including this
                                        // delete, and is only printed.
                                        File file=new File(FileUtils.getAbosoluteDir(MainActivity.this).getAbsolutePath() + "/download" + "/headimage.jpeg");
                                        file.delete();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                    break;

                default:
                    break;
            }
        }else{
            switch (position) {
                case 0://行程管理
                    Intent intentTrip = new Intent(MainActivity.this, TripManageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginfo", mLoginInfo);
                    intentTrip.putExtras(bundle);
                    startActivity(intentTrip);
                    break;
                case 1://常用地址管理
                    Intent intent = new Intent(MainActivity.this, CommomActivity.class);
                    startActivity(intent);
                    break;
                case 2://消息通知
                    Intent intent1 = new Intent(MainActivity.this, MessageActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("loginfo", mLoginInfo);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    break;
                case 3://推荐给好友
                    mSharePopwindows.showPopupWindow();
                    break;
                case 4://更多
                    Intent intentmore = new Intent(MainActivity.this, MoreActivity.class);
                    startActivity(intentmore);
                    break;
                case 5://注销
                    if (mLoginInfo == null) {
                        UiUtils.show(MainActivity.this, "您尚未登录，不可注销!");
                        return;
                    }
                    dialog.title("系统提示")
                            .content("您是否要退出登录?")
                            .btnText("取消", "确定")
                            .show();

                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    try {

                                        // Same logout sequence as in the other menu layout. Keep
                                        // both copies identical.
                                        mLoginInfo = null;
                                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                                        stopGetOrderTimer();
                                        initalOrder();

                                        SharedPreferencesUtils.setUserBistype(MainActivity.this, 0);
                                        SharedPreferencesUtils.setUserPrivilige(MainActivity.this, null);
                                        SharedPreferencesUtils.resetLoginInfo(MainActivity.this);
                                        AppBundle.setCurrentLoginInfo(null);
                                        AppBundle.setCurrentOrder(null);
                                        AppBundle.setHome(null);
                                        AppBundle.setCompany(null);
                                        AppBundle.setLstFAddress(null);
                                        AppBundle.setUserInfo(null);
                                        AppBundle.setGetOrderInfoResult(null);
                                        AppBundle.setLstChargeDetis(null);
                                        AppBundle.setIsHasOrder(false);
                                        changeBottomOrder = true;
                                        isGetExcutingOrder=true;
                                        mCarTypes.clear();
                                        if (mStartMark!=null){
                                            mStartMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                                        }
                                        File file=new File(FileUtils.getAbosoluteDir(MainActivity.this).getAbsolutePath() + "/download" + "/headimage.jpeg");
                                        file.delete();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Fills the info window for a marker. In address mode mStartPositionEntity must be non-null.
     * In the other mode the marker's snippet is shown as a failure text.
     */
    public void render(Marker marker, View view) {
        LinearLayout llSuccess = (LinearLayout) view
                .findViewById(R.id.llSuccess);
        LinearLayout llFailed = (LinearLayout) view.findViewById(R.id.llFailed);
        RelativeLayout rlArriveTime = (RelativeLayout) view.findViewById(R.id.rlArriveTime);
        ImageView imageView1 = (ImageView) view.findViewById(R.id.badge1);
        imageView1.setImageResource(R.drawable.icon_qianjin);
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        TextView snippetAddress = (TextView) view.findViewById(R.id.tvAddress);
        TextView tvFailed = (TextView) view.findViewById(R.id.tvFailed);
        TextView tvArriveTime = (TextView) view.findViewById(R.id.tvArriveTime);
        TextView tvDriverNum = (TextView) view.findViewById(R.id.tvDriverNum);
        if (isShowAddr) {
            snippetUi.setText(mStartPositionEntity.address);
            // The arrival time is shown once and then reset to 0, so a later render without a new
            // estimate does not show an old time.
            if (mArriveTime != 0) {
                UiUtils.setVisible(rlArriveTime);
                tvArriveTime.setText(mArriveTime + "分钟");
                mArriveTime = 0;
            }

            snippetAddress.setText(mStartPositionEntity.snippet);
        } else {

            // The marker object's string form is shown as the driver count. A null object or an
            // empty string hides that line.
            if (marker.getObject()!=null){
                if (marker.getObject().toString().isEmpty() == false) {
                    UiUtils.setVisible(tvDriverNum);
                    tvDriverNum.setText(marker.getObject().toString());
                } else {
                    UiUtils.setGone(tvDriverNum);
                }
            }else{
                UiUtils.setGone(tvDriverNum);
            }


            UiUtils.setGone(llSuccess,imageView1,rlArriveTime);
            UiUtils.setVisible(llFailed);
            tvFailed.setText(marker.getSnippet());
            // Failure mode lasts for one render only. The next window shown goes back to the
            // address view unless isShowAddr is cleared again.
            isShowAddr = true;
        }
    }
}
