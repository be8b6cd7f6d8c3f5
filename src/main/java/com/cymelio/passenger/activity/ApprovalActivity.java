/*
 * Shows approval records in two tabs and filters them with a search box. onResume empties lstApply
 * and sends two list requests through the shared HttpRequestTask. Each reply to OnHttpResponse
 * appends to lstApply, and setData re-sorts everything received so far into lstWaiting and
 * lstAlReady, updates the tab titles and fills lstShow from the selected tab. lstShow is the one
 * list the adapter holds, so every update clears and refills it in place and then notifies the
 * adapter. Text changes and tab switches re-filter lstShow from the split lists without sending
 * new requests.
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

public class ApprovalActivity extends BaseActivity implements OnHttpResponseListener {
    @InjectView(R.id.nts_top)
    NavigationTabStrip mTopNavigationTabStrip;
    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.llNone)
    LinearLayout mLlNone;
    @InjectView(R.id.etSearch)
    EditText mEtSearch;

    private HttpRequestTask mHttpRequestTask;
    private LoginInfo mLoginInfo;
    private ApprovalAdapter mApprovalAdapter;
    /**
     * Raw records from every reply since the last onResume; both requests append here, so after
     * two replies it holds both result sets.
     */
    private List<GetApvListResult.ApvInfo> lstApply = new ArrayList<>();
    private List<GetApvListResult.ApvInfo> lstWaiting = new ArrayList<>();
    private List<GetApvListResult.ApvInfo> lstAlReady = new ArrayList<>();
    /**
     * Handed to ApprovalAdapter in initView and never reassigned; assigning a new list would leave
     * the adapter showing the old one.
     */
    private List<GetApvListResult.ApvInfo> lstShow = new ArrayList<>();
    private int requestType = 0;//请求类型(0-代表请求 待审核列表，1-代表请求 已审核列表)
    /**
     * Starts empty, meaning no filter, and is updated on each keystroke.
     */
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        // inject must follow setContentView so the views exist, and initView must follow inject
        // because it uses mRecyclerview and mTopNavigationTabStrip.
        ButterKnife.inject(this);
        initView();
        mTvTitle.setText("待我审批");
        // With no login info, mLoginInfo stays null and requestGetApvList sends nothing, so the
        // lists stay empty.
        if (AppBundle.getCurrentLoginInfo() != null) {
            mLoginInfo = AppBundle.getCurrentLoginInfo();
        }
        mHttpRequestTask = HttpRequestTask.getInstance();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-filters at once; clearing the box empties the key and shows the
                // current tab's full list.
                searchKey = s.toString();
                showData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds lstShow for the tab chosen by requestType. An empty key copies the whole list.
     * Otherwise it keeps records whose applicant or department contains the key as a
     * case-sensitive substring; for example, key "Sales" keeps department "Sales East" but not
     * "sales". It then shows either the list or the llNone placeholder, depending on whether
     * anything is left.
     */
    private void showData() {
        lstShow.clear();
        if (requestType == 0) {
            // The empty-key path refreshes and returns early, so it never reaches the shared
            // refresh at the end.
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
                if (lstWaiting.get(i).getApplicant().contains(searchKey) || lstWaiting.get(i).getDepartment().contains(searchKey)) {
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
                if (lstAlReady.get(i).getApplicant().contains(searchKey) || lstAlReady.get(i).getDepartment().contains(searchKey)) {
                    lstShow.add(lstAlReady.get(i));
                }
            }
        }

        // Reached by the search path of either tab, or when requestType is neither 0 nor 1, in
        // which case lstShow stays empty and the placeholder shows.
        mApprovalAdapter.notifyDataSetChanged();
        if (lstShow.size() == 0) {
            UiUtils.setVisible(mLlNone);
            UiUtils.setGone(mRecyclerview);
        } else {
            UiUtils.setVisible(mRecyclerview);
            UiUtils.setGone(mLlNone);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on each resume routes the shared task's replies to this activity whenever it
        // comes back to the foreground.
        mHttpRequestTask.setOnHttpResponseListener(this);
        // Clearing before the two requests keeps records from an earlier resume from being counted
        // twice when the new replies are appended.
        lstApply.clear();
        // Both calls build the same request and differ only in rType; their replies are merged in
        // lstApply in whatever order they arrive.
        requestGetApvList(4);
        requestGetApvList(3);
    }

    @OnClick({
            R.id.ivTitleBack
    })
    @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;

            default:
                break;
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        // The adapter keeps lstShow, so all later updates change that list in place.
        mApprovalAdapter = new ApprovalAdapter(this, lstShow);
        mRecyclerview.setAdapter(mApprovalAdapter);
        mApprovalAdapter.setOnItemClickListener(new ApprovalAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes lstShow, the filtered list the adapter displays, not lstWaiting
                // or lstAlReady.
                GetApvListResult.ApvInfo apvInfo = lstShow.get(postion);
                Intent intent = new Intent(ApprovalActivity.this, ApprovalDetailActivity.class);
                intent.putExtra("type", "approval");
                // The detail screen receives the record's aId and the "approval" type as extras.
                intent.putExtra("aId", apvInfo.getAId());
                startActivity(intent);
            }
        });

        // Tab 0 is selected at start, matching requestType's initial value of 0.
        mTopNavigationTabStrip.setTabIndex(0, true);
        mTopNavigationTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {
                // Repeats showData's filtering and placeholder logic, but sets requestType first
                // so that later searches apply to the newly chosen tab.
                switch (index) {
                    case 0:
                        requestType = 0;
                        lstShow.clear();
                        if (searchKey.isEmpty()) {
                            lstShow.addAll(lstWaiting);
                        } else {
                            for (int i = 0; i < lstWaiting.size(); i++) {
                                if (lstWaiting.get(i).getApplicant().contains(searchKey) || lstWaiting.get(i).getDepartment().contains(searchKey)) {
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
                                if (lstAlReady.get(i).getApplicant().contains(searchKey) || lstAlReady.get(i).getDepartment().contains(searchKey)) {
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
                    default:
                        break;
                }
            }

            @Override
            public void onEndTabSelected(String title, int index) {
            }
        });
    }

    /**
     * 获取审批列表
     */
    private void requestGetApvList(int type) {
        // Without login info no request is sent and no progress dialog is shown.
        if (mLoginInfo != null) {
            // Dismissed at the top of OnHttpResponse, on both success and error.
            showProgressDialog("正在加载中...");
            GetApvList gal = new GetApvList();
            gal.setUserType(1);
            // The phone number from the login info is sent as the user ID, along with its token.
            gal.setUserID(mLoginInfo.getPhone());
            gal.setToken(mLoginInfo.getToken());
            gal.setSig("");
            // Only rType varies between callers; the other fields are fixed, with zero counts and
            // coordinates and empty strings elsewhere.
            gal.setrType(type);
            gal.setaType(0);
            gal.setsTime("");
            gal.seteTime("");
            gal.setsNum(0);
            gal.seteNum(0);
            gal.setTime(Utils.getUTCTimeStr());
            gal.setSpeed("");
            gal.setDirection(1);
            gal.setLat(0.0);
            gal.setLng(0.0);
            gal.setAddress("");
            mHttpRequestTask.requestGetApvList(gal);
        }
    }

    /**
     * Splits every record in lstApply into the two tab lists and keeps only records with aType 1:
     * status 1 goes to lstWaiting and any other status to lstAlReady. Example: records (status 1,
     * aType 1), (status 2, aType 1) and (status 1, aType 0) give one waiting record, one done
     * record and one dropped record, so the titles show counts 1 and 1.
     */
    private void setData() {
        lstWaiting.clear();
        lstAlReady.clear();
        if (lstApply != null && lstApply.size() > 0) {
            for (int i = 0; i < lstApply.size(); i++) {
                if (lstApply.get(i).getStatus() == 1) {
                    if (lstApply.get(i).getAType() == 1) {
                        lstWaiting.add(lstApply.get(i));
                    }
                } else if (lstApply.get(i).getStatus() != 1) {
                    if (lstApply.get(i).getAType() == 1) {
                        lstAlReady.add(lstApply.get(i));
                    }
                }
            }
        }
        // Titles are rebuilt on every reply, so the counts reflect all records received so far.
        mTopNavigationTabStrip.setTitles(new String[]{"待审批(" + lstWaiting.size() + ")", "已审批(" + lstAlReady.size() + ")"});
        lstShow.clear();
        // Reads the selected tab from the strip rather than from requestType, and ignores
        // searchKey; OnHttpResponse applies the search again afterward.
        if (mTopNavigationTabStrip.getTabIndex() == 0) {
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

    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        dismissProgressDialog();
        // On a connection error only a log line is written; the lists and views keep their current
        // contents.
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i("连接服务器失败");
        } else {
            switch (statusCode) {
                case UI_REQUEST_GETAVLIST:
                    Logger.i("获取审批单列表:" + response);
                    GetApvListResult result = JsonUtil.fromJson(response, GetApvListResult.class);
                    // Only errNo 0 counts as success; any other value is logged and leaves
                    // lstApply unchanged.
                    if (result.getErrNo() == 0) {
                        lstApply.addAll(result.getApvInfo());
                        setData();
                        // setData shows unfiltered lists, so a non-empty search is applied again
                        // here to keep the visible list in step with the search box.
                        if (!searchKey.isEmpty()) {
                            showData();
                        }
                    } else {
                        Logger.i("获取审批单列表失败");
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
