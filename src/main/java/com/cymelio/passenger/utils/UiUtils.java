/*
 * Shows short toasts and sets the visibility or enabled state of any number of views in one call.
 * It also writes an int as four big-endian bytes.
 */
package com.cymelio.passenger.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Toasts and view visibility helpers.
 */
public class UiUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void setVisible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void setGone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void setInvisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /**
     * Views are changed in argument order; passing none does nothing.
     */
    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setEnable(View... views) {
        for (View view : views) {
            view.setEnabled(true);
        }
    }

    public static void setDisable(View... views) {
        for (View view : views) {
            view.setEnabled(false);
        }
    }

    /** The four bytes of value, high byte first (network order). */
    public static byte[] toHH(int value) {
        // Each shift brings the next byte down from the top, so 0x01020304 gives 01 02 03 04 and
        // -1 gives four 0xFF bytes.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
