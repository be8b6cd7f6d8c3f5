/*
 * One callback for a dialog button press, reported as the int btn.
 */
package com.cymelio.passenger.base;

public interface DialogOnClickListener {
	public void onClick(int btn);
}
