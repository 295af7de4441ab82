/*
 * Stand-in for Cerberus's motion record (the Cerberus usage-recording library is not served by
 * any registry): one user action, as the app's screens report it.
 */
package org.cerberus.scenario;

public class MotionVO {
	private final long time;
	private final String activity;
	private final String type;
	private final String value;
	private final String target;

	public MotionVO(long time, String activity, String type, String value, String target) {
		this.time = time;
		this.activity = activity;
		this.type = type;
		this.value = value;
		this.target = target;
	}

}
