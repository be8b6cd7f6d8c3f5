/*
 * Screen where the user edits company and occupation and hands them back to the activity that
 * opened it. onCreate fills both fields from the stored user info when there is any. The save
 * button puts the current texts into the result Intent under "corp" and "employ" and closes with
 * RESULT_OK. The back arrow closes without setting a result.
 */
package com.cymelio.passenger.activity;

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

public class CorpEmployActivity extends BaseActivity{
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvMore)
    TextView mTvMore;
    @InjectView(R.id.etCorp)
    EditText mEtCorp;
    @InjectView(R.id.etEmploy)
    EditText mEtEmploy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corpemploy);
        // Must come after setContentView so the injected views exist before they are used below.
        ButterKnife.inject(this);

        mTvTitle.setText("公司-职业");
        UiUtils.setVisible(mTvMore);
        mTvMore.setText("保存");

        if(AppBundle.getUserInfo()!=null){
            // Empty stored values are skipped, so the field is left untouched.
            if(!AppBundle.getUserInfo().getCorp().isEmpty()){
                mEtCorp.setText(AppBundle.getUserInfo().getCorp());
            }
            if(!AppBundle.getUserInfo().getEmploy().isEmpty()){
                mEtEmploy.setText(AppBundle.getUserInfo().getEmploy());
            }
        }
    }

    @OnClick({R.id.ivTitleBack,R.id.tvMore})
    @Optional
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.tvMore:
                Intent intent = new Intent();
                intent.putExtra("corp",mEtCorp.getText().toString());
                intent.putExtra("employ",mEtEmploy.getText().toString());
                // Texts are sent even when blank, so the caller gets an empty string rather than a
                // missing extra.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
