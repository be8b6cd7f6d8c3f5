/*
 * Base for the app's bus screens: on create it fetches the shared DBHelper and TcpRequestTask
 * singletons and the AppContext, records this window's screen metrics into AppBundle, and builds
 * one NormalDialog reused as the loading dialog. Subclasses override onReceive to handle
 * TcpRequestTask messages while they are the registered listener.
 */
package com.cymelio.passenger.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.app.AppContext;
import com.cymelio.passenger.app.AppManager;
import com.cymelio.passenger.db.DBHelper;
import com.cymelio.passenger.task.TcpRequestTask;

/**
 * Adds itself to AppManager on create and removes itself on destroy. Takes over as the
 * TcpRequestTask receiver on every resume, and lets go of it on destroy.
 */
public class BusBaseActivity extends Activity implements onReceiveListener {

    protected NormalDialog dialog;
    protected AppContext mAppContext;
    protected DBHelper mDBHelper;
    protected TcpRequestTask mTcpRequestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        mDBHelper = DBHelper.getInstance();
        mAppContext = (AppContext) getApplication();
        mTcpRequestTask = TcpRequestTask.getInstance();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppBundle.setDisplayMetrics(dm);

        dialog = new NormalDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TcpRequestTask holds a single listener, so this replaces whichever screen set it last;
        // the resumed activity is the one that gets messages.
        mTcpRequestTask.setmOnReceiveListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to a window that is going away.
        closeProgressDialog();
        // The identity check keeps a screen that was resumed later from losing its listener when
        // this one is destroyed.
        if (mTcpRequestTask.getmOnReceiveListener() == this)
            mTcpRequestTask.setmOnReceiveListener(null);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onReceive(String action) {}

    protected void showProgressDialog() {
        if (dialog != null) {
            dialog.style(0)
                    .title(getResources().getString(R.string.dialog_title))
                    .content("正在加载数据...")
                    .show();
            // The button tap only dismisses the dialog; it does not cancel any running request.
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
