/*
 * Sends each passenger-app request to the server by turning a request bean, or a map built by
 * hand, into JSON. It passes that JSON as one "data" parameter to a path under Api.BASE_URL and
 * tags it with a RequestCode. All request methods go through get(), except the head-picture
 * upload, which uses post(). Both hand the raw reply string and its code to one shared
 * OnHttpResponseListener. A single process-wide instance holds that listener and a counter of
 * failed privilege polls, so the listener set most recently receives every reply, including
 * replies to requests sent before it was set. Failures come back as an error RequestCode with an
 * empty body in place of the request's own code.
 */
package com.cymelio.passenger.task;

import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpRequestBean.AddFavoriteAddress;
import com.cymelio.passenger.HttpRequestBean.CancelOrder;
import com.cymelio.passenger.HttpRequestBean.DeleteFavoriteAddress;
import com.cymelio.passenger.HttpRequestBean.GenerateBusOrder;
import com.cymelio.passenger.HttpRequestBean.GenerateOrder;
import com.cymelio.passenger.HttpRequestBean.GetApvList;
import com.cymelio.passenger.HttpRequestBean.GetBusOrderList;
import com.cymelio.passenger.HttpRequestBean.GetBusRoute;
import com.cymelio.passenger.HttpRequestBean.GetBusRouteStations;
import com.cymelio.passenger.HttpRequestBean.GetBusStation;
import com.cymelio.passenger.HttpRequestBean.GetEstimateInfo;
import com.cymelio.passenger.HttpRequestBean.GetEticket;
import com.cymelio.passenger.HttpRequestBean.GetFavoriteAddress;
import com.cymelio.passenger.HttpRequestBean.GetNotifyMessage;
import com.cymelio.passenger.HttpRequestBean.GetOrder;
import com.cymelio.passenger.HttpRequestBean.GetOrderInfo;
import com.cymelio.passenger.HttpRequestBean.GetOrderList;
import com.cymelio.passenger.HttpRequestBean.GetOrderResult;
import com.cymelio.passenger.HttpRequestBean.GetPayParams;
import com.cymelio.passenger.HttpRequestBean.GetRangeDriverInfo;
import com.cymelio.passenger.HttpRequestBean.GetResidualTicket;
import com.cymelio.passenger.HttpRequestBean.GetSysCode;
import com.cymelio.passenger.HttpRequestBean.GetTripEvaluate;
import com.cymelio.passenger.HttpRequestBean.GetUCOrderApvInfo;
import com.cymelio.passenger.HttpRequestBean.GetUserInfo;
import com.cymelio.passenger.HttpRequestBean.PositionReport;
import com.cymelio.passenger.HttpRequestBean.Research;
import com.cymelio.passenger.HttpRequestBean.UpApvResult;
import com.cymelio.passenger.HttpRequestBean.UpEvaluateResult;
import com.cymelio.passenger.HttpRequestBean.UpHeadPicture;
import com.cymelio.passenger.HttpRequestBean.UpMessageRead;
import com.cymelio.passenger.HttpRequestBean.UpPayResult;
import com.cymelio.passenger.HttpRequestBean.UpdateFavoriteAddress;
import com.cymelio.passenger.HttpRequestBean.UpdateUserInfo;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.app.AppContext;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * @Description: HTTP请求任务类
 */

public class HttpRequestTask {

    /**
     * Created lazily by getInstance() and shared by every caller, so the listener and the counter
     * below are app-wide.
     */
    private static HttpRequestTask mHttpRequestTask = null;
    /**
     * The one receiver of all replies and errors. While it is null, results are dropped, and so
     * are the favorite-address toast and the counter reset, since both sit inside the null check.
     */
    private OnHttpResponseListener mOnHttpResponseListener;
    /**
     * Counts failed GetPrivilige polls. get()'s onError adds one, and a successful reply with that
     * code resets it to 0. Callers can also read or overwrite it through the accessors.
     */
    private int timeOutCount = 0;

    private HttpRequestTask() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpRequestTask getInstance() {
        if (mHttpRequestTask == null) {
            mHttpRequestTask = new HttpRequestTask();
        }

        return mHttpRequestTask;
    }

