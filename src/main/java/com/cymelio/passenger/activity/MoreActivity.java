/*
 * Shows the more screen. onCreate sets the title and tries to draw a QR code of
 * Api.APK_DOWNLOAD_URL at size 350. OnClick opens the help, opinion, about-us and user-terms
 * screens, or closes this one.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.Api;
import com.cymelio.passenger.R;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.encoding.EncodingHandler;
import com.cymelio.passenger.utils.UiUtils;

/**
 * 类描述：更多
 */
public class MoreActivity extends BaseActivity {


    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.ivQrImage)
    ImageView mIvQrImage;
    @InjectView(R.id.llQrImage)
    LinearLayout mLlQrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.inject(this);
        mTvTitle.setText("更多");

        /**
         * 生成二维码
         */
        Bitmap qrCodeBitmap = null;
        // Any encoding exception is printed and leaves qrCodeBitmap null. In that case the
        // container keeps the visibility set by the layout, and it is made visible only when a
        // bitmap exists.
        try {
            qrCodeBitmap = EncodingHandler.createQRCode(Api.APK_DOWNLOAD_URL, 350);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (qrCodeBitmap != null) {
            UiUtils.setVisible(mLlQrImage);
            mIvQrImage.setImageBitmap(qrCodeBitmap);
        }
    }

    @Optional
    @OnClick({R.id.rlHelp,R.id.ivTitleBack, R.id.rlOpinion, R.id.rlAboutUs, R.id.rlUserTerms})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.rlOpinion:
                startActivity(new Intent(this,OpinionActivity.class));
                break;
            case R.id.rlAboutUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.rlUserTerms:
                startActivity(new Intent(this, UserTermsActivity.class));
                break;
            case R.id.rlHelp:
                startActivity(new Intent(this, HelpActivity.class));
                break;
        }
    }

}
