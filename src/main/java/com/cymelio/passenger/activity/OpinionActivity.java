/*
 * Runs a feedback screen where a live counter shows how many of 200 characters remain and the
 * submit button is enabled only while the text box holds text. On submit, the screen shows a
 * confirmation message and closes; the back icon closes it without one.
 */
package com.cymelio.passenger.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.R;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.utils.UiUtils;

public class OpinionActivity extends BaseActivity {

    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;
    @InjectView(R.id.etOpinion)
    EditText mEtOpinion;
    @InjectView(R.id.tvOpinion)
    TextView mTvOpinion;
    @InjectView(R.id.btnOpinion)
    Button mBtnOpinion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        ButterKnife.inject(OpinionActivity.this);
        // The box starts empty and the watcher fires only on a change, so the button must start
        // disabled here.
        mBtnOpinion.setEnabled(false);
        mTvTitle.setText("意见反馈");
        mEtOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The whole field is counted, not just the changed span. For 15 characters the
                // label reads 185, and for 210 it reads -10, since nothing here caps the length.
                int number = mEtOpinion.getText().toString().length();
                mTvOpinion.setText("还可输入" + (200 - number) + "字");
                // Clearing the box back to zero characters disables the button again and swaps in
                // the inactive background.
                if (number == 0) {
                    mBtnOpinion.setBackgroundResource(R.drawable.opinion_submit_no);
                    mBtnOpinion.setEnabled(false);
                } else {
                    mBtnOpinion.setBackgroundResource(R.drawable.opinion_submit_selector);
                    mBtnOpinion.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Optional
    @OnClick({R.id.ivTitleBack, R.id.btnOpinion})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            // The typed text is not read here.
            case R.id.btnOpinion:
                UiUtils.show(OpinionActivity.this, "提交意见成功，我们会及时处理!");
                finish();
                break;
        }
    }
}
