/*
 * Shows a bus route passed in the intent, lets the user pick travel days on a multi-select
 * calendar, and sends an order request. Days already ticketed are made unclickable. mSelectedDates
 * is the state that links the steps: onCreate seeds it for one business type, the picker listener
 * replaces it, and generateBusOrder sends it. The answer comes back through OnHttpResponse because
 * this activity registers itself on the shared HttpRequestTask just before each request.
 */
package com.cymelio.passenger.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.GenerateBusOrder;
import com.cymelio.passenger.HttpRequestBean.SellTicket;
import com.cymelio.passenger.HttpResultBean.GetBusRouteResult;
import com.cymelio.passenger.HttpResultBean.GetBusRouteStationResult;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.Bistype;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.DatePicker.bizs.calendars.DPCManager;
import com.cymelio.passenger.widget.DatePicker.cons.DPMode;
import com.cymelio.passenger.widget.DatePicker.views.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OfficalCarOrderActivity extends BaseActivity implements OnHttpResponseListener {
    @InjectView(R.id.datePicker)
    DatePicker picker;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.btnSureOrder)
    Button mBtnSureOrder;
    @InjectView(R.id.tvRName)
    TextView mTvRName;
    @InjectView(R.id.tvDate)
    TextView mTvDate;
    @InjectView(R.id.tvPrice)
    TextView mTvPrice;
    @InjectView(R.id.tvStart)
    TextView mTvStart;
    @InjectView(R.id.tvEnd)
    TextView mTvEnd;
    private GetBusRouteResult.Routes mRoute;
    private UserPrivilige mUserPrivilige;
    /**
     * Dates taken from the "ticket" extra, one per SellTicket, which become the picker's
     * unclickable days.
     */
    private List<String> tmp = new ArrayList<>();
    private GetBusRouteStationResult getBusRouteStationResult;
    /**
     * Dates sent with the order; it is replaced wholesale on each picker selection.
     */
    private ArrayList<String> mSelectedDates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offical_car_order);
        // Views must be bound before any of the code below touches them.
        ButterKnife.inject(OfficalCarOrderActivity.this);

        // Without extras nothing is loaded and mRoute stays null, so generateBusOrder later stops
        // with its error message.
        if (getIntent().getExtras() != null) {
            mUserPrivilige = ((UserPrivilige) getIntent()
                    .getSerializableExtra("userprivilige"));
            mRoute = (GetBusRouteResult.Routes) getIntent()
                    .getSerializableExtra("RouteResult");
            getBusRouteStationResult = ((GetBusRouteStationResult) getIntent()
                    .getSerializableExtra("getBusRouteStationResult"));

            ArrayList<SellTicket> lstTicket = (ArrayList<SellTicket>) getIntent().getSerializableExtra("ticket");
            // An absent ticket extra leaves tmp empty.
            if (lstTicket != null) {
                for (int i = 0; i < lstTicket.size(); i++) {
                    tmp.add(lstTicket.get(i).getData());
                }
            }
            if (mRoute != null) {
                mTvRName.setText(mRoute.getRName());
                mTvPrice.setText(mRoute.getTicPrices() + "");
                mTvStart.setText(mRoute.getSstaName());
                mTvEnd.setText(mRoute.getDstaName());
            }

            // Business type 6 hides the date picker, and its ticket is for today; 7 shows it. Any
            // other type, or no route, keeps the layout's visibility.
            if (mRoute != null && mRoute.getBisType() == Bistype.ZWGongjiao) {
                UiUtils.setGone(picker);
                // With the picker hidden its listener never fires, so this single date, the first
                // element of Utils.getNowDate, is what the order carries.
                mSelectedDates.add(Utils.getNowDate()[0]);

            } else if (mRoute != null && mRoute.getBisType() == Bistype.TongqinChe) {
                UiUtils.setVisible(picker);
            }
        }

        // The unclickable days go to the shared DPCManager instance before initDatePicker
        // configures the picker; an empty list clears another route's days.
        DPCManager.getInstance().setUnClickDay(tmp);
        initDatePicker();
    }

    @Optional
    @OnClick({R.id.ivTitleBack, R.id.btnSureOrder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.btnSureOrder:
                generateBusOrder();
                break;

        }
    }

    private void initDatePicker() {
        // Calendar.MONTH counts from zero, so March reads as 2 and is passed as 3.
        picker.setDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
        // In multiple mode the listener receives the whole list of picked days.
        picker.setMode(DPMode.MULTIPLE);
        picker.setFestivalDisplay(false);
        picker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(List<String> date) {
                // Joins the days one per line, with no newline after the last; for days a, b and c
                // the text becomes "a\nb\nc", and an empty list gives empty text.
                String result = "";
                for (Iterator<String> iterator = date.iterator(); iterator.hasNext(); ) {
                    result = result + iterator.next();
                    if (iterator.hasNext()) {
                        result = result + "\n";
                    }
                }
                // This copies the list rather than keeping the picker's own reference.
                mSelectedDates = new ArrayList<>(date);
                mTvDate.setText(result);
            }
        });

        // A month change is only logged.
        picker.setOnMonthChangeListener(new DatePicker.OnMonthChangeListener() {
            @Override
            public void onMonthChanged(int indexYear, int indexMonth) {
                Logger.i(indexYear + "撒大苏打" + indexMonth);
            }
        });
    }

    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        // Response codes other than these two are ignored.
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            UiUtils.show(this, getString(R.string.connect_server_failed));
        } else if (statusCode == RequestCode.BUS_REQUEST_GENERATEBUSORDER) {
            try {
                JSONObject answer = new JSONObject(response);
                // ErrNo 0 means success: the order id is shown and the screen closes. Any other
                // value shows the server's Msg.
                if (answer.getInt("ErrNo") == 0) {
                    UiUtils.show(this, "购票成功，订单号:" + answer.getString("OId"));
                    finish();
                } else {
                    UiUtils.show(this, answer.getString("Msg"));
                }
            } catch (Exception e) {
                UiUtils.show(this, "购票失败，请重试!");
            }
        }
    }

    /** Buys the route's first shift for the chosen days, boarding and leaving where the route says. */
    private void generateBusOrder() {
        // A missing login, route or shift list all show the same message and stop before any
        // request is built.
        if (AppBundle.getCurrentLoginInfo() == null || mRoute == null || mRoute.getShifts() == null) {
            UiUtils.show(this, "无登录信息，购票失败！");
            return;
        }
        GenerateBusOrder order = new GenerateBusOrder();
        order.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
        order.setToken(AppBundle.getCurrentLoginInfo().getToken());
        order.setSig("");
        order.setRid(mRoute.getRId());
        order.setSid(mRoute.getShifts().get(0).getSId());
        order.setsStaId(mRoute.getSstaId());
        order.setdStaId(mRoute.getDstaId());
        order.setDates(mSelectedDates);
        // The request time comes from Utils.getUTCTimeStr.
        order.setTime(Utils.getUTCTimeStr());
        // The listener is set first so that the response to this request reaches this activity.
        HttpRequestTask.getInstance().setOnHttpResponseListener(this);
        HttpRequestTask.getInstance().requestGenerateBusOrder(order);
    }

}
