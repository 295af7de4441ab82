/*
 * Drives the task-creation wizard under Robolectric through its category, amount, date and week
 * screens, then checks the index list and the database. Each screen is built from the intent the
 * previous one started, so extras pass along the same hand-off the app uses. A menu press that
 * must be refused is detected by finding no started intent.
 */
package com.draradex.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draradex.proto.index.TaskIndexActivity;
import com.draradex.proto.model.Task;
import com.draradex.proto.model.Week;
import com.draradex.proto.newsubject.TaskNewAmountActivity;
import com.draradex.proto.newsubject.TaskNewCategoryActivity;
import com.draradex.proto.newsubject.TaskNewDateActivity;
import com.draradex.proto.newsubject.TaskNewWeekActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskNewTest {
	/**
	 * Reads the intent the previous screen started, checks that it targets the expected class, and
	 * builds the next screen from that same intent so its extras arrive. Robolectric removes the
	 * intent from its queue when read, so a later call sees the next start instead.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Presses the menu item and checks that the screen stays (refused input). */
	private static void refused(Activity screen, int item) {
		shadowOf(screen).clickMenuItem(item);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Moves the most recent date dialog to a day fromToday days ahead and confirms it. Calendar
	 * months are zero-based, as DatePickerDialog expects, so no adjustment is made. Idling the
	 * main looper lets the confirm callback finish before the test goes on.
	 */
	private static void pickDate(int fromToday) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, fromToday);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Selects a weekday, opens the daily time dialog, and presses its hour and minute up buttons
	 * the given number of times before confirming. The latest dialog is looked up on each press.
	 */
	private static void setMinutes(Activity week, int day, int hourUps, int minuteUps) {
		week.findViewById(day).performClick();
		week.findViewById(R.id.dailyTime).performClick();
		for (int i = 0; i < hourUps; i++) {
			ShadowDialog.getLatestDialog().findViewById(R.id.hourUp).performClick();
		}
		for (int i = 0; i < minuteUps; i++) {
			ShadowDialog.getLatestDialog().findViewById(R.id.minuteUp).performClick();
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dailyInputBtn).performClick();
	}

	@Test
	public void wizardSavesATaskThatTheIndexLists() {
		TaskIndexActivity index = Robolectric.buildActivity(TaskIndexActivity.class).setup().get();
		shadowOf(index).clickMenuItem(R.id.menu_add_task);

		TaskNewCategoryActivity category = next(index, TaskNewCategoryActivity.class);
		type(category, R.id.inputName_ed, "Essay");
		shadowOf(category).clickMenuItem(R.id.menu_next);
		TaskNewAmountActivity amount = next(category, TaskNewAmountActivity.class);
		type(amount, R.id.inputTotal_ed, "120");
		shadowOf(amount).clickMenuItem(R.id.menu_next);

		TaskNewDateActivity date = next(amount, TaskNewDateActivity.class);
		date.findViewById(R.id.startBtn).performClick();
		// Only the start date is set so far, so the date step must not move on until an end date
		// is picked.
		pickDate(1);
		refused(date, R.id.menu_next);
		date.findViewById(R.id.endBtn).performClick();
		pickDate(6);
		shadowOf(date).clickMenuItem(R.id.menu_next);

		TaskNewWeekActivity week = next(date, TaskNewWeekActivity.class);
		// Two hour-ups on Monday are expected to store 120 minutes and three minute-ups on Tuesday
		// 30, so each minute-up adds ten. Untouched days, such as Sunday, stay at zero.
		setMinutes(week, R.id.mondayBtn, 2, 0);
		setMinutes(week, R.id.tuesdayBtn, 0, 3);
		assertEquals("Tue : 0:30", ((TextView) week.findViewById(R.id.dailyTime)).getText().toString());
		shadowOf(week).clickMenuItem(R.id.menu_add_task);

		TaskIndexActivity after = next(week, TaskIndexActivity.class);
		// Runs posted main-thread work so the list has its rows before the first child is read.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) after.findViewById(R.id.task_listview);
		assertEquals("Essay", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
		Task task = Tasks.open().getAllTasks().get(0);
		assertEquals(120, task.getRange());
		assertEquals(Tasks.day(1), task.getStartTime());
		assertEquals(Tasks.day(6), task.getEndTime());
		Week minutes = Tasks.open().getWeek(task.getId());
		assertEquals(120, minutes.getMon());
		assertEquals(30, minutes.getTues());
		assertEquals(0, minutes.getSun());
	}

	@Test
	public void categoryAndAmountStepsRefuseBadInput() {
		TaskNewCategoryActivity category = Robolectric.buildActivity(TaskNewCategoryActivity.class).setup().get();
		refused(category, R.id.menu_next);
		type(category, R.id.inputName_ed, "Words");
		// Five presses of the in-page next button are expected to reach the page that shows the
		// category form.
		for (int i = 0; i < 5; i++) {
			category.findViewById(R.id.nextBtn).performClick();
		}
		assertEquals(View.VISIBLE, category.findViewById(R.id.form_category_rl).getVisibility());
		// The form is showing but the unit name is still empty, so the step is still refused.
		refused(category, R.id.menu_next);
		type(category, R.id.inputUnitName_ed, "cards");
		shadowOf(category).clickMenuItem(R.id.menu_next);
		TaskNewAmountActivity amount = next(category, TaskNewAmountActivity.class);
		assertEquals("cards", amount.getIntent().getStringExtra("unit"));

		// A blank, a non-number and zero must each be refused as the total.
		for (String bad : new String[] { " ", "ten", "0" }) {
			type(amount, R.id.inputTotal_ed, bad);
			refused(amount, R.id.menu_next);
		}
		// The category screen stays live after the hand-off, so its previous button can still be
		// tested; going back one page hides the form again.
		category.findViewById(R.id.previousBtn).performClick();
		assertEquals(View.INVISIBLE, category.findViewById(R.id.form_category_rl).getVisibility());
	}

	@Test
	public void swipingToTheLastPageTakesTheTypedUnit() {
		TaskNewCategoryActivity category = Robolectric.buildActivity(TaskNewCategoryActivity.class).setup().get();
		type(category, R.id.inputName_ed, "Words");
		type(category, R.id.inputUnitName_ed, "cards");
		ViewPager pager = (ViewPager) category.findViewById(R.id.category_pager);
		// Four swipes, each dragging a whole page across.
		for (int i = 0; i < 4; i++) {
			pager.beginFakeDrag();
			pager.fakeDragBy(-pager.getWidth());
			pager.endFakeDrag();
		}
		// Four whole-page drags land on page index 4. The form shows there just as it does after
		// the next-button route.
		assertEquals(4, pager.getCurrentItem());
		assertEquals(View.VISIBLE, category.findViewById(R.id.form_category_rl).getVisibility());
		shadowOf(category).clickMenuItem(R.id.menu_next);
		assertEquals("cards", next(category, TaskNewAmountActivity.class).getIntent().getStringExtra("unit"));
	}
}
