/*
 * Shows every task stored through DBHandler in a list, next to a ticking clock text and a circular
 * view of how much of the day has passed. onCreate builds the action bar, starts the clock timer
 * and loads the list. Each time the screen returns, onResume reloads the same mTasks list from the
 * database, and its open is paired with the close in onPause. Tapping a task opens its detail
 * screen by id, a long press offers a delete dialog, and the menu and navigation entries open the
 * category-creation and settings screens. User actions are recorded as MotionVO entries through
 * MotionCollector, and the main ones are also logged to Flurry with URQA breadcrumbs.
 */
package com.draradex.proto.index;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draradex.proto.R;
import com.draradex.proto.db.DBHandler;
import com.draradex.proto.model.Task;
import com.draradex.proto.newsubject.TaskNewCategoryActivity;
import com.draradex.proto.show.TaskShowActivity;
import com.draradex.proto.view.SettingsActivity;
import com.flurry.android.FlurryAgent;
import com.urqa.clientinterface.URQAController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.index.CerberusAPI;
import org.cerberus.scenario.MotionVO;
import org.cerberus.scenario.RuntimeMotionInjector;

/**
 * Also acts as the action bar's list-navigation callback, which setActionbar registers.
 */
public class TaskIndexActivity extends SherlockFragmentActivity implements
		ActionBar.OnNavigationListener {
	private final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	static final String URQA_API_KEY = "YOUR_URQA_API_KEY";
	/**
	 * Built with this activity as its context when the instance is created. Each use below
	 * brackets its queries with open and close, except onResume, whose open is closed in onPause.
	 */
	private DBHandler dbHandler = new DBHandler(TaskIndexActivity.this);
	private ListView list;
	private TaskIndexAdapter mAdapter;

	/**
	 * Starts out empty so the field is never null. init replaces it with the loaded list, and
	 * after that it is only cleared and refilled in place.
	 */
	private ArrayList<Task> mTasks = new ArrayList<Task>();
	/**
	 * Created and scheduled on a background thread in updateTime, and cancelled in onDestroy.
	 */
	private Timer timeTimer;
	private TimerTask updateTimer;

	private Handler handler = null;

	/**
	 * Must run after setContentView, since every findViewById here needs the inflated layout.
	 */
	private void init() {
		setActionbar();
		updateTime();

		dbHandler.open();
		mTasks = dbHandler.getAllTasks();
		dbHandler.close();

		// The empty-list hint shows for this first load; the list keeps it in step after that.
		if (mTasks.size() == 0)
			((TextView) findViewById(R.id.description_tv))
					.setVisibility(View.VISIBLE);

		// The adapter gets this very list object, and later reloads mutate mTasks rather than
		// reassigning it, so it stays the object given here.
		mAdapter = new TaskIndexAdapter(this, mTasks);

		// [ List Setting ]
		list = (ListView) findViewById(R.id.task_listview);
		list.setAdapter(mAdapter);
		list.setEmptyView(findViewById(R.id.description_tv));
		list.setOnItemClickListener(new TasklistListener());
		list.setOnItemLongClickListener(new TaskLongListener());
	}

	// [ Set Action bar ]
	private void setActionbar() {
		ActionBar actbar = getSupportActionBar();
		actbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bar));
		actbar.setDisplayShowTitleEnabled(false);
		actbar.setDisplayHomeAsUpEnabled(false);
		actbar.setDisplayShowHomeEnabled(false);

		// List navigation replaces the title with a spinner whose entries come from R.array.menu,
		// drawn by the custom adapter below.
		actbar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		ActionBarArrayAdapter adapter = new ActionBarArrayAdapter(
				actbar.getThemedContext(),
				getResources().getStringArray(R.array.menu));
		adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		actbar.setListNavigationCallbacks(adapter, this);
	}

	// [Update Clock Circle View ]
	private void updateClockCircleGraph() {
		ClockCircleView miniClock = (ClockCircleView) findViewById(R.id.clockCircleView);

		// fraction of the day elapsed, mapped onto 360 degrees
		float ratio = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60) + Calendar
				.getInstance().get(Calendar.MINUTE)) / 1440.0f;
		// Truncated to whole degrees. At 18:30 the ratio is 1110/1440 = 0.7708, giving 277.
		int value = (int) (360.0f * ratio);
		// Called only from onCreate and onResume, so the circle keeps its value while the screen
		// stays open.
		miniClock.setValue(value);
	}

	// [Update current time text ]
	private void updateTime() {
		// Created on the UI thread when reached from onCreate, so runnables posted to it may touch
		// views.
		handler = new Handler();
		final TextView timeTv = (TextView) findViewById(R.id.timeTv);
		final Runnable updateTime = new Runnable() {
			public void run() {
				// Fields are not zero-padded, so 9:05:03 appears as 9:5:3.
				timeTv.setText(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
						+ ":" + Calendar.getInstance().get(Calendar.MINUTE)
						+ ":" + Calendar.getInstance().get(Calendar.SECOND));
			}
		};
		// The thread only creates and schedules the timer and then ends; the ticks themselves run
		// on the Timer's own thread.
		new Thread(new Runnable() {
			public void run() {
				updateTimer = new TimerTask() {
					@Override
					public void run() {
						// A Timer thread must not touch views, so each tick hands the text update
						// to the handler.
						handler.post(updateTime);
					}
				};
				timeTimer = new Timer();
				// The first tick runs at once, then one every 1000 ms.
				timeTimer.schedule(updateTimer, 0, 1000);
			}
		}).start();
	}

	// ///////////////////////////////////////////////////
	// Lifecycle
	// ///////////////////////////////////////////////////

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init and updateClockCircleGraph look up their views.
		setContentView(R.layout.activity_task_index);

		// The crash-reporting session starts before init, so it is active during the first list
		// load.
		URQAController.InitializeAndStartSession(this, URQA_API_KEY);
		URQAController.leaveBreadcrumb();

		init();
		updateClockCircleGraph();

		// Hooks motion recording into the window's root view once all content views exist.
		RuntimeMotionInjector.injectEvent(
				(FrameLayout) this.getWindow().getDecorView()
						.findViewById(android.R.id.content).getRootView(),
				this);
		new CerberusAPI(getApplicationContext(), "1", false).start();
	}

	@Override
	protected void onResume() {
		// onResume also follows onCreate, so on first launch the tasks are read twice, once in
		// init and once here.
		updateClockCircleGraph();

		dbHandler.open();
		// Cleared and refilled in place, so the adapter's list object stays the same before
		// notifyDataSetChanged.
		mTasks.clear();
		mTasks.addAll(dbHandler.getAllTasks());
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks from posting clock updates once the activity is gone.
		timeTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Closes the connection opened in onResume.
		dbHandler.close();
		Log.d("onPause", "Paused");
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// ///////////////////////////////////////////////////
	// On Click Listeners
	// ///////////////////////////////////////////////////

	/**
	 * [Task List Item Listener]
	 */
	private class TasklistListener implements OnItemClickListener {

		/**
		 * Position indexes mTasks directly. The task's database id is passed to TaskShowActivity
		 * as the long extra "id".
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// [ Cerberus Setting ]
			MotionCollector
					.getInstance()
					.putMotion(
							new MotionVO(
									System.currentTimeMillis(),
									getClass().getName(),
									"ListClick",
									String.valueOf(position)
											+ ","
											+ id
											+ view.getId(),
									parent.getResources().getResourceEntryName(
											parent.getId())));

			FlurryAgent.logEvent("Task Show");
			URQAController.leaveBreadcrumb();
			Intent intent = new Intent(view.getContext(), TaskShowActivity.class);
			Task task = mTasks.get(position);
			Bundle b = new Bundle();
			b.putLong("id", task.getId());
			intent.putExtras(b);
			Log.d("TaskIndexActivity",
					"task row_id: " + mTasks.get(position).getId());
			startActivity(intent);
		}
	}

	/**
	 * [Task List Long Item Listener]
	 */
	private class TaskLongListener implements OnItemLongClickListener {
		/**
		 * Returning true consumes the long press, so the item click listener does not also open
		 * the task.
		 */
		public boolean onItemLongClick(AdapterView<?> parent, final View view,
				final int position, long mid) {
			/***** Cerberus *****/
			MotionCollector
					.getInstance()
					.putMotion(
							new MotionVO(
									System.currentTimeMillis(),
									getClass().getName(),
									"ListClick",
									String.valueOf(position)
											+ ","
											+ mid
											+ view.getId(),
									parent.getResources().getResourceEntryName(
											parent.getId())));
			/***************/

			final Dialog dialog = new Dialog(TaskIndexActivity.this);
			// Both button handlers below close over dialog and position, which is why those are
			// final.
			dialog.setContentView(R.layout.task_remove_input);
			dialog.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u5bc3\ufffd\ufffd\ufffd\ub4ec\ufffd\ufffd\u6e90\ufffd?");

			// [ Dialog Event setting ]
			((Button) dialog.findViewById(R.id.todayCancelBtn))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							/***** Cerberus *****/
							MotionCollector
									.getInstance()
									.putMotion(
											new MotionVO(
													System.currentTimeMillis(),
													getClass().getName(),
													"Click",
													"",
													v.getResources()
															.getResourceEntryName(
																	v.getId())));
							/***************/
							dialog.dismiss();
						}
					});

			// [ Click Delete Button ]
			((Button) dialog.findViewById(R.id.todayInputBtn))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							/***** Cerberus *****/
							MotionCollector
									.getInstance()
									.putMotion(
											new MotionVO(
													System.currentTimeMillis(),
													getClass().getName(),
													"Click",
													"",
													v.getResources()
															.getResourceEntryName(
																	v.getId())));
							/***************/
							FlurryAgent.logEvent("Task Delete");
							URQAController.leaveBreadcrumb();
							dbHandler.open();
							// Deletes by the database id of the row that was long-pressed, read
							// from mTasks before the reload below replaces its contents.
							dbHandler.deleteTask(mTasks.get(position).getId());
							Toast.makeText(getApplicationContext(),
									"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ub4ec\ufffd\ufffd\ufffd\ufffd\ufffd.",
									Toast.LENGTH_SHORT).show();

							// Reloads the whole table instead of removing one entry, so the list
							// mirrors what remains stored.
							mTasks.clear();
							mTasks.addAll(dbHandler.getAllTasks());
							dbHandler.close();
							mAdapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
			dialog.show();
			return true;
		}
	}

	// ///////////////////////////////////////////////////
	// Action bar setting
	// ///////////////////////////////////////////////////

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Reports every selection as handled without changing anything on screen.
		return true;
	}

	/**
	 * Draws the navigation spinner: the closed spinner shows the logo, and each open entry shows
	 * the navi layout.
	 */
	class ActionBarArrayAdapter extends ArrayAdapter<String> {
		private Context mContext;

		public ActionBarArrayAdapter(Context context, String[] objects) {
			// Resource id 0 is never inflated by the base class, because both view methods are
			// overridden here.
			super(context, 0, objects);
			mContext = context;
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Ignores position and convertView and inflates a fresh navi view for every row, so
			// each dropdown row looks the same.
			return LayoutInflater.from(mContext).inflate(R.layout.navi, null);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.sherlock_spinner_item, null);
			}
			TextView selected = (TextView) convertView
					.findViewById(android.R.id.text1);
			// The item string is never set on text1, so the selected entry shows only the logo
			// background.
			selected.setBackgroundResource(R.drawable.logo);
			return convertView;
		}
	}

	// ///////////////////////////////////////////////////
	// Options menu setting
	// ///////////////////////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflation is skipped when the menu is null, yet true is still returned.
		if (menu != null) {
			getSupportMenuInflater().inflate(R.menu.task_index, menu);
		}

		return true;
	}

	/**
	 * [ Event when Selecting actionbar item ]
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		/***** Cerberus *****/
		try {
			// The item id is read through reflection. Any failure is swallowed, so recording never
			// blocks the menu action below.
			MotionCollector
					.getInstance()
					.putMotion(
							new MotionVO(
									System.currentTimeMillis(),
									getClass().getName(),
									"Click",
									"",
									getResources()
											.getResourceEntryName(
													(int) item.getClass()
															.getMethod(
																	"getItemId")
															.invoke(item))));
		} catch (Exception e) {
		}
		/***************/

		System.out.println("d");

		// 새 카테고리 추가(OK)
		switch (item.getItemId()) {
		// Add new category!
		case R.id.menu_add_task:
			FlurryAgent.logEvent("Task Create");
			URQAController.leaveBreadcrumb();
			// Only menu_add_task starts a screen; any other item falls through and is still
			// reported as handled.
			startActivity(new Intent(this, TaskNewCategoryActivity.class));
			break;
		}

		return true;
	}

	/**
	 * [ Navigation items Listener ]
	 */
	public boolean naviItemListener(View v) {
		/***** Cerberus *****/
		MotionCollector.getInstance().putMotion(
				new MotionVO(System.currentTimeMillis(), getClass().getName(),
						"Click", "", getResources().getResourceEntryName(
								v.getId())));
		/***************/
		// [Button event setting]
		switch (v.getId()) {
		// To settings
		case R.id.navi_lower:
			// Only navi_lower acts: it opens settings, logs to Flurry and URQA and shows a toast.
			// Other views are only recorded.
			startActivity(new Intent(this, SettingsActivity.class));
			FlurryAgent.logEvent("Settings");
			URQAController.leaveBreadcrumb();
			Toast.makeText(v.getContext(), "\ufffd\ufffd\ufffd\u5bc3\uc38c\ufffd\u317c\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only key-down events are recorded, and only for back, menu and the two volume keys.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				MotionCollector.getInstance().putMotion(
						new MotionVO(System.currentTimeMillis(), getClass()
								.getName(), "BackButton", "", ""));
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				MotionCollector.getInstance().putMotion(
						new MotionVO(System.currentTimeMillis(), getClass()
								.getName(), "MenuButton", "", ""));
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				MotionCollector.getInstance().putMotion(
						new MotionVO(System.currentTimeMillis(), getClass()
								.getName(), "VolumeUp", "", ""));
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				MotionCollector.getInstance().putMotion(
						new MotionVO(System.currentTimeMillis(), getClass()
								.getName(), "VolumeDown", "", ""));
			}
		}
		// Always passes the key on, so recording never changes the default handling, such as back
		// closing the screen.
		return super.onKeyDown(keyCode, event);
	}
}
