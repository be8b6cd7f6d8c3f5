/*
 * Shows the rating and comment a trip received, looked up by the order id that the starting Intent
 * passes as "oId". Each onResume sets this screen as the shared HttpRequestTask's listener and
 * sends a request, so the data reloads whenever the screen comes back to the front. The reply goes
 * to OnHttpResponse. On success it fills the order id, comment and rating bar. On code 241 it
 * sends the user to login. The back arrow and the bottom button both just close the screen.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.GetTripEvaluate;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;

import org.json.JSONObject;

public class GetEvaluationActivity extends BaseActivity implements OnHttpResponseListener{
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvEvaluateOId)
    TextView mTvEvaluateOId;
    @InjectView(R.id.etEvaluateContent)
    EditText mEtEvaluateContent;
    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;
    @InjectView(R.id.rabGetEvaluation)
    RatingBar mRabGetEvaluation;
    @InjectView(R.id.btnGetEvaluate)
    Button mBtnGetEvaluate;
    /**
     * Obtained from getInstance. Its listener is set to this screen in each onResume, before the
     * request goes out.
     */
    private HttpRequestTask mHttpRequestTask;

    /**
     * Starts empty and is replaced by the "oId" extra in onCreate.
     */
    private String oId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getevaluate);
        ButterKnife.inject(this);
        mHttpRequestTask = HttpRequestTask.getInstance();
        mTvTitle.setText("评价详情");
        if(getIntent()!=null){
            oId = getIntent().getStringExtra("oId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHttpRequestTask.setOnHttpResponseListener(this);
        // Runs on every resume, not only the first, so returning to the screen reloads the
        // evaluation.
        getTripEvaluate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.ivTitleBack,R.id.btnGetEvaluate})
    @Optional
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.btnGetEvaluate:
                finish();
                break;
        }
    }

    @Override
    public void OnHttpResponse(RequestCode statusCode, String result) {
        // A failed connection is only logged, and the fields stay as they were.
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i("连接服务器失败");
        } else {
            switch (statusCode) {
                case UI_REQUEST_GETTTIPEVALUATE:
                    try {
                        JSONObject res = new JSONObject(result);
                        final int errNo = res.getInt("ErrNo");
                        if (errNo == 0) {
                            mTvEvaluateOId.setText(res.getString("OId"));
                            if (!res.getString("EDesc").isEmpty()) {
                                mEtEvaluateContent.setText(res.getString("EDesc"));
                            }
                            // Level comes as a string and is parsed, e.g. "4.5" becomes rating
                            // 4.5f. A non-numeric value throws and is caught below, leaving the
                            // order id and comment already set.
                            mRabGetEvaluation.setRating(Float.parseFloat(res.getString("Level")));
                        }else if(errNo==241){
                            UiUtils.show(GetEvaluationActivity.this,"验证失效，请重新登录！");
                            Intent intent = new Intent(GetEvaluationActivity.this,LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    //获取评价
    private void getTripEvaluate() {
        // Without login info no request is sent, and a toast says the evaluation could not be
        // fetched.
        if(AppBundle.getCurrentLoginInfo()!=null) {
            GetTripEvaluate gre = new GetTripEvaluate();
            gre.setUserType(1);
            gre.setUserID(AppBundle.getCurrentLoginInfo().getPhone());
            gre.setToken(AppBundle.getCurrentLoginInfo().getToken());
            gre.setSig("");
            gre.setoId(oId);
            gre.setTime(Utils.getUTCTimeStr());
            gre.setSpeed("");
            gre.setDirection(1);
            // With no known location, 0.0 is sent for both coordinates.
            if(AppBundle.getMylocation()!=null) {
                gre.setLat(AppBundle.getMylocation().latitude);
                gre.setLng(AppBundle.getMylocation().longitude);
            }else{
                gre.setLat(0.0);
                gre.setLng(0.0);
            }
            gre.setAddress("");
            mHttpRequestTask.requestGetTripEvaluate(gre);
        }else{
            UiUtils.show(GetEvaluationActivity.this,"无登录信息，获取评价失败！");
        }
    }
}
