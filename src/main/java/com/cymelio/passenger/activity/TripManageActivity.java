/*
 * Lists the passenger's orders either as a flat RecyclerView or grouped by business type in an
 * expandable tree. A one-column drop-down menu chooses which status set to request. onCreate reads
 * the login info and the "current" flag, then builds the group/child arrays, both adapters and the
 * menu. onResume registers this screen with the shared HttpRequestTask and requests the list.
 * OnHttpResponse refills lstAll and the four per-type lists, rebuilds the child rows, and switches
 * visibility according to isGroup. mRoType carries the menu choice into every request.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.orhanobut.logger.Logger;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpRequestBean.GetOrderList;
import com.cymelio.passenger.HttpResultBean.GetAllOrderListResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.TreeViewAdapter;
import com.cymelio.passenger.adapter.TripRecyclerViewAdapter;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.Bistype;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.dropdownmenu.DropDownMenu;
import com.cymelio.passenger.dropdownmenu.OnMenuSelectedListener;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.treeview.TreeView;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TripManageActivity extends BaseActivity implements OnHttpResponseListener {

    @InjectView(R.id.tree_view)
    TreeView mTreeView;

    @InjectView(R.id.tvTitle)
    TextView mTvTitle;

    @InjectView(R.id.llTitle)
    RelativeLayout mLlTitle;

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @InjectView(R.id.tvMore)
    TextView mTvMore;

    @InjectView(R.id.llNone)
    LinearLayout mLlNone;

    /**
     * Flat-list adapter; it is built over lstAll, and lstAll is only ever cleared and refilled,
     * never reassigned.
     */
    private TripRecyclerViewAdapter mTripRecyclerViewAdapter;

    /**
     * Obtained through getInstance in onCreate; responses come back through OnHttpResponse once
     * this activity is set as the listener.
     */
    public HttpRequestTask mHttpRequestTask;
    private LoginInfo mLoginInfo;

    private DropDownMenu mMenu;

    /**
     * Order status sent as roType. It is always the menu row index plus one (1 to 4); it starts at
     * 1, or at 2 when the screen is opened for current trips.
     */
    private int mRoType = 1;

    //所有订单信息
    private ArrayList<GetAllOrderListResult.Order> lstAll = new ArrayList<>();

    //公务车
    private ArrayList<GetAllOrderListResult.Order> lstGWCar = new ArrayList<>();

    //社会车
    private ArrayList<GetAllOrderListResult.Order> lstCar = new ArrayList<>();

    //出租车
    private ArrayList<GetAllOrderListResult.Order> lstTaxi = new ArrayList<>();

    // 单位派车
    private ArrayList<GetAllOrderListResult.Order> lstCompany = new ArrayList<>();

    /**
     * Row order here fixes the RowIndex-to-mRoType mapping in the menu listener.
     */
    final String[] menuRows = {"全部行程", "当前行程", "历史行程", "已取消"};

    /**
     * Single-element arrays because the menu has exactly one column, so it takes one default
     * title.
     */
    final String[] allTripsTitle = {"全部行程"};

    final String[] currentTripsTitle = {"当前行程"};

    private TreeViewAdapter mTreeViewAdapter;

    /**
     * Group labels, index-aligned with child and with lstGWCar, lstCar, lstTaxi and lstCompany.
     */
    private String[] group;

    /**
     * Each row holds Order objects for one group. The rows are replaced on every successful
     * response, but this outer array stays the one given to TreeViewAdapter.
     */
    private Object[][] child;

    /**
     * false shows the flat list or the empty placeholder; true shows the tree. It is flipped only
     * by the tvMore button.
     */
    private boolean isGroup = false;

    /**
     * Taken from the "current" intent extra; it picks the menu's default title and the first
     * request's roType.
     */
    private boolean isCurrent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripmanage);
        ButterKnife.inject(this);
        mHttpRequestTask = HttpRequestTask.getInstance();

        // The grouping toggle is shown only when Api.VERSION is not 4; otherwise tvMore keeps its
        // layout state and the tree has no way to be switched on here.
        if (Api.VERSION != 4) {
            UiUtils.setVisible(mTvMore);
            mTvMore.setText("分组");
        }
        mTvTitle.setText("行程管理");
        // The extras are read before the init calls because initDropMenu depends on isCurrent.
        // Without a "loginfo" extra, mLoginInfo stays null and no request is ever sent.
        if (getIntent() != null) {
            Intent intent = getIntent();
            mLoginInfo = (LoginInfo) intent.getSerializableExtra("loginfo");
            isCurrent = intent.getBooleanExtra("current", false);
        }
        // initData must come before initView, since the tree adapter is built from group and
        // child.
        initData();
        initView();
        initDropMenu();
    }

    // 初始化下拉列表
    private void initDropMenu() {
        mMenu = (DropDownMenu) findViewById(R.id.menu);
        // The drop-down menu takes the title's place inside llTitle, so the plain title text is
        // hidden.
        UiUtils.setGone(mTvTitle);
        UiUtils.setVisible(mMenu);
        mMenu.setRootView(mLlTitle);
        // One column, so the items list below holds exactly one array (menuRows).
        mMenu.setmMenuCount(1);
        mMenu.setmShowCount(6);
        mMenu.setShowCheck(true);
        mMenu.setmMenuTitleTextSize(18);
        mMenu.setmMenuTitleTextColor(Color.WHITE);
        mMenu.setmMenuListTextSize(16);
        mMenu.setmMenuListTextColor(Color.BLACK);
        mMenu.setmMenuBackColor(Color.parseColor("#36A8E0"));
        mMenu.setmMenuPressedBackColor(Color.parseColor("#36A8E0"));
        mMenu.setmMenuPressedTitleTextColor(Color.WHITE);
        mMenu.setmCheckIcon(R.drawable.ico_make);
        mMenu.setmUpArrow(R.drawable.arrow_up);
        mMenu.setmDownArrow(R.drawable.arrow_down);

        // onCreate runs before onResume, so setting mRoType to 2 here makes the very first request
        // ask for current trips.
        mMenu.setCurrent(isCurrent);
        if (isCurrent) {
            mMenu.setDefaultMenuTitle(currentTripsTitle);
            mRoType = 2;
        } else {
            mMenu.setDefaultMenuTitle(allTripsTitle);
        }
        mMenu.setMenuSelectedListener(new OnMenuSelectedListener() {
            @Override
            public void onSelected(View listview, int RowIndex, int ColumnIndex) {
                // The mapping is mRoType = RowIndex + 1; for example, "历史行程" at row 2 sends roType
                // 3. Any other index keeps the previous type but still refetches.
                switch (RowIndex) {
                    case 0:
                        mRoType = 1;
                        break;
                    case 1:
                        mRoType = 2;
                        break;
                    case 2:
                        mRoType = 3;
                        break;
                    case 3:
                        mRoType = 4;
                        break;
                }
                // Each selection triggers a new request; the lists change only when the response
                // arrives.
                getAllOrderInfo();
            }
        });
        mMenu.setShowDivider(false);
        mMenu.setmMenuListBackColor(getResources().getColor(R.color.white));
        mMenu.setmMenuListSelectorRes(R.color.white);
        mMenu.setmArrowMarginTitle(20);
        List<String[]> items = new ArrayList<>();
        items.add(menuRows);
        mMenu.setmMenuItems(items);
    }

    private void initData() {
        // Group order must match the child row indices that OnHttpResponse fills: business-car,
        // regular car, taxi, company dispatch.
        group = new String[]{"公务专车", "普通专车", "出租车", "单位派车"};
        // Four empty rows let the tree show its groups with no children before the first response.
        child = new Object[][]{new Object[]{}, new Object[]{}, new Object[]{}, new Object[]{}};
    }

    private void initView() {
        mTreeViewAdapter = new TreeViewAdapter(TripManageActivity.this, mTreeView, group, child);
        mTreeView.setAdapter(mTreeViewAdapter);
        mTreeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index child directly, so the Order is whatever OnHttpResponse last
                // stored at that group and slot. Returning false leaves the click unconsumed.
                GetAllOrderListResult.Order result = (GetAllOrderListResult.Order) child[groupPosition][childPosition];
                Intent intent = new Intent(TripManageActivity.this, TripDetailActivity.class);
                intent.putExtra("oId", result.getOId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("loginfo", mLoginInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                return false;
            }
        });

        // The adapter receives lstAll itself, so notifyDataSetChanged after a refill is enough to
        // refresh it.
        mTripRecyclerViewAdapter = new TripRecyclerViewAdapter(this, lstAll);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mTripRecyclerViewAdapter);
        mTripRecyclerViewAdapter.setOnItemClickListener(new TripRecyclerViewAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position maps straight into lstAll, the same list the adapter shows.
                GetAllOrderListResult.Order result = lstAll.get(postion);
                Intent intent = new Intent(TripManageActivity.this, TripDetailActivity.class);
                intent.putExtra("oId", result.getOId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("loginfo", mLoginInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The task comes from getInstance, so the listener is set again on each resume to route
        // responses to this screen.
        mHttpRequestTask.setOnHttpResponseListener(this);
        // The list is refetched on every resume, for example after returning from
        // TripDetailActivity, using the current mRoType.
        getAllOrderInfo();
    }

    // 获取所有行程信息
    private void getAllOrderInfo() {
        // Without login info there is no request and no progress dialog.
        if (mLoginInfo != null) {
            showProgressDialog("正在加载数据中...");
            GetOrderList getOrderList = new GetOrderList();
            // Only userID, token, roType and time vary between calls. The time range and the
            // sNum/eNum paging are sent as empty or zero, and the location fields as zero or
            // empty.
            getOrderList.setUserType(1);
            getOrderList.setUserID(mLoginInfo.getPhone());
            getOrderList.setToken(mLoginInfo.getToken());
            getOrderList.setSig("");
            getOrderList.setRoType(mRoType);
            getOrderList.setsTime("");
            getOrderList.seteTime("");
            getOrderList.setsNum(0);
            getOrderList.seteNum(0);
            getOrderList.setTime(Utils.getUTCTimeStr());
            getOrderList.setSpeed("");
            getOrderList.setDirection(1);
            getOrderList.setLat(0);
            getOrderList.setLng(0);
            getOrderList.setAddress("");
            mHttpRequestTask.requestGetAllOrderInfo(getOrderList);
        }
    }

    /**
     * Handles the back arrow (when present) and the tvMore grouping toggle; the view injector
     * calls it for both.
     */
    @OnClick({R.id.ivTitleBack, R.id.tvMore})
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;

            case R.id.tvMore:

                // Flips isGroup, then applies the same visibility rule that OnHttpResponse uses.
                if (isGroup) {
                    isGroup = false;
                } else {
                    isGroup = true;
                }
                // Grouped mode shows only the tree. Flat mode hides the tree and shows either the
                // list or llNone, depending on whether lstAll is empty.
                if (isGroup) {
                    UiUtils.setVisible(mTreeView);
                    UiUtils.setGone(mRecyclerView, mLlNone);
                } else {
                    UiUtils.setGone(mTreeView);
                    if (lstAll.size() == 0) {
                        UiUtils.setGone(mRecyclerView);
                        UiUtils.setVisible(mLlNone);
                    } else {
                        UiUtils.setGone(mLlNone);
                        UiUtils.setVisible(mRecyclerView);
                    }
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        // The dialog is dismissed for every response, including connection errors.
        dismissProgressDialog();
        // After a connection error the lists, the views and the adapters are left as they were.
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i("debug", "连接服务器失败");
        } else {
            switch (statusCode) {
                case UI_REQUEST_GetALLORDERINFO:
                    Logger.i("获取所有订单信息:" + response);
                    GetAllOrderListResult getAllOrderListResult = JsonUtil.fromJson(response, GetAllOrderListResult.class);

                    // errNo 241 sends the user to LoginActivity and closes this screen; break
                    // skips the list refresh below.
                    if (getAllOrderListResult.getErrNo() == 241) {
                        UiUtils.show(this, "验证失效，请重新登录！");
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                        break;
                    } else if (getAllOrderListResult.getErrNo() == 0) {
                        lstAll.clear();
                        lstGWCar.clear();
                        lstCar.clear();
                        lstTaxi.clear();
                        lstCompany.clear();

                        List<GetAllOrderListResult.Order> lstOrderInfo = getAllOrderListResult.getOrders();
                        // lstAll keeps every returned order, so an order whose bisType matches
                        // none of the four types appears in the flat list but in no tree group.
                        lstAll.addAll(lstOrderInfo);

                        for (int i = 0; i < lstOrderInfo.size(); i++) {
                            if (lstOrderInfo.get(i).getBisType() == Bistype.GWZhuanche) {
                                lstGWCar.add(lstOrderInfo.get(i));
                            } else if (lstOrderInfo.get(i).getBisType() == Bistype.ZhuanChe) {
                                lstCar.add(lstOrderInfo.get(i));
                            } else if (lstOrderInfo.get(i).getBisType() == Bistype.Taxi) {
                                lstTaxi.add(lstOrderInfo.get(i));
                            } else if (lstOrderInfo.get(i).getBisType() == Bistype.CompanyCar) {
                                lstCompany.add(lstOrderInfo.get(i));
                            }
                        }
                        // Each row is rebuilt as a new array sized to its list. For example, 3
                        // taxi orders and nothing else give child[2] length 3 and the other rows
                        // length 0.
                        child[0] = new Object[lstGWCar.size()];
                        for (int i = 0; i < lstGWCar.size(); i++) {
                            child[0][i] = lstGWCar.get(i);
                        }

                        child[1] = new Object[lstCar.size()];
                        for (int i = 0; i < lstCar.size(); i++) {
                            child[1][i] = lstCar.get(i);
                        }
                        child[2] = new Object[lstTaxi.size()];
                        for (int i = 0; i < lstTaxi.size(); i++) {
                            child[2][i] = lstTaxi.get(i);
                        }
                        child[3] = new Object[lstCompany.size()];
                        for (int i = 0; i < lstCompany.size(); i++) {
                            child[3][i] = lstCompany.get(i);
                        }
                    }
                    // In grouped mode only the tree is made visible; the list and llNone stay as
                    // tvMore last set them.
                    if (!isGroup) {
                        if (lstAll.size() == 0) {
                            UiUtils.setGone(mRecyclerView);
                            UiUtils.setVisible(mLlNone);
                        } else {
                            UiUtils.setGone(mLlNone);
                            UiUtils.setVisible(mRecyclerView);
                        }
                    } else {
                        UiUtils.setVisible(mTreeView);
                    }
                    // Both adapters are notified whether or not the data changed, since either
                    // view may be shown next.
                    mTreeViewAdapter.notifyDataSetChanged();
                    mTripRecyclerViewAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
