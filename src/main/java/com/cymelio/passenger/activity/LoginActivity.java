/*
 * Runs the phone-number and SMS-code login screen. Text watchers enable the two buttons according
 * to field lengths. A click on the code button asks the shared HttpRequestTask for an SMS; on
 * success it starts a one-second Timer whose ticks are posted to mHandler to count the button
 * label down. A login click builds a LoginInfo and sends it, and every reply returns through
 * OnHttpResponse. On a successful login, OnHttpResponse stores the token and fires follow-up
 * requests for system codes, the running order, favorite addresses, user info and privileges; a
 * successful privilege reply ends the activity with RESULT_OK.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpRequestBean.GetFavoriteAddress;
import com.cymelio.passenger.HttpRequestBean.GetOrderList;
import com.cymelio.passenger.HttpRequestBean.GetSysCode;
import com.cymelio.passenger.HttpRequestBean.GetUserInfo;
import com.cymelio.passenger.HttpResultBean.GetOrderListResult;
import com.cymelio.passenger.HttpResultBean.GetSysCodeResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.LoginInfoResult;
import com.cymelio.passenger.HttpResultBean.UserInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.DownLoadImage;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.bean.Faddress;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.ImageUtils;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/** 登陆的Activity */
public class LoginActivity extends BaseActivity implements OnHttpResponseListener {

