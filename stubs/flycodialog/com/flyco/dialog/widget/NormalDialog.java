/*
 * Stand-in for the FlycoDialog library (com.flyco.dialog): the alert dialog of the plain look.
 */
package com.flyco.dialog.widget;

import android.content.Context;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {

    public NormalDialog(Context context) {
        super(context);
    }
}
