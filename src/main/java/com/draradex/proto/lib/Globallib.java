/*
 * Shared helpers for the screens: one gives an action bar the index screen's background drawable,
 * one tests whether a text parses as a whole number, and one turns certain key presses into
 * recorded motions.
 */
package com.draradex.proto.lib;

import android.content.Context;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.draradex.proto.R;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.scenario.MotionVO;

public class Globallib {
	/**
	 * Gives a screen's action bar the index screen's look.
	 */
	public static void setActionbar(ActionBar actionBar, Context context) {
		actionBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.actionbar_bar));
	}

	/**
	 * True for any text Integer.parseInt accepts, so a leading minus passes; null, blank, decimal
	 * and out-of-int-range texts give false.
	 */
	public static boolean isInteger(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Records the back, menu and volume keys pressed on a screen, as the screens' onKeyDown do.
	 */
	public static void putKeyMotion(Object screen, int keyCode, KeyEvent event) {
		String type = null;
		// Only the press is logged, so one key stroke gives one record rather than two; other keys
		// record nothing.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				type = "BackButton";
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				type = "MenuButton";
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				type = "VolumeUp";
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				type = "VolumeDown";
			}
		}
		if (type != null) {
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(),
					screen.getClass().getName(), type, "", ""));
		}
	}
}
