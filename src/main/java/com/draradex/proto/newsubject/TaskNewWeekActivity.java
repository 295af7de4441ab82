/*
 * Collects a time for each weekday before the new task is saved. A weekday button selects an index
 * into minutes, the daily-time field opens a dialog whose steppers set hours and minutes, and the
 * dialog's confirm button writes the total for the selected day and refreshes the label. The add
 * item hands the previous step's extras and the seven totals to DBHandler.insertTask, whose week
 * row keeps the same Sunday-first order, then returns to the index.
 */
package com.draradex.proto.newsubject;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draradex.proto.R;
import com.draradex.proto.db.DBHandler;
import com.draradex.proto.index.TaskIndexActivity;
import com.draradex.proto.lib.Globallib;

import java.util.Locale;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.index.CerberusAPI;
import org.cerberus.scenario.MotionVO;
import org.cerberus.scenario.RuntimeMotionInjector;

/**
 * Last step of the new-task wizard: the minutes asked for on each weekday. Saving stores the task
 * from the incoming extras with its week, then returns to the index.
 */
public class TaskNewWeekActivity extends SherlockActivity implements OnClickListener {
	/**
	 * The order matches the minutes array and DBHandler's columns, so a button's index here is its
	 * weekday.
	 */
	private static final int[] DAY_BUTTONS = { R.id.sundayBtn, R.id.mondayBtn, R.id.tuesdayBtn,
			R.id.wednesdayBtn, R.id.thursdayBtn, R.id.fridayBtn, R.id.saturdayBtn };

	/**
	 * Holds name, amount, unit, startDate and endDate from the previous step; read only when the
	 * task is saved.
	 */
	Bundle extras;
	/** Minutes per weekday, Sunday first. */
	private int[] minutes = new int[7];
	/** The weekday being set, from 0 for Sunday to 6 for Saturday. */
	private int weekStatus = 0;

	private TextView dailyTime, hourTv, minuteTv;
	private Dialog weektimeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_new_week);
		extras = getIntent().getExtras();

		Globallib.setActionbar(getSupportActionBar(), this);
		for (int id : DAY_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		dailyTime = (TextView) findViewById(R.id.dailyTime);
		dailyTime.setOnClickListener(this);
		dailyTimeSetText();

		RuntimeMotionInjector.injectEvent((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content).getRootView(), this);
		new CerberusAPI(getApplicationContext(), "1", false).start();
	}

	private void dailyTimeSetText() {
		// The weekday name comes from its own button's text, so 95 minutes on that day show as the
		// button text, then " : 1:35".
		CharSequence day = ((Button) findViewById(DAY_BUTTONS[weekStatus])).getText();
		dailyTime.setText(String.format(Locale.US, "%s : %d:%02d", day, minutes[weekStatus] / 60,
				minutes[weekStatus] % 60));
	}

	private void showWeektimeDialog() {
		// A new dialog is built on each open; hourTv and minuteTv point at the latest one, which
		// the stepper cases in onClick use.
		weektimeDialog = new Dialog(this);
		weektimeDialog.setContentView(R.layout.task_weektime_input);
		hourTv = (TextView) weektimeDialog.findViewById(R.id.hourTv);
		minuteTv = (TextView) weektimeDialog.findViewById(R.id.minuteTv);
		for (int id : new int[] { R.id.hourUp, R.id.hourDown, R.id.minuteUp, R.id.minuteDown,
				R.id.dailyInputBtn }) {
			weektimeDialog.findViewById(id).setOnClickListener(this);
		}
		weektimeDialog.show();
	}

	/**
	 * The weekday buttons, the daily-time field and the dialog's steppers. Hours wrap within 0 to
	 * 23 and minutes within 0 to 50 in steps of 10, as on the edit screen.
	 */
	@Override
	public void onClick(View v) {
		MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
		switch (v.getId()) {
		case R.id.dailyTime:
			showWeektimeDialog();
			break;
		case R.id.hourUp:
			hourTv.setText(String.valueOf((Integer.parseInt(hourTv.getText().toString()) + 1) % 24));
			break;
		case R.id.hourDown:
			// Adding 23 modulo 24 is one step back with wraparound: 0 becomes 23.
			hourTv.setText(String.valueOf((Integer.parseInt(hourTv.getText().toString()) + 23) % 24));
			break;
		case R.id.minuteUp:
			minuteTv.setText(String.valueOf((Integer.parseInt(minuteTv.getText().toString()) + 10) % 60));
			break;
		case R.id.minuteDown:
			// Adding 50 modulo 60 is one 10-minute step back: 0 becomes 50.
			minuteTv.setText(String.valueOf((Integer.parseInt(minuteTv.getText().toString()) + 50) % 60));
			break;
		case R.id.dailyInputBtn:
			// For example 2 hours and 30 minutes store 150 for the selected weekday; other days
			// keep their values, and days never set stay 0.
			minutes[weekStatus] = 60 * Integer.parseInt(hourTv.getText().toString())
					+ Integer.parseInt(minuteTv.getText().toString());
			dailyTimeSetText();
			weektimeDialog.dismiss();
			break;
		default:
			// Any other id is taken as a weekday button; an id not in DAY_BUTTONS leaves
			// weekStatus unchanged.
			for (int i = 0; i < 7; i++) {
				if (DAY_BUTTONS[i] == v.getId()) {
					weekStatus = i;
				}
			}
			dailyTimeSetText();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menu != null) {
			getSupportMenuInflater().inflate(R.menu.task_new, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", getResources().getResourceEntryName(item.getItemId())));
		} catch (Exception e) {
		}
		if (item.getItemId() == R.id.menu_add_task) {
			DBHandler dbHandler = new DBHandler(this);
			dbHandler.open();
			dbHandler.insertTask(extras.getString("name"), extras.getInt("amount"),
					extras.getString("unit"), extras.getInt("startDate"), extras.getInt("endDate"),
					minutes);
			dbHandler.close();

			Intent intent = new Intent(this, TaskIndexActivity.class);
			// With CLEAR_TOP, an index already in the back stack comes forward and the wizard
			// screens above it are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(intent);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Globallib.putKeyMotion(this, keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
