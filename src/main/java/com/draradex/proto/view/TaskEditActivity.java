/*
 * Edits an existing task. It loads the task and its per-weekday minute requirements by the id
 * passed in the intent, shows them in text fields, date buttons and a daily-time label, and writes
 * them back when the add-task menu item is chosen. The seven weekday buttons pick which slot of
 * the shared Week object the daily-time dialog edits, through the weekStatus field; the dialog's
 * confirm button stores hours times 60 plus minutes in that slot. Start and end dates live in two
 * Calendar fields that the date pickers update, and datepickerCheck tells which picker is open.
 * Saving checks the inputs in order, updates the database row, closes this screen and returns to
 * the task index. Clicks, date picks, menu choices and some hardware keys are also reported to
 * MotionCollector as MotionVO records.
 */
package com.draradex.proto.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draradex.proto.R;
import com.draradex.proto.db.DBHandler;
import com.draradex.proto.index.TaskIndexActivity;
import com.draradex.proto.lib.Allot;
import com.draradex.proto.lib.Globallib;
import com.draradex.proto.model.Task;
import com.draradex.proto.model.Week;

import java.text.ParseException;
import java.util.Calendar;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.index.CerberusAPI;
import org.cerberus.scenario.MotionVO;
import org.cerberus.scenario.RuntimeMotionInjector;

/**
 * Every change made on this screen lives only in the fields below until dbUpdateModule writes
 * them, so leaving by Back discards them.
 */
public class TaskEditActivity extends SherlockActivity {

	private EditText nameEd;
	private EditText totalEd;
	private EditText unitEd;
	/**
	 * Built during field initialization with this activity as its argument; each use opens it,
	 * runs one query or update, and closes it again.
	 */
	private DBHandler dbHandler = new DBHandler(this);
	private TextView dailyTime;

	/**
	 * These point at the labels of the most recently opened daily-time dialog. They are reassigned
	 * each time that dialog is built, and both dailyListener and the confirm button read them.
	 */
	private TextView hourTv;
	private TextView minuteTv;
	private TextView new_subject;
	
	/**
	 * task and week are loaded once in init and kept for the life of the screen. The dialog writes
	 * straight into week, so an edit for one day survives switching to another day until the save.
	 */
	private Task task;
	private Week week;
	/**
	 * Taken from the "id" intent extra, or 0 when it is absent, and reused as the row key in
	 * dbUpdateModule.
	 */
	private long taskId;
	
	private Button startBtn, endBtn;
	
	 /**
	  * Which date picker is pending: 1 for start, 2 for end, 0 for none. btnOnClick sets it and
	  * mDateSetListener clears it after applying a pick.
	  */
	 private int datepickerCheck = 0; 
	 
	 /**
	  * Both start at the current moment and are replaced by the task's stored dates in init; if
	  * parsing fails they keep whatever they held at that point.
	  */
	 Calendar startTime = Calendar.getInstance();
	 Calendar endTime = Calendar.getInstance();	
	 
