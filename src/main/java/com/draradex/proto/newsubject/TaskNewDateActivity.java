/*
 * Lets the user pick a start date and an end date, then forwards them with the incoming intent
 * extras to TaskNewWeekActivity. The two buttons open date picker dialogs that share one listener,
 * and the datepickerCheck flag tells that listener which button and which Calendar the chosen date
 * belongs to. Both buttons start out showing today's date. The next menu item formats both
 * Calendars with Allot.sdf, parses the results as ints and moves on only when end is greater than
 * start. Date picks, menu selections and some hardware keys are recorded through MotionCollector.
 */
package com.draradex.proto.newsubject;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.draradex.proto.R;
import com.draradex.proto.lib.Allot;
import com.draradex.proto.lib.Globallib;

import java.util.Calendar;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.index.CerberusAPI;
import org.cerberus.scenario.MotionVO;
import org.cerberus.scenario.RuntimeMotionInjector;

public class TaskNewDateActivity extends SherlockActivity{

	
	private Button startBtn, endBtn;
	EditText inputTotal_ed;
	final int START_DATE_DIALOG_ID = 0;
	final int END_DATE_DIALOG_ID = 1;
	/**
	 * Holds 0 when no pick is pending, 1 for the start date and 2 for the end date. It is set
	 * before the dialog opens and reset to 0 once a date is applied.
	 */
	private int datepickerCheck = 0;
	
	Bundle extras;
	
	/**
	 * Both Calendars start at the current time, so if neither date is picked, start and end format
	 * the same and the next check rejects them.
	 */
	Calendar startTime = Calendar.getInstance();
	Calendar endTime = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_new_date);
		
		// Kept so the values this screen adds are sent on together with whatever the caller passed
		// in.
		extras  = getIntent().getExtras();
		
		init();
		RuntimeMotionInjector.injectEvent((FrameLayout) this.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT).getRootView(), this);
		
		
		new CerberusAPI(this.getApplicationContext(),"1", false).start();
		
	}

	private void init() {
		Globallib.setActionbar(getSupportActionBar(), this);
		
		startBtn = (Button)findViewById(R.id.startBtn);
		endBtn = (Button)findViewById(R.id.endBtn);
		

		updateDisplay();
	}

	private void updateDisplay() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		startBtnDisplay(year, month, day);
		endBtnDisplay(year, month, day);
	}

	private void endBtnDisplay(int year,int month,int day) {
		// Calendar months are 0-based, so 1 is added for display; month 0 is shown as 1.
		endBtn.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day));
		
	}

	private void startBtnDisplay(int year,int month,int day) {
		startBtn.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day));
	}

	/**
	 * Both ids build a picker opened at today's date with the same listener. Managed dialogs
	 * created through showDialog are built here once per id and then reused.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
 
		switch (id) {
		case START_DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, year, month,
					day);
		case END_DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, year, month,
				day);
		} 
 
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = 
			new DatePickerDialog.OnDateSetListener() {
 
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), TaskNewDateActivity.this.getClass().getName(), "DatePicker", year+","+monthOfYear+","+dayOfMonth, view.getResources().getResourceEntryName(view.getId())));
			// Because both dialogs share this listener, the flag decides which button label and
			// Calendar receive the chosen date.
			if(datepickerCheck == 1){
				startBtnDisplay(year, monthOfYear, dayOfMonth);
				startTime.set(year, monthOfYear, dayOfMonth);
				datepickerCheck=0;
			}
			else if(datepickerCheck == 2){
				endBtnDisplay(year, monthOfYear, dayOfMonth);
				endTime.set(year, monthOfYear, dayOfMonth);
				datepickerCheck=0;
			}
			
		}
	};

	/**
	 * Sets the flag before showing the dialog, so the shared listener applies the result to the
	 * end date.
	 */
	public void endOnClick(View v){
		datepickerCheck=2;
		showDialog(END_DATE_DIALOG_ID);
	}
	
	
	public void startOnClick(View v){
		datepickerCheck=1;
		showDialog(START_DATE_DIALOG_ID);
	}
	
	
	/* ActionbarMenu */

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		if(menu!=null){
			getSupportMenuInflater().inflate(R.menu.task_next, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		try {
			// Records the menu selection; any exception from the reflective lookup is caught so
			// recording never blocks the menu action.
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "",this.getResources().getResourceEntryName(item.getClass().getMethod("getItemId").invoke(item).hashCode())));
		} catch(Exception e){
		}
		System.out.println("d");
		if (item.getItemId() == R.id.menu_next) {
			Intent intent = new Intent(this, TaskNewWeekActivity.class);

			// Both dates go through the same formatter and int parse, so they are compared as
			// numbers.
			int start = Integer.parseInt(Allot.sdf.format(startTime.getTime()));
			int end = Integer.parseInt(Allot.sdf.format(endTime.getTime()));
			
			// A difference of 0, meaning the same day, is rejected as well as an end before the
			// start; the screen stays put and returns false.
			if(end-start<=0){
				Toast.makeText(getApplicationContext(), "\uf9cf\u247a\ufffd\ufffd\ufffd\ufffd\uc1f1\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ub304\ufffd\ufffd\u6fe1\ufffd \ufffd\ufffd\u317c\ufffd\ufffd\ufffd\ufffd\ub301\ufffd\uc1f0\ufffd\u2478\ufffd\ufffd\ufffd\ufffd\ufffd.", Toast.LENGTH_SHORT).show();
				return false;
			}

			// The two dates are added to the incoming extras bundle, which is then passed to
			// TaskNewWeekActivity.
			extras.putInt("startDate", start);
			extras.putInt("endDate", end);

			intent.putExtras(extras);
			startActivity(intent);
		}

		return true;

	}
	/*
	 * keyDown Event
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records only the ACTION_DOWN event of the back, menu and volume keys, then always hands
		// the key to the superclass for its default handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "BackButton", "", ""));
			}else if(keyCode == KeyEvent.KEYCODE_MENU ){
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "MenuButton", "", ""));
			}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "VolumeUp", "", ""));
			}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "VolumeDown", "", ""));
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
