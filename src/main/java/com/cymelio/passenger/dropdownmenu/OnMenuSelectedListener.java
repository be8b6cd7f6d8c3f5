/*
 * Callback receiving the chosen menu entry's view, position and index.
 */
package com.cymelio.passenger.dropdownmenu;

import android.view.View;

public interface OnMenuSelectedListener {
	 void onSelected(View view, int position, int index);
}
