/*
 * Shows the signed-in user's applications in two tabs, pending and already processed, with a
 * search box that filters by applicant or department. On resume, or when a LoginInfo event
 * arrives, it requests the list over HTTP. OnHttpResponse parses the reply, and setData splits it
 * into lstWaiting and lstAlReady and copies the selected tab's items into lstShow, the list the
 * adapter displays. The search watcher and the tab listener rebuild lstShow from those two lists
 * using requestType and searchKey. Every path then refreshes the adapter and shows either the list
 * or the empty view. The activity registers itself as listener on the shared request task before
 * each request.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.gigamole.library.navigationtabstrip.NavigationTabStrip;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.GetApvList;
import com.cymelio.passenger.HttpResultBean.GetApvListResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.ApprovalAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ApplyActivity extends BaseActivity implements OnHttpResponseListener {
    @InjectView(R.id.nts_top)
    NavigationTabStrip mTopNavigationTabStrip;
    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.llNone)
    LinearLayout mLlNone;
    @InjectView(R.id.etSearch)
    EditText mEtSearch;//输入框
    //获取列表相关
    private HttpRequestTask mHttpRequestTask;//网络请求
    /**
     * Requests are sent only while this is non-null; it comes from AppBundle, saved state or a
     * login event.
     */
    private LoginInfo mLoginInfo;//登录信息
    /**
     * Raw list from the last successful response, replaced as a whole each time.
     */
    private List<GetApvListResult.ApvInfo> lstApply = new ArrayList<>();//申请单列表
    // 待审批，已审批相关
    private List<GetApvListResult.ApvInfo> lstWaiting = new ArrayList<>();//申请单列表-待审批
    private List<GetApvListResult.ApvInfo> lstAlReady = new ArrayList<>();//申请单列表-已审批
    /**
     * This exact instance is handed to the adapter in initView, so it is always cleared and
     * refilled in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<GetApvListResult.ApvInfo> lstShow = new ArrayList<GetApvListResult.ApvInfo>();//当前显示的列表
    private ApprovalAdapter mApprovalAdapter;
    /**
     * Set only by the tab listener and read by showData; any value other than 0 or 1 leaves
     * lstShow empty there.
     */
    private int requestType = 0;//0代表待审批，1代表已审批
    /**
     * An empty key means no filtering.
     */
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        // Must run before initView, which uses the injected recycler view and tab strip.
        ButterKnife.inject(this);
        initView();
        mTvTitle.setText("我的申请");
        //初始化登录信息
        if (AppBundle.getCurrentLoginInfo() != null) {
            mLoginInfo = AppBundle.getCurrentLoginInfo();
        }
        // Read after AppBundle, so saved state wins when both are present.
        if (savedInstanceState != null) {
            mLoginInfo = (LoginInfo) savedInstanceState.getSerializable("loginfo");
        }
        //网络
        mHttpRequestTask = HttpRequestTask.getInstance();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //查询事件发生变化，重新显示列表
                searchKey = s.toString();
                // Runs on every keystroke; the adapter already exists because initView ran earlier
                // in onCreate.
                showData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //　接收登陆信息
    @Subscriber
    public void receieveLogin(LoginInfo info) {
        // Called through the event bus with a posted LoginInfo; a null info clears the login and
        // sends no request.
        mLoginInfo = info;
        // Takes the shared task's listener back before requesting, so the reply reaches
        // OnHttpResponse here.
        mHttpRequestTask.setOnHttpResponseListener(this);
        if (mLoginInfo != null) {
            requestGetApvList();
        }
    }

    /**
     * 存储登录信息
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("loginfo", mLoginInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置要显示的列表
     */
    private void showData() {
        // For the current tab, an empty key copies the whole list; otherwise it keeps items whose
        // applicant or department contains the key as a case-sensitive substring. For example, the
        // key "Sales" matches department "Sales Dept" but not "sales".
        lstShow.clear();
        if (requestType == 0) {
            // This early-return branch refreshes the same way as the end of the method.
            if (searchKey.isEmpty()) {
                lstShow.addAll(lstWaiting);
                mApprovalAdapter.notifyDataSetChanged();
                if (lstShow.size() == 0) {
                    UiUtils.setVisible(mLlNone);
                    UiUtils.setGone(mRecyclerview);
                } else {
                    UiUtils.setVisible(mRecyclerview);
                    UiUtils.setGone(mLlNone);
                }
                return;
            }
            for (int i = 0; i < lstWaiting.size(); i++) {
                //查找，按申请人、部门查找
                if (lstWaiting.get(i).getApplicant().contains(searchKey)
                        ||lstWaiting.get(i).getDepartment().contains(searchKey)) {
                    lstShow.add(lstWaiting.get(i));
                }
            }
        } else if (requestType == 1) {
            if (searchKey.isEmpty()) {
                lstShow.addAll(lstAlReady);
                mApprovalAdapter.notifyDataSetChanged();
                if (lstShow.size() == 0) {
                    UiUtils.setVisible(mLlNone);
                    UiUtils.setGone(mRecyclerview);
                } else {
                    UiUtils.setVisible(mRecyclerview);
                    UiUtils.setGone(mLlNone);
                }
                return;
            }
            for (int i = 0; i < lstAlReady.size(); i++) {
                //查找，按申请人、部门查找
                if (lstAlReady.get(i).getApplicant().contains(searchKey)
                        ||lstAlReady.get(i).getDepartment().contains(searchKey)) {
                    lstShow.add(lstAlReady.get(i));
                }
            }
        }
        // Refresh after filtering; when nothing matched, the empty view replaces the list.
        mApprovalAdapter.notifyDataSetChanged();
        if (lstShow.size() == 0) {
            UiUtils.setVisible(mLlNone);
            UiUtils.setGone(mRecyclerview);
        } else {
            UiUtils.setVisible(mRecyclerview);
            UiUtils.setGone(mLlNone);
        }
    }
    /****************************Lifecircle*****************************/
    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering on every resume keeps replies on this screen even if another screen set
        // the shared listener. The list is also fetched again each time, for example after
        // returning from the detail screen.
        mHttpRequestTask.setOnHttpResponseListener(this);
        if (mLoginInfo != null) {
            requestGetApvList();
        }
    }
    /****************************Click Event*****************************/
    @OnClick({R.id.ivTitleBack})
    @Optional
    public void onClick(View view) {
        // Only ivTitleBack is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
        }
    }
    /***************************private method start***************************/
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ApplyActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // Hands the adapter lstShow itself, which is why every refresh mutates that list.
        mApprovalAdapter = new ApprovalAdapter(ApplyActivity.this,lstShow);
        mRecyclerview.setAdapter(mApprovalAdapter);
        mApprovalAdapter.setOnItemClickListener(new ApprovalAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //进入审批详情界面，传入aId
                GetApvListResult.ApvInfo apvInfo = lstShow.get(postion);
                Intent intent = new Intent(ApplyActivity.this, ApprovalDetailActivity.class);
                // Opens the detail screen with the extra "type" set to "apply" and the item's aId.
                intent.putExtra("type", "apply");
                intent.putExtra("aId", apvInfo.getAId());
                startActivity(intent);
            }
        });
        mTopNavigationTabStrip.setTabIndex(0, true);
        mTopNavigationTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {
                // Records the chosen tab in requestType, then repeats showData's filtering for
                // that tab so the current search key still applies after switching.
                switch (index) {
                    case 0:
                        requestType = 0;
                        lstShow.clear();
                        if (searchKey.isEmpty()) {
                            lstShow.addAll(lstWaiting);
                        } else {
                            for (int i = 0; i < lstWaiting.size(); i++) {
                                //查找，按申请人、部门查找
                                if (lstWaiting.get(i).getApplicant().contains(searchKey)
                                        ||lstWaiting.get(i).getDepartment().contains(searchKey)) {
                                    lstShow.add(lstWaiting.get(i));
                                }
                            }
                        }
                        mApprovalAdapter.notifyDataSetChanged();
                        if (lstShow.size() == 0) {
                            UiUtils.setVisible(mLlNone);
                            UiUtils.setGone(mRecyclerview);
                        } else {
                            UiUtils.setVisible(mRecyclerview);
                            UiUtils.setGone(mLlNone);
                        }
                        break;
                    case 1:
                        requestType = 1;
                        lstShow.clear();
                        if (searchKey.isEmpty()) {
                            lstShow.addAll(lstAlReady);
                        } else {
                            for (int i = 0; i < lstAlReady.size(); i++) {
                                //查找，按申请人、部门查找
                                if (lstAlReady.get(i).getApplicant().contains(searchKey)
                                        ||lstAlReady.get(i).getDepartment().contains(searchKey)) {
                                    lstShow.add(lstAlReady.get(i));
                                }
                            }
                        }
                        mApprovalAdapter.notifyDataSetChanged();
                        if (lstShow.size() == 0) {
                            UiUtils.setVisible(mLlNone);
                            UiUtils.setGone(mRecyclerview);
                        } else {
                            UiUtils.setVisible(mRecyclerview);
                            UiUtils.setGone(mLlNone);
                        }
                        break;
                }
            }

            @Override
            public void onEndTabSelected(String tile, int index) {

            }
        });
    }

    /**
     * 请求申请单列表
     */
    private void requestGetApvList() {
        // The dialog is dismissed in OnHttpResponse on both error and success.
        showProgressDialog("正在加载中...");
        GetApvList gal = new GetApvList();
        // Fixed request values: user type 1, rType 2, aType 0, direction 3, zero coordinates and
        // empty strings. Only the phone, token and current UTC time vary.
        gal.setUserType(1);
        // The phone number from the login is sent as the user id.
        gal.setUserID(mLoginInfo.getPhone());
        gal.setToken(mLoginInfo.getToken());
        gal.setSig("");
        gal.setrType(2);
        gal.setaType(0);
        gal.setsTime("");
        gal.seteTime("");
        gal.setsNum(0);
        gal.seteNum(0);
        gal.setTime(Utils.getUTCTimeStr());
        gal.setSpeed("");
        gal.setDirection(3);
        gal.setLat(0.0);
        gal.setLng(0.0);
        gal.setAddress("");
        mHttpRequestTask.requestGetApvList(gal);
    }

    /**
     * 显示申请单列表到界面-待审批为1，已审批为其它
     */
    private void setData() {
        // Keeps only items with aType 1. Status 1 goes to lstWaiting; every other status goes to
        // lstAlReady. Example: (status 1, aType 1), (status 2, aType 1) and (status 1, aType 2)
        // give one pending item, one processed item, and the third is dropped.
        lstWaiting.clear();
        lstAlReady.clear();
        if (lstApply != null && lstApply.size() > 0 ) {
            for (int i = 0; i < lstApply.size(); i++) {
                //只取aType为1的申请单，按状态分为待审批和已审批
                if (lstApply.get(i).getStatus()==1) {
                    if (lstApply.get(i).getAType()==1) {
                        lstWaiting.add(lstApply.get(i));
                    }
                 } else {
                    if (lstApply.get(i).getStatus()!=1) {
                        if (lstApply.get(i).getAType()==1) {
                            lstAlReady.add(lstApply.get(i));
                        }
                    }
                }
            }
        }
        // Tab titles carry the counts, e.g. two pending and none processed gives "待审批(2)" and
        // "已审批(0)".
        mTopNavigationTabStrip.setTitles("待审批(" + lstWaiting.size() + ")", "已审批(" + lstAlReady.size() + ")");
        //刷新列表
        lstShow.clear();
        // Uses the strip's tab index rather than requestType and ignores searchKey; OnHttpResponse
        // calls showData afterwards to apply a non-empty key.
        if (mTopNavigationTabStrip.getTabIndex()==0) {
            lstShow.addAll(lstWaiting);
        } else {
            lstShow.addAll(lstAlReady);
        }
        mApprovalAdapter.notifyDataSetChanged();
        if (lstShow.size() == 0) {
            UiUtils.setVisible(mLlNone);
            UiUtils.setGone(mRecyclerview);
        } else {
            UiUtils.setVisible(mRecyclerview);
            UiUtils.setGone(mLlNone);
        }
    }
    /***************************private method end***************************/

    /****************************request callback start****************************/
    @Override
    public void OnHttpResponse(RequestCode statusCode, String resultString) {
        // Dismissed before branching, so the dialog closes on errors too.
        dismissProgressDialog();
        // A failed connection is only logged; the lists keep their previous contents.
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i("连接服务器失败");
        } else {
            switch (statusCode) {
                case UI_REQUEST_GETAVLIST:
                    Logger.i("获取申请单列表:" + resultString);
                    // An errNo of 0 marks success; any other value is only logged and leaves the
                    // lists unchanged.
                    GetApvListResult gal = JsonUtil.fromJson(resultString, GetApvListResult.class);
                    if (gal.getErrNo() == 0) {//获取成功
                        lstApply = gal.getApvInfo();
                        setData();
                        // setData showed the tab unfiltered, so the search is applied again here
                        // when a key is set.
                        if (!searchKey.isEmpty()) {
                            showData();
                        }
                    } else {
                        Logger.i("获取申请单列表失败");
                    }
                    break;
            }
        }
    }
    /****************************request callback end****************************/
}
