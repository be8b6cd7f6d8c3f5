/*
 * Shows the result of a payment and collects a rating of the driver. onCreate fills a good list
 * and a bad list of tags, from cached system codes or from fixed defaults, and shows them in two
 * grids. Tapping a tag adds it to or removes it from the evaluation text. onCreate then reads the
 * order, location and pay way from AppBundle; when the launching intent carries a result for a pay
 * way other than 1, it shows a success or failure dialog. WeChat pay responses reach onResp
 * through the API handle. Both the pay report (paySucess) and the evaluation upload (upEvaluate)
 * send through the shared HttpRequestTask and fill in the payWay and err fields. Replies come back
 * to OnHttpResponse.
 */
package com.cymelio.passenger.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cymelio.passenger.HttpRequestBean.UpEvaluateResult;
import com.cymelio.passenger.HttpRequestBean.UpPayResult;
import com.cymelio.passenger.HttpResultBean.GetOrderInfoResult;
import com.cymelio.passenger.HttpResultBean.GetSysCodeResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.activity.PayActivity;
import com.cymelio.passenger.adapter.RemarkAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.app.AppManager;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.MyOnKeyListener;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both WeChat SDK events and HTTP replies, so results from both sources arrive on this one
 * instance.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, OnHttpResponseListener {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;     // 返回按钮
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;      // 标题
    @InjectView(R.id.btEvaluation)
    Button mBtEvaluation;   // 提交评价按钮
    @InjectView(R.id.rabevaluation)
    RatingBar mRabevaluation;   // 评价星级选择
    @InjectView(R.id.etEvaluation)
    EditText mEtEvaluation; // 具体评价
    @InjectView(R.id.gvGood)
    GridView mGvGood;
    @InjectView(R.id.gvBad)
    GridView mGvBad;
    @InjectView(R.id.tvInfo)
    TextView mTvInfo;   // 星级对应的具体信息

    private IWXAPI api;
    private HttpRequestTask mHttpRequestTask;
    private NormalDialog dlgPay;    // 支付成功或失败对话框
    private GetOrderInfoResult getOrderInfoResult;  // 订单信息对象
    private LatLng mMyLocation; // 自己的位置
    /**
     * Starts at 1. onCreate replaces it with the AppBundle value, and on the intent success path
     * with the "payway" extra when that extra is 2 to 9. paySucess sends it as the pay type.
     */
    private int payWay=1;   // 支付方式
    /**
     * Pay outcome that paySucess sends. It is set before every paySucess call: 0 on success, 1 on
     * a failed WeChat response.
     */
    private int err;
    private RemarkAdapter mGoodRemarkAdapter;
    private RemarkAdapter mBadRemarkAdapter;
    /**
     * The tag lists and their selection maps are indexed by grid position. The maps are passed to
     * the adapters, so a flag flipped here shows in the grid after notifyDataSetChanged.
     */
    private ArrayList<String> lstGood=new ArrayList<>();
    private ArrayList<String> lstBad=new ArrayList<>();
    private HashMap<Integer,Boolean> selGoodPosition=new HashMap<>();
    private HashMap<Integer,Boolean> selBadPosition=new HashMap<>();
    /**
     * Each holds its prefix followed by "tag;" entries. When the text equals the bare prefix, no
     * tag on that side is selected.
     */
    private String badContent="缺点:";
    private String goodContent="优点:";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        ButterKnife.inject(this);
        mTvTitle.setText("司机评价");
        lstGood.clear();
        lstBad.clear();
        // The defaults (four good and four bad tags) are used when no cached code string exists or
        // when its ErrNo is not 0.
        String strSysCode=SharedPreferencesUtils.getSysCode(this);
        if (strSysCode==null){
            lstGood.add("行驶平稳");
            lstGood.add("准时接驾");
            lstGood.add("司机形象整洁");
            lstGood.add("态度好");
            lstBad.add("危险驾驶");
            lstBad.add("司机迟到");
            lstBad.add("未穿正装");
            lstBad.add("说话不礼貌");
        }else {
            GetSysCodeResult getSysCodeResult=JsonUtil.fromJson(strSysCode,GetSysCodeResult.class);
            if (getSysCodeResult.getErrNo()!=0){
                lstGood.add("行驶平稳");
                lstGood.add("准时接驾");
                lstGood.add("司机形象整洁");
                lstGood.add("态度好");
                lstBad.add("危险驾驶");
                lstBad.add("司机迟到");
                lstBad.add("未穿正装");
                lstBad.add("说话不礼貌");
            }else {
                List<GetSysCodeResult.Codes> lst=getSysCodeResult.getCodes();
                // Only PASSENGER_APPRAISE codes become tags. If ErrNo is 0 but the code list is
                // null or empty, both grids stay empty.
                if (lst!=null && lst.size()!=0){
                    for (int i=0;i<lst.size();i++){
                        if (lst.get(i).getCodeType().equals("PASSENGER_APPRAISE")){
                            // 码值小于50为优点，否则为缺点
                            if (lst.get(i).getCodeValue()<50){
                                lstGood.add(lst.get(i).getCodeName());
                            }else {
                                lstBad.add(lst.get(i).getCodeName());
                            }
                        }
                    }
                }
            }
        }

        // Every position starts unselected. The click handlers negate the stored flag, so an entry
        // must exist before any tap.
        for (int i=0;i<lstGood.size();i++){
            selGoodPosition.put(i,false);
        }
        for (int i=0;i<lstBad.size();i++){
            selBadPosition.put(i,false);
        }
        mGoodRemarkAdapter=new RemarkAdapter(this,lstGood,selGoodPosition);
        mBadRemarkAdapter=new RemarkAdapter(this,lstBad,selBadPosition);
        mGvGood.setAdapter(mGoodRemarkAdapter);
        mGvBad.setAdapter(mBadRemarkAdapter);
        mGvGood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag, then toggles the tag text: it appends "name;" if the tag is
                // absent and removes it if present. Tapping 准时接驾 twice goes 优点: → 优点:准时接驾; → 优点:.
                selGoodPosition.put(position,!selGoodPosition.get(position));
                if (goodContent.equals("优点:")){
                    goodContent=goodContent + lstGood.get(position) + ";";
                }else if (goodContent.contains(lstGood.get(position))){
                    goodContent=goodContent.replace(lstGood.get(position)+";","");
                }else {
                    goodContent=goodContent + lstGood.get(position) + ";";
                }

                // Rebuilds the evaluation text from both halves: empty when neither side has tags,
                // one half alone, or good then bad on separate lines. setText replaces anything
                // the user typed by hand.
                if (goodContent.equals("优点:") && badContent.equals("缺点:")){
                    mEtEvaluation.setText("");
                }else if (!goodContent.equals("优点:") && badContent.equals("缺点:")){
                    mEtEvaluation.setText(goodContent);
                }else if (goodContent.equals("优点:") && !badContent.equals("缺点:")){
                    mEtEvaluation.setText(badContent);
                }else {
                    mEtEvaluation.setText(goodContent + "\n" + badContent);
                }
                mGoodRemarkAdapter.notifyDataSetChanged();
            }
        });
        mGvBad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Applies the same toggle and rebuild as the good grid, using the bad list and
                // badContent.
                selBadPosition.put(position,!selBadPosition.get(position));
                if (badContent.equals("缺点:")){
                    badContent=badContent + lstBad.get(position) + ";";
                }else if (badContent.contains(lstBad.get(position))){
                    badContent=badContent.replace(lstBad.get(position)+";","");
                }else {
                    badContent=badContent + lstBad.get(position) + ";";
                }

                if (goodContent.equals("优点:") && badContent.equals("缺点:")){
                    mEtEvaluation.setText("");
                }else if (!goodContent.equals("优点:") && badContent.equals("缺点:")){
                    mEtEvaluation.setText(goodContent);
                }else if (goodContent.equals("优点:") && !badContent.equals("缺点:")){
                    mEtEvaluation.setText(badContent);
                }else {
                    mEtEvaluation.setText(goodContent + "\n" + badContent);
                }
                mBadRemarkAdapter.notifyDataSetChanged();
            }
        });

        // One dialog instance is reused for every success and failure message, both from the
        // intent here and from onResp.
        dlgPay = new NormalDialog(this);
        dlgPay.setCanceledOnTouchOutside(false);    // 点击屏幕不会取消对话框
        dlgPay.setOnKeyListener(new MyOnKeyListener());   // 监听返回键

        // paySucess checks the order and the location for null before using them.
        getOrderInfoResult= AppBundle.getGetOrderInfoResult();
        mMyLocation=AppBundle.getMylocation();
        payWay=AppBundle.getPayWay();
        Intent intent=getIntent();
        // With pay way 1 no dialog appears here. For other pay ways, an "evaluate" extra of true
        // also skips the dialog; otherwise "ispay" chooses success or failure.
        if (intent!=null && payWay!=1){
            boolean isPay=intent.getBooleanExtra("ispay",false);    // isPay==true 表示支付成功，isPay==false表示支付失败
            boolean isEvaluate=intent.getBooleanExtra("evaluate",false);
            if (!isEvaluate){
                if (isPay){
                    // Only values 2 to 9 replace payWay. Any other value, including the -1
                    // default, keeps the AppBundle value.
                    int payway=intent.getIntExtra("payway",-1);
                    switch (payway){
                        case 2:
                            payWay=2;
                            break;
                        case 3:
                            payWay=3;
                            break;
                        case 4:
                            payWay=4;
                            break;
                        case 5:
                            payWay=5;
                            break;
                        case 6:
                            payWay=6;
                            break;
                        case 7:
                            payWay=7;
                            break;
                        case 8:
                            payWay=8;
                            break;
                        case 9:
                            payWay=9;
                            break;
                        default:
                            break;
                    }

                    err=0;  // 支付成功
                    // Reports the success to the server before the dialog is shown.
                    paySucess();

                    dlgPay.title("系统提示").content("支付成功").btnNum(1).btnText("确定").show();
                    dlgPay.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dlgPay.dismiss();
                        } }); // 对话框消失
                }else {
                    // The left button only closes the dialog so the user can stay on the page; the
                    // right button also finishes the activity.
                    dlgPay.title("系统提示").content("支付失败，请重试")
                            .style(1).titleTextSize(23).btnText("确定", "以后再说");
                    dlgPay.show();
                    // 对话框点击右键
                    dlgPay.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dlgPay.dismiss();   // 对话框消失
                                } },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dlgPay.dismiss();
                                    finish();
                                } }); // 对话框消失
                }
            }
        }

        // A rating of 3 stars or less shows the needs-improvement text, and anything higher shows
        // the praise text. For example, 4 stars shows 很好，为司机点赞.
        mRabevaluation.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating<=3){
                    mTvInfo.setText("一般，需要改善");
                }else {
                    mTvInfo.setText("很好，为司机点赞");
                }
            }
        });
        // Creates the WeChat API handle and gives it the launching intent. The SDK passes any
        // response it finds to onResp.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * setIntent keeps getIntent in step with the reused activity before the new intent goes to the
     * WeChat API.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            return;
        }
        Logger.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5 为微信支付的回调类型
        if (resp.getType() == 5) {
            // On success, err keeps the SDK's OK code. Any other code is reduced to 1 for the
            // server report.
            err=resp.errCode;
            if (err==BaseResp.ErrCode.ERR_OK){
                // Closes PayActivity through AppManager so the payment screen is not left behind
                // this one.
                AppManager.getAppManager().finishActivity(PayActivity.class);
                dlgPay.title("系统提示").content("支付成功").btnNum(1).btnText("确定").show();
                dlgPay.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dlgPay.dismiss();
                    } }); // 对话框消失
            }else {
                err=1;
                // Here both buttons finish the activity, unlike the failure dialog in onCreate,
                // where the left button only closes the dialog.
                dlgPay.title("系统提示").content("支付失败，请重试")
                        .style(1).titleTextSize(23).btnText("确定", "以后再说");
                dlgPay.show();
                // 对话框点击右键
                dlgPay.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dlgPay.dismiss();   // 对话框消失
                                finish();
                            } },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dlgPay.dismiss();
                                finish();
                            } }); // 对话框消失
            }
            // Runs for both success and failure, so the server gets err either way.
            paySucess();    // 向后台上报支付结果
        }
    }

    /**
     * 监听方法，响应点击事件
     */
    @OnClick({R.id.ivTitleBack, R.id.btEvaluation})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ivTitleBack:  // 返回按钮
                finish();
                break;
            case R.id.btEvaluation: // 提交评价按钮
                upEvaluate();
                break;
        }
    }

    /**
     * 上报订单支付结果
     */
    private void paySucess(){
        // Makes this activity the listener of the task instance, so the reply is handled in
        // OnHttpResponse.
        mHttpRequestTask=HttpRequestTask.getInstance();
        mHttpRequestTask.setOnHttpResponseListener(this);
        UpPayResult ups=new UpPayResult();
        ups.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
        ups.setToken(AppBundle.getCurrentLoginInfo().getToken());
        ups.setSig("");
        // payWay and err hold the method and outcome the caller set. 0 means success.
        ups.setPayType(payWay);
        ups.setPayRlt(err);
        ups.setPayFrom("");
        ups.setPayTo("");
        ups.setpTime(Utils.getUTCTimeStr());
        ups.setpSerial("");
        // Without an order, the order id and amount stay unset; otherwise the first order entry
        // supplies both.
        if(getOrderInfoResult!=null){
            ups.setoId(getOrderInfoResult.getOrderInfo().get(0).getOId());
            ups.setpAmount(getOrderInfoResult.getOrderInfo().get(0).getExpenses());
        }
        ups.setCupons(new String[]{});
        ups.setTime(Utils.getUTCTimeStr());
        ups.setSpeed("");
        ups.setDirection(1);
        // A missing location is sent as latitude 0 and longitude 0.
        if(mMyLocation!=null){
            ups.setLat(mMyLocation.latitude);
            ups.setLng(mMyLocation.longitude);
        }else{
            ups.setLat(0);
            ups.setLng(0);
        }
        ups.setAddress("");

        mHttpRequestTask.requestPaySuccess(ups);
    }

    /**
     * 上报司机评价
     */
    private void upEvaluate(){
        mHttpRequestTask=HttpRequestTask.getInstance();
        mHttpRequestTask.setOnHttpResponseListener(this);
        UpEvaluateResult uer=new UpEvaluateResult();
        uer.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
        uer.setToken(AppBundle.getCurrentLoginInfo().getToken());
        uer.setSig("");
        // Takes the id of the first order entry. The level is the bar's star count as a float, and
        // the description is the edit text, which the tag grids may have filled in.
        uer.setoId(getOrderInfoResult.getOrderInfo().get(0).getOId());
        uer.setLevel(mRabevaluation.getRating());
        uer.setEdesc(mEtEvaluation.getText().toString());
        uer.setTime(Utils.getUTCTimeStr());
        uer.setSpeed("");
        uer.setDirection(1);
        if (mMyLocation !=null){
            uer.setLat(mMyLocation.latitude);
            uer.setLng(mMyLocation.longitude);
        }else {
            uer.setLat(0);
            uer.setLng(0);
        }
        uer.setAddress("");
        // The button stays disabled, with the greyed background, until OnHttpResponse re-enables
        // it after a request error or the evaluation reply. This prevents a repeat submit while
        // the upload is pending.
        mBtEvaluation.setEnabled(false);
        mBtEvaluation.setBackgroundResource(R.drawable.opinion_submit_no);
        mHttpRequestTask.requestUpEvaluateResult(uer);
    }


    /**
     * 实现OnHttpResponseListener接口，作为网络请求结果回调的处理
     * @param statusCode 此次网络请求的识别码
     * @param response 网络请求结果的json字符串
     */
    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        // A request error only restores the evaluation button, whichever request failed. Neither
        // the pay report nor the evaluation is sent again.
        if (statusCode==RequestCode.UI_REQUEST_ERROR){
            Logger.i(getResources().getString(R.string.connect_server_failed));
            mBtEvaluation.setEnabled(true);
            mBtEvaluation.setBackgroundResource(R.drawable.opinion_submit_selector);
            return;
        }else {
            switch (statusCode){
                // The pay-report reply is only logged; ErrNo 0 means the server accepted it. If
                // the JSON cannot be parsed, the stack trace is printed and the reply is ignored.
                case UI_REQUEST_PAYSUCCESS:
                    Logger.i("支付成功信息上报:" + response);
                    try {
                        JSONObject object=new JSONObject(response);
                        int errno=object.getInt("ErrNo");
                        if (errno==0){
                            Logger.i("支付成功信息上报成功");
                        }else {
                            Logger.i("支付成功信息上报失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Restores the button, logs the ErrNo result, and finishes the activity, whether
                // or not the upload succeeded or its reply parsed.
                case UI_REQUEST_UPEVALUATERESULT:
                    mBtEvaluation.setEnabled(true);
                    mBtEvaluation.setBackgroundResource(R.drawable.opinion_submit_selector);
                    Logger.i("评价上报:" + response);
                    try {
                        JSONObject object=new JSONObject(response);
                        int errno=object.getInt("ErrNo");
                        if (errno==0){
                            Logger.i("评价上报上报成功");
                        }else {
                            Logger.i("评价上报上报失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
            }
        }
    }
}
