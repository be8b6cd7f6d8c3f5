/*
 * Stand-in for the FlycoDialog library (com.flyco.dialog): the alert dialog of the Material look.
 */
package com.flyco.dialog.widget;

import android.content.Context;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

    public MaterialDialog(Context context) {
        super(context);
    }
}
