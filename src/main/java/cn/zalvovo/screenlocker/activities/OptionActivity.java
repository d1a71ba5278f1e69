/*
 * Edits the settings the lock screen reads: a checkbox saves the news-push flag as soon as it
 * changes, and three buttons stand for the up, left and down unlock slots. onCreate loads the
 * installed launchable apps once into mApps. Each slot button then shows the app whose package is
 * saved under its key. On click it offers mApps in a dialog, whose pick saves that package, sets
 * the slot's selected flag and updates the button.
 */
package cn.zalvovo.screenlocker.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.entity.AppInfo;
import cn.zalvovo.screenlocker.provider.AppInfoProvider;
import cn.zalvovo.screenlocker.utils.Constants;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * Sets what the lock screen reads: the news switch and the app of each unlock slot.
 */
public class OptionActivity extends Activity {
	/**
	 * Filled once in onCreate before any slot is set up; dialog positions index straight into it,
	 * so its order must stay the same while a dialog is open.
	 */
	private List<AppInfo> mApps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);
		CheckBox newsSwitch = (CheckBox) findViewById(R.id.news_switch);
		newsSwitch.setChecked(SharedPreferencesUtil.getBoolean(getApplicationContext(),
				Constants.IS_NEW_PUSH_LOCKED));
		newsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil.saveBoolean(getApplicationContext(),
						Constants.IS_NEW_PUSH_LOCKED, isChecked);
			}
		});
		mApps = new AppInfoProvider(this).getInstalledApps();
		initSlot(R.id.up_app, Constants.ADD_UP_APP_PACKAGENAME, Constants.IS_APP_UP_SELECTED);
		initSlot(R.id.left_app, Constants.ADD_LEFT_APP_PACKAGENAME,
				Constants.IS_APP_LEFT_SELECTED);
		initSlot(R.id.down_app, Constants.ADD_DOWN_APP_PACKAGENAME,
				Constants.IS_DOWN_APP_SELECTED);
	}

	/**
	 * The slot's button shows its saved app and picks another from the installed apps.
	 */
	private void initSlot(int buttonId, final String packageKey, final String selectedKey) {
		final Button button = (Button) findViewById(buttonId);
		String savedPackage = SharedPreferencesUtil.getAppInfo(getApplicationContext(), packageKey);
		// If no installed app matches the saved package, the button keeps its layout text and
		// icon; with several launcher entries of one package, the last match is the one shown.
		for (AppInfo app : mApps) {
			if (app.getPackname().equals(savedPackage)) {
				showApp(button, app);
			}
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CharSequence[] names = new CharSequence[mApps.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = mApps.get(i).getAppname();
				}
				new AlertDialog.Builder(OptionActivity.this)
						.setTitle(R.string.choose_app)
						.setItems(names, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which is the position in names, built in mApps order, so it maps
								// back to the same AppInfo that was listed.
								AppInfo app = mApps.get(which);
								SharedPreferencesUtil.saveAppInfo(getApplicationContext(),
										packageKey, app.getPackname());
								SharedPreferencesUtil.saveBoolean(getApplicationContext(),
										selectedKey, true);
								showApp(button, app);
							}
						}).show();
			}
		});
	}

	private void showApp(Button button, AppInfo app) {
		button.setText(app.getAppname());
		button.setCompoundDrawablesWithIntrinsicBounds(app.getAppicon(), null, null, null);
	}
}
