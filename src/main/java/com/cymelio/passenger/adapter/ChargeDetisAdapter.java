/*
 * Fills the two-line rows with a fare breakdown: the title is the charge name plus its parameter,
 * and the detail is the amount followed by the yuan character.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;

import com.cymelio.passenger.HttpResultBean.GetOrderResultState;

import java.util.List;

/**
 * The lines of a fare: the charge and its amount.
 */
public class ChargeDetisAdapter extends TwoLineAdapter<GetOrderResultState.ChargeDetis> {

    public ChargeDetisAdapter(Context context, List<GetOrderResultState.ChargeDetis> list) {
        super(context, list);
    }

    @Override
    protected String title(GetOrderResultState.ChargeDetis item) {
        String param = item.getChrParmaVal();
        // A null or empty parameter adds nothing. For example, name A with parameter 10 gives
        // A（10）, and with no parameter just A.
        return item.getChrName() + (param == null || param.isEmpty() ? "" : "（" + param + "）");
    }

    @Override
    protected String detail(GetOrderResultState.ChargeDetis item) {
        return item.getChrValue() + "元";
    }
}
