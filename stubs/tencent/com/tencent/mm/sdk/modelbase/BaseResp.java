/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat itself can't be had here. WeChat's answer to a request, carried
 * back to the app in the extras of the intent that opens its entry activity.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    private static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";

    public int errCode;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    /** The answer an intent carries, or null when it carries none. */
    public static BaseResp fromBundle(Bundle bundle) {
        if (bundle == null || bundle.getInt(KEY_TYPE) != com.tencent.mm.sdk.modelpay.PayResp.TYPE) {
            return null;
        }
        BaseResp resp = new com.tencent.mm.sdk.modelpay.PayResp();
        resp.errCode = bundle.getInt(KEY_ERR_CODE);
        return resp;
    }
}
