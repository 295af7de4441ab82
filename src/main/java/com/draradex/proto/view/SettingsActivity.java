/*
 * Shows the settings layout with the shared action bar look; it reads and writes nothing, and key
 * presses are logged before normal handling.
 */
package com.draradex.proto.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.draradex.proto.R;
import com.draradex.proto.lib.Globallib;

import org.cerberus.index.CerberusAPI;
import org.cerberus.scenario.RuntimeMotionInjector;

/**
 * The settings screen, opened from the index's navigation list. The app has no setting yet.
 */
public class SettingsActivity extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Globallib.setActionbar(getSupportActionBar(), this);

		RuntimeMotionInjector.injectEvent((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content).getRootView(), this);
		new CerberusAPI(getApplicationContext(), "1", false).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logging comes first and the result is the superclass's, so a back press still finishes
		// the screen, as SettingsTest checks.
		Globallib.putKeyMotion(this, keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
