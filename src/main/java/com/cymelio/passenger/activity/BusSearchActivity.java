/*
 * Lets the user pick a bus station by name and returns the choice to the calling screen. onCreate
 * binds the views, reads the login info from the intent and requests the station list.
 * OnHttpResponse receives the reply because onResume registers this activity as listener; it fills
 * lst and copies it into lstShow, which backs the adapter. Typing filters lstShow from lst, and
 * tapping a row finishes with RESULT_OK and the station name in the "item" extra. Without login
 * info, the login screen is opened instead of sending the request.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.GetBusStation;
import com.cymelio.passenger.HttpResultBean.GetBusStationResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusSearchActivity extends BaseActivity implements OnHttpResponseListener {
    private SimpleAdapter mAdapter;
    private List<HashMap<String, String>> lst = new ArrayList<>();// 获取后台返回的所有数据
    private List<HashMap<String, String>> lstShow = new ArrayList<>();// adapter中显示的数据
    /**
     * Scratch map reused by OnHttpResponse; each station gets a fresh instance, so rows already
     * added to lst are not overwritten.
     */
    private HashMap<String, String> map;
    @InjectView(R.id.etEnd)
    ClearEditText mEtEnd;
    @InjectView(R.id.lvEndPosition)
    ListView lvEndPosition;
    private HttpRequestTask mHttpRequestTask;
    private LoginInfo mLoginInfo;
    /**
     * Request object rebuilt by initObject on every getStation call.
     */
    private GetBusStation station;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bussearch);
        ButterKnife.inject(this);
        mHttpRequestTask = HttpRequestTask.getInstance();
        mAdapter = new SimpleAdapter(this, lstShow, R.layout.item_busstation, new
                String[]{"stationname"}, new int[]{R.id.tvBusStation});
        lvEndPosition.setAdapter(mAdapter);
        if (getIntent() != null) {
            mLoginInfo = (LoginInfo) getIntent().getExtras().getSerializable("loginfo");
        }
        // Asks once with an empty description; typed text is filtered locally in onTextChanged and
        // never causes a new request.
        getStation("");
        mEtEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering only runs after a reply has filled lst; before that, typing leaves the
                // list as it is.
                if (null != lst && lst.size() != 0) {
                    lstShow.clear();
                    if (s.toString().isEmpty()) {
                        lstShow.addAll(lst);
                    } else {
                        for (int i = 0; i < lst.size(); i++) {
                            // Case-sensitive substring test on each full-list entry, keeping lst
                            // order: typing "North" keeps "North Gate" and "Northside" but not
                            // "north gate".
                            if (lst.get(i).get("stationname").contains(s.toString())) {
                                lstShow.add(lst.get(i));
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lvEndPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes lstShow, the filtered list the adapter shows, not the full lst.
                intent.putExtra("item", lstShow.get(position).get("stationname"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Builds the request, stamps it with the current UTC time string and the given name, and
     * passes it to the shared HttpRequestTask; the result arrives later through OnHttpResponse.
     */
    public void getStation(String stationName) {
        if (null != mLoginInfo) {
            initObject();
            station.setTime(Utils.getUTCTimeStr());
            station.setStaDesc(stationName);
            mHttpRequestTask.requestGetBusStation(station);

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so replies from the shared task reach this activity whenever it is
        // in the foreground.
        mHttpRequestTask.setOnHttpResponseListener(this);
    }

    @OnClick(R.id.ivSearchBack)
    @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSearchBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Dereferences mLoginInfo, so it is only called after getStation has checked it for null.
     */
    private void initObject() {
        station = new GetBusStation();
        station.setPhone(mLoginInfo.getPhone());
        station.setToken(mLoginInfo.getToken());
        station.setSig("");
        // This local list hides the field lst; it only carries the values 7 and 6 for setBisTypes.
        ArrayList<Integer> lst = new ArrayList<>();
        lst.add(7);
        lst.add(6);
        station.setBisTypes(lst);
        station.setDirection(1);
        station.setSpeed("");
        // With no known location, latitude and longitude are both sent as 0.0.
        if (null != AppBundle.getMylocation()) {
            station.setLat(AppBundle.getMylocation().latitude);
            station.setLng(AppBundle.getMylocation().longitude);
        } else {
            station.setLat(0.0);
            station.setLng(0.0);
        }

    }

    /**
     * 接收到http请求返回信息
     *
     * @param msgCode  http请求的返回码
     * @param response http请求的返回信息
     */
    @Override
    public void OnHttpResponse(RequestCode msgCode, String response) {
        // A connection failure is only logged; the list on screen keeps its previous contents.
        if (msgCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i("连接服务器失败!");
        } else {
            switch (msgCode) {
                case BUS_REQUEST_GETBUSSTATION:
                    Logger.i("班车站点名称:" + response);
                    final GetBusStationResult result = JsonUtil.fromJson(response,
                            GetBusStationResult.class);
                    // errNo 0 means success: lst is rebuilt and lstShow reset to the full list, so
                    // text already typed is not applied until it changes again.
                    if (result.getErrNo() == 0) {
                        lst.clear();
                        for (int i = 0; i < result.getStations().size(); i++) {
                            map = new HashMap<>();
                            map.put("stationname", result.getStations().get(i).getStaName());
                            lst.add(map);
                        }
                        lstShow.clear();
                        lstShow.addAll(lst);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        UiUtils.show(this, "获取站点名称失败，请重试!");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
