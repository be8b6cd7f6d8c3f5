/*
 * Stand-in for the FlycoDialog library (com.flyco.dialog): a click on a row of a list dialog.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
