/*
 * Stand-in for Cerberus's motion collector (not served by any registry): keeps every motion the
 * screens put, in memory, and sends nothing anywhere.
 */
package org.cerberus.event.collection;

import java.util.ArrayList;
import java.util.List;

import org.cerberus.scenario.MotionVO;

public class MotionCollector {
	private static final MotionCollector INSTANCE = new MotionCollector();
	private final List<MotionVO> motions = new ArrayList<MotionVO>();

	public static MotionCollector getInstance() {
		return INSTANCE;
	}

	public synchronized void putMotion(MotionVO motion) {
		motions.add(motion);
	}
}
