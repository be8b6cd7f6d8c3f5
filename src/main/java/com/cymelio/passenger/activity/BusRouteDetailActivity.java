/*
 * Displays one bus route, with its name in a text view and its stations in a list. onCreate reads
 * a GetBusRouteStationResult passed as the "getBusRouteStationResult" extra, copies its stations
 * into mStationList and hands that list to BusRouteStationAdapter. The back view closes the
 * screen.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.HttpResultBean.GetBusRouteStationResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.BusRouteStationAdapter;
import com.cymelio.passenger.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BusRouteDetailActivity extends BaseActivity {
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvRoute)
    TextView mTvRoute;
    @InjectView(R.id.lvStation)
    ListView mLvStation;

    private Intent mIntent;

    private GetBusRouteStationResult mGetBusRouteStationResult;
    private BusRouteStationAdapter mStationAdapter;
    private List<GetBusRouteStationResult.Stations> mStationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busroutedetail);
        ButterKnife.inject(this);
        mTvTitle.setText("班车详情");

        mStationList.clear();
        if (getIntent() != null) {
            mIntent = getIntent();
            // The extra is read by key and cast; if no value is stored under that key the result
            // is null, and the route name and stations stay unset.
            mGetBusRouteStationResult = (GetBusRouteStationResult) mIntent.getExtras().get("getBusRouteStationResult");
        }
        // With a null result or a null station list, the adapter is still created over an empty
        // list, so the screen shows no stations rather than failing.
        if (mGetBusRouteStationResult != null) {
            mTvRoute.setText(mGetBusRouteStationResult.getRName());
            if (mGetBusRouteStationResult.getStations() != null) {
                mStationList.addAll(mGetBusRouteStationResult.getStations());
            }
        }
        // The adapter receives mStationList itself, already filled at this point.
        mStationAdapter = new BusRouteStationAdapter(mStationList,this);
        mLvStation.setAdapter(mStationAdapter);
    }

    @OnClick({
            R.id.ivTitleBack
    })
    @Optional
    public void onClick(View view) {
        // The injector wires only the back view to this handler, which finishes the activity.
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;

            default:
                break;
        }
    }
}