	 /**
	  * Index of the weekday being edited, from 0 for Sunday to 6 for Saturday. It matches the
	  * switch in the daily input dialog and the requiredTime order in dbUpdateModule.
	  */
	 private int weekStatus = 0;

	
	/**
	 * Lays out the screen and fills it through init, then hands the root view of the content area
	 * to RuntimeMotionInjector and starts a CerberusAPI instance with the application context.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_edit);
		
		init();
		RuntimeMotionInjector.injectEvent((FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content).getRootView(), this);
		
		new CerberusAPI(getApplicationContext(), "1", false).start();
	}
	
	/**
	 * Reads the task and week for taskId, wires the seven weekday buttons and the daily-time
	 * dialog, and fills every field with the stored values.
	 */
	private void init(){
		
		Globallib.setActionbar(getSupportActionBar(), this);
		
		Intent i = getIntent();
		taskId = i.getLongExtra("id", 0);
		// Both reads happen inside one open/close pair, and the week is fetched by the same task
		// id as the task.
		dbHandler.open();
		task = dbHandler.getTask(taskId);
		week = dbHandler.getWeek(taskId);
		dbHandler.close();
		
		Button sunBtn = (Button) findViewById(R.id.sundayBtn);
		// Each weekday button does two things: it shows that day's stored minutes in dailyTime,
		// and it sets weekStatus to the day's index, so the next confirmed dialog writes to that
		// day.
		sunBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Records the click with the clicked view's resource entry name; getClass here
				// returns the anonymous listener's class, not the activity's.
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
						
				dailyTimeSetText(week.getSun(),"\ufffd\ufffd\uc1f1\ufffd\ufffd\ufffd\ufffd\ufffd");
				weekStatus = 0;
			}
		});
		Button monBtn = (Button) findViewById(R.id.mondayBtn);
		monBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
						
				dailyTimeSetText(week.getMon(),"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				weekStatus = 1;
			}
		});
		Button tueBtn = (Button) findViewById(R.id.tuesdayBtn);
		tueBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
						
				dailyTimeSetText(week.getTues(),"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				weekStatus = 2;
			}
		});
		Button wedBtn = (Button) findViewById(R.id.wednesdayBtn);
		wedBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
						
				dailyTimeSetText(week.getWednes(),"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				weekStatus = 3;
			}
		});
		Button thuBtn = (Button) findViewById(R.id.thursdayBtn);
		thuBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
						
				dailyTimeSetText(week.getThurs(),"\uf9cf\u2479\ufffd\ufffd\ufffd\ufffd\ufffd");
				weekStatus = 4;
			}
		});
		Button friBtn = (Button) findViewById(R.id.fridayBtn);
		friBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
						
				dailyTimeSetText(week.getFri(),"\u6e72\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				weekStatus = 5;
			}
		});
		Button satBtn = (Button) findViewById(R.id.saturdayBtn);
		satBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
						
				dailyTimeSetText(week.getSatur(),"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				weekStatus = 6;
			}
		});
		
		dailyTime = (TextView) findViewById(R.id.dailyTime);
		unitEd = (EditText) findViewById(R.id.unitEd);
		nameEd = (EditText) findViewById(R.id.nameEd);
		totalEd = (EditText) findViewById(R.id.totalEd);
		new_subject = (TextView) findViewById(R.id.new_subject);

		
		
		// 원래 표시되어 있던 값을 차례차례 set
		Log.d("TaskEditActivity",week.getSun() + "");
		// Sunday is shown first, which matches the initial weekStatus of 0.
		dailyTimeSetText(week.getSun(),"\ufffd\ufffd\uc1f1\ufffd\ufffd\ufffd\ufffd\ufffd");

		new_subject.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u6e72\ufffd");
		// Appending "" turns each stored value into text; a null title would show as the word
		// null.
		nameEd.setText(task.getTitle() + "");
		unitEd.setText(task.getUnit() + "");
		totalEd.setText(task.getRange() + "");
		
		startBtn = (Button) findViewById(R.id.startBtn);
		endBtn = (Button) findViewById(R.id.endBtn);

		try {
			// The stored dates are strings in Allot.sdf's pattern, and the same formatter turns
			// the Calendars back into ints when saving. If the first parse throws, the second is
			// skipped and both Calendars stay at the current time.
			startTime.setTime(Allot.sdf.parse(task.getStartTime() + ""));
			endTime.setTime(Allot.sdf.parse(task.getEndTime() + ""));
		} catch (ParseException e) {
			Log.d("TaskEditActivity", "parse error");
			e.printStackTrace();
		}

		// 디폴트 날짜로 버튼의 텍스트를 업데이트
		Log.d("TaskEditActivity",startTime.get(Calendar.YEAR) + "");
		// Calendar.MONTH is zero-based here; the display helpers add one.
		startBtnDisplay(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DATE));
		endBtnDisplay(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DATE));
		
	
				
		
		// Tapping the daily-time label builds a new dialog each time, with its own hour and minute
		// labels and four fresh dailyListener instances.
		dailyTime.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
						
				final Dialog dialog = new Dialog(TaskEditActivity.this);
				dialog.setContentView(R.layout.task_weektime_input);
				dialog.setTitle("\ufffd\ufffd\u044a\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u5a9b\ufffd");

				Button dailyInputBtn =(Button) dialog.findViewById(R.id.dailyInputBtn);
				Button hourUp = (Button) dialog.findViewById(R.id.hourUp);
				Button hourDown = (Button) dialog.findViewById(R.id.hourDown);
				Button minuteUp = (Button) dialog.findViewById(R.id.minuteUp);
				Button minuteDown = (Button) dialog.findViewById(R.id.minuteDown);

				// Kept in fields rather than locals because dailyListener, a separate inner class,
				// must reach them.
				hourTv = (TextView) dialog.findViewById(R.id.hourTv);
				minuteTv = (TextView) dialog.findViewById(R.id.minuteTv);
				hourUp.setOnClickListener(new dailyListener());
				hourDown.setOnClickListener(new dailyListener());
				minuteUp.setOnClickListener(new dailyListener());
				minuteDown.setOnClickListener(new dailyListener());
				
				dailyInputBtn.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						
						MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
						
						
						// weekStatus picks the Week slot, and the value stored is total minutes:
						// for example, 2 hours and 30 minutes gives 60 * 2 + 30 = 150. Only week
						// in memory changes; nothing reaches the database until the menu save.
						switch(weekStatus){
						case 0 :
							week.setSun(
								60 * Integer.parseInt(hourTv.getText().toString())
										+ Integer.parseInt(minuteTv.getText()
												.toString())); 
									break;
						
						case 1 :
							week.setMon(
									60 * Integer.parseInt(hourTv.getText().toString())
											+ Integer.parseInt(minuteTv.getText()
													.toString())); break;
						case 2 :
							week.setTues(
									60 * Integer.parseInt(hourTv.getText().toString())
											+ Integer.parseInt(minuteTv.getText()
													.toString())); break;
						case 3 :
							week.setWednes(
									60 * Integer.parseInt(hourTv.getText().toString())
											+ Integer.parseInt(minuteTv.getText()
													.toString())); break;
							
						case 4 :
							week.setThurs(
									60 * Integer.parseInt(hourTv.getText().toString())
											+ Integer.parseInt(minuteTv.getText()
													.toString())); break;
							
						case 5 :
							week.setFri(
									60 * Integer.parseInt(hourTv.getText().toString())
											+ Integer.parseInt(minuteTv.getText()
													.toString())); break;
							
						case 6 :
							week.setSatur(
									60 * Integer.parseInt(hourTv.getText().toString())
											+ Integer.parseInt(minuteTv.getText()
													.toString())); break;
						
							
						}
							

						
						// The label follows dailyTimeSetText's three cases but without the weekday
						// prefix: minutes only when the hour is 0, hours only when the minutes are
						// 0, otherwise both.
						if(hourTv.getText().toString().equals("0")){
							dailyTime.setText(minuteTv.getText().toString() +" \u907a\ufffd");
							
						}else if(minuteTv.getText().toString().equals("0")){
							dailyTime.setText(hourTv.getText().toString() +" \ufffd\ufffd\ufffd\u5a9b\ufffd ");
						}else{
							dailyTime.setText(hourTv.getText().toString() +" \ufffd\ufffd\ufffd\u5a9b\ufffd "+
									 minuteTv.getText().toString()+ " \u907a\ufffd");
						}

						dialog.dismiss();
					}
					
					});
				
			
				dialog.show();
			}
			
		});
		
	}
	

	/**
	 * Splits a minute count into hours and minutes and writes one of three label forms. For 150 it
	 * gives hour 2, minute 30 and shows both; for 45 it shows minutes only; for 120 it shows hours
	 * only. A value of 0 falls into the first branch and shows 0 minutes, because hour is checked
	 * first.
	 */
	private void dailyTimeSetText(int value,String weekDay){
		int hour = value / 60;
		int minute = value % 60;
		
		if(hour == 0 ){
			dailyTime.setText(weekDay+" : "+minute+ " \u907a\ufffd");
			
		}else if(minute==0){
			dailyTime.setText(weekDay+" : "+hour +" \ufffd\ufffd\ufffd\u5a9b\ufffd");
		}else{
			dailyTime.setText(weekDay+" : "+hour +" \ufffd\ufffd\ufffd\u5a9b\ufffd"+
					minute + " \u907a\ufffd");
		}
		
		
	}
	

		/**
		 * Dialog ids passed to showDialog; onCreateDialog switches on them.
		 */
		static final int START_DATE_DIALOG_ID = 0; 
		static final int END_DATE_DIALOG_ID = 1; 
		
		 /**
		  * Shared click handler for the start and end date buttons. It records which picker is
		  * about to open before showing it, because both pickers report through the same listener.
		  */
		 public void btnOnClick(View view){
		        if(view.getId() == R.id.startBtn){
		            datepickerCheck = 1; 
		            showDialog(START_DATE_DIALOG_ID); 
		        }
		        else if(view.getId() == R.id.endBtn){
		            datepickerCheck = 2;
		            showDialog(END_DATE_DIALOG_ID); 
		        }
		    }

	
	

			/**
			 * Android builds a managed dialog for a given id on the first showDialog call and
			 * reuses it afterwards, so each picker's starting date comes from startTime or endTime
			 * as they were then. Any other id returns null.
			 */
			protected Dialog onCreateDialog(int id) 
		    { 
		        switch (id) { 
		            case START_DATE_DIALOG_ID: 
		                return new DatePickerDialog(this, 
		                        mDateSetListener, 
		                        startTime.get(Calendar.YEAR), 
		                        startTime.get(Calendar.MONTH), 
		                        startTime.get(Calendar.DATE)); 
		            case END_DATE_DIALOG_ID: 
		            	return new DatePickerDialog(this, 
		                        mDateSetListener, 
		                        endTime.get(Calendar.YEAR), 
		                        endTime.get(Calendar.MONTH), 
		                        endTime.get(Calendar.DATE)); 
	           
		        } 
		        return null; 
		    } 

			 
			/**
			 * Shared by both pickers; datepickerCheck says which date the result belongs to.
			 * Resetting it to 0 means a later callback with no pending picker changes nothing.
			 */
			private DatePickerDialog.OnDateSetListener mDateSetListener = 
		            new DatePickerDialog.OnDateSetListener() { 

		        public void onDateSet(DatePicker view, int year,  
		                int monthOfYear, int dayOfMonth)
		        {
		        	
		        	MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), TaskEditActivity.this.getClass().getName(), "DatePicker", year + "," + monthOfYear + "," + dayOfMonth,
		        			view.getResources().getResourceEntryName(view.getId())));
	        	
		            if(datepickerCheck == 1){
		            	startBtnDisplay(year,monthOfYear,dayOfMonth);
			            // Calendar.set with three arguments changes only year, month and day,
			            // leaving the time of day as it was.
			            startTime.set(year, monthOfYear, dayOfMonth);
			            datepickerCheck = 0;
		            }
		            else if(datepickerCheck == 2){
		            	endBtnDisplay(year,monthOfYear,dayOfMonth);
			            endTime.set(year, monthOfYear, dayOfMonth);
			            datepickerCheck = 0;
		            }
		        }
		    }; 
		    
		    // 화면에 표시할 때는 월을 변경해서 표시 
		    private void startBtnDisplay(int year, int month, int day) 
		    { 
		        // For example, (y, 0, 5) becomes y-1-5, with no zero padding on month or day.
		        startBtn.setText(
		            new StringBuilder()
		                    .append(year).append("-")
		                    .append(month + 1).append("-") 
		                    .append(day));
		    }   
		   
		    /**
		     * Same format as startBtnDisplay, applied to the end button.
		     */
		    private void endBtnDisplay(int year, int month, int day) 
		    { 
		        endBtn.setText(
		            new StringBuilder()
		                    .append(year).append("-")
		                    .append(month + 1).append("-") 
		                    .append(day));
		    }   
		    
		
	
	/**
	 * Inflates task_new only when a menu is given; returning true lets the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menu != null) {
			getSupportMenuInflater().inflate(R.menu.task_new, menu);
		}
		return true;
	}
	
	/**
	 * Logs the chosen item, then, on menu_add_task, checks the inputs and saves; any other item
	 * falls through and returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		try {
			// The item id is read through reflection, and a failure in this logging is swallowed
			// so it does not stop the save below.
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", this.getResources()
					.getResourceEntryName((Integer) item.getClass().getMethod("getItemId").invoke(item))));
		} catch (Exception e) {
		}
		System.out.println("d");
		
		
		switch (item.getItemId()) {
		

		
		case R.id.menu_add_task:
		
			String taskName = nameEd.getText().toString();
			String total = totalEd.getText().toString();
			String subUnit = unitEd.getText().toString();
			
			int start,end;
			// Both dates go through Allot.sdf, the same formatter init parses with, and are read
			// as ints so they can be subtracted below.
			start = Integer.parseInt(Allot.sdf.format(startTime.getTime()));
			end = Integer.parseInt(Allot.sdf.format(endTime.getTime()));
			
		
			// Checks run in this order, and the first failure shows a toast and returns false
			// without saving: empty name, empty total, non-integer total, empty unit, then an end
			// date not after the start. Text made only of spaces counts as empty because of trim.
			if (taskName.trim().equals("")) { 
				Toast.makeText(TaskEditActivity.this, "\ufffd\ufffd\ufffd \ufffd\ufffd\uc1f1\ufffd\ufffd \ufffd\ufffd\ub300\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03bd\ufffd\ub301\uff1c\ufffd\ufffd\uba84\ufffd\ufffd.",
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (total.trim().equals("")) {
				Toast.makeText(TaskEditActivity.this, "\u8e30\ufffd\ufffd\ufffd\ufffd\u745c\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03bd\ufffd\ub301\uff1c\ufffd\ufffd\uba84\ufffd\ufffd.",
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (!Globallib.isInteger(totalEd.getText().toString())) { 
				Toast.makeText(TaskEditActivity.this, "\u8e30\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u30ec\ufffd\ufffd\u745c\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03bd\ufffd\ub301\uff1c\ufffd\ufffd\uba84\ufffd\ufffd.",
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (subUnit.trim().equals("")) {
				Toast.makeText(TaskEditActivity.this, "\ufffd\ufffd\u2465\ufffd\ufffd\u745c\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03bd\ufffd\ub301\uff1c\ufffd\ufffd\uba84\ufffd\ufffd.",
						Toast.LENGTH_SHORT).show();
				return false;
			} else if ((end - start) <= 0) {
				Toast.makeText(TaskEditActivity.this, "\uf9cf\u247a\ufffd\ufffd\ufffd\ufffd\uc1f1\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ub304\ufffd\ufffd\u6fe1\ufffd \ufffd\ufffd\u317c\ufffd\ufffd\ufffd\ufffd\ub301\ufffd\uc1f0\ufffd\u2478\ufffd\ufffd\ufffd\ufffd\ufffd.",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			
			// Passes week as edited in memory, including every day changed through the dialog
			// during this visit.
			dbUpdateModule(taskName, total, subUnit, start, end, week);
		}
		
		
		
		return true;
	}
	
	/**
	 * Handles the four up and down buttons of the daily-time dialog by reading the current label
	 * text, stepping it, and writing it back. Each button gets its own instance, and the fields
	 * only hold the value being stepped during one click.
	 */
	public class dailyListener implements OnClickListener {
		private int mHourUp;
		private int mHourDown;
		private int minuteUp;
		private int minuteDown;

		@Override
		public void onClick(View v) {
			
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
					
			switch (v.getId()) {
			// Hours wrap within 0 to 23: up from 23 becomes -1 and then 0, and down from 0 becomes
			// 24 and then 23.
			case R.id.hourUp:
				mHourUp = Integer.parseInt(hourTv.getText().toString());
				if (mHourUp == 23)
					mHourUp = -1;
				mHourUp += 1;
				hourTv.setText(String.valueOf(mHourUp));

				break;
			case R.id.hourDown:
				mHourDown = Integer.parseInt(hourTv.getText().toString());
				if (mHourDown == 0)
					mHourDown = 24;
				mHourDown -= 1;
				hourTv.setText(String.valueOf(mHourDown));

				break;
			// Minutes wrap within 0 to 50. Up from 50 gives 0.
			case R.id.minuteUp:
				minuteUp = Integer.parseInt(minuteTv.getText().toString());
				if (minuteUp == 50)
					minuteUp = -10;
				minuteUp += 10;
				minuteTv.setText(String.valueOf(minuteUp));

				break;
			// Down from 0 becomes 60 and then 50, the reverse of minuteUp's wrap.
			case R.id.minuteDown:
				minuteDown = Integer.parseInt(minuteTv.getText().toString());
				if (minuteDown == 0)
					minuteDown = 60;
				minuteDown -= 10;
				minuteTv.setText(String.valueOf(minuteDown));

				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Copies the seven day minutes into an array in Sunday-to-Saturday order, updates the task row
	 * for taskId, then leaves for the task index. range has already passed Globallib.isInteger in
	 * the caller before it reaches parseInt. The int parameters startTime and endTime shadow the
	 * Calendar fields of the same names.
	 */
	private void dbUpdateModule(String title, String range, String unit,
			int startTime, int endTime, Week week) {

		int intRange = Integer.parseInt(range);
		
		int[] requiredTime = new int[7]; // 요일별 요구시간
		requiredTime[0] = week.getSun(); 
		requiredTime[1] = week.getMon();
		requiredTime[2] = week.getTues();
		requiredTime[3] = week.getWednes();
		requiredTime[4] = week.getThurs();
		requiredTime[5] = week.getFri();
		requiredTime[6] = week.getSatur();

		dbHandler.open();
		// Double quotes in the title become single quotes before the update; a title without them
		// is passed unchanged.
		if(title.contains("\""))
			title = title.replaceAll("\"","'");

		dbHandler.updateTask(taskId, title, intRange, unit, startTime,
				endTime, requiredTime); // 수정이 완료되었을 때
		dbHandler.close();
		
		// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing TaskIndexActivity in the
		// back stack, and this screen also finishes itself.
		Intent intent = new Intent(TaskEditActivity.this, TaskIndexActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		
		finish();
		startActivity(intent);	
	}

	/**
	 * Reports Back, Menu and the two volume keys on key-down only, then defers to the default
	 * handling in every case, so Back still closes the screen without saving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "BackButton", "", ""));
			}else if(keyCode == KeyEvent.KEYCODE_MENU){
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
