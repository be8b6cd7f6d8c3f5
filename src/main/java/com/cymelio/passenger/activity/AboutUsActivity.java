/*
 * Shows a fixed title and the app's version name, obtained from Utils, and closes when the back
 * button is tapped. ButterKnife fills the views, so they can only be used after inject runs in
 * onCreate.
 */
package com.cymelio.passenger.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.R;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.utils.Utils;

public class AboutUsActivity extends BaseActivity {

    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvVersion)
    TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        // Must run after setContentView; before this the view fields are still null.
        ButterKnife.inject(this);
        mTvTitle.setText("关于我们");
        mTvVersion.setText("版本号:"+ Utils.getAppVersionName(this));
    }

    @OnClick(R.id.ivTitleBack)
    @Optional
    public void OnClick(View view) {

        // Only the back button id is handled; any other id routed here does nothing.
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
        }
    }
}
