/*
 * Follows a task from the index to its detail screen and on to its edit screen, after putting
 * tasks and a progress record straight into the database. Each screen is built from the intent its
 * predecessor started, and the main looper is idled so loaded content is in place before it is
 * read. The edit screen must reject a non-numeric total, then save a new name, total and Monday
 * time and return to the index with its back stack cleared.
 */
package com.draradex.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draradex.proto.index.TaskIndexActivity;
import com.draradex.proto.model.Week;
import com.draradex.proto.show.TaskShowActivity;
import com.draradex.proto.view.TaskEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskShowEditTest {
	/**
	 * Checks the intent's target class, builds that screen from it, then runs pending main-thread
	 * work so content filled in after setup can be read.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showThenEditFromTheIndex() {
		// Both tasks get the default 60 minutes per day. The second also gets a record of 20 for
		// yesterday, which the detail screen shows against its total of 80 with the unit p.
		Tasks.add("first", 40, -2, 5);
		long id = Tasks.add("second", 80, -1, 5);
		Tasks.record(id, -1, 20);
		TaskIndexActivity index = Robolectric.buildActivity(TaskIndexActivity.class).setup().get();
		ListView list = (ListView) index.findViewById(R.id.task_listview);
		// Row 1 holds the second task added.
		list.performItemClick(list.getChildAt(1), 1, 1);

		TaskShowActivity show = open(TaskShowActivity.class, shadowOf(index).getNextStartedActivity());
		assertEquals("second", text(show, R.id.title_tv));
		assertEquals("20 / 80 p", text(show, R.id.amount_tv));
		assertEquals(Tasks.day(-1) + " - " + Tasks.day(5), text(show, R.id.date_tv));
		shadowOf(show).clickMenuItem(R.id.menu_edit_task);

		TaskEditActivity edit = open(TaskEditActivity.class, shadowOf(show).getNextStartedActivity());
		assertEquals("second", text(edit, R.id.nameEd));
		assertEquals("80", text(edit, R.id.totalEd));
		((EditText) edit.findViewById(R.id.totalEd)).setText("many");
		shadowOf(edit).clickMenuItem(R.id.menu_add_task);
		// A non-numeric total keeps the edit screen open.
		assertFalse(edit.isFinishing());

		((EditText) edit.findViewById(R.id.totalEd)).setText("90");
		((EditText) edit.findViewById(R.id.nameEd)).setText("renamed");
		// Monday starts at the default 60. One hour-up followed by minute down, up, down is
		// expected to give 60 + 60 - 10 + 10 - 10 = 110.
		edit.findViewById(R.id.mondayBtn).performClick();
		edit.findViewById(R.id.dailyTime).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.hourUp).performClick();
		dialog.findViewById(R.id.minuteDown).performClick();
		dialog.findViewById(R.id.minuteUp).performClick();
		dialog.findViewById(R.id.minuteDown).performClick();
		dialog.findViewById(R.id.dailyInputBtn).performClick();
		shadowOf(edit).clickMenuItem(R.id.menu_add_task);
		assertTrue(edit.isFinishing());

		Week week = Tasks.open().getWeek(id);
		assertEquals(110, week.getMon());
		// Sunday was not touched, so it keeps the default 60.
		assertEquals(60, week.getSun());
		assertEquals("renamed", Tasks.open().getTask(id).getTitle());
		assertEquals(90, Tasks.open().getTask(id).getRange());
		Intent back = shadowOf(edit).getNextStartedActivity();
		// The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, with no other flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		TaskIndexActivity after = open(TaskIndexActivity.class, back);
		ListView rows = (ListView) after.findViewById(R.id.task_listview);
		assertEquals("renamed", ((TextView) rows.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());
	}
}
