/*
 * Settings screen where a checkbox, saved under the "homecheck" preference, enables a button that
 * asks HomeButtonWizardManager to set the launcher for after unlocking. Whenever the activity
 * comes to the foreground, the box is cleared. Finishing this activity always launches
 * LockerMainActivity.
 */
package cn.zalvovo.screenlocker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.utils.HomeButtonWizardManager;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;

public class MainActivity extends Activity {
	private CheckBox checkHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		checkHome = (CheckBox) findViewById(R.id.home_check);
		
		// The listener is attached after this call, so restoring the saved value neither saves it
		// again nor enables the button.
		checkHome.setChecked(SharedPreferencesUtil.getBoolean(getApplicationContext(), "homecheck"));

		final Button unLockPageButton = (Button) findViewById(R.id.unlock_page);
		unLockPageButton.setEnabled(false);
		
		checkHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferencesUtil.saveBoolean(getApplicationContext(), "homecheck", isChecked);
					// The button is usable only while the box is checked.
					unLockPageButton.setEnabled(checkHome.isChecked());
			}
		});
		
		unLockPageButton.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View arg0) {
			 HomeButtonWizardManager.getInstance().setLauncherAfterUnLock(MainActivity.this);
			 }
			 });
	}

	@Override
	protected void onRestart() {
		checkHome.setChecked(false);
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		// Unchecking here fires the listener whenever the box was checked, saving false and
		// disabling the button. Because onResume follows onCreate, the screen always shows
		// unchecked when it becomes visible.
		checkHome.setChecked(false);
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		// Opens the lock host right after finishing, so each exit through finish brings up the
		// lock screen.
		Intent lockerActivityIntent = new Intent();
		lockerActivityIntent.setClass(this, LockerMainActivity.class);
		startActivity(lockerActivityIntent);
	}
	
}
