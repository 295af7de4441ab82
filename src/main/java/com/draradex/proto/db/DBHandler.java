package com.draradex.proto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draradex.proto.lib.Allot;
import com.draradex.proto.model.Task;
import com.draradex.proto.model.Week;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The tasks, the minutes each asks for on every weekday, and the amounts done day by day. Screens
 * call open() before and close() after their reads and writes.
 */
public class DBHandler extends SQLiteOpenHelper {
	private static final String[] DAYS = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
	private SQLiteDatabase db;

	public DBHandler(Context context) {
		super(context, "tasks.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE task (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL,"
				+ " range INTEGER NOT NULL, unit TEXT NOT NULL, start_date INTEGER NOT NULL,"
				+ " end_date INTEGER NOT NULL)");
		db.execSQL("CREATE TABLE week (task_id INTEGER PRIMARY KEY, sun INTEGER, mon INTEGER,"
				+ " tue INTEGER, wed INTEGER, thu INTEGER, fri INTEGER, sat INTEGER)");
		db.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " task_id INTEGER NOT NULL, day INTEGER NOT NULL, amount INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	public ArrayList<Task> getAllTasks() {
		return queryTasks(null, null);
	}

	/** The task with that id, or null when there is none. */
	public Task getTask(long id) {
		ArrayList<Task> tasks = queryTasks("_id = ?", args(id));
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	private ArrayList<Task> queryTasks(String where, String[] whereArgs) {
		ArrayList<Task> tasks = new ArrayList<Task>();
		Cursor c = db.query("task", new String[] { "_id", "title", "unit", "range", "start_date",
				"end_date" }, where, whereArgs, null, null, "_id");
		while (c.moveToNext()) {
			tasks.add(new Task(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3),
					c.getLong(4), c.getLong(5)));
		}
		c.close();
		return tasks;
	}

	public Week getWeek(long taskId) {
		int[] minutes = getMinutes(taskId);
		Week week = new Week();
		week.setSun(minutes[0]);
		week.setMon(minutes[1]);
		week.setTues(minutes[2]);
		week.setWednes(minutes[3]);
		week.setThurs(minutes[4]);
		week.setFri(minutes[5]);
		week.setSatur(minutes[6]);
		return week;
	}

	/** Minutes per weekday, Sunday first. */
	private int[] getMinutes(long taskId) {
		int[] minutes = new int[7];
		Cursor c = db.query("week", DAYS, "task_id = ?", args(taskId), null, null, null);
		if (c.moveToFirst()) {
			for (int i = 0; i < 7; i++) {
				minutes[i] = c.getInt(i);
			}
		}
		c.close();
		return minutes;
	}

	/** Stores a new task with its minutes per weekday (Sunday first) and returns its id. */
	public long insertTask(String title, int range, String unit, int start, int end,
			int[] minutes) {
		long id = db.insert("task", null, taskValues(title, range, unit, start, end));
		putWeek(id, minutes);
		return id;
	}

	public void updateTask(long id, String title, int range, String unit, int start, int end,
			int[] minutes) {
		db.update("task", taskValues(title, range, unit, start, end), "_id = ?", args(id));
		putWeek(id, minutes);
	}

	private ContentValues taskValues(String title, int range, String unit, int start, int end) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("range", range);
		values.put("unit", unit);
		values.put("start_date", start);
		values.put("end_date", end);
		return values;
	}

	private void putWeek(long taskId, int[] minutes) {
		ContentValues values = new ContentValues();
		values.put("task_id", taskId);
		for (int i = 0; i < 7; i++) {
			values.put(DAYS[i], minutes[i]);
		}
		db.replace("week", null, values);
	}

	/** Removes the task with its week and every amount recorded for it. */
	public void deleteTask(long id) {
		db.delete("record", "task_id = ?", args(id));
		db.delete("week", "task_id = ?", args(id));
		db.delete("task", "_id = ?", args(id));
	}

	/** Records an amount done today for the task. */
	public void insertTodayDoneAmount(long taskId, int amount) {
		ContentValues values = new ContentValues();
		values.put("task_id", taskId);
		values.put("day", day(Calendar.getInstance()));
		values.put("amount", amount);
		db.insert("record", null, values);
	}

	/** All that was recorded for the task. */
	public int getDoneAmount(long id) {
		return sum("task_id = ?", args(id));
	}

	public int getTodayDoneAmount(long id) {
		return sum("task_id = ? AND day = ?", args(id, day(Calendar.getInstance())));
	}

	/**
	 * What is left before today, shared over the days from today to the end date in proportion to
	 * each day's weekday minutes: today's share, rounded. 0 when today has no minutes or lies
	 * outside the task's dates.
	 */
	public int getTodayExpectAmount(long id) {
		Task task = getTask(id);
		Calendar day = Calendar.getInstance();
		int today = day(day);
		if (task == null || today < task.getStartTime() || today > task.getEndTime()) {
			return 0;
		}
		int[] minutes = getMinutes(id);
		int todayMinutes = minutes[day.get(Calendar.DAY_OF_WEEK) - 1];
		if (todayMinutes == 0) {
			return 0;
		}
		int left = task.getRange() - sum("task_id = ? AND day < ?", args(id, today));
		long allMinutes = 0;
		for (; day(day) <= task.getEndTime(); day.add(Calendar.DATE, 1)) {
			allMinutes += minutes[day.get(Calendar.DAY_OF_WEEK) - 1];
		}
		return Math.round((float) Math.max(left, 0) * todayMinutes / allMinutes);
	}

	private int sum(String where, String[] whereArgs) {
		Cursor c = db.rawQuery("SELECT IFNULL(SUM(amount), 0) FROM record WHERE " + where,
				whereArgs);
		c.moveToFirst();
		int sum = c.getInt(0);
		c.close();
		return sum;
	}

	private static int day(Calendar calendar) {
		return Integer.parseInt(Allot.sdf.format(calendar.getTime()));
	}

	private static String[] args(Object... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}
}
