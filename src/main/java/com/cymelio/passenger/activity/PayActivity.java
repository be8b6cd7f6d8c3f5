/*
 * The order is the first entry of AppBundle's cached order-info result, and the allowed pay ways
 * come from the privilege JSON in the preferences. Each allowed way becomes a radio button whose
 * view id is the pay-type number itself, so the checked id read at pay time is the pay type. pay
 * records the chosen way in AppBundle before branching. The HTTP listener is set again in every
 * onResume, so replies from the task reach this screen whenever it returns to the front.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cymelio.passenger.HttpRequestBean.GetPayParams;
import com.cymelio.passenger.HttpResultBean.GetOrderInfoResult;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.List;

/**
 * Pays for the ended trip in AppBundle's order info: shows the fare, opens its details and
 * offers the pay ways the user's privilege allows for the trip's business type. WeChat (pay way
 * 1) first asks the server for the prepay parameters and hands the payment to WeChat, whose
 * answer reaches WXPayEntryActivity; the other ways are settled at once and handed to that
 * screen as paid.
 */
public class PayActivity extends BaseActivity implements OnHttpResponseListener {

    /**
     * Pay-type number for WeChat. It serves both as a radio button id and as the value sent as
     * payType.
     */
    public static final int PAY_WECHAT = 1;
    /**
     * Used both to register with WeChat and as the PayReq appId, so the two always match.
     */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Set once in onCreate; read for the fee shown, the fee detail and the oId sent by pay.
     */
    private GetOrderInfoResult.OrderInfo mOrder;
    private RadioGroup mPayWays;
    private HttpRequestTask mHttpRequestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ((TextView) findViewById(R.id.tvTitle)).setText("支付");
        mHttpRequestTask = HttpRequestTask.getInstance();
        // Requires AppBundle to already hold an order-info result with at least one entry; get(0)
        // throws on an empty list.
        mOrder = AppBundle.getGetOrderInfoResult().getOrderInfo().get(0);
        ((TextView) findViewById(R.id.tvPayFee)).setText("￥" + mOrder.getExpenses() + "元");
        mPayWays = findViewById(R.id.rgPayWay);
        String[] names = getResources().getStringArray(R.array.pay_types);
        UserPrivilige privilige = JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
        // A null privilege and one without modules both count as no pay ways; getPayTypes is
        // called only when modules exist.
        List<Integer> payTypes = privilige == null || privilige.getModules() == null ? null
                : privilige.getPayTypes(mOrder.getBisType());
        // Without pay ways the notice is shown and the pay button is disabled, so pay cannot run
        // with no button checked.
        if (payTypes == null) {
            findViewById(R.id.tvNoPayWay).setVisibility(View.VISIBLE);
            findViewById(R.id.btnPay).setEnabled(false);
        } else {
            for (int payType : payTypes) {
                RadioButton way = new RadioButton(this);
                // The button id is the pay type, and pay_types is indexed from 0 while pay types
                // start at 1. For example, pay type 3 gets id 3 and shows names[2].
                way.setId(payType);
                way.setText(names[payType - 1]);
                mPayWays.addView(way);
            }
            // Pre-selects the first allowed way, so a tap on pay always has a checked id.
            mPayWays.check(payTypes.get(0));
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves the three views registered below, told apart by view id.
                switch (v.getId()) {
                    case R.id.ivTitleBack:
                        finish();
                        break;
                    case R.id.rlFeeDetail:
                        startActivity(new Intent(PayActivity.this, ChangeDetisActivity.class)
                                .putExtra("totalFee", mOrder.getExpenses()));
                        break;
                    case R.id.btnPay:
                        pay(mPayWays.getCheckedRadioButtonId());
                        break;
                }
            }
        };
        for (int id : new int[]{R.id.ivTitleBack, R.id.rlFeeDetail, R.id.btnPay}) {
            findViewById(id).setOnClickListener(click);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set here rather than only in onCreate, so replies come back to this screen each time it
        // returns to the front.
        mHttpRequestTask.setOnHttpResponseListener(this);
    }

    private void pay(int payWay) {
        // Stored before either branch, so it is set whichever path is taken.
        AppBundle.setPayWay(payWay);
        if (payWay == PAY_WECHAT) {
            GetPayParams params = new GetPayParams();
            // Identity comes from the current login's phone and token; userID and userType stay
            // unset and are left out of the body.
            params.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
            params.setToken(AppBundle.getCurrentLoginInfo().getToken());
            // An empty sig still puts the key in the body, since only null values are skipped.
            params.setSig("");
            params.setoId(mOrder.getOId());
            params.setPayType(payWay);
            params.setTime(Utils.getUTCTimeStr());
            // The reply arrives in OnHttpResponse with UI_REQUEST_GETPAYPARAMS; the screen stays
            // open until then.
            mHttpRequestTask.requestGetPayParams(params);
        } else {
            // The other ways skip the server round trip and pass the way under payway, and this
            // screen finishes at once.
            startActivity(new Intent(this, WXPayEntryActivity.class).putExtra("ispay", true).putExtra("payway", payWay));
            finish();
        }
    }

    @Override
    public void OnHttpResponse(RequestCode code, String response) {
        // Any failed request, not only the pay-params one, shows the connection error.
        if (code == RequestCode.UI_REQUEST_ERROR) {
            UiUtils.show(this, getString(R.string.connect_server_failed));
        } else if (code == RequestCode.UI_REQUEST_GETPAYPARAMS) {
            try {
                JSONObject params = new JSONObject(response);
                // A non-zero ErrNo stops here with the server's Msg shown, and no payment is
                // started.
                if (params.getInt("ErrNo") != 0) {
                    UiUtils.show(this, params.getString("Msg"));
                    return;
                }
                // The API is registered with the same id that goes into the request.
                IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
                api.registerApp(WX_APP_ID);
                PayReq req = new PayReq();
                req.appId = WX_APP_ID;
                req.prepayId = params.getString("PrepayId");
                req.nonceStr = params.getString("NonceStr");
                req.timeStamp = params.getString("TimeStamp");
                // Fixed value that WeChat's app-pay request takes; it is not read from the reply.
                req.packageValue = "Sign=WXPay";
                // Only starts the payment in WeChat; this screen is not finished.
                api.sendReq(req);
            } catch (Exception e) {
                UiUtils.show(this, "获取支付参数失败");
            }
        }
    }
}
