/*
 * Fragment counterpart to BusBaseActivity that makes itself the TcpRequestTask listener when
 * attached or shown and releases it when hidden or detached, so a visible fragment can take
 * messages away from its host activity.
 */
package com.cymelio.passenger.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.cymelio.passenger.task.TcpRequestTask;

public class BusBaseFragment extends Fragment implements onReceiveListener {

    protected TcpRequestTask mTcpRequestTask;

    public void registerLocalReceiver() {
        mTcpRequestTask = TcpRequestTask.getInstance();
        // Overwrites any current listener, including the host activity's.
        mTcpRequestTask.setmOnReceiveListener(this);
    }

    /**
     * Clears the receiver set by registerLocalReceiver, unless another screen has taken it over.
     */
    public void unregisterLocalReceiver() {
        mTcpRequestTask = TcpRequestTask.getInstance();
        if (mTcpRequestTask.getmOnReceiveListener() == this)
            mTcpRequestTask.setmOnReceiveListener(null);
    }

    @Override
    public void onAttach(Activity activity) {
        registerLocalReceiver();
        super.onAttach(activity);
    }

    /**
     * 获取根Fragment
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Fragment getRootFragment() {
        // Walks up from the parent fragment until one has no parent and returns it; the walk
        // starts at the parent, so it needs one.
        Fragment fragment = this.getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            registerLocalReceiver();
        } else {
            unregisterLocalReceiver();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        unregisterLocalReceiver();
        super.onDetach();
    }

    public boolean onKeyDown() {return false;}

    /**
     * Default ignores messages; subclasses override to react while registered.
     */
    @Override
    public void onReceive(String msg) {}
}
