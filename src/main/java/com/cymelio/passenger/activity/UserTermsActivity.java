/*
 * Shows the service-terms page from Api.BASE_URL in a WebView and keeps every followed link inside
 * that view. Both the hardware back key and the title back arrow step back through the WebView's
 * history first, and close the screen only when there is no page to go back to.
 */
package com.cymelio.passenger.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.Api;
import com.cymelio.passenger.R;
import com.cymelio.passenger.base.BaseActivity;

public class UserTermsActivity extends BaseActivity {
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;

    @InjectView(R.id.wvContent)
    WebView mWvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userterms);
        ButterKnife.inject(this);
        mTvTitle.setText(getResources().getString(R.string.terms));
        // The load starts before the WebViewClient is set; links followed afterwards go through
        // shouldOverrideUrlLoading.
        mWvContent.loadUrl(Api.BASE_URL + "/SpecialCarServiceProtocol/ServiceProtocol.aspx");
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded into this same WebView, and returning true stops it from
                // being handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the WebView went back. For every other key, and when back
        // finishes the screen, false is returned without calling super.onKeyDown.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWvContent.canGoBack()) {
                mWvContent.goBack();
                handled = true;
            } else {
                finish();
            }
        }
        return handled;
    }

    @OnClick(R.id.ivTitleBack)
    @Optional
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                // Same back rule as onKeyDown: step back in WebView history if possible, otherwise
                // close.
                if (mWvContent.canGoBack()) {
                    mWvContent.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
