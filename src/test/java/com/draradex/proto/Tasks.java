/*
 * Test helpers that write tasks and records straight through the app's DBHandler, with each date
 * given as a day offset from today.
 */
package com.draradex.proto;

import com.draradex.proto.db.DBHandler;
import com.draradex.proto.lib.Allot;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

/** Test helper: tasks and records put straight into the app's database, days counted from today. */
public class Tasks {
	/**
	 * Shifts today by fromToday days and parses the text from Allot.sdf as an int, the form the
	 * tests compare against stored start and end times. The format must give digits only, or
	 * parseInt throws.
	 */
	public static int day(int fromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, fromToday);
		return Integer.parseInt(Allot.sdf.format(calendar.getTime()));
	}

	public static DBHandler open() {
		DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	/**
	 * Any minutes count other than exactly seven falls back to 60 for every day. The unit is
	 * always "p", and the new row id is returned.
	 */
	public static long add(String title, int range, int start, int end, int... minutes) {
		DBHandler db = open();
		long id = db.insertTask(title, range, "p", day(start), day(end), minutes.length == 7 ? minutes : new int[] { 60, 60, 60, 60, 60, 60, 60 });
		db.close();
		return id;
	}

	/**
	 * Writes the record row directly with SQL and bound arguments.
	 */
	public static void record(long taskId, int fromToday, int amount) {
		DBHandler db = open();
		db.getWritableDatabase().execSQL("INSERT INTO record (task_id, day, amount) VALUES (?, ?, ?)",
				new Object[] { taskId, day(fromToday), amount });
		db.close();
	}
}
