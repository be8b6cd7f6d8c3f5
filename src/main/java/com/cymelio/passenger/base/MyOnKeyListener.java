/*
 * Dialog key listener that consumes the back key so it cannot dismiss the dialog; every other key
 * passes on.
 */
package com.cymelio.passenger.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 禁用回退按钮
 * 
 */
public class MyOnKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return false;
	}
}
