package com.draradex.proto.lib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date rules: dates travel as yyyyMMdd numbers.
 */
public class Allot {
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);

	/**
	 * Days from one sdf date to another, for example 20261230 to 20270102 gives 3.
	 */
	public static int getDiffDayCount(String from, String to) {
		try {
			long millis = sdf.parse(to).getTime() - sdf.parse(from).getTime();
			// Rounded, so an hour gained or lost to daylight saving does not drop a day.
			return (int) Math.round(millis / (double) TimeUnit.DAYS.toMillis(1));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
