/*
 * Lists bus routes passed in through the intent and lets the user open a route's stops or start
 * buying a ticket. A row tap asks the shared HttpRequestTask for the route's stations and opens
 * BusRouteDetailActivity. A buy click from the adapter checks the stored privileges, fetches the
 * remaining tickets for the current month, and only then requests the stations, opening
 * OfficalCarOrderActivity with route, tickets, stations and privileges. The isBuy flag and the
 * position field carry that choice across the asynchronous replies, which all arrive in
 * OnHttpResponse.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.GetBusRouteStations;
import com.cymelio.passenger.HttpRequestBean.GetResidualTicket;
import com.cymelio.passenger.HttpRequestBean.SellTicket;
import com.cymelio.passenger.HttpResultBean.GetBusRouteResult;
import com.cymelio.passenger.HttpResultBean.GetBusRouteStationResult;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.RecommandRouteAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.calendarview.CustomDate;
import com.cymelio.passenger.calendarview.DateUtil;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllBusRouteActivity extends BaseActivity implements OnHttpResponseListener, AdapterClickListener {

    @InjectView(R.id.lvAllRoute)
    ListView mLvAllRoute;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    /**
     * Singleton shared across screens; replies reach this activity only after onResume registers
     * it as the listener.
     */
    private HttpRequestTask mHttpRequestTask;
    private RecommandRouteAdapter mRouteAdapter;
    private GetBusRouteResult mGetBusRouteResult;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * reassigned.
     */
    private ArrayList<GetBusRouteResult.Routes> lstAllBusRoute = new ArrayList<>();
    /**
     * Filled from the remaining-ticket reply and passed whole to the order screen.
     */
    private ArrayList<SellTicket> lstTicket=new ArrayList<SellTicket>();
    private Intent mIntent;
    private GetResidualTicket grt;
    private SellTicket ticket;
    /**
     * Route index for the buy path, set in requestGetResidualTicket and read when the replies
     * arrive; row taps do not update it.
     */
    private int position;
    private UserPrivilige userPrivilige;//用户权限
    private boolean isBuy=false;//先获取站点列表 获取完成后要做界面跳转 默认否

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allroute);
        ButterKnife.inject(this);
        // Null when nothing is stored or parsing fails, which adapterClickListener treats as no
        // permission.
        userPrivilige=JsonUtil.fromJson(SharedPreferencesUtils.getUserPrivilige(this), UserPrivilige.class);
        mHttpRequestTask = HttpRequestTask.getInstance();
        mRouteAdapter = new RecommandRouteAdapter(this, lstAllBusRoute);
        if (getIntent() != null) {
            mIntent = getIntent();
            // A missing "from" extra defaults to 1, so the search-result title is shown; values
            // other than 1 or 2 keep the layout's title.
            if (mIntent.getIntExtra("from", 1) == 1) {
                mTvTitle.setText("搜索结果");
            } else if (mIntent.getIntExtra("from", 1) == 2) {
                mTvTitle.setText("所有线路");
            }
            mGetBusRouteResult = (GetBusRouteResult) mIntent.getExtras().get("GetBusRouteResult");
            if (mGetBusRouteResult != null) {
                lstAllBusRoute.clear();
                lstAllBusRoute.addAll(mGetBusRouteResult.getRoutes());
            }
        }
        mLvAllRoute.setAdapter(mRouteAdapter);
        mLvAllRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap is the detail path, so the flag is cleared before the stations reply
                // decides which screen to open.
                isBuy=false;
                requestAllStations(lstAllBusRoute.get(position));
            }
        });
    }

    /**
     * Sends nothing and shows no dialog when nobody is logged in. The reply comes back as
     * BUS_REQUEST_GETBUSROUTESTATION.
     */
    private void requestAllStations(GetBusRouteResult.Routes routes) {
            if (AppBundle.getCurrentLoginInfo() != null) {
            showProgressDialog("获取线路站点中...");
            GetBusRouteStations getBusRouteStations = new GetBusRouteStations();
            getBusRouteStations.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
            getBusRouteStations.setToken(AppBundle.getCurrentLoginInfo().getToken());
            getBusRouteStations.setSig("");
            getBusRouteStations.setRid(routes.getRId());
            getBusRouteStations.setUpDown(0);
            getBusRouteStations.setStaDesc("");
            getBusRouteStations.setTime(Utils.getUTCTimeStr());
            // Without a known location the request carries 0,0 coordinates.
            if (AppBundle.getMylocation() != null) {
                getBusRouteStations.setLat(AppBundle.getMylocation().latitude);
                getBusRouteStations.setLng(AppBundle.getMylocation().longitude);
            }else {
                getBusRouteStations.setLat(0);
                getBusRouteStations.setLng(0);
            }
            mHttpRequestTask.requestGetBusRouteStations(getBusRouteStations);
           }
    }

    @OnClick(R.id.ivTitleBack)
    @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering here makes this screen the receiver again after another activity has
        // taken over the shared task.
        mHttpRequestTask.setOnHttpResponseListener(this);
        mRouteAdapter.setAdapterClickListener(this);
    }

    @Override
    public void OnHttpResponse(RequestCode msgCode, String msgInfo) {
        // Runs for every reply, errors included, so the progress dialog never stays up.
        dismissProgressDialog();
        if (msgCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i("连接服务器失败");
        } else {
            switch (msgCode) {
                case BUS_REQUEST_GETBUSROUTESTATION:
                    Logger.i("线路站点:" + msgInfo);
                    GetBusRouteStationResult getBusRouteStationResult = JsonUtil.fromJson(msgInfo, GetBusRouteStationResult.class);
                    // A non-zero ErrNo aborts the buy path too, so a later row tap cannot open the
                    // order screen by mistake.
                    if (getBusRouteStationResult.getErrNo() != 0) {
                        UiUtils.show(this, "获取线路站点列表失败!");
                        isBuy=false;
                    }else {
                        // True only when this reply follows a successful ticket reply; position
                        // then still points at the route chosen for purchase.
                        if(isBuy){
                            Intent intentTicket=new Intent(this,OfficalCarOrderActivity.class);
                            Bundle bundleTicket=new Bundle();
                            GetBusRouteResult.Routes result= lstAllBusRoute.get(position);
                            bundleTicket.putSerializable("RouteResult",result);
                            bundleTicket.putSerializable("ticket",lstTicket);
                            bundleTicket.putSerializable("getBusRouteStationResult",getBusRouteStationResult);
                            bundleTicket.putSerializable("userprivilige",userPrivilige);
                            intentTicket.putExtras(bundleTicket);
                            startActivity(intentTicket);
                        }else {
                            Intent intent = new Intent(this, BusRouteDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("getBusRouteStationResult", getBusRouteStationResult);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                case BUS_REQUEST_GETRESIDUALTICKET:
                    Logger.i("班车可售票信息:" + msgInfo);
                    dismissProgressDialog();
                    try {
                        JSONObject jobject=new JSONObject(msgInfo);
                        int errcode=jobject.getInt("ErrNo");
                        // Tickets are parsed only when ErrNo is 0; otherwise the user is told and
                        // the stations request is not sent.
                        if(errcode==0){
                            JSONArray data=jobject.getJSONArray("Tickets");
                            lstTicket.clear();
                            for(int i=0;i<data.length();i++){
                                JSONObject oj=data.getJSONObject(i);
                                ticket=new SellTicket();
                                ticket.setRemainNum(oj.getInt("RemainNum"));//余票
                                ticket.setCanSell(oj.getInt("CanSell"));//能否购买
                                String date=oj.getString("Data");//日期
                                // Keeps the text before "T", so "YYYY-MM-DDThh:mm:ss" becomes
                                // "YYYY-MM-DD"; a value without "T" makes substring throw, which
                                // the catch below absorbs.
                                date=date.substring(0,date.indexOf("T"));
                                ticket.setData(date);
                                lstTicket.add(ticket);
                            }
                            // Chains to the stations request for the same route while isBuy stays
                            // true, so that reply opens the order screen.
                            requestAllStations(lstAllBusRoute.get(position));
                        }else {
                            UiUtils.show(this, "获取班车可售票信息失败!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void adapterClickListener(int position) {//获得班车票
        if(userPrivilige==null){
            UiUtils.show(this,"您暂无权限!");
        }else {
            GetBusRouteResult.Routes result = lstAllBusRoute.get(position);
            // The route's business type must be enabled in the user's privileges before any
            // request is sent.
            if (!userPrivilige.isEnable(result.getBisType())) {
                UiUtils.show(this, "您暂无权限下此类型订单");
            } else {
                isBuy=true;
                // Always asks for the month containing today.
                requestGetResidualTicket(new CustomDate(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay()), position);
            }
        }
    }

    /**
     * position is stored before the guard, so it changes even when no request is sent. The guard
     * needs a login, a non-empty list and a non-null shift list for that route.
     */
    private void requestGetResidualTicket(CustomDate customDate, int position) {//获得this.position位置上的班车信息
        this.position = position;
        grt = new GetResidualTicket();
        if ((AppBundle.getCurrentLoginInfo() != null) && (lstAllBusRoute != null) && (lstAllBusRoute.size() != 0) && (lstAllBusRoute.get(position).getShifts() != null)) {
            showProgressDialog("正在获取可售票信息...");
            grt.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
            grt.setToken(AppBundle.getCurrentLoginInfo().getToken());
            grt.setSig("");
            grt.setRid(0);
            grt.setUpDown(0);
            // Uses the first shift's id only, so a route with an empty shift list throws here.
            grt.setSid(lstAllBusRoute.get(position).getShifts().get(0).getSId());//班次编号
            // Pads one-digit months: month 3 gives the year followed by "03", month 11 the year
            // followed by "11", always six characters for a four-digit year.
            if (customDate.month < 10) {
                grt.setMonth(customDate.year + "0" + customDate.month);
            } else {
                grt.setMonth(customDate.year + "" + customDate.month);
            }
            ArrayList<Integer> lst = new ArrayList<Integer>();
            // The request always lists business type 7 alone, whatever type the route carries.
            lst.add(7);
            grt.setBisTypes(lst);
            grt.setTime(Utils.getUTCTimeStr());
            grt.setSpeed("");
            grt.setDirection(1);
            if(AppBundle.getMylocation()!=null){
                grt.setLat(AppBundle.getMylocation().latitude);
                grt.setLng(AppBundle.getMylocation().longitude);
            }else {
                grt.setLat(0);
                grt.setLng(0);
            }
            grt.setAddres("");
            mHttpRequestTask.requestGetResidualTicket(grt);
        }
    }
}
