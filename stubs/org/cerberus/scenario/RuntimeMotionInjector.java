/*
 * Stand-in for Cerberus's runtime injector (not served by any registry), which replays a recorded
 * scenario into a screen's views. This stand-in has no scenario to replay, so it leaves the screen
 * as it is.
 */
package org.cerberus.scenario;

import android.app.Activity;
import android.widget.FrameLayout;

public class RuntimeMotionInjector {
	public static void injectEvent(FrameLayout root, Activity activity) {
	}
}
