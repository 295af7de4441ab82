/*
 * A dialog for today's amount on one task; the constructor takes its context, the task id and the
 * list adapter from a map under the keys context, taskId and adapter. On confirm the text is
 * checked, stored through DBHandler.insertTodayDoneAmount, and the adapter is notified so the rows
 * recompute their figures.
 */
package com.draradex.proto.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.draradex.proto.R;
import com.draradex.proto.db.DBHandler;
import com.draradex.proto.lib.Globallib;
import com.flurry.android.FlurryAgent;
import com.urqa.clientinterface.URQAController;

import java.util.HashMap;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.scenario.MotionVO;

/**
 * Asks for the amount done today on one task row. A whole number is stored for today and the
 * list is told to redraw its rows; anything else is refused and the dialog stays open.
 */
public class CustomInputDialog extends Dialog implements View.OnClickListener {
	private long taskId;
	private BaseAdapter adapter;

	public CustomInputDialog(HashMap<String, Object> obj) {
		super((Context) obj.get("context"));
		// The map must hold a Long under taskId for this cast to pass.
		taskId = (Long) obj.get("taskId");
		adapter = (BaseAdapter) obj.get("adapter");

		setContentView(R.layout.today_input);
		setTitle(R.string.add_today);
		findViewById(R.id.todayInputBtn).setOnClickListener(this);
		findViewById(R.id.todayCancelBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
		if (v.getId() == R.id.todayInputBtn) {
			String input = ((EditText) findViewById(R.id.todayInputEd)).getText().toString();
			if (!Globallib.isInteger(input)) {
				Toast.makeText(getContext(), R.string.enter_number, Toast.LENGTH_SHORT).show();
				// Returning early skips dismiss(), which keeps the dialog open for another try.
				return;
			}
			FlurryAgent.logEvent("Task Today Input");
			URQAController.leaveBreadcrumb();
			DBHandler dbHandler = new DBHandler(getContext());
			dbHandler.open();
			dbHandler.insertTodayDoneAmount(taskId, Integer.parseInt(input));
			dbHandler.close();
			adapter.notifyDataSetChanged();
		}
		// Reached by cancel and by a stored amount alike.
		dismiss();
	}
}
