/*
 * Single callback passing three int positions and a string to the implementer.
 */
package com.cymelio.passenger.base;

/**
 * 联动spinner接口
 * 
 */
public interface OnSpinnerLinkListener {
	public void OnSpinnerLink(int i, int j, int k, String str);
}
