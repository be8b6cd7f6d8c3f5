package com.cymelio.passenger.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A bare dialog in the given theme, for a list its caller adds.
 */
public class SelectDialog extends Dialog {

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
