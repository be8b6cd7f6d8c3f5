/*
 * Shows the passenger's notification messages in a paged list with pull-to-refresh, load-more and
 * a title drop-down that switches between all and unread messages. onRefresh and onLoadMore set
 * the page range, and after a one-second delay getMessage sends a request through HttpRequestTask.
 * The reply reaches OnHttpResponse, which fills lstLoadMessages and hasNetWork and then calls
 * setData to append the messages or pause loading. Tapping a message shows it in a dialog, marks
 * it read in the list and sends an UpMessageRead request. onResume registers the response listener
 * and starts a refresh.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.GetNotifyMessage;
import com.cymelio.passenger.HttpRequestBean.UpMessageRead;
import com.cymelio.passenger.HttpResultBean.GetNotifyMessageResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.adapter.MessageAdapter;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.MyOnKeyListener;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.dropdownmenu.DropDownMenu;
import com.cymelio.passenger.dropdownmenu.OnMenuSelectedListener;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：消息通知
 */
public class MessageActivity extends BaseActivity implements OnHttpResponseListener, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private MessageAdapter adapter;
    /**
     * Created during field setup, so it posts to the main thread; onDestroy removes everything
     * still queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Obtained in onCreate; onResume registers this activity as its response listener.
     */
    private HttpRequestTask mHttpRequestTask;
    /**
     * A failed request sets this to false and a message response with ErrNo 0 sets it to true.
     * While it is false, onLoadMore keeps the same range and setData pauses loading instead of
     * adding items.
     */
    private boolean hasNetWork = true;
    /**
     * Holds one page of messages for setData. It is cleared before every request and replaced by a
     * successful response.
     */
    List<GetNotifyMessageResult.Messages> lstLoadMessages = new ArrayList<>();
    // 登录数据
    private LoginInfo mLoginInfo;
    /**
     * These are the values of requestType that setData checks, and both of its branches act alike.
     */
    public final static int REFRESH = 0;
    public final static int LOADMORE = 1;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;

    /**
     * Single-button dialog for messages that don't need confirmation.
     */
    private NormalDialog dlgSure;
    /**
     * Two-button dialog for messages whose IsSure is 1.
     */
    private MaterialDialog dialog;
    private List<GetNotifyMessageResult.Messages> lstAllData;
    @InjectView(R.id.llTitle)
    RelativeLayout mLlTitle;
    private DropDownMenu mMenu;
    /**
     * Sent as RoType with each message request. The first menu row sets it to 1 and the second to
     * 3; with 3, a tapped message is taken out of the list.
     */
    public int mRoType = 1;// 全部消息 未读消息

    /**
     * Sent as sNum and eNum. onRefresh resets the range to 0 and 10, and onLoadMore moves it
     * forward.
     */
    private int startPage = 0;
    private int endPage = 10;
    private int requestType = REFRESH;
    /**
     * True until the first load-more after a refresh; that first step moves the start by 11
     * instead of 10.
     */
    private boolean isFirst = true;

    /**
     * Builds the dialogs, the drop-down menu and the list adapter, and reads any login passed in
     * the "loginfo" extra. No request is sent here, because onResume, which follows, starts the
     * first refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.inject(this);
        dialog = new MaterialDialog(this);
        // Neither dialog closes on an outside touch, and key presses go through MyOnKeyListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MyOnKeyListener());
        dlgSure = new NormalDialog(this);
        dlgSure.setCanceledOnTouchOutside(false);
        dlgSure.setOnKeyListener(new MyOnKeyListener());
        initDropMenu();
        // 初始化请求任务管理器
        mHttpRequestTask = HttpRequestTask.getInstance();
        // 初始化加载全局参数
        if (getIntent() != null) {
            // This is null when the extra is absent, and getMessage then takes the login from
            // AppBundle.
            mLoginInfo = (LoginInfo) getIntent().getSerializableExtra("loginfo");
        }

        adapter = new MessageAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapterWithProgress(adapter);
        // Passing this activity as the listener makes reaching the footer call onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        // Tapping the error footer resumes the load-more that setData paused after a failed
        // request.
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.resumeMore();
            }
        });

        // A pull gesture calls onRefresh.
        mRecyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                Logger.i("位置" + position);
                // The adapter's list is read again on each tap, so position indexes the data now
                // on screen.
                lstAllData = adapter.getAllData();
                // Messages that need confirmation get two buttons, and both of them only close the
                // dialog.
                if (lstAllData.get(position).getIsSure() == 1) {// 需要确认
                    dialog.title(lstAllData.get(position).getTitle());
                    dialog.content(lstAllData.get(position).getContent())
                            .btnText("取消", "确认").show();
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {//取消
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {//确认
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    dlgSure.title(lstAllData.get(position).getTitle());
                    dlgSure.content(lstAllData.get(position).getContent())
                            .btnNum(1)
                            .btnText("我已阅读").show();
                    dlgSure.setOnBtnClickL(
                            new OnBtnClickL() {//确定
                                @Override
                                public void onBtnClick() {
                                    dlgSure.dismiss();
                                }
                            });
                }
                // Clearing IsSure means a later tap on the same message opens the single-button
                // dialog.
                lstAllData.get(position).setIsRead(1);
                lstAllData.get(position).setIsSure(0);
                // 删除操作
                if (mRoType == 3) {
                    adapter.remove(position);
                }
                adapter.notifyDataSetChanged();
                // Reports the message as read; OnHttpResponse only logs the reply.
                UpMessageRead(lstAllData.get(position).getMsgId());

            }
        });
    }

    /**
     * Hides the plain title and puts a one-column drop-down in the title bar. Its two rows choose
     * the message filter, and the closed menu shows strings as its title.
     */
    private void initDropMenu() {
        mMenu = (DropDownMenu) findViewById(R.id.menu);
        UiUtils.setGone(mTvTitle);
        UiUtils.setVisible(mMenu);
        mMenu.setRootView(mLlTitle);
        mMenu.setmMenuCount(1);
        mMenu.setmShowCount(6); // 限制显示几条，大于这个数滚动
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
        mMenu.setDefaultMenuTitle(strings);
        mMenu.setMenuSelectedListener(new OnMenuSelectedListener() {
            @Override
            public void onSelected(View listview, int RowIndex, int ColumnIndex) {
                // Each selection restarts paging through onRefresh, so the list reloads with the
                // new RoType.
                switch (RowIndex) {
                    case 0:
                        mRoType = 1;
                        break;
                    case 1:
                        mRoType = 3;
                        break;
                }
                onRefresh();
            }
        });
        mMenu.setShowDivider(false);
        mMenu.setmMenuListBackColor(getResources().getColor(R.color.white));
        mMenu.setmMenuListSelectorRes(R.color.white);
        mMenu.setmArrowMarginTitle(20);

        // The menu takes one String[] per column, which matches setmMenuCount(1).
        List<String[]> items = new ArrayList<>();
        items.add(arr1);
        mMenu.setmMenuItems(items);

    }

    final String[] arr1 = {"所有消息", "未读消息"};

    final String[] strings = {"所有消息"};

    /**
     * Registering before the refresh lets the fetched page reach OnHttpResponse. Because this runs
     * on every resume, the list also reloads after the user returns from login or any other
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHttpRequestTask.setOnHttpResponseListener(this);
        onRefresh();
    }

    // 获取消息
    private void getMessage() {
        // A login made on the login screen counts once the user is back.
        if (mLoginInfo == null) {
            mLoginInfo = AppBundle.getCurrentLoginInfo();
        }
        // 判断是否登录
        if (mLoginInfo != null) {
            // Only the user, token, RoType, page range and UTC time carry values. The signature,
            // time window, speed and address are empty strings, and the coordinates are zero.
            GetNotifyMessage gnm = new GetNotifyMessage();
            gnm.setUserType(1); // 乘客
            gnm.setUserID(mLoginInfo.getPhone());
            gnm.setToken(mLoginInfo.getToken());
            gnm.setSig("");
            gnm.setRoType(mRoType);
            gnm.setsTime("");
            gnm.seteTime("");
            // After a refresh the range sent is 0 and 10.
            gnm.setsNum(startPage);
            gnm.seteNum(endPage);
            //定位和速度
            gnm.setTime(Utils.getUTCTimeStr());
            gnm.setSpeed("");
            gnm.setDirection(1);
            gnm.setLat(0);
            gnm.setLng(0);
            gnm.setAddress("");
            // The reply is handled in OnHttpResponse under UI_REQUEST_GETNOTIFYMESSAGE.
            mHttpRequestTask.requestGetNotifyMessage(gnm);
        } else {
            // There is no login data to request with, so the user is sent to log in. onResume then
            // refreshes with the new login when they come back.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    // 消息通知已读
    private void UpMessageRead(String msgId) {
        // 判断是否登录
        if (mLoginInfo != null) {
            // Builds the request from the same login fields as getMessage but without the
            // AppBundle fallback; with a null login it only shows a message.
            UpMessageRead umr = new UpMessageRead();
            umr.setUserType(1); // 乘客
            umr.setUserID(mLoginInfo.getPhone());
            umr.setToken(mLoginInfo.getToken());
            umr.setSig("");
            umr.setMsgId(msgId);
            //定位和速度
            umr.setTime(Utils.getUTCTimeStr());
            umr.setSpeed("");
            umr.setDirection(1);
            umr.setLat(0);
            umr.setLng(0);
            umr.setAddress("");
            mHttpRequestTask.requestUpMessageRead(umr);
        } else {
            UiUtils.show(this, "无登录信息，获取失败！");
        }
    }

    @Override
    public void onLoadMore() {
        // Example: a refresh asks for 0–10. The first load-more adds 11 to the start and 10 to the
        // end, giving 11–20. Later steps add 10 to both ends: 21–30, then 31–40. After a failed
        // request, the retry from the error view asks for the same page again.
        if (hasNetWork) {
            if (isFirst) {
                startPage = startPage + 11;
                endPage = endPage + 10;
                isFirst = false;
            } else {
                startPage = startPage + 10;
                endPage = endPage + 10;
            }
        }
        // The list is cleared first, so setData adds only messages from the coming response.
        lstLoadMessages.clear();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMessage();
            }
        }, 1000);

    }

    /**
     * Resets the range to 0–10 and sets isFirst again. After one second it empties the adapter and
     * fetches, so the old messages stay on screen until the request is sent.
     */
    @Override
    public void onRefresh() {
        requestType = REFRESH;
        isFirst = true;
        startPage = 0;
        endPage = 10;
        lstLoadMessages.clear();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 清空列表
                adapter.clear();
                getMessage();
            }
        }, 1000);
    }

    /**
     * On failure, setData pauses load-more so the error footer can retry. Otherwise it appends
     * lstLoadMessages; after a response with a nonzero ErrNo that list is still the one cleared
     * before the request, so nothing is added.
     */
    private void setData() {
        if (requestType == REFRESH) {
            if (!hasNetWork) {
                adapter.pauseMore();
            } else {
                adapter.addAll(lstLoadMessages);
            }
        } else if (requestType == LOADMORE) {
            if (!hasNetWork) {
                adapter.pauseMore();
            } else {
                adapter.addAll(lstLoadMessages);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Requests still waiting for their delay don't run for a closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The injector binds this only when the layout has ivTitleBack; the click closes the screen.
     */
    @OnClick(R.id.ivTitleBack)
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
        }
    }

    /**
     * Branches on the request code: a connection error marks the network as down, a message
     * response fills the page, and a read report is only logged.
     */
    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i("连接服务器失败");
            hasNetWork = false;
            // A fresh empty list, so setData pauses loading without adding any old page.
            lstLoadMessages = new ArrayList<>();

            setData();
        } else {
            switch (statusCode) {
                case UI_REQUEST_GETNOTIFYMESSAGE:
                    Logger.i("获取系统消息:" + response);
                    GetNotifyMessageResult getNotifyMessageResult = JsonUtil.fromJson(response, GetNotifyMessageResult.class);
                    // Only ErrNo 0 stores the new page and marks the network as up.
                    if (getNotifyMessageResult.getErrNo() == 0) {
                        hasNetWork = true;
                        lstLoadMessages = getNotifyMessageResult.getMessages();
                    }
                    setData();
                    break;
                case UI_REQUEST_UPMESSAGEREAD:
                    Logger.i("消息通知结果:" + response);
                    try {
                        // Parse errors, including a missing ErrNo, are caught and printed, and
                        // nothing else depends on this result.
                        JSONObject jsonObject = new JSONObject(response);
                        int errNo = jsonObject.getInt("ErrNo");
                        if (errNo == 0) {
                            Logger.i("已读");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
