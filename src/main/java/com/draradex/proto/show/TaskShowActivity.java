/*
 * Shows one task chosen by the id extra: its title, the raw yyyyMMdd start and end numbers, the
 * total recorded against its range, and a wheel. The database is opened only for the two reads and
 * closed before the views are filled. The edit item passes the same id on to TaskEditActivity.
 */
package com.draradex.proto.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draradex.proto.R;
import com.draradex.proto.db.DBHandler;
import com.draradex.proto.lib.Globallib;
import com.draradex.proto.model.Task;
import com.draradex.proto.view.TaskEditActivity;
import com.flurry.android.FlurryAgent;
import com.urqa.clientinterface.URQAController;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.index.CerberusAPI;
import org.cerberus.scenario.MotionVO;
import org.cerberus.scenario.RuntimeMotionInjector;

/**
 * One task: its title, dates, and all that was recorded against its range, with a wheel for the
 * whole progress. The action bar's edit item opens the edit screen for the same task.
 */
public class TaskShowActivity extends SherlockActivity {
	private long taskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_show);
		Globallib.setActionbar(getSupportActionBar(), this);

		// Read once here and reused by the edit item.
		taskId = getIntent().getLongExtra("id", 0);
		DBHandler dbHandler = new DBHandler(this);
		dbHandler.open();
		Task task = dbHandler.getTask(taskId);
		int done = dbHandler.getDoneAmount(taskId);
		dbHandler.close();

		((TextView) findViewById(R.id.title_tv)).setText(task.getTitle());
		((TextView) findViewById(R.id.date_tv)).setText(task.getStartTime() + " - " + task.getEndTime());
		((TextView) findViewById(R.id.amount_tv)).setText(done + " / " + task.getRange() + " " + task.getUnit());
		// Degrees scale done against the range: 90 of 120 gives 270, while 180 of 120 gives 540,
		// drawn as a full progress ring plus a 180-degree over arc.
		int degrees = (int) (360 * ((float) done / task.getRange()));
		ProgressWheel wheel = (ProgressWheel) findViewById(R.id.taskIndexCircleGraph);
		wheel.setProgress(Math.min(degrees, 360));
		wheel.setOverProgress(Math.max(degrees - 360, 0));
		// The centre repeats the numbers without the unit, for example 90/120.
		wheel.setText(done + "/" + task.getRange(), -1);

		RuntimeMotionInjector.injectEvent((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content).getRootView(), this);
		new CerberusAPI(getApplicationContext(), "1", false).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menu != null) {
			getSupportMenuInflater().inflate(R.menu.task_show, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Logging the tap is wrapped so that a failure there, such as an item id with no resource
		// entry name, cannot block the menu action.
		try {
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", getResources().getResourceEntryName(item.getItemId())));
		} catch (Exception e) {
		}
		if (item.getItemId() == R.id.menu_edit_task) {
			FlurryAgent.logEvent("Task Edit");
			URQAController.leaveBreadcrumb();
			startActivity(new Intent(this, TaskEditActivity.class).putExtra("id", taskId));
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The press is logged, then handled as usual, so back still leaves the screen.
		Globallib.putKeyMotion(this, keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
