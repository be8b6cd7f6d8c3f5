/*
 * Shows one approval record and lets the viewer act on it: the approver can agree or reject, and
 * the applicant can revoke or start a new car search at the original or a changed time. onCreate
 * reads the "type" and "aId" extras and requests the record. Every server reply comes back through
 * OnHttpResponse, which fills the views, reveals the controls that fit the viewer and status, and
 * stores the parsed result in a field that later requests read. Agree, reject and revoke send the
 * chosen apvResult and apvReason, then reload the record. A new search goes through a menu dialog,
 * an optional time picker built by setData, and a confirmation dialog.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.GetUCOrderApvInfo;
import com.cymelio.passenger.HttpRequestBean.Research;
import com.cymelio.passenger.HttpRequestBean.UpApvResult;
import com.cymelio.passenger.HttpResultBean.GetUCOrderApvInfoResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.ResearchResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.ApprovalFlowAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.app.AppManager;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.InputDialog;
import com.cymelio.passenger.widget.pickerview.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalDetailActivity extends BaseActivity implements OnHttpResponseListener{

    @InjectView(R.id.tvMore)
    TextView mTvMore;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvId)
    TextView mTvId;
    @InjectView(R.id.tvDepartment)
    TextView mTvDepartment;
    @InjectView(R.id.tvFrom)
    TextView mTvFrom;
    @InjectView(R.id.tvTo)
    TextView mTvTo;
    @InjectView(R.id.tvCarType)
    TextView mTvCarType;
    @InjectView(R.id.tvTime)
    TextView mTvTime;
    @InjectView(R.id.tvReason)
    TextView mTvReason;
    @InjectView(R.id.tvNone)
    TextView mTvNone;
    @InjectView(R.id.lstApproval)
    ListView mLstApproval;
    @InjectView(R.id.llFlow)
    LinearLayout mLlFlow;
    @InjectView(R.id.llFlowBottom)
    LinearLayout mLlFlowBottom;
    @InjectView(R.id.llApprovalButtom)
    LinearLayout mLlApprovalButtom;
    @InjectView(R.id.tvApprovalTitle)
    TextView mTvApprovalTitle;
    @InjectView(R.id.tvWhoApply)
    TextView mTvWhoApply;
    @InjectView(R.id.tvApplyReason)
    TextView mTvApplyReason;
    @InjectView(R.id.tvApplyPhone)
    TextView mTvApplyPhone;
    @InjectView(R.id.tvApplyTime)
    TextView mTvApplyTime;
    @InjectView(R.id.bt_reSearch)
    Button mBtReSearch;

    /**
     * Wraps the same list instance that OnHttpResponse clears and refills, so a call to
     * notifyDataSetChanged is enough to redraw the flow.
     */
    private ApprovalFlowAdapter mApprovalFlowAdapter;
    /**
     * Taken in onCreate from HttpRequestTask.getInstance(), with this activity set as its response
     * listener. All three requests below go through it and are answered in OnHttpResponse.
     */
    private HttpRequestTask mHttpRequestTask;
    /**
     * Each dialog callback dismisses whatever instance this field holds at click time. A new agree
     * dialog is stored here on every agree click.
     */
    private MaterialDialog agreeDialog;
    /**
     * Holds the last InputDialog shown, shared by the reject and revoke actions.
     */
    private InputDialog dialog;
    /**
     * Assigned from every info reply that parses, even when its ErrNo is not 0.
     * requestUpApvResult, requestReSearch, setData and menu item 0 all read it, so they depend on
     * such a reply having arrived.
     */
    private GetUCOrderApvInfoResult getUCOrderApvInfoResult;
    /**
     * Taken once in onCreate. While it is null, none of the three requests is sent.
     */
    private LoginInfo mLoginInfo;
    private Order mCurrentOrder;


    /**
     * setData parses UTC2Local's output with this same pattern, so that output must follow it.
     * Times shown in the views use it too.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    /**
     * Intent extra. The value "approval" selects the approver's view, and any other value,
     * including null, selects the applicant's view.
     */
    String type;

    private ArrayList<GetUCOrderApvInfoResult.ApvDetail> list = new ArrayList<GetUCOrderApvInfoResult.ApvDetail>();
    private String title = "";
    /**
     * Set by onClick before requestUpApvResult sends it: 1 for agree, 2 for reject, 3 for revoke.
     * apvReason is fixed for agree and typed by the user for reject and revoke.
     */
    int apvResult;
    String apvReason;
    /**
     * Record id from the intent, sent with every request this class makes.
     */
    String aId;
    private Date oldTime;

    /**
     * Created once in onCreate and reconfigured by each setData call.
     */
    private OptionsPickerView pvOptions;
    /**
     * The three picker levels are kept in step. options1Items holds one date label per day row,
     * options2Items[d] holds the hours of day row d, and options3Items[d][h] holds the minutes for
     * hour index h of that row. An index at one level must exist at the next level.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Integer>>> options3Items = new ArrayList<>();

    /**
     * Time sent by requestReSearch, in the server's string form. It is set from the info reply,
     * from menu item 0 or from the picker, and an empty value blocks the request.
     */
    private String useCarTime = "";
    /**
     * Recreated for each confirmation; its callbacks dismiss whichever instance this field holds
     * when clicked.
     */
    private MaterialDialog reSearchDialog;
    /**
     * Built once in initDialog and shown on each bt_reSearch click.
     */
    private NormalListDialog changeTimeDialog;
    private ArrayList<DialogMenuItem> mMenuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_approvaldetail);

        // inject must come after setContentView, because the views are looked up in the inflated
        // layout, and before any use of the m-prefixed view fields.
        ButterKnife.inject(this);
        pvOptions = new OptionsPickerView(ApprovalDetailActivity.this);
        mCurrentOrder = new Order();
        // initDialog only builds the menu. It reads getUCOrderApvInfoResult only when an item is
        // chosen, which is why it can run before any data is loaded.
        initDialog();

        // getExtras() is used without a null check, so this screen expects to be started with
        // extras.
        type = getIntent().getExtras().getString("type");

        if ("approval".equals(type)) {
            mTvTitle.setText("审批明细");
        } else {
            mTvTitle.setText("申请明细");
        }
        mHttpRequestTask = HttpRequestTask.getInstance();
        mHttpRequestTask.setOnHttpResponseListener(this);

        mApprovalFlowAdapter = new ApprovalFlowAdapter(list, this);
        mLstApproval.setAdapter(mApprovalFlowAdapter);

        if (AppBundle.getCurrentLoginInfo() != null) {
            mLoginInfo = AppBundle.getCurrentLoginInfo();
        }

        aId = getIntent().getExtras().getString("aId");

        // The record is requested last, after the adapter and the response listener are in place,
        // because the reply uses both.
        requestGetUCOrderApvInfo();
    }

    /**
     * @Description:设置重新寻车时间选择器数据
     */
    private void setData() {

        // Clearing first keeps a second call from appending another set of rows to the old ones.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();


        try {
            // The order's time is converted to a local string formatted with format and then
            // parsed back with the same pattern.
            Date orderDate = format.parse(Utils.UTC2Local(getUCOrderApvInfoResult.getUcOrderInfo().getUCTime(), "yyyy/MM/dd HH:mm:ss", format));
            Date date = new Date();
            // A time that has already passed shows a message and returns before show(), so the
            // picker does not open. An exception in this block is only printed, and show() below
            // still runs.
            if(orderDate.getTime() < date.getTime()){
                UiUtils.show(ApprovalDetailActivity.this, "用车时间已过，不可更改!");
                return;
            }

            if (orderDate != null) {
                // The window runs from three hours before to three hours after the order time.
                // Both ends are shifted by whole hours, so they keep the order's minute. Example:
                // an order at 14:25 gives a window of 11:25 to 17:25.
                Calendar timeCalendarFrom = Calendar.getInstance();
                timeCalendarFrom.setTime(orderDate);
                timeCalendarFrom.add(Calendar.HOUR_OF_DAY, -3);
                Calendar timeCalendarTo = Calendar.getInstance();
                timeCalendarTo.setTime(orderDate);
                timeCalendarTo.add(Calendar.HOUR_OF_DAY, 3);

                Calendar nowCalendar = Calendar.getInstance();

                // 当前时间小于等于开始时间
                if (nowCalendar.getTime().getTime() <= timeCalendarFrom.getTime().getTime()) {
                    // Whether the window ends fall on different days, also across a month's end.
                    // 0 means the whole window falls on one day and gets one date row; 1 means it
                    // spans two days and gets two date rows.
                    int gap = timeCalendarTo.get(Calendar.DAY_OF_MONTH) != timeCalendarFrom.get(Calendar.DAY_OF_MONTH) ? 1 : 0;
                    //同一天
                    if (gap == 0) {

                        // Same-day case, traced for an order at 14:25 with the current time before
                        // 11:25. There is one date row, and the hours run from 11 to 17, seven
                        // entries.
                        options1Items.add((timeCalendarTo.get(Calendar.MONTH) + 1) + "月" + timeCalendarTo.get(Calendar.DAY_OF_MONTH) + "日");


                        ArrayList<Integer> options2Items_01 = new ArrayList<>();
                        for (int i = 0; i <= timeCalendarTo.get(Calendar.HOUR_OF_DAY) - timeCalendarFrom.get(Calendar.HOUR_OF_DAY); i++) {
                            options2Items_01.add(timeCalendarFrom.get(Calendar.HOUR_OF_DAY) + i);
                        }

                        options2Items.add(options2Items_01);

                        // minuteLength counts the whole ten-minute steps in the window's minute,
                        // here 25 / 10 = 2. Both ends share that minute, so it trims the first
                        // hour from below and the last hour from above.
                        int minuteLength = timeCalendarTo.get(Calendar.MINUTE) / 10;

                        ArrayList<ArrayList<Integer>> options3Items_01 = new ArrayList<ArrayList<Integer>>();

                        for (int i = 0; i <= timeCalendarTo.get(Calendar.HOUR_OF_DAY) - timeCalendarFrom.get(Calendar.HOUR_OF_DAY); i++) {
                            ArrayList<Integer> options3Items_01_01 = new ArrayList<Integer>();
                            // In the trace, first hour 11 gets 20, 30, 40 and 50 (j below 6 - 2 =
                            // 4), last hour 17 gets 0, 10 and 20, and every hour between gets all
                            // six steps from 0 to 50.
                            if (i == 0) {
                                for (int j = 0; j < 6 - minuteLength; j++) {
                                    options3Items_01_01.add((minuteLength + j) * 10);
                                }
                            } else if (i == timeCalendarTo.get(Calendar.HOUR_OF_DAY) - timeCalendarFrom.get(Calendar.HOUR_OF_DAY)) {
                                for (int j = 0; j <= minuteLength; j++) {
                                    options3Items_01_01.add(j * 10);
                                }
                            } else {
                                for (int j = 0; j < 6; j++) {
                                    options3Items_01_01.add(j * 10);
                                }
                            }

                            options3Items_01.add(options3Items_01_01);
                        }

                        options3Items.add(options3Items_01);

                        //跨一天
                    } else if (gap > 0) {

                        // Cross-day case, traced for an order at 23:10 with the current time
                        // before 20:10. The window is 20:10 to 02:10 the next day, so the two date
                        // rows carry the start's date and the end's date.
                        options1Items.add((timeCalendarFrom.get(Calendar.MONTH) + 1) + "月" + timeCalendarFrom.get(Calendar.DAY_OF_MONTH) + "日");
                        options1Items.add((timeCalendarTo.get(Calendar.MONTH) + 1) + "月" + timeCalendarTo.get(Calendar.DAY_OF_MONTH) + "日");

                        ArrayList<Integer> options2Items_01 = new ArrayList<Integer>();
                        // The first day lists the hours from the start hour to 23, here 24 - 20 =
                        // 4 entries (20 to 23). The second day lists 0 up to the end hour, here 0,
                        // 1 and 2.
                        for (int i = 0; i < 24 - timeCalendarFrom.get(Calendar.HOUR_OF_DAY); i++) {
                            options2Items_01.add(timeCalendarFrom.get(Calendar.HOUR_OF_DAY) + i);
                        }

                        ArrayList<Integer> options2Items_02 = new ArrayList<Integer>();
                        for (int i = 0; i <= timeCalendarTo.get(Calendar.HOUR_OF_DAY); i++) {
                            options2Items_02.add(i);
                        }

                        options2Items.add(options2Items_01);
                        options2Items.add(options2Items_02);

                        int minuteLength = timeCalendarTo.get(Calendar.MINUTE) / 10;

                        ArrayList<ArrayList<Integer>> options3Items_01 = new ArrayList<ArrayList<Integer>>();
                        ArrayList<ArrayList<Integer>> options3Items_02 = new ArrayList<ArrayList<Integer>>();

                        // With minuteLength 10 / 10 = 1, hour 20 offers 10 to 50 and the other
                        // first-day hours offer all six steps. On the second day, only the end
                        // hour 2 is cut down, to 0 and 10.
                        for (int i = 0; i < 24 - timeCalendarFrom.get(Calendar.HOUR_OF_DAY); i++) {
                            ArrayList<Integer> options3Items_01_01 = new ArrayList<Integer>();
                            if (i == 0) {
                                for (int j = 0; j < 6 - minuteLength; j++) {
                                    options3Items_01_01.add((minuteLength + j) * 10);
                                }
                            } else {
                                for (int j = 0; j < 6; j++) {
                                    options3Items_01_01.add(j * 10);
                                }
                            }

                            options3Items_01.add(options3Items_01_01);
                        }

                        for (int i = 0; i <= timeCalendarTo.get(Calendar.HOUR_OF_DAY); i++) {
                            ArrayList<Integer> options3Items_01_02 = new ArrayList<Integer>();
                            if (i == timeCalendarTo.get(Calendar.HOUR_OF_DAY)) {
                                for (int j = 0; j <= minuteLength; j++) {
                                    options3Items_01_02.add(j * 10);
                                }
                            } else {
                                for (int j = 0; j < 6; j++) {
                                    options3Items_01_02.add(j * 10);
                                }
                            }

                            options3Items_02.add(options3Items_01_02);
                        }

                        options3Items.add(options3Items_01);
                        options3Items.add(options3Items_02);

                    }
                }
                else if(nowCalendar.getTime().getTime() > timeCalendarFrom.getTime().getTime() && orderDate.getTime() <= timeCalendarTo.getTime().getTime()) { // 当前时间大于开始时间

                    // Here the window has already begun, so the current time takes the place of
                    // the window start. The day test compares the end's day with today's day.
                    int gap = timeCalendarTo.get(Calendar.DAY_OF_MONTH) != nowCalendar.get(Calendar.DAY_OF_MONTH) ? 1 : 0;
                    // 同一天
                    if (gap == 0) {
                        // The current minute is rounded up to the next ten-minute step. From
                        // minute 50 on, no step is left in the hour, so the hour moves forward and
                        // the minutes start at 0. Example: 13:47 gives minuteLength 5, so hour 13
                        // offers only :50. 13:40 gives 4, and 13:52 moves to hour 14 with
                        // minuteLength 0.
                        int minute = nowCalendar.get(Calendar.MINUTE);
                        if (minute >= 50) {
                            nowCalendar.add(Calendar.HOUR_OF_DAY, 1);
                            minute = 0;
                        }

                        int minuteLength;

                        if (minute % 10 != 0) {
                            minuteLength = minute / 10 + 1;
                        } else {
                            minuteLength = minute / 10;
                        }

                            // The last hour is bounded by the window end's own minute instead.
                            // Traced for an order at 15:00 at 13:47: the hours run from 13 to 18,
                            // hour 13 offers 50, hours 14 to 17 offer 0 to 50, and hour 18 offers
                            // only 0.
                            int minuteLengthTo = timeCalendarTo.get(Calendar.MINUTE) / 10;

                            options1Items.add((timeCalendarTo.get(Calendar.MONTH) + 1) + "月" + timeCalendarTo.get(Calendar.DAY_OF_MONTH) + "日");

                            ArrayList<Integer> options2Items_01 = new ArrayList<>();
                            for (int i = 0; i <= timeCalendarTo.get(Calendar.HOUR_OF_DAY) - nowCalendar.get(Calendar.HOUR_OF_DAY); i++) {
                                options2Items_01.add(nowCalendar.get(Calendar.HOUR_OF_DAY) + i);
                            }

                            options2Items.add(options2Items_01);

                            ArrayList<ArrayList<Integer>> options3Items_01 = new ArrayList<ArrayList<Integer>>();

                            for (int i = 0; i <= timeCalendarTo.get(Calendar.HOUR_OF_DAY) - nowCalendar.get(Calendar.HOUR_OF_DAY); i++) {
                                ArrayList<Integer> options3Items_01_01 = new ArrayList<Integer>();
                                if (i == 0) {
                                    for (int j = 0; j < 6 - minuteLength; j++) {
                                        options3Items_01_01.add((minuteLength + j) * 10);
                                    }
                                } else if (i == timeCalendarTo.get(Calendar.HOUR_OF_DAY) - nowCalendar.get(Calendar.HOUR_OF_DAY)) {
                                    for (int j = 0; j <= minuteLengthTo; j++) {
                                        options3Items_01_01.add(j * 10);
                                    }
                                } else {
                                    for (int j = 0; j < 6; j++) {
                                        options3Items_01_01.add(j * 10);
                                    }
                                }

                                options3Items_01.add(options3Items_01_01);
                            }

                            options3Items.add(options3Items_01);
                            // 不同一天
                        } else if (gap > 0) {

                        // The same rounding as in the same-day case. nowCalendar's hour may move
                        // forward here, and only that hour is read from it afterwards.
                        int minute = nowCalendar.get(Calendar.MINUTE);
                        if (minute >= 50) {
                            nowCalendar.add(Calendar.HOUR_OF_DAY, 1);
                            minute = 0;
                        }

                        int minuteLength;

                        if (minute % 10 != 0) {
                            minuteLength = minute / 10 + 1;
                        } else {
                            minuteLength = minute / 10;
                        }

                            int minuteLengthTo = timeCalendarTo.get(Calendar.MINUTE) / 10;

                            // The first row carries today's date, with the hours from the current
                            // (possibly advanced) hour to 23. The second row carries the end's
                            // date, with the hours from 0 to the end hour.
                            options1Items.add((nowCalendar.get(Calendar.MONTH) + 1) + "月" + nowCalendar.get(Calendar.DAY_OF_MONTH) + "日");
                            options1Items.add((timeCalendarTo.get(Calendar.MONTH) + 1) + "月" + timeCalendarTo.get(Calendar.DAY_OF_MONTH) + "日");

                            ArrayList<Integer> options2Items_01 = new ArrayList<Integer>();
                            for (int i = 0; i < 24 - nowCalendar.get(Calendar.HOUR_OF_DAY); i++) {
                                options2Items_01.add(nowCalendar.get(Calendar.HOUR_OF_DAY) + i);
                            }

                            ArrayList<Integer> options2Items_02 = new ArrayList<Integer>();
                            for (int i = 0; i <= timeCalendarTo.get(Calendar.HOUR_OF_DAY); i++) {
                                options2Items_02.add(i);
                            }

                            options2Items.add(options2Items_01);
                            options2Items.add(options2Items_02);

                            ArrayList<ArrayList<Integer>> options3Items_01 = new ArrayList<ArrayList<Integer>>();
                            ArrayList<ArrayList<Integer>> options3Items_02 = new ArrayList<ArrayList<Integer>>();

                            // The minute rows follow the same rule as the earlier cases. Only
                            // today's first hour starts at the rounded minute, and only the end
                            // hour of the second day stops at the window end's minute.
                            for (int i = 0; i < 24 - nowCalendar.get(Calendar.HOUR_OF_DAY); i++) {
                                ArrayList<Integer> options3Items_01_01 = new ArrayList<Integer>();
                                if (i == 0) {
                                    for (int j = 0; j < 6 - minuteLength; j++) {
                                        options3Items_01_01.add((minuteLength + j) * 10);
                                    }
                                } else {
                                    for (int j = 0; j < 6; j++) {
                                        options3Items_01_01.add(j * 10);
                                    }
                                }

                                options3Items_01.add(options3Items_01_01);
                            }

                            for (int i = 0; i <= timeCalendarTo.get(Calendar.HOUR_OF_DAY); i++) {
                                ArrayList<Integer> options3Items_01_02 = new ArrayList<Integer>();
                                if (i == timeCalendarTo.get(Calendar.HOUR_OF_DAY)) {
                                    for (int j = 0; j <= minuteLengthTo; j++) {
                                        options3Items_01_02.add(j * 10);
                                    }
                                } else {
                                    for (int j = 0; j < 6; j++) {
                                        options3Items_01_02.add(j * 10);
                                    }
                                }

                                options3Items_02.add(options3Items_01_02);
                            }

                            options3Items.add(options3Items_01);
                            options3Items.add(options3Items_02);
                        }
                    }
                }



            // onOptionsSelect reads the chosen values back from these same lists by index, so they
            // must not be rebuilt while the picker is open.
            pvOptions.setPicker(options1Items, options2Items, options3Items, true);

            pvOptions.setLabels("", "时", "分");
            pvOptions.setTitle("选择时间");
            pvOptions.setCyclic(false, false, false);
            // The selection starts at the earliest offered time: the first day row, first hour and
            // first minute.
            pvOptions.setSelectOptions(0, 0, 0);
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {

                    // The chosen date is rebuilt from the first date row, the window start or
                    // today once the window has begun, and row 1 adds one day. Hour and minute
                    // come from the chosen entries, while seconds keep the current clock value.
                    Calendar calendar = Calendar.getInstance();
                    if (calendar.getTimeInMillis() <= orderDate.getTime() - 3 * 3600 * 1000L) {
                        calendar.setTime(orderDate);
                        calendar.add(Calendar.HOUR_OF_DAY, -3);
                    }
                    // 明天
                    if (options1 == 1) {

                        calendar.add(Calendar.DATE, 1);

                    }

                    // Example, using the cross-day window above: choosing day row 1, hour index 2
                    // and minute index 0 gives the start's date plus one day, at 02:00.
                    calendar.set(Calendar.HOUR_OF_DAY, options2Items.get(options1).get(option2));
                    calendar.set(Calendar.MINUTE, options3Items.get(options1).get(option2).get(options3));
                    // Dashes become slashes so the string matches the "yyyy/MM/dd HH:mm:ss"
                    // pattern passed to UTC2Local in the confirmation below.
                    useCarTime = Utils.getUTCTimeStr(calendar.getTime()).replace("-", "/");

                    // useCarTime is already overwritten before this confirmation. If it is
                    // cancelled, "原用车时间" in changeTimeDialog takes the server's time again.
                    reSearchDialog = new MaterialDialog(ApprovalDetailActivity.this);
                    reSearchDialog.title("系统提示")
                            .content("您是否要重新寻车\n用车时间:" + Utils.UTC2Local(useCarTime, "yyyy/MM/dd HH:mm:ss"))
                            .btnText("取消", "确定").show();
                    reSearchDialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    reSearchDialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    reSearchDialog.dismiss();
                                    requestReSearch();

                                }
                            }
                    );

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        pvOptions.show();

    }


    @OnClick({R.id.btAgree, R.id.btDisAgree, R.id.bt_reSearch, R.id.ivTitleBack, R.id.tvMore})
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btAgree:
                // Agree uses a fixed reason and asks for confirmation first. Only the confirm
                // button sends the report.
                apvResult = 1;
                apvReason = "已通过";
                agreeDialog = new MaterialDialog(ApprovalDetailActivity.this);
                agreeDialog.title("系统提示")
                        .content("您是否同意审批?")
                        .btnText("取消", "确定").show();
                agreeDialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                agreeDialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                agreeDialog.dismiss();
                                requestUpApvResult();
                            }
                        }

                );
                break;
            case R.id.btDisAgree:
                // Reject sets apvResult at once, but nothing is sent until the positive button
                // supplies the typed reason, limited by setInputMaxWords(20). The negative button
                // and cancelling do nothing.
                apvResult = 2;
                dialog = new InputDialog.Builder(ApprovalDetailActivity.this)
                        .setTitle("审批理由").setInputMaxWords(20)
                        .setInputHint("请输入审批理由")
                        .setPositiveButton("确定", new InputDialog.ButtonActionListener() {
                            @Override
                            public void onClick(CharSequence inputText) {
                                apvReason = inputText.toString();
                                requestUpApvResult();
                            }
                        })
                        .setNegativeButton("取消", new InputDialog.ButtonActionListener() {
                            @Override
                            public void onClick(CharSequence inputText) {
                            }
                        })
                        .setOnCancelListener(new InputDialog.OnCancelListener() {
                            @Override
                            public void onCancel(CharSequence inputText) {
                            }
                        })
                        .show();
                break;
            case R.id.bt_reSearch:
                // Opens the menu built in initDialog. Nothing is sent from here.
                changeTimeDialog.show();
                break;
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.tvMore:
                // tvMore is made visible, as the revoke action, only in the applicant's view with
                // status 1. apvResult 3 and the reason are set only inside the positive button, so
                // cancelling leaves the earlier values untouched.
                dialog = new InputDialog.Builder(ApprovalDetailActivity.this)
                        .setTitle("撤销理由").setInputMaxWords(20)
                        .setInputHint("请输入撤销理由")
                        .setPositiveButton("确定", new InputDialog.ButtonActionListener() {
                            @Override
                            public void onClick(CharSequence inputText) {
                                apvResult = 3;
                                apvReason = inputText.toString();
                                requestUpApvResult();

                            }
                        })
                        .setNegativeButton("取消", new InputDialog.ButtonActionListener() {
                            @Override
                            public void onClick(CharSequence inputText) {

                            }
                        })
                        .setOnCancelListener(new InputDialog.OnCancelListener() {
                            @Override
                            public void onCancel(CharSequence inputText) {

                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * @Description: 获取用车审批信息
     */
    private void requestGetUCOrderApvInfo() {
        // Without login info, no request is made and no progress dialog appears. Otherwise the
        // dialog stays up until OnHttpResponse dismisses it.
        if (mLoginInfo != null) {
            showProgressDialog("正在加载中...");
            GetUCOrderApvInfo goa = new GetUCOrderApvInfo();
            // Only the login fields, the record id and the current UTC time vary. The user type,
            // empty signature, direction and zero position are sent as they stand.
            goa.setUserType(1);
            goa.setUserID(mLoginInfo.getPhone());
            goa.setToken(mLoginInfo.getToken());
            goa.setSig("");
            goa.setAid(aId);
            goa.setTime(Utils.getUTCTimeStr());
            goa.setSpeed("");
            goa.setDirection(1);
            goa.setLat(0.0);
            goa.setLng(0.0);
            goa.setAddress("");

            mHttpRequestTask.requestGetUCOrderApvInfo(goa);
        }
    }

    /**
     * @Description: 审批上报
     */
    private void requestUpApvResult() {
        // Reads getAType() from the last info reply, so that reply must have parsed. apvResult and
        // apvReason carry whatever onClick set last.
        if (mLoginInfo != null) {
            UpApvResult upApvResult = new UpApvResult();
            upApvResult.setUserType(1);
            upApvResult.setUserID(mLoginInfo.getPhone());
            upApvResult.setToken(mLoginInfo.getToken());
            upApvResult.setSig("");
            upApvResult.setAid(aId);
            upApvResult.setaType(getUCOrderApvInfoResult.getAType());
            upApvResult.setApvResult(apvResult);
            upApvResult.setApvReason(apvReason);
            upApvResult.setTime(Utils.getUTCTimeStr());
            upApvResult.setSpeed("");
            upApvResult.setDirection(1);
            upApvResult.setLat(0.0);
            upApvResult.setLng(0.0);
            upApvResult.setAddress("");

            mHttpRequestTask.requestUpApvResult(upApvResult);
        }
    }

    /**
     * @Description:重新寻车
     */
    private void requestReSearch() {
        // Sends nothing without login info or with an empty useCarTime. The order id comes from
        // the last info reply, and the time is useCarTime as it stands.
        if (mLoginInfo != null && !useCarTime.isEmpty()) {
            Research research = new Research();
            research.setPhone(mLoginInfo.getPhone());
            research.setToken(mLoginInfo.getToken());
            research.setSig("");
            research.setAid(aId);
            research.setOid(getUCOrderApvInfoResult.getOId());
            research.setOtime(useCarTime);
            research.setTime(Utils.getUTCTimeStr());
            research.setSpeed("");
            research.setDirection(1);
            research.setLat(0.0);
            research.setLng(0.0);
            research.setAddress("");
            mHttpRequestTask.requestReSearch(research);
        }
    }

    /**
     * @Description: 初始化对话框
     */
    private void initDialog() {
        // Item order matters, because onOperItemClick switches on the position: 0 keeps the
        // server's time, 1 opens the picker and 2 only closes the menu.
        mMenuItems = new ArrayList<>();
        mMenuItems.add(new DialogMenuItem("原用车时间", 0));
        mMenuItems.add(new DialogMenuItem("修改用车时间", 0));
        mMenuItems.add(new DialogMenuItem("取消", 0));


        changeTimeDialog = new NormalListDialog(ApprovalDetailActivity.this, mMenuItems);
        changeTimeDialog.title("重新寻车")
                .titleTextSize_SP(18)
                .titleBgColor(Color.parseColor("#409ED7"))
                .itemPressColor(Color.parseColor("#85D3EF"))
                .itemTextColor(Color.parseColor("#303030"))
                .itemTextSize(18)
                .cornerRadius(10)
                .widthScale(0.8f);
        // Touches outside the menu do not dismiss it.
        changeTimeDialog.setCanceledOnTouchOutside(false);
        changeTimeDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        changeTimeDialog.dismiss();
                        // Resets useCarTime to the server's time, discarding an earlier pick,
                        // before asking for confirmation.
                        useCarTime = getUCOrderApvInfoResult.getUcOrderInfo().getUCTime();
                        reSearchDialog = new MaterialDialog(ApprovalDetailActivity.this);
                        reSearchDialog.title("系统提示")
                                .content("您是否要重新寻车\n用车时间:" + Utils.UTC2Local(useCarTime, "yyyy/MM/dd HH:mm:ss"))
                                .btnText("取消", "确定").show();
                        reSearchDialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        reSearchDialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        reSearchDialog.dismiss();
                                        requestReSearch();
                                    }
                                }

                        );
                        break;
                    case 1:
                        changeTimeDialog.dismiss();
                        // setData builds and shows the picker, whose own confirmation sends the
                        // request.
                        setData();
                        break;
                    case 2:
                        changeTimeDialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        // Every reply lands here tagged by statusCode, and the progress dialog is dismissed first
        // whatever the outcome.
        dismissProgressDialog();

        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            // A failed connection is only logged. No branch below runs, and the views keep their
            // previous state.
            Logger.i("连接服务器失败");
        } else {
            switch (statusCode) {
                case UI_REQUEST_GETUCORDERAPVINFO:
                    try {
                        Logger.i("获取用车审批信息:" + response);
                        // Any exception inside this case ends it silently, leaving the views that
                        // were not yet filled as they were.
                        getUCOrderApvInfoResult = JsonUtil.fromJson(response, GetUCOrderApvInfoResult.class);
                        if (getUCOrderApvInfoResult != null) {
                            if (getUCOrderApvInfoResult.getErrNo() == 0) {

                                // After a successful load, useCarTime holds the server's time.
                                useCarTime = getUCOrderApvInfoResult.getUcOrderInfo().getUCTime();
                                if ("approval".equals(type)) {

                                    // Approver view: the title names the applicant and the
                                    // approval buttons are shown, subject to the status check
                                    // after this block.
                                    if (getUCOrderApvInfoResult.getAType() == 1) {
                                        title = getUCOrderApvInfoResult.getApplicant() + "的用车审批";
                                    } else if (getUCOrderApvInfoResult.getAType() == 2) {
                                        title = getUCOrderApvInfoResult.getApplicant() + "的请假审批";
                                    }
                                    mTvApprovalTitle.setText(title.trim());
                                    mTvWhoApply.setText(getUCOrderApvInfoResult.getApplicant() + "发起申请");
                                    UiUtils.setVisible(mLlApprovalButtom);

                                } else {
                                    // Applicant view: the approval buttons are hidden, and tvMore
                                    // appears as revoke only for status 1. The re-search footer
                                    // appears only when status is 2 and getResearch() returns 1.
                                    UiUtils.setGone(mLlApprovalButtom);
                                    if (getUCOrderApvInfoResult.getAType() == 1) {
                                        title = "我的用车审批";
                                    } else if (getUCOrderApvInfoResult.getAType() == 2) {
                                        title = "我的请假审批";
                                    }
                                    mTvApprovalTitle.setText(title.trim());
                                    if (getUCOrderApvInfoResult.getStatus() == 1) {
                                        UiUtils.setVisible(mTvMore);
                                        mTvMore.setText("撤销用车");
                                    } else {
                                        UiUtils.setGone(mTvMore);
                                    }
                                    mTvApprovalTitle.setText("我的用车审批");
                                    mTvWhoApply.setText("我发起申请");

                                    if (getUCOrderApvInfoResult.getStatus() == 2) {

                                        //可重新寻车状态
                                        if (getUCOrderApvInfoResult.getResearch() == 1) {
                                            UiUtils.setVisible(mLlFlowBottom);
                                        } else {
                                            UiUtils.setGone(mLlFlowBottom);
                                        }
                                    } else {
                                        UiUtils.setGone(mLlFlowBottom);
                                    }

                                }
                                // A status other than 1 hides the approval buttons in both views,
                                // so agreeing and rejecting are offered only in status 1.
                                if (getUCOrderApvInfoResult.getStatus() != 1) {
                                    UiUtils.setGone(mLlApprovalButtom);
                                }

                                mTvApplyReason.setText("申请理由:" + getUCOrderApvInfoResult.getUcOrderInfo().getUCReason());
                                mTvApplyTime.setText(Utils.UTC2Local(getUCOrderApvInfoResult.getCTime(), "yyyy/MM/dd HH:mm:ss", format));

                                mTvId.setText(getUCOrderApvInfoResult.getAId());
                                mTvApplyPhone.setText(getUCOrderApvInfoResult.getUcOrderInfo().getPPone());
                                mTvDepartment.setText(getUCOrderApvInfoResult.getDepartment());
                                mTvFrom.setText(getUCOrderApvInfoResult.getUcOrderInfo().getSrcAdr());
                                mTvTo.setText(getUCOrderApvInfoResult.getUcOrderInfo().getDestAdr());
                                mTvCarType.setText(Utils.getBisTypeName(getUCOrderApvInfoResult.getUcOrderInfo().getBisType()) + "-" + Utils.getCarTypeName(getUCOrderApvInfoResult.getUcOrderInfo().getCarType()));
                                // An empty order time leaves tvTime as it was, so no empty string
                                // is converted.
                                if (!getUCOrderApvInfoResult.getUcOrderInfo().getUCTime().isEmpty()) {
                                    mTvTime.setText(Utils.UTC2Local(getUCOrderApvInfoResult.getUcOrderInfo().getUCTime(), "yyyy/MM/dd HH:mm:ss", format));
                                }
                                mTvReason.setText(getUCOrderApvInfoResult.getUcOrderInfo().getUCReason());

                                // The shared list is cleared before refilling. An empty ApvDetail
                                // shows tvNone in place of the list, and a null one changes
                                // neither view and skips the notify.
                                list.clear();

                                ArrayList<GetUCOrderApvInfoResult.ApvDetail> listResult = getUCOrderApvInfoResult.getApvDetail();
                                if(listResult != null) {
                                    if (listResult.size() == 0) {
                                        UiUtils.setVisible(mTvNone);
                                        UiUtils.setGone(mLstApproval);
                                    } else {
                                        UiUtils.setVisible(mLstApproval);
                                        UiUtils.setGone(mTvNone);
                                        list.addAll(listResult);
                                    }
                                    mApprovalFlowAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Log.d("debug", "获取用车审批信息失败");
                            }
                        }
                    } catch (Exception ex) {

                    }
                    break;
                case UI_REQUEST_UPAPVRESULT:
                    try {
                        // ErrNo 0 hides the approval buttons, ErrNo 1 shows the server's Msg or a
                        // default text, and any other code shows nothing. A reply that lacks ErrNo
                        // or Msg raises JSONException, which skips the reload at the end.
                        JSONObject object = new JSONObject(response);
                        int errNo = object.getInt("ErrNo");
                        String msg = "";
                        if (object.getString("Msg") != null) {
                            msg = object.getString("Msg");
                        }


                        if (errNo == 0) {
                            Log.d("debug", response + "审批上报成功");
                            UiUtils.setGone(mLlApprovalButtom);
                        } else if (errNo == 1) {
                            if (msg == null || msg.isEmpty()) {
                                UiUtils.show(this, "审批上报失败");
                            } else {
                                UiUtils.show(this, msg);
                            }
                        }
                        // Runs after every parsed reply, whatever its ErrNo, so the screen shows
                        // the record's new state.
                        requestGetUCOrderApvInfo();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case UI_REQUEST_RESEARCH: {
                    Logger.i("重新寻车:" + response);
                    ResearchResult researchResult = JsonUtil.fromJson(response, ResearchResult.class);

                    // ErrNo 241 opens the login screen without finishing this one. Any other
                    // non-zero code asks the user to try again.
                    if (researchResult.getErrNo() == 241) {
                        Intent intent = new Intent(ApprovalDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (researchResult.getErrNo() != 0) {
                        UiUtils.show(ApprovalDetailActivity.this, "重新寻车失败，请重试!");
                    } else if (researchResult.getErrNo() == 0) {
                        // On success, a new order is built from the returned OId and the stored
                        // record's addresses and coordinates. The device location is used when
                        // known, and 0.0 otherwise. The order is then published through AppBundle
                        // with the research flag set.
                        mCurrentOrder.setOrderState(1);
                        mCurrentOrder.setCreateTime(getUCOrderApvInfoResult.getCTime());
                        mCurrentOrder.setOid(researchResult.getOId());
                        if (AppBundle.getMylocation() != null) {
                            mCurrentOrder.setLat(AppBundle.getMylocation().latitude);
                            mCurrentOrder.setLng(AppBundle.getMylocation().longitude);
                        } else {
                            mCurrentOrder.setLat(0.0);
                            mCurrentOrder.setLng(0.0);
                        }
                        mCurrentOrder.setoType(11);
                        mCurrentOrder.setSlat(getUCOrderApvInfoResult.getUcOrderInfo().getLat());
                        mCurrentOrder.setSlng(getUCOrderApvInfoResult.getUcOrderInfo().getLng());
                        mCurrentOrder.setSrcadr(getUCOrderApvInfoResult.getUcOrderInfo().getSrcAdr());
                        mCurrentOrder.setDlat(getUCOrderApvInfoResult.getUcOrderInfo().getDLat());
                        mCurrentOrder.setDlng(getUCOrderApvInfoResult.getUcOrderInfo().getDLng());
                        mCurrentOrder.setDestadr(getUCOrderApvInfoResult.getUcOrderInfo().getDestAdr());
                        AppBundle.setCurrentOrder(mCurrentOrder);
                        AppBundle.setIsResearch(true);
                        // ApplyActivity is finished if it is open, and then this screen is
                        // finished.
                        if (AppManager.getAppManager().isExitActivity("activity.ApplyActivity")) {
                            AppManager.getAppManager().finishActivity(ApplyActivity.class);
                        }
                        finish();
                    }
                }
                break;
            }
        }
    }
}
