/*
 * Walks the user through pages that each select a unit for a new item, then forwards a name and
 * unit to TaskNewAmountActivity. The category index is the shared state: the previous/next buttons
 * and pager swipes both update it, and directInputFormSet shows the unit input form only on the
 * last page. getValues turns the current page into a unit string, using a fixed value for pages 0
 * to 3 and the typed text for page 4. The next menu item sends the name and unit on only when both
 * are non-blank. Clicks, menu selections and some hardware keys are also recorded through
 * MotionCollector.
 */
package com.draradex.proto.newsubject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.draradex.proto.R;
import com.draradex.proto.lib.Globallib;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.index.CerberusAPI;
import org.cerberus.scenario.MotionVO;
import org.cerberus.scenario.RuntimeMotionInjector;

public class TaskNewCategoryActivity extends SherlockActivity implements OnClickListener{

	RelativeLayout form_rl, form_category_rl;

	Button previousBtn, nextBtn;
	/**
	 * Index of the shown page, 0..4, changed by the previous/next buttons and by swiping the pager.
	 * Page 4 is the one where the user types the unit.
	 */
	int category=0;

	EditText inputName_ed, inputUnitName_ed;
	ViewPager mPager;
	
	
	/**
	 * Returns null to block navigation when the name or unit is blank after trimming; for example,
	 * page 4 with a name of "Math" and a typed unit of "  " gives null. Otherwise it returns a
	 * bundle with the keys "name" and "unit".
	 */
	private Bundle getValues(){
		String name = inputName_ed.getText().toString();
		String unit = null;
		switch(category){
		case 0:
			unit = "\uf9df\ufffd";
			break;
		case 1:
			unit = "\u5a9b\ufffd";
			break;
		case 2:
			unit = "\u5a9b\ufffd";
			break;
		case 3:
			unit = "\u81fe\uba84\ufffd\ufffd";
			break;
		case 4:
			unit = inputUnitName_ed.getText().toString();
			break;
			
		}
		
		if(name.trim().equals("") || unit.trim().equals("")){
			return null;
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("unit", unit);
		
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up its views with findViewById.
		setContentView(R.layout.activity_task_new_category);
		init();
		
		// Hands the window's root view and this activity to RuntimeMotionInjector after init has
		// wired the views.
		RuntimeMotionInjector.injectEvent((FrameLayout) this.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT).getRootView(), this);
		
		
		new CerberusAPI(this.getApplicationContext(),"1", false).start();
	}


	private void init() {
		Globallib.setActionbar(getSupportActionBar(), this);

		previousBtn = (Button)findViewById(R.id.previousBtn);
		nextBtn = (Button)findViewById(R.id.nextBtn);

		form_rl = (RelativeLayout)findViewById(R.id.form_rl);
		form_category_rl = (RelativeLayout)findViewById(R.id.form_category_rl);
		
		inputName_ed = (EditText)findViewById(R.id.inputName_ed);
		inputUnitName_ed = (EditText)findViewById(R.id.inputUnitName_ed);
		
		previousBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);


		mPager = (ViewPager)findViewById(R.id.category_pager);

		mPager.setAdapter(new PagerAdapterClass(getApplicationContext()));
		// A swipe changes the page without going through onClick, so the index and the unit form's
		// visibility are synced here as well.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				category = position;
				directInputFormSet();
			}
		});

	}

	@Override
	public void onClick(View v) {
		
		// Records the click with the time, this class name and the resource entry name of the
		// clicked view's id, before acting on it.
		MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "", v.getResources().getResourceEntryName(v.getId())));
		switch(v.getId()){
		case R.id.previousBtn:
			if(category>0){
				// The pre-increment and pre-decrement update category before the pager moves, so
				// the index stays within 0..4 and matches the page count of 5.
				mPager.setCurrentItem(--category);
			}
			directInputFormSet();
			break;
		case R.id.nextBtn:
			if(category<4){
				mPager.setCurrentItem(++category);
			}
			directInputFormSet();
			
			break;
		}

		
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the form keeps its space in the layout on pages 0 to 3.
	 */
	private void directInputFormSet(){
		if(category==4)
			form_category_rl.setVisibility(View.VISIBLE);
		else 
			form_category_rl.setVisibility(View.INVISIBLE);
	}




	/**
	 * Supplies the five pages, with one inflated layout per position, in the same order as the
	 * unit cases in getValues.
	 */
	class PagerAdapterClass extends PagerAdapter{

		
		LayoutInflater mInflater;

		public PagerAdapterClass(Context c){
			super();
			mInflater = LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			View v = null;
			if(position==0){
				// Inflates with a null parent; the view is attached to the pager by the addView
				// call below.
				v = mInflater.inflate(R.layout.ic_book, null);
			}else if(position==1){
				v = mInflater.inflate(R.layout.ic_voca, null);

			}else if(position==2){
				v = mInflater.inflate(R.layout.ic_lecture, null);

			}else if(position==3){
				v = mInflater.inflate(R.layout.ic_question, null);

			}else if(position==4){
				v = mInflater.inflate(R.layout.ic_etc, null);
			}
			((ViewPager)pager).addView(v, 0);
			
			
			
			return v;

		}
		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View pager, Object obj) {
			return pager == obj;
		}

		@Override public void startUpdate(View arg0) {}
		@Override public void finishUpdate(View arg0) {}
		@Override public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		@Override public Parcelable saveState() { return null; }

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
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "",this.getResources().getResourceEntryName(item.getClass().getMethod("getItemId").invoke(item).hashCode())));
		} catch(Exception e){
		}
		System.out.println("d");
		// Only the next item is handled; any other item falls through and returns true.
		if (item.getItemId() == R.id.menu_next) {
			Intent intent = new Intent(this, TaskNewAmountActivity.class);
			Bundle bundle = getValues();
			if(bundle == null){
				Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u8e42\ub300\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03bd\ufffd\ub301\uff1c\ufffd\ufffd\uba84\ufffd\ufffd.", Toast.LENGTH_SHORT).show();
				// Shows the message and returns false, staying on this screen when getValues
				// reports a blank name or unit.
				return false;
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}

		return true;

	}
	/*
	 * keyDown Event
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN event of the back, menu, volume-up and volume-down keys is
		// recorded; other keys pass through unrecorded.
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
		// Always delegates to the superclass, so recording never replaces the default handling,
		// such as back closing the activity.
		return super.onKeyDown(keyCode, event);
	}

}
