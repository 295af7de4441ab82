/*
 * Exercises the index list end to end: the empty hint, each row's figures for tasks before, during
 * and after their dates, entering today's amount through a row's dialog, deleting by long press,
 * and opening a task by tap. Each test stores its tasks first and then builds a fresh activity
 * with start(), so the screen reads them when it is created.
 */
package com.draradex.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draradex.proto.index.TaskIndexActivity;
import com.draradex.proto.show.TaskShowActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskIndexTest {
	private TaskIndexActivity index;

	private ListView start() {
		ActivityController<TaskIndexActivity> controller = Robolectric.buildActivity(TaskIndexActivity.class).setup();
		index = controller.get();
		// Running the queued main-thread work lets the list lay out its rows before the tests read
		// its children.
		ShadowLooper.idleMainLooper();
		return (ListView) index.findViewById(R.id.task_listview);
	}

	private String text(ListView list, int row, int id) {
		// Only laid-out rows exist as children, so row must be a visible position.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void emptyIndexShowsTheHintAndAStoredTaskIsListed() {
		start();
		assertEquals(View.VISIBLE, index.findViewById(R.id.description_tv).getVisibility());
		assertEquals(0, ((ListView) index.findViewById(R.id.task_listview)).getCount());

		Tasks.add("Read", 100, 0, 9);
		// A second start() is needed because the first activity loaded its list before the task
		// was added.
		ListView list = start();
		assertEquals(View.GONE, index.findViewById(R.id.description_tv).getVisibility());
		assertEquals("Read", text(list, 0, R.id.title_tv));
	}

	@Test
	public void rowsShowBeforeStartInProgressAndEnded() {
		Tasks.add("later", 50, 3, 10);
		long now = Tasks.add("now", 120, -1, 4);
		// A record of 0 yesterday leaves all 120 still to do.
		Tasks.record(now, -1, 0);
		long ended = Tasks.add("ended", 30, -10, -1);
		Tasks.record(ended, -5, 12);
		ListView list = start();

		assertTrue(text(list, 0, R.id.date_tv).contains(" 3"));
		assertEquals("50", text(list, 0, R.id.amount_tv));
		// A row before its start date shows no judgement text.
		assertEquals("", text(list, 0, R.id.overjudge_tv));
		// 120 shared over today and the 4 days after at 60 minutes each: 24 expected today.
		assertTrue(text(list, 1, R.id.date_tv).startsWith("1"));
		assertEquals("24", text(list, 1, R.id.amount_tv));
		assertTrue(text(list, 1, R.id.overjudge_tv).startsWith("p "));
		// 18 equals 30 less the 12 recorded.
		assertEquals("18", text(list, 2, R.id.amount_tv));
	}

	@Test
	public void todaysAmountIsRecordedFromTheRowAndBlankIsRefused() {
		long id = Tasks.add("now", 120, 0, 4);
		ListView list = start();
		list.getChildAt(0).findViewById(R.id.addtoday_iv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming with the field still blank fails the whole-number check.
		dialog.findViewById(R.id.todayInputBtn).performClick();
		assertTrue(dialog.isShowing());
		assertEquals(index.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.todayInputEd)).setText("30");
		dialog.findViewById(R.id.todayInputBtn).performClick();
		// Idling lets the adapter's change notice redraw the row; the 24 expected stays, since
		// today's share counts only earlier days' records.
		ShadowLooper.idleMainLooper();
		assertEquals(30, Tasks.open().getTodayDoneAmount(id));
		// 24 expected, 30 done: 6 over.
		assertEquals("6", text(list, 0, R.id.amount_tv));
	}

	@Test
	public void beforeStartRowOnlyToasts() {
		Tasks.add("later", 50, 3, 10);
		ListView list = start();
		list.getChildAt(0).findViewById(R.id.addtoday_iv).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void longPressDeleteAsksAndCancelKeeps() {
		long id = Tasks.add("a", 10, 0, 4);
		Tasks.add("b", 10, 0, 4);
		ListView list = start();
		// A held press on the row: the delete dialog opens and the task page does not.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Holding the press for a second passes the long-press timeout before the release is sent.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(index).getNextStartedActivity());
		// The delete dialog answers to the same button ids as the amount dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.todayCancelBtn).performClick();
		assertEquals(2, Tasks.open().getAllTasks().size());

		// Calling the listener directly is the short path to the same dialog as the held press.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.todayInputBtn).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(Tasks.open().getTask(id));
		assertEquals(1, list.getCount());
		assertEquals("b", text(list, 0, R.id.title_tv));
	}

	@Test
	public void tappingARowShowsThatTask() {
		Tasks.add("a", 10, 0, 4);
		long id = Tasks.add("b", 10, 0, 4);
		ListView list = start();
		// Row 1 is the second task stored, and the started intent must carry its database id under
		// "id".
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(TaskShowActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getLongExtra("id", 0));
	}
}
