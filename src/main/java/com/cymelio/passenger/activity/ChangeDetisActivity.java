/*
 * Shows a breakdown of charges: onCreate binds the views, sets the title, prints the total fee
 * passed in the intent extras and fills the list from the charge details held in AppBundle. The
 * back button closes the screen.
 */
package com.cymelio.passenger.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.ChargeDetisAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;

public class ChangeDetisActivity extends BaseActivity {
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvPayFee)
    TextView mTvPayFee;
    @InjectView(R.id.lvChargeDetis)
    ListView mLvChargeDetis;

    private ChargeDetisAdapter mChargeDetisAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changedetis);
        ButterKnife.inject(this);
        mTvTitle.setText("费用详情");
        if (null != getIntent()) {
            // totalFee is read as a float and placed between the currency sign and 元; an extra of
            // 12.5f is shown as ￥12.5元.
            mTvPayFee.setText("￥" + getIntent().getExtras().getFloat("totalFee") + "元");
        }
        // Rows come from the list shared through AppBundle; when it is null the list view gets no
        // adapter and stays empty.
        if (null != AppBundle.getLstChargeDetis()) {
            mChargeDetisAdapter = new ChargeDetisAdapter(this, AppBundle.getLstChargeDetis());
            mLvChargeDetis.setAdapter(mChargeDetisAdapter);
        }
    }

    @Optional
    @OnClick(R.id.ivTitleBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack://标题朝后的点击事件
                finish();
                break;
            default:
                break;
        }
    }
}
