/*
 * Help screen that shows a page from the server in a WebView, with a back arrow that closes it.
 */
package com.cymelio.passenger.activity;

import android.os.Bundle;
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

public class HelpActivity extends BaseActivity {
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.wvContent)
    WebView mWvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userterms);
        ButterKnife.inject(this);

        mTvTitle.setText("问题帮助");

        // The address is Api.BASE_URL followed by the help page path.
        mWvContent.loadUrl(Api.BASE_URL+"/SpecialCarServiceProtocol/QuestionAndHelp.aspx");
        // Loading the URL in the same view and returning true keeps tapped links inside this
        // WebView instead of handing them to another app.
        mWvContent.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Marked optional to match the injector, which skips the listener when the layout lacks
     * ivTitleBack.
     */
    @OnClick(R.id.ivTitleBack)
    @Optional
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.ivTitleBack:
                finish();
                break;
        }
    }
}
