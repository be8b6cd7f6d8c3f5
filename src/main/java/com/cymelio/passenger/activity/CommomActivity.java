/*
 * Settings hub screen: onCreate binds the views and sets the title, and onClick either closes the
 * screen or opens the common address screen.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cymelio.passenger.R;
import com.cymelio.passenger.base.BaseActivity;

public class CommomActivity extends BaseActivity {
    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.llCommAddr)
    LinearLayout llCommAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);
        mTvTitle.setText("常用管理");
    }

    /**
     * One handler serves both views; the switch on the view id selects the action.
     */
    @OnClick({R.id.ivTitleBack, R.id.llCommAddr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.llCommAddr:
                Intent intent = new Intent(this, CommomAddressActivity.class);
                startActivity(intent);
                // Swaps in the custom enter and exit animations, and must follow startActivity to
                // apply to this transition.
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            default:
                break;
        }
    }
}
