/*
 * Checks DBHandler's sums and today's expected share on tasks that the Tasks helper stores with
 * day offsets around today, and Allot's day counting across month and year ends.
 */
package com.draradex.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draradex.proto.db.DBHandler;
import com.draradex.proto.lib.Allot;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {
	/** Minutes for a week from today on: today gets todayMinutes, tomorrow none, the rest 30. */
	private static int[] week(int todayMinutes) {
		int[] minutes = new int[7];
		// Calendar counts Sunday as 1, so subtracting one gives the array index; building from
		// today keeps the test valid on whatever weekday it runs.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		for (int i = 0; i < 7; i++) {
			minutes[(today + i) % 7] = i == 0 ? todayMinutes : i == 1 ? 0 : 30;
		}
		return minutes;
	}

	@Test
	public void todaysExpectedAmountSharesWhatIsLeftByWeekdayMinutes() {
		long id = Tasks.add("t", 100, -3, 6, week(60));
		Tasks.record(id, -2, 16);
		Tasks.record(id, 0, 10);
		DBHandler db = Tasks.open();
		// (100 - 16) left over today (60), tomorrow (0) and five days of 30: 84 * 60 / 210.
		assertEquals(24, db.getTodayExpectAmount(id));
		// Today's 10 counts here but not in the share above, which sums only earlier days; 16 plus
		// 10 make the 26 below.
		assertEquals(10, db.getTodayDoneAmount(id));
		assertEquals(26, db.getDoneAmount(id));

		db.updateTask(id, "t", 100, "p", Tasks.day(-3), Tasks.day(6), week(0));
		// With today's minutes at 0 the method returns before any division.
		assertEquals(0, db.getTodayExpectAmount(id));
		db.close();
	}

	@Test
	public void nothingIsExpectedOutsideTheTaskDates() {
		long later = Tasks.add("later", 100, 1, 6);
		long ended = Tasks.add("ended", 100, -6, -1);
		DBHandler db = Tasks.open();
		assertEquals(0, db.getTodayExpectAmount(later));
		assertEquals(0, db.getTodayExpectAmount(ended));
		db.close();
	}

	@Test
	public void deleteRemovesTheWeekAndRecordsToo() {
		long id = Tasks.add("t", 100, -3, 6);
		long other = Tasks.add("o", 100, -3, 6);
		Tasks.record(id, -1, 5);
		Tasks.record(other, -1, 7);
		DBHandler db = Tasks.open();
		db.deleteTask(id);
		assertNull(db.getTask(id));
		// A deleted week row reads back as all zeros rather than failing.
		assertEquals(0, db.getWeek(id).getSun());
		assertEquals(0, db.getDoneAmount(id));
		assertEquals(7, db.getDoneAmount(other));
		assertEquals(60, db.getWeek(other).getSun());
		db.close();
	}

	@Test
	public void dayCountRunsAcrossMonthAndYearEnds() {
		assertEquals(3, Allot.getDiffDayCount("20261230", "20270102"));
		// 2028 is a leap year, so the span runs through 29 February.
		assertEquals(2, Allot.getDiffDayCount("20280228", "20280301"));
		assertEquals(-1, Allot.getDiffDayCount("20260301", "20260228"));
	}
}
