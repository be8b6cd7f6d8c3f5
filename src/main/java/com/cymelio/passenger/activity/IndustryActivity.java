/*
 * Shows the industry names from the industry string array as a list and returns the tapped one to
 * the caller. Each name goes into its own map under industryname, and SimpleAdapter binds that key
 * to the row's text view. A tap sets RESULT_OK with the name in the extra industry and finishes.
 * The back button finishes without setting a result.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.R;
import com.cymelio.passenger.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndustryActivity extends BaseActivity {
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.lvIndustry)
	ListView mLvIndustry;
	private List<HashMap<String, String>> lstItem = new ArrayList<HashMap<String, String>>();
	private String[] items;
	/**
	 * A new map is made for each item while filling lstItem, so the entries do not share one map.
	 */
	private HashMap<String, String> hashMap;
	private SimpleAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry);
		ButterKnife.inject(this);
		mTvTitle.setText("行业");
		items = getResources().getStringArray(R.array.industry);
		for (int i = 0; i < items.length; i++){
			hashMap = new HashMap<String, String>();
			hashMap.put("industryname", items[i]);
			lstItem.add(hashMap);
		}
		// The key array and the view id array pair up by index, so industryname fills
		// tvItemIndustry.
		adapter = new SimpleAdapter(this, lstItem, R.layout.item_industry,
				new String[] { "industryname" }, new int[] { R.id.tvItemIndustry});
		mLvIndustry.setAdapter(adapter);
		mLvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent();
				// arg2 is the tapped position, which matches the index in lstItem because the
				// adapter shows the list in order.
				intent.putExtra("industry", lstItem.get(arg2).get("industryname"));
				// 设置结果，并进行传送
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@OnClick(R.id.ivTitleBack)
	@Optional
	public void OnClick(View v) {
		// Only the back button is bound; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.ivTitleBack:
			finish();
			break;

		default:
			break;
		}
	}

}
