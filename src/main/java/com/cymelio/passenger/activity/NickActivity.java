/*
 * Lets the user edit a nickname. onCreate fills the field from AppBundle's user info. Saving
 * returns the text to the caller as the "nick" extra with RESULT_OK, and the back icon finishes
 * without setting a result.
 */
package com.cymelio.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.utils.UiUtils;

/**
 * 昵称
 */
public class NickActivity extends BaseActivity {


    @InjectView(R.id.etNick)
    EditText mEtNick;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvMore)
    TextView mTvMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick);
        ButterKnife.inject(this);
        mTvTitle.setText("昵称");
        UiUtils.setVisible(mTvMore);
        mTvMore.setText("保存");
        if (AppBundle.getUserInfo() != null) {
            // An empty nick leaves the field as the layout set it.
            if (!AppBundle.getUserInfo().getNick().isEmpty()) {
                mEtNick.setText(AppBundle.getUserInfo().getNick());
            }
        }
    }

    @Optional
    @OnClick({R.id.ivTitleBack, R.id.tvMore})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.tvMore:
                Intent intent = new Intent();
                // The text is passed back as typed, with no trimming or empty check here.
                intent.putExtra("nick", mEtNick.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

}
