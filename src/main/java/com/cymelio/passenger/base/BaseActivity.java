package com.cymelio.passenger.base;

import android.app.Activity;
import android.os.Bundle;

import com.cymelio.passenger.app.AppManager;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.task.TcpRequestTask;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.simple.eventbus.EventBus;

/**
 * The base of the app's screens: it adds itself to AppManager on create and leaves on destroy,
 * where it also lets go of the HTTP task's replies, holds the TCP task, and shows a cancellable
 * loading HUD. Once created it receives the events,
 * sticky ones too, that its @Subscriber methods take.
 */
public class BaseActivity extends Activity implements onReceiveListener {

    protected TcpRequestTask mTcpRequestTask;
    private KProgressHUD mKProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mTcpRequestTask = TcpRequestTask.getInstance();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        if (HttpRequestTask.getInstance().getOnHttpResponseListener() == this) {
            HttpRequestTask.getInstance().setOnHttpResponseListener(null);
        }
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onReceive(String action) {}

    /** 显示加载动画，可由用户取消 */
    public void showProgressDialog(String message) {
        dismissProgressDialog();
        mKProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public void dismissProgressDialog() {
        if (mKProgressHUD != null) {
            mKProgressHUD.dismiss();
            mKProgressHUD = null;
        }
    }
}