    /**
     * Adds the path straight after Api.BASE_URL with no separator, so every path used here starts
     * with '/'. For example, "/GetSysCode.aspx" is appended unchanged.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return Api.BASE_URL + relativeUrl;
    }

    /**
     * Replaces any earlier listener. Requests still in flight report to the new one, because the
     * callbacks read this field when they fire, not when the request is sent.
     */
    public void setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener) {
        mOnHttpResponseListener = onHttpResponseListener;
    }

    public OnHttpResponseListener getOnHttpResponseListener() {
        return mOnHttpResponseListener;
    }

    public int getTimeOutCount() {
        return timeOutCount;
    }

    public void setTimeOutCount(int timeOutCount) {
        this.timeOutCount = timeOutCount;
    }

    /**
     * Sends the JSON as the query parameter "data" and returns before the reply arrives. The
     * result reaches the listener later, under msgCode on success or an error code on failure.
     */
    public void get(String strUrl, String paramsJson, final RequestCode msgCode) {
        String urlAbsolute = getAbsoluteUrl(strUrl);
        OkHttpUtils
                .get()//
                .url(urlAbsolute)
                .addParams("data", paramsJson)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // With no listener registered nothing is reported, and the privilege
                        // counter is not reset either.
                        if (null != mOnHttpResponseListener) {
                            if (msgCode == RequestCode.UI_REQUEST_GETUSERPRIVILIGE) {// 只要访问成功一次，就将它清零
                                HttpRequestTask.this.timeOutCount = 0;
                            }
                            mOnHttpResponseListener.OnHttpResponse(msgCode, response);
                        }
                    }

                    // Each failure becomes an error code with an empty body. A favorite-address
                    // failure shows a toast and then falls through to the generic
                    // UI_REQUEST_ERROR. Order-generation and privilege failures return early with
                    // their own codes, so only one callback fires per failure.
                    @Override
                    public void onError(Call call, Exception e) {
                        if (null != mOnHttpResponseListener) {
                            if (msgCode == RequestCode.UI_REQUEST_GETFAVORITEADDRESS) {
                                UiUtils.show(AppContext.getInstance(), "获取常用地址失败！");
                            } else if (msgCode == RequestCode.UI_REQUEST_GENERATEORDER) {
                                mOnHttpResponseListener.OnHttpResponse(RequestCode.UI_REQUEST_GENERATE_ERROR, "");
                                return;
                            } else if (msgCode == RequestCode.UI_REQUEST_GETUSERPRIVILIGE) {
                                // Counts failures in a row: three failed polls leave the count at
                                // 3 until the next successful poll sets it back to 0.
                                HttpRequestTask.this.timeOutCount++;
                                mOnHttpResponseListener.OnHttpResponse(RequestCode.UI_REQUEST_GETUSERPRIVILIGE_ERROR, "");
                                return;
                            }
                            mOnHttpResponseListener.OnHttpResponse(RequestCode.UI_REQUEST_ERROR, "");
                        }
                        // The stack trace prints whether or not a listener is registered.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Like get(), but "data" travels in the request body. There is no handling by code here, so
     * every failure arrives as UI_REQUEST_ERROR and the timeout counter never changes.
     */
    public void post(String strUrl, String paramsJson, final RequestCode msgCode) {
        String urlAbsolute = getAbsoluteUrl(strUrl);
        OkHttpUtils
                .post()//
                .url(urlAbsolute)
                .addParams("data", paramsJson)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        if (null != mOnHttpResponseListener) {
                            mOnHttpResponseListener.OnHttpResponse(msgCode, response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (null != mOnHttpResponseListener) {
                            mOnHttpResponseListener.OnHttpResponse(RequestCode.UI_REQUEST_ERROR, "");
                        }
                    }
                });
    }

    /**
     * 公共接口
     */
    public void requestGetPayParams(GetPayParams getPayParams) {
        // Every request method from here on follows the same pattern: serialize the argument or a
        // built map with JsonUtil, then send it with a fixed path and RequestCode. The listener
        // tells replies apart only by that code.
        String jsonParam = JsonUtil.toJson(getPayParams);
        get("/Passenger/GetPayParams.aspx", jsonParam, RequestCode.UI_REQUEST_GETPAYPARAMS);
    }

    public void requestGetSysCode(GetSysCode getSysCode) {
        String jsonParam = JsonUtil.toJson(getSysCode);
        get("/GetSysCode.aspx", jsonParam, RequestCode.UI_REQUEST_GETSYSCODE);
    }

    /**
     * Builds the map by hand instead of from a bean: the current UTC time string, the phone and a
     * fixed appType, along with a sig entry. The request is sent as UI_REQUEST_SMS.
     */
    public void requestSmsCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("time", Utils.getUTCTimeStr());
        map.put("sig", "");
        map.put("phone", phone);
        map.put("appType", "5");
        String jsonParam = JsonUtil.toJson(map);
        get("/getsmscode.aspx", jsonParam, RequestCode.UI_REQUEST_SMS);
    }

    public void requestLogin(LoginInfo loginInfo) {
        String jsonParam = JsonUtil.toJson(loginInfo);
        get("/Passenger/Login.aspx", jsonParam, RequestCode.UI_REQUEST_LOGIN);
    }

    public void requestRangeDriverInfo(GetRangeDriverInfo getRangeDriverInfo) {
        String jsonParam = JsonUtil.toJson(getRangeDriverInfo);
        get("/Passenger/GetDriverInfo.aspx", jsonParam, RequestCode.UI_REQUEST_GETRANGEDRIVER);
    }

    public void requestGetEstimateInfo(GetEstimateInfo gei) {
        String jsonParam = JsonUtil.toJson(gei);
        get("/Passenger/GetEstimateInfo.aspx", jsonParam, RequestCode.UI_REQUEST_GETESTIMATEINFO);
    }

    /**
     * Does nothing when no login is stored, so in that case no callback fires and the counter
     * stays as it is. Otherwise it sends the stored phone and token with the time, an integer
     * direction of 1, and blank speed and address.
     */
    public void requestGetUserPrivilige() {
        LoginInfo loginInfo = AppBundle.getCurrentLoginInfo();
        if (loginInfo != null) {
            HashMap<String, Object> mapReq = new HashMap<>();
            mapReq.put("phone", loginInfo.getPhone());
            mapReq.put("token", loginInfo.getToken());
            mapReq.put("sig", "");
            mapReq.put("time", Utils.getUTCTimeStr());
            mapReq.put("speed", "");
            mapReq.put("direction", 1);
            //加入位置
            if (AppBundle.getMylocation() != null) {
                mapReq.put("lat", AppBundle.getMylocation().latitude);
                mapReq.put("lng", AppBundle.getMylocation().longitude);
            } else {
                mapReq.put("lat", "0");
                mapReq.put("lng", "0");
            }
            mapReq.put("address", "");
            String jsonParam = JsonUtil.toJson(mapReq);
            get("/Passenger/GetPrivilige.aspx", jsonParam, RequestCode.UI_REQUEST_GETUSERPRIVILIGE);
        }
    }

    /**
     * Uses the same GetOrderList bean as requestGetAllOrderInfo. Only the path and the RequestCode
     * tell the two replies apart.
     */
    public void requestGetCurrentOrder(GetOrderList gol) {
        String jsonParam = JsonUtil.toJson(gol);
        get("/GetCurrentOrder.aspx", jsonParam, RequestCode.UI_REQUEST_GETCURRENTORDER);
    }

    /**
     * On failure the user also sees a toast before the generic error code is delivered.
     */
    public void requestGetFavoriteAddress(GetFavoriteAddress gfa) {
        String jsonParam = JsonUtil.toJson(gfa);
        get("/Passenger/GetFavoriteAddress.aspx", jsonParam, RequestCode.UI_REQUEST_GETFAVORITEADDRESS);
    }

    public void requestGetUserInfo(GetUserInfo gui) {
        String jsonParam = JsonUtil.toJson(gui);
        get("/Passenger/GetUserInfo.aspx", jsonParam, RequestCode.UI_REQUEST_GETUSERINFO);
    }

    /**
     * A failure here arrives as UI_REQUEST_GENERATE_ERROR, not the generic error code; see get().
     */
    public void requestGenerateOrder(GenerateOrder go) {
        String jsonParam = JsonUtil.toJson(go);
        get("/Passenger/GenerateOrder.aspx", jsonParam, RequestCode.UI_REQUEST_GENERATEORDER);
    }

    public void requestGetOrder(GetOrder go) {
        String jsonParam = JsonUtil.toJson(go);
        get("/Passenger/GetOrder.aspx", jsonParam, RequestCode.UI_REQUEST_GETORDER);
    }

    public void requestCancelOrder(CancelOrder co) {
        String jsonParam = JsonUtil.toJson(co);
        get("/Passenger/CancelOrder.aspx", jsonParam, RequestCode.UI_REQUEST_CANCELORDER);
    }

    public void requestGetOrderResult(GetOrderResult gor) {
        String jsonParam = JsonUtil.toJson(gor);
        get("/Passenger/GetOrderResult.aspx", jsonParam, RequestCode.UI_REQUEST_GetOrderResult);
    }

    public void requestPaySuccess(UpPayResult ups) {
        String jsonParam = JsonUtil.toJson(ups);
        get("/Passenger/UpPayResult.aspx", jsonParam, RequestCode.UI_REQUEST_PAYSUCCESS);
    }

    public void requestUpEvaluateResult(UpEvaluateResult uer) {
        String jsonParam = JsonUtil.toJson(uer);
        get("/Passenger/UpEvaluateResult.aspx", jsonParam, RequestCode.UI_REQUEST_UPEVALUATERESULT);
    }

    public void requestPositionReport(PositionReport pr) {
        String jsonParam = JsonUtil.toJson(pr);
        get("/Passenger/GetUpLocationInfo.aspx", jsonParam, RequestCode.UI_REQUEST_POSITIONREPORT);
    }

    public void requestGetAllOrderInfo(GetOrderList gol) {
        String jsonParam = JsonUtil.toJson(gol);
        get("/GetOrderList.aspx", jsonParam, RequestCode.UI_REQUEST_GetALLORDERINFO);
    }

    /**
     * The only request sent through post(), so a failed upload gets no special handling and
     * arrives as UI_REQUEST_ERROR.
     */
    public void requestUpHeadPicture(UpHeadPicture uhp) {
        String jsonParam = JsonUtil.toJson(uhp);
        post("/UpHeadPicture.aspx", jsonParam, RequestCode.UI_REQUEST_UPHEADPICTURE);
    }

    public void requestUpdateUserInfo(UpdateUserInfo uui) {
        String jsonParam = JsonUtil.toJson(uui);
        get("/Passenger/UpdateUserInfo.aspx", jsonParam, RequestCode.UI_REQUEST_UPDATEUSERINFO);
    }

    /**
     * Like several calls here, this path sits directly under the base URL, not under /Passenger.
     */
    public void requestGetApvList(GetApvList gal) {
        String jsonParam = JsonUtil.toJson(gal);
        get("/GetApvList.aspx", jsonParam, RequestCode.UI_REQUEST_GETAVLIST);
    }

    public void requestGetUCOrderApvInfo(GetUCOrderApvInfo gol) {
        String jsonParam = JsonUtil.toJson(gol);
        get("/GetUCOrderApvInfo.aspx", jsonParam, RequestCode.UI_REQUEST_GETUCORDERAPVINFO);
    }

    public void requestUpApvResult(UpApvResult uar) {
        String jsonParam = JsonUtil.toJson(uar);
        get("/UpApvResult.aspx", jsonParam, RequestCode.UI_REQUEST_UPAPVRESULT);
    }

    public void requestGetTripEvaluate(GetTripEvaluate gre) {
        String jsonParam = JsonUtil.toJson(gre);
        get("/GetTripEvaluate.aspx", jsonParam, RequestCode.UI_REQUEST_GETTTIPEVALUATE);
    }

    public void requestGetOrderInfo(GetOrderInfo goi) {
        String jsonParam = JsonUtil.toJson(goi);
        get("/GetOrderInfo.aspx", jsonParam, RequestCode.UI_REQUEST_GetORDERINFO);
    }

    public void requestGetNotifyMessage(GetNotifyMessage gnm) {
        String jsonParam = JsonUtil.toJson(gnm);
        get("/GetNotifyMessage.aspx", jsonParam, RequestCode.UI_REQUEST_GETNOTIFYMESSAGE);
    }

    public void requestUpMessageRead(UpMessageRead umr) {
        String jsonParam = JsonUtil.toJson(umr);
        get("/UpMessageRead.aspx", jsonParam, RequestCode.UI_REQUEST_UPMESSAGEREAD);
    }

    public void requestReSearch(Research research) {
        String jsonParam = JsonUtil.toJson(research);
        get("/Passenger/Research.aspx", jsonParam, RequestCode.UI_REQUEST_RESEARCH);
    }

    public void requestAddFavoriteAddress(AddFavoriteAddress afa) {
        String jsonParam = JsonUtil.toJson(afa);
        get("/Passenger/AddFavoriteAddress.aspx", jsonParam, RequestCode.UI_REQUEST_ADDFAVORITEADDRESS);
    }

    public void requestUpdateFavoriteAddress(UpdateFavoriteAddress ufa) {
        String jsonParam = JsonUtil.toJson(ufa);
        get("/Passenger/UpdateFavoriteAddress.aspx", jsonParam, RequestCode.UI_REQUEST_UPDATEFAVORITEADDRESS);
    }

    public void requestDeleteFavoriteAddress(DeleteFavoriteAddress dfa) {
        String jsonParam = JsonUtil.toJson(dfa);
        get("/Passenger/DeleteFavoriteAddress.aspx", jsonParam, RequestCode.UI_REQUEST_DELETEFAVORITEADDRESS);
    }

    /**
     * Bus requests use BUS_REQUEST_* codes. get() has no failure branch for them, so they fail as
     * UI_REQUEST_ERROR.
     */
    public void requestGetBusStation(GetBusStation gbs) {
        String jsonParam = JsonUtil.toJson(gbs);
        get("/Passenger/GetBusStation.aspx", jsonParam, RequestCode.BUS_REQUEST_GETBUSSTATION);
    }

    public void requestGetBusRoute(GetBusRoute gbr) {
        String jsonParam = JsonUtil.toJson(gbr);
        get("/Passenger/GetBusRoute.aspx", jsonParam, RequestCode.BUS_REQUEST_GETBUSROUTE);
    }

    public void requestGetBusOrderList(GetBusOrderList gbo) {
        String jsonParam = JsonUtil.toJson(gbo);
        get("/Passenger/GetBusOrderList.aspx", jsonParam, RequestCode.BUS_REQUEST_GETBUSORDERLIST);
    }

    public void requestGetResidualTicket(GetResidualTicket grt) {
        String jsonParam = JsonUtil.toJson(grt);
        get("/Passenger/GetResidualTicket.aspx", jsonParam, RequestCode.BUS_REQUEST_GETRESIDUALTICKET);
    }

    public void requestGenerateBusOrder(GenerateBusOrder gbo) {
        String jsonParam = JsonUtil.toJson(gbo);
        get("/Passenger/GenerateBusOrder.aspx", jsonParam, RequestCode.BUS_REQUEST_GENERATEBUSORDER);
    }

    public void requestGetEticket(GetEticket ge) {
        String jsonParam = JsonUtil.toJson(ge);
        get("/Passenger/GetEticket.aspx", jsonParam, RequestCode.BUS_REQUEST_GETETICKET);
    }

    public void requestGetBusRouteStations(GetBusRouteStations gbrs) {
        String jsonParam = JsonUtil.toJson(gbrs);
        get("/Passenger/GetBusRouteStations.aspx", jsonParam, RequestCode.BUS_REQUEST_GETBUSROUTESTATION);
    }
}
