/*
 * Lists the names from the cities string array and, on a tap, returns the chosen one wrapped in a
 * City as the activity result, then closes. The back arrow closes without setting a result, so the
 * caller gets RESULT_CANCELED and no intent.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymelio.passenger.R;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.bean.City;

/**
 * The city list. A tap returns the City under the extra "city".
 */
public class ChangeCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city);
        ((TextView) findViewById(R.id.tvTitle)).setText("选择城市");
        findViewById(R.id.ivTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // final so the click listener can index it. A list position maps straight to the array
        // index because the adapter shows the array in order.
        final String[] cities = getResources().getStringArray(R.array.cities);
        ListView list = findViewById(R.id.lvCity);
        // Reuses the industry row layout and its text view to show each city name.
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_industry, R.id.tvItemIndustry, cities));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // putExtra takes the City, so the class must be Serializable or Parcelable; the
                // caller reads it back under "city".
                setResult(RESULT_OK, new Intent().putExtra("city", new City(cities[position])));
                finish();
            }
        });
    }
}
