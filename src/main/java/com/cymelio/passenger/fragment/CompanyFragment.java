package com.cymelio.passenger.fragment;

import com.cymelio.passenger.base.BaseFragment;

/**
 * 公交公司
 */
public class CompanyFragment extends BaseFragment {
}
