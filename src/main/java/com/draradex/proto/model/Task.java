package com.draradex.proto.model;

/**
 * A task: a title, a unit, the total amount (range) to get done, and start and end dates as
 * numbers in the Allot.sdf form (yyyyMMdd).
 */
public class Task {
	private long id;
	private String title;
	private String unit;
	private int range;
	private long startTime;
	private long endTime;

	public Task(long id, String title, String unit, int range, long startTime, long endTime) {
		this.id = id;
		this.title = title;
		this.unit = unit;
		this.range = range;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}

	public int getRange() {
		return range;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
