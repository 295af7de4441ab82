/*
 * Stand-in for Cerberus's list-item click wrapper (not served by any registry): the listener it
 * makes records the click as a list-item motion, then hands it on to the listener it wraps.
 */
package org.cerberus.evnetlistener;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.scenario.MotionVO;

public class ListItemOnClickFactory {
	public static OnClickListener newInstance(final OnClickListener listener,
			final int position, final ViewGroup parent) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(),
						v.getContext().getClass().getName(), "ListItemClick", String.valueOf(position),
						String.valueOf(parent.getId())));
				listener.onClick(v);
			}
		};
	}
}
