/*
 * Drives the index screen's navigation dropdown to open settings, then checks that back closes the
 * settings screen.
 */
package com.draradex.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.draradex.proto.index.TaskIndexActivity;
import com.draradex.proto.view.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Depth-first search that returns the first Spinner found, or null when the tree holds none.
	 */
	private static Spinner findSpinner(View view) {
		if (view instanceof Spinner) {
			return (Spinner) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Spinner spinner = findSpinner(((ViewGroup) view).getChildAt(i));
			if (spinner != null) {
				return spinner;
			}
		}
		return null;
	}

	@Test
	public void dropdownRowOpensSettingsAndBackLeavesIt() {
		TaskIndexActivity index = Robolectric.buildActivity(TaskIndexActivity.class).setup().get();
		Spinner navigation = findSpinner(index.getWindow().getDecorView());
		// The adapter builds the dropdown row directly, so no popup has to be opened.
		View row = navigation.getAdapter().getDropDownView(0, null, navigation);
		row.findViewById(R.id.navi_lower).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(index).getNextStartedActivity().getComponent().getClassName());

		// A separate settings instance is built, since Robolectric only records the started intent
		// and does not launch it.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Press and release are both sent: the press passes through onKeyDown's logging, and the
		// platform acts on back at the release.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
	}
}
