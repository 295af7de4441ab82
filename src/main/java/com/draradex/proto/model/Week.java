/*
 * Holds one task's weekday minutes as seven plain fields with a getter and setter each;
 * DBHandler.getWeek fills it Sunday first, and a task with no week row leaves every field 0.
 */
package com.draradex.proto.model;

/**
 * The minutes a task asks for on each weekday.
 */
public class Week {
	/**
	 * Minutes on Sunday; the fields below follow in calendar order to Saturday.
	 */
	private int sun;
	private int mon;
	private int tues;
	private int wednes;
	private int thurs;
	private int fri;
	private int satur;

	public int getSun() {
		return sun;
	}

	public void setSun(int sun) {
		this.sun = sun;
	}

	public int getMon() {
		return mon;
	}

	public void setMon(int mon) {
		this.mon = mon;
	}

	public int getTues() {
		return tues;
	}

	public void setTues(int tues) {
		this.tues = tues;
	}

	public int getWednes() {
		return wednes;
	}

	public void setWednes(int wednes) {
		this.wednes = wednes;
	}

	public int getThurs() {
		return thurs;
	}

	public void setThurs(int thurs) {
		this.thurs = thurs;
	}

	public int getFri() {
		return fri;
	}

	public void setFri(int fri) {
		this.fri = fri;
	}

	public int getSatur() {
		return satur;
	}

	public void setSatur(int satur) {
		this.satur = satur;
	}
}
