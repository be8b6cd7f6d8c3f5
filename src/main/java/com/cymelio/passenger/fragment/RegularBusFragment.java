package com.cymelio.passenger.fragment;

import com.cymelio.passenger.base.BaseFragment;

/**
 * 班车
 */
public class RegularBusFragment extends BaseFragment {
}
