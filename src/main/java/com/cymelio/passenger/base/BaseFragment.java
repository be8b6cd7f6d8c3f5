/*
 * Base fragment giving subclasses empty hooks for HTTP results, location results and key presses,
 * plus one progress HUD at a time.
 */
package com.cymelio.passenger.base;

import android.support.v4.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.constant.RequestCode;

public class BaseFragment extends Fragment {

    private KProgressHUD mKProgressHUD;

    public void onHttpResponse(RequestCode msgCode, String result) {}

    public void onLocationResponse(PositionEntity positionEntity) {}

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean onKeyDown() {return false;}

    /**
     * 获取根Fragment
     */
    public Fragment getRootFragment() {
        // Climbs from the direct parent to the topmost ancestor; requires this fragment to have a
        // parent.
        Fragment fragment = this.getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    /** 显示加载动画，可由用户取消 */
    public void showProgressDialog(String message) {
        // A new HUD replaces the field on each call, so dismissProgressDialog closes only the most
        // recent one; the user can also cancel it.
        mKProgressHUD = KProgressHUD.create(getActivity())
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
