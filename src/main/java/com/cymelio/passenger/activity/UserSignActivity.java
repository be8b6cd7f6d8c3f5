/*
 * Edits the user's signature and hands it back to the calling screen. The input is prefilled from
 * AppBundle's user info, a label shows how many of 40 characters remain, and the save button
 * returns the text as the "usersign" extra with RESULT_OK. The back arrow finishes without setting
 * a result, so the caller receives the default cancelled result.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class UserSignActivity extends BaseActivity {

    @InjectView(R.id.tvTitle)
    TextView mTvTitle;

    @InjectView(R.id.tvMore)
    TextView mTvMore;

    @InjectView(R.id.tvUserSignLimit)
    TextView mTvUserSignLimit;

    @InjectView(R.id.etUserSign)
    EditText mEtUserSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersign);
        ButterKnife.inject(this);
        mTvTitle.setText("签名");
        UiUtils.setVisible(mTvMore);
        mTvMore.setText("保存");

        // The prefill happens only when user info exists and its signature is non-empty; otherwise
        // the field keeps the layout's content.
        if (AppBundle.getUserInfo() != null && !AppBundle.getUserInfo().getUserSign().isEmpty()) {
            mEtUserSign.setText(AppBundle.getUserInfo().getUserSign());
        }

        // The watcher is added after the prefill, so the counter first changes on the next edit,
        // not for the prefilled text.
        mEtUserSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining = 40 minus the current length. For example, 12 characters show "28",
                // and 45 characters show "-5", because the label only displays the count and does
                // not block input.
                int number = mEtUserSign.getText().toString().length();
                mTvUserSignLimit.setText(40 - number + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.ivTitleBack, R.id.tvMore})
    @Optional
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.tvMore:
                // A fresh result Intent carries just the edited text; the caller reads it under
                // "usersign".
                Intent intent = new Intent();
                intent.putExtra("usersign", mEtUserSign.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
