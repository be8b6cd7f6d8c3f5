/*
 * Callback handing the Faddress from a popup item click to the implementer.
 */
package com.cymelio.passenger.base;

import com.cymelio.passenger.bean.Faddress;

public interface PopWindowsOnClickListener {
	public void onPopItemClick(Faddress faddress);
}