    @InjectView(R.id.etPhone)
    EditText mEtPhone;
    @InjectView(R.id.etSmsCode)
    EditText mEtSmsCode;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvXieYi)
    TextView mTvXieYi;
    @InjectView(R.id.btnGainSmsCode)
    Button mBtnGainSmsCode;  //获取短信
    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;
    @InjectView(R.id.btnLogin)
    Button mBtnLogin;
    /**
     * mTimer and mTimerTask exist only while a countdown runs. stopTimer nulls them because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Seconds left in the SMS countdown. It is decremented on the timer thread after each tick and
     * reset to 60 by stopTimer.
     */
    private int count = 60;
    private HttpRequestTask mHttpRequestTask;
    /**
     * Built on each login click and completed with the token from the login reply. The follow-up
     * request builders read the phone and token from it.
     */
    private LoginInfo mLoginInfo;
    private View root;
    /** 当前的订单信息 */
    private Order mCurrentOrder = new Order();
    private boolean isGetMsg = false;  //是否获取短信验证码
    private UserPrivilige mUserPrivilige = new UserPrivilige();
    /**
     * Length of the phone text, kept here so the code watcher can check both fields. Login needs
     * 11 here and 4 in codeLength.
     */
    private int phoneLength;
    /**
     * Length of the SMS code text. The code watcher updates it; the phone watcher and startTimer
     * read it.
     */
    private int codeLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // inject must follow setContentView because it looks views up in the inflated layout; the
        // annotated fields are null before it runs.
        ButterKnife.inject(this);
        // The agreement label text is chosen by Api.VERSION, and the last branch covers any other
        // value.
        if (Api.VERSION == 4) {
            mTvXieYi.setText("《立达用车服务协议》");
        } else if (Api.VERSION == 3) {
            mTvXieYi.setText("《公务用车服务协议》");
        } else {
            mTvXieYi.setText("《e路行服务协议》");
        }

        root = findViewById(R.id.llReg);
        // -1 is the order state held until a current-order reply replaces it.
        mCurrentOrder.setOrderState(-1);
        //网络请求
        mHttpRequestTask = HttpRequestTask.getInstance();
        // Registers this activity so the task's replies reach OnHttpResponse.
        mHttpRequestTask.setOnHttpResponseListener(this);  // 设置返回结果监听

        mTvTitle.setText(getString(R.string.title_yz));
        // Both buttons start disabled. The check below then enables the code button if the phone
        // field already holds 11 characters, since the watcher only reacts to later edits.
        mBtnGainSmsCode.setEnabled(false);
        mBtnLogin.setEnabled(false);

        phoneLength = mEtPhone.getText().toString().length();
        if (phoneLength == 11) {
            mBtnGainSmsCode.setEnabled(true);
            mBtnGainSmsCode.setBackgroundResource(R.drawable.opinion_submit_selector);
        } else {
            mBtnGainSmsCode.setEnabled(false);
            mBtnGainSmsCode.setBackgroundResource(R.drawable.opinion_submit_no);
        }
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// The login button needs both lengths, so this watcher rechecks it too. For
            	// example, with a 4-character code typed first, entering the 11th phone character
            	// enables login.
            	phoneLength = mEtPhone.getText().toString().length();
                if (phoneLength == 11) {
                    mBtnGainSmsCode.setEnabled(true);
                    mBtnGainSmsCode.setBackgroundResource(R.drawable.opinion_submit_selector);
                } else {
                    mBtnGainSmsCode.setEnabled(false);
                    mBtnGainSmsCode.setBackgroundResource(R.drawable.opinion_submit_no);
                }
                if (codeLength == 4 && phoneLength == 11) {
                    mBtnLogin.setEnabled(true);
                    mBtnLogin.setBackgroundResource(R.drawable.opinion_submit_selector);
                } else {
                    mBtnLogin.setEnabled(false);
                    mBtnLogin.setBackgroundResource(R.drawable.opinion_submit_no);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Example: with an 11-character phone, typing the 4th code character enables login
            	// and a 5th disables it again, since the check is for exactly 4.
            	codeLength = mEtSmsCode.getText().toString().length();
                if (codeLength == 4 && phoneLength == 11) {
                    mBtnLogin.setEnabled(true);
                    mBtnLogin.setBackgroundResource(R.drawable.opinion_submit_selector);
                } else {
                    mBtnLogin.setEnabled(false);
                    mBtnLogin.setBackgroundResource(R.drawable.opinion_submit_no);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        dismissProgressDialog();
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i(getResources().getString(R.string.connect_server_failed));
        } else if (statusCode == RequestCode.UI_REQUEST_GETUSERPRIVILIGE_ERROR) {
            // Privilege failures are retried: while the task's timeout count is below 3 the
            // request is resent. Otherwise the count is reset to 0 and the user is told.
            if (mHttpRequestTask.getTimeOutCount() < 3) {
                mHttpRequestTask.requestGetUserPrivilige();
            } else {
                mHttpRequestTask.setTimeOutCount(0);
                UiUtils.show(LoginActivity.this, "您的网络不稳定，获取权限失败！");
            }
        } else {
            switch (statusCode) {
                case UI_REQUEST_SMS: //获取验证码
                    // The button was disabled on click. It is re-enabled on any SMS reply so a
                    // failed send can be retried, and on success startTimer disables it again for
                    // the countdown.
                    mBtnGainSmsCode.setEnabled(true);
                    mBtnGainSmsCode.setBackgroundResource(R.drawable.opinion_submit_selector);
                    LoginInfoResult lirMsg = JsonUtil.fromJson(response, LoginInfoResult.class);
                    if (lirMsg.getErrNo() == 0) {
                        // 发送验证码成功
                        startTimer(); // 开始计时器
                        isGetMsg = true;
                    } else {
                        // 发送验证失败
                        UiUtils.show(LoginActivity.this, lirMsg.getErrMsg());
                    }
                    break;
                case UI_REQUEST_LOGIN://登录
                    Logger.i("登录结果");
                    mBtnLogin.setText(getResources().getString(R.string.login));
                    mBtnLogin.setBackgroundResource(R.drawable.opinion_submit_selector);
                    mBtnLogin.setEnabled(true);
                    LoginInfoResult loginInfoResult = JsonUtil.fromJson(response, LoginInfoResult.class);
                    if (loginInfoResult.getErrNo() == 0) {
                        // The token must be stored before the follow-up calls below, because each
                        // builder copies mLoginInfo's token into its request. The five requests
                        // are independent, and only the privilege reply closes the screen.
                        mLoginInfo.setToken(loginInfoResult.getToken());
                        AppBundle.setCurrentLoginInfo(mLoginInfo);
                        SharedPreferencesUtils.saveObject(LoginActivity.this, SharedPreferencesUtils.keyLoginInfo, mLoginInfo);

                        getSysCode(); //请求系统编码
                        getExecutingOrder();  //查询正在进行的订单
                        GetFavoriteAddress();  //请求常用地址
                        GetUserInfo();     //请求用户信息
                        mHttpRequestTask.requestGetUserPrivilige(); //请求用户权限
                    } else {
                        UiUtils.show(LoginActivity.this, getString(R.string.login_failed));
                    }
                    break;
                case UI_REQUEST_GETCURRENTORDER: //得到当前订单
                    Logger.i("正在进行的订单" + response);

                    GetOrderListResult orderResult = JsonUtil.fromJson(response, GetOrderListResult.class);
                    if (orderResult.getErrNo() == 0) {
                        GetOrderListResult.Orderinfo orderinfo = orderResult.getOrderinfo();
                        // Copies the running order's state, time, id, type and start and
                        // destination points into mCurrentOrder, which is then shared through
                        // AppBundle. The current position falls back to 0,0 when no location is
                        // known.
                        mCurrentOrder.setOrderState(orderinfo.getStatus());
                        mCurrentOrder.setCreateTime(orderinfo.getOcTime());
                        mCurrentOrder.setOid(orderinfo.getOId());
                        mCurrentOrder.setoType(orderinfo.getBisType());
                        if (AppBundle.getMylocation() != null) {
                            mCurrentOrder.setLat(AppBundle.getMylocation().latitude);
                            mCurrentOrder.setLng(AppBundle.getMylocation().longitude);
                        } else {
                            mCurrentOrder.setLat(0);
                            mCurrentOrder.setLng(0);
                        }
                        mCurrentOrder.setSlat(orderinfo.getLat());
                        mCurrentOrder.setSlng(orderinfo.getLng());
                        mCurrentOrder.setSrcadr(orderinfo.getSrcAdr());
                        mCurrentOrder.setDlat(orderinfo.getDLat());
                        mCurrentOrder.setDlng(orderinfo.getDLng());
                        mCurrentOrder.setDestadr(orderinfo.getDestAdr());
                        AppBundle.setCurrentOrder(mCurrentOrder);
                    } else {
                        Logger.i("获取正在执行订单失败");
                    }
                    break;
                case UI_REQUEST_GETFAVORITEADDRESS:  //得到常用地址
                    Logger.i("常用地址" + response);
                    try {
                        // The reply is read in two steps: ErrNo and the FAddress string come from
                        // JSONObject, then Gson parses FAddress as a list. getString throws if
                        // FAddress is missing, so such a reply ends in the catch rather than the
                        // failure log.
                        JSONObject object = new JSONObject(response);
                        int errNo = object.getInt("ErrNo");
                        String strFAddress = object.getString("FAddress");
                        if (errNo == 0) {
                            Logger.i("获取常用地址成功！");
                            List<Faddress> lstFAddress = JsonUtil.fromJson(strFAddress, new TypeToken<List<Faddress>>() {
                            }.getType());
                            ArrayList<Faddress> lst = new ArrayList<Faddress>();
                            // Sorts entries by AType: 1 becomes the home, 2 the company, 3 goes
                            // into the list, and other values are dropped. With several entries of
                            // type 1, the last one wins. Example: types [3,1,3,5] give a home and
                            // a two-item list.
                            for (int i = 0; i < lstFAddress.size(); i++) {
                                if (lstFAddress.get(i).getAType() == 1)
                                    AppBundle.setHome(lstFAddress.get(i));
                                else if (lstFAddress.get(i).getAType() == 2)
                                    AppBundle.setCompany(lstFAddress.get(i));
                                else if (lstFAddress.get(i).getAType() == 3)
                                    lst.add(lstFAddress.get(i));
                            }
                            AppBundle.setLstFAddress(lst);
                        } else {
                            Logger.i("获取常用地址失败！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UI_REQUEST_GETUSERPRIVILIGE: //得到用户权限
                    Logger.i("用户权限" + response);
                    UserPrivilige userPrivilige = JsonUtil.fromJson(response, UserPrivilige.class);
                    // Only this branch finishes the login flow: the raw reply is saved and the
                    // caller gets RESULT_OK. On failure, the server message is shown if it is
                    // non-empty, otherwise a generic one, and the screen stays open.
                    if (userPrivilige.getErrNo() == 0) {
                    	SharedPreferencesUtils.setUserPrivilige(LoginActivity.this, response);
                        setResult(RESULT_OK, null);
                        finish();
                        dismissProgressDialog();
                    } else {
                        if (userPrivilige.getMsg() != null && !userPrivilige.getMsg().isEmpty()) {
                            UiUtils.show(LoginActivity.this, userPrivilige.getMsg());
                        } else {
                            UiUtils.show(LoginActivity.this, "获取权限失败，请重试!");
                        }
                    }
                    break;
                case UI_REQUEST_GETUSERINFO:
                    Logger.i("用户信息" + response);
                    UserInfo userInfo = JsonUtil.fromJson(response, UserInfo.class);
                    if (userInfo.getErrNo() == 0) {
                        AppBundle.setUserInfo(userInfo);
                        String url = userInfo.getHeadUrl();
                        // A head image is downloaded only when none can be loaded from this fixed
                        // path and the reply carries a non-empty URL.
                        String path = FileUtils.getAbosoluteDir(LoginActivity.this).getAbsolutePath() + "/download/headimage.jpeg";
                        Bitmap bit = ImageUtils.getBitmapByPath(path);
                        if (bit == null && url != null && !url.isEmpty()) {
                            new DownLoadImage(LoginActivity.this).execute(url);
                        }
                    }
                    break;

                case UI_REQUEST_GETSYSCODE: //得到系统编码信息
                    Logger.i("系统编码信息:" + response);
                    GetSysCodeResult getSysCodeResult = JsonUtil.fromJson(response, GetSysCodeResult.class);
                    if (getSysCodeResult.getErrNo() == 0) {
                    	// The raw reply JSON is saved, not the parsed object.
                    	SharedPreferencesUtils.setSysCode(LoginActivity.this, response);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.btnGainSmsCode, R.id.btnLogin, R.id.tvXieYi, R.id.ivTitleBack})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGainSmsCode:   //获取验证码
                // The request is sent only for a non-empty number, yet the button is disabled in
                // both cases; the SMS reply re-enables it.
                String phoneNumber = mEtPhone.getText().toString();
                if (!phoneNumber.isEmpty()) {
                    mHttpRequestTask.requestSmsCode(phoneNumber);
                }
                mBtnGainSmsCode.setEnabled(false);
                mBtnGainSmsCode.setBackgroundResource(R.drawable.opinion_submit_no);
                break;
            case R.id.btnLogin:   //登录
                String smsCode = mEtSmsCode.getText().toString();
                // An empty code stops here with a prompt, before the progress dialog is shown.
                if (smsCode.isEmpty()) {
                    UiUtils.show(LoginActivity.this, getString(R.string.input_sms_code));
                    return;
                }
                //登录中
                showProgressDialog(getResources().getString(R.string.login_ing));
                // A new LoginInfo is made for each attempt, and its token stays unset until the
                // login reply. Position is sent as 0,0. Device details (app version, OS release,
                // model, id, network type) come from the platform and Utils.
                mLoginInfo = new LoginInfo();
                mLoginInfo.setLat(0);
                mLoginInfo.setLng(0);
                mLoginInfo.setPhone(mEtPhone.getText().toString());
                mLoginInfo.setAppVersion(Utils.getAppVersionName(LoginActivity.this));
                mLoginInfo.setOs(android.os.Build.VERSION.RELEASE);
                mLoginInfo.setBrand(android.os.Build.MODEL);
                mLoginInfo.setImei(Utils.getID());
                mLoginInfo.setNetworkType(Utils.getCurrentNetType(LoginActivity.this));
                mLoginInfo.setCheckCode(smsCode);
                mLoginInfo.setMapType("2");
                mLoginInfo.setModel("2");
                // Hides the keyboard through the root layout before the request goes out.
                Utils.collapseSoftInputMethod(LoginActivity.this, root);
                mHttpRequestTask.requestLogin(mLoginInfo);
                break;
            case R.id.tvXieYi:
                startActivity(new Intent(LoginActivity.this, UserTermsActivity.class));
                break;
            case R.id.ivTitleBack:
                finish();
                break;
        }
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates it, here the main thread
     * during construction. That lets updateTextView change views, which the Timer thread cannot
     * do.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case UPDATE_TEXTVIEW:
                    updateTextView();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * What-code shared by the timer task and mHandler.
     */
    private static final int UPDATE_TEXTVIEW = 99;

    private void startTimer() {
        // Timer and TimerTask cannot be rescheduled after cancel, so any earlier pair is dropped
        // first. stopTimer re-enables the phone field and code button, and the next lines disable
        // them again for the countdown.
        stopTimer(); // 开始计时器的时候，要先停止上一个计时器
        mEtPhone.setEnabled(false);
        mBtnGainSmsCode.setEnabled(false);
        mEtSmsCode.setEnabled(true);
        // Login may already be allowed if both fields had valid lengths when the code arrived.
        mBtnLogin.setEnabled(codeLength == 4 && phoneLength == 11);
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // 用喊话的方式返回数据
                    final Message message = Message.obtain(mHandler, UPDATE_TEXTVIEW);
                    mHandler.sendMessage(message);
                    count--;
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            // The first tick comes after 1 s, then one every 1 s. Each tick posts UPDATE_TEXTVIEW
            // and decrements count, so about 60 ticks bring count to 0, where updateTextView stops
            // the timer.
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
    }

    private void stopTimer() {
        // Also writes the label with the reset count of 60. When the countdown ends,
        // updateTextView then replaces it with the get_yz text.
        mEtPhone.setEnabled(true);
        mBtnGainSmsCode.setEnabled(true);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        count = 60; // 重新赋值
        mBtnGainSmsCode.setText(String.format("获取验证码（%1$s）", count));
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no ticks are posted after the activity is destroyed.
        stopTimer();
        super.onDestroy();
    }

    private void updateTextView() {
        // At 0 the countdown ends, also when the timer thread has counted past it. Below 10 a
        // leading zero keeps two digits, so 9 shows as 09.
        if (count <= 0) {
            stopTimer();
            mBtnGainSmsCode.setText(getResources().getString(R.string.get_yz));
        } else if (count < 10) {
            mBtnGainSmsCode.setText(String.format("获取验证码（%1$s）", "0" + String.valueOf(count)));
        } else {
            // Example: count 15 shows 获取验证码（15）.
            mBtnGainSmsCode.setText(String.format("获取验证码（%1$s）", count));
        }
    }

    /** 读取正在执行的订单 */
    private void getExecutingOrder() {
        // 访问服务器 获取正在执行的订单
        GetOrderList gol = new GetOrderList();
        gol.setUserType(1);
        // Identifies the user by the login phone and the token from the login reply. Position is
        // sent as 0,0, and signature, speed and address as empty strings.
        gol.setUserID(mLoginInfo.getPhone());
        gol.setToken(mLoginInfo.getToken());
        gol.setSig("");
        gol.setTime(Utils.getUTCTimeStr());
        gol.setSpeed("");
        gol.setDirection(1);
        gol.setLat(0);
        gol.setLng(0);
        gol.setAddress("");
        mHttpRequestTask.requestGetCurrentOrder(gol);
    }

    /** 读取常用地点的信息 */
    private void GetFavoriteAddress() {
        // Clears the stored home, company and list first, so after a failed reply they stay null
        // instead of keeping earlier values.
        AppBundle.setHome(null);
        AppBundle.setCompany(null);
        AppBundle.setLstFAddress(null);
        GetFavoriteAddress gfa = new GetFavoriteAddress();
        gfa.setPhone(mLoginInfo.getPhone());
        gfa.setToken(mLoginInfo.getToken());
        gfa.setSig("");
        gfa.setaType(0);
        gfa.setTime(Utils.getUTCTimeStr());
        gfa.setSpeed("");
        gfa.setDirection(1);
        // Uses the current location when AppBundle has one, otherwise 0,0.
        if (AppBundle.getMylocation() != null) {
            gfa.setLat(AppBundle.getMylocation().latitude);
            gfa.setLng(AppBundle.getMylocation().longitude);
        } else {
            gfa.setLat(0);
            gfa.setLng(0);
        }
        gfa.setAddress("");
        mHttpRequestTask.requestGetFavoriteAddress(gfa);
    }

    /** 读取用户信息 */
    private void GetUserInfo() {
        // Skipped when no LoginInfo has been built; getSysCode has the same guard.
        if (mLoginInfo != null) {
            GetUserInfo gui = new GetUserInfo();
            gui.setPhone(mLoginInfo.getPhone());
            gui.setToken(mLoginInfo.getToken());
            gui.setSig("");
            gui.setTime(Utils.getUTCTimeStr());
            gui.setSpeed("");
            gui.setDirection(1);
            if (AppBundle.getMylocation() != null) {
                gui.setLat(AppBundle.getMylocation().latitude);
                gui.setLng(AppBundle.getMylocation().longitude);
            } else {
                gui.setLat(0);
                gui.setLng(0);
            }
            gui.setAddress("");
            mHttpRequestTask.requestGetUserInfo(gui);
        }
    }
    
    /** 获取系统编码 */
    private void getSysCode() {
        if (mLoginInfo != null) {
            GetSysCode gsc = new GetSysCode();
            gsc.setUserType(1);
            gsc.setUserID(mLoginInfo.getPhone());
            gsc.setToken(mLoginInfo.getToken());
            gsc.setSig("");
            // An empty CodeType is sent, and OnHttpResponse saves the reply as it arrives.
            gsc.setCodeType("");
            gsc.setTime(Utils.getUTCTimeStr());
            gsc.setSpeed("");
            gsc.setDirection(1);
            if (AppBundle.getMylocation() != null) {
                gsc.setLat(AppBundle.getMylocation().latitude);
                gsc.setLng(AppBundle.getMylocation().longitude);
            } else {
                gsc.setLat(0);
                gsc.setLng(0);
            }
            gsc.setAddress("");
            mHttpRequestTask.requestGetSysCode(gsc);
        }
    }
}
