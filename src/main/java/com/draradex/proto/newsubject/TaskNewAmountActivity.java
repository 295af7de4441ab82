/*
 * Collects a task's total amount: it reads a whole number from inputTotal_ed, adds it as "amount"
 * to the extras that came with the launching intent, and starts TaskNewDateActivity with them.
 * onCreate sets the layout before init so the field lookup finds the view, then attaches the
 * motion injector to the root view and starts a CerberusAPI instance. Menu choices and hardware
 * key presses are recorded as MotionVO entries before their normal handling.
 */
package com.draradex.proto.newsubject;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draradex.proto.R;
import com.draradex.proto.lib.Globallib;

import java.lang.reflect.Method;

import org.cerberus.event.collection.MotionCollector;
import org.cerberus.index.CerberusAPI;
import org.cerberus.scenario.MotionVO;
import org.cerberus.scenario.RuntimeMotionInjector;

public class TaskNewAmountActivity extends SherlockActivity{
	Bundle extras;
	EditText inputTotal_ed;
	
	private void init() {    
		Globallib.setActionbar(getSupportActionBar(), this);
		inputTotal_ed = (EditText)findViewById(R.id.inputTotal_ed);
		  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_new_amount);
		// These extras from the incoming intent are forwarded unchanged, apart from the added
		// amount.
		extras = getIntent().getExtras();
		init();
		RuntimeMotionInjector.injectEvent((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content).getRootView(), this);
		new CerberusAPI(getApplicationContext(), "1", false).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 if (menu != null) {
			  getSupportMenuInflater().inflate(R.menu.task_next, menu);
		 }
		 return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// The item id is read through reflection only for the motion record, and any exception
			// is ignored so menu handling goes on.
			Method method = item.getClass().getMethod("getItemId");
			int id = (Integer) method.invoke(item);
			MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "Click", "",getResources().getResourceEntryName(id)));
		} catch (Exception e) {
		}
		System.out.println("d");

		if (item.getItemId() == R.id.menu_next) {
			Intent intent = new Intent(this,TaskNewDateActivity.class);
			String input = inputTotal_ed.getText().toString();
			// Blank or whitespace-only input is rejected with a toast, and returning false keeps
			// the screen open.
			if(input.trim().equals("")){
				Toast.makeText(getApplicationContext(), "\u907a\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03bd\ufffd\ub301\uff1c\ufffd\ufffd\uba84\ufffd\ufffd.", Toast.LENGTH_SHORT).show();
				return false;
			}
			int amount=0;
			try{
				// Input such as "12a", or a value beyond int range, fails here; amount then stays
				// 0, so the zero check below also rejects it and a second toast follows.
				amount = Integer.parseInt(input);
			}catch (NumberFormatException ex) {
				Log.d("TaskNewAmountActivity", ex.toString());
				Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\u81fe\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\u30ec\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.", Toast.LENGTH_SHORT).show();
			}
			// An entered "0" is rejected the same way as blank input.
			if(amount==0){
				Toast.makeText(getApplicationContext(), "\u907a\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03bd\ufffd\ub301\uff1c\ufffd\ufffd\uba84\ufffd\ufffd.", Toast.LENGTH_SHORT).show();
				return false;
			}
			extras.putInt("amount", amount);
			intent.putExtras(extras);
		 	startActivity(intent);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, menu and volume keys are logged on key down, and every key is still passed to
		// super, so the default back behaviour is kept.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "BackButton", "", ""));
			} else if(keyCode == KeyEvent.KEYCODE_MENU){
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "MenuButton", "", ""));
			}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "VolumeUp", "", ""));
			} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
				MotionCollector.getInstance().putMotion(new MotionVO(System.currentTimeMillis(), this.getClass().getName(), "VolumeDown", "", ""));
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
