/*
 * Stand-in for the URQA crash-reporting client (not served by any registry). It holds only the
 * members this app calls and sends nothing anywhere.
 */
package com.urqa.clientinterface;

import android.content.Context;

public class URQAController {
	public static void InitializeAndStartSession(Context context, String apiKey) {
	}

	public static void leaveBreadcrumb() {
	}
}
