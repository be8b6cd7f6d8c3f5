/*
 * Stand-in for the QQ SDK (com.tencent.tauth): QQ itself can't be had here. There is no QQ on this device, so a share
 * to QQ or Qzone is answered, on the main thread, with the error QQ's SDK gives when QQ is not
 * installed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    public static final int ERROR_NOT_INSTALLED = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("Qzone", params, listener);
    }

    private void notInstalled(final String target, final Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed",
                        target + " share of " + params.getString("targetUrl") + " not sent"));
            }
        });
    }
}
