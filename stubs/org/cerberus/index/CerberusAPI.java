/*
 * Stand-in for Cerberus's entry point (not served by any registry), which would upload the
 * collected motions to its server. This stand-in starts nothing and sends nothing.
 */
package org.cerberus.index;

import android.content.Context;

public class CerberusAPI {
	public CerberusAPI(Context context, String appId, boolean debug) {
	}

	public void start() {
	}
}
