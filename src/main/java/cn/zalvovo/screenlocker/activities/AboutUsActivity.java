/*
 * Shows the about screen under a custom action bar and closes when the back image is tapped.
 * onCreate inflates the layout, starts TCAgent and puts an inflated view in place of the action
 * bar content; onResume and onPause report the screen to TCAgent.
 */
package cn.zalvovo.screenlocker.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.zalvovo.screenlocker.R;

import com.tendcloud.tenddata.TCAgent;

public class AboutUsActivity extends Activity {
	/**
	 * Looked up by id after the custom bar is set; the tap handler swaps its picture just before
	 * finishing.
	 */
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		TCAgent.init(getApplicationContext());
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.aboutus_actionbar, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		this.getActionBar().setCustomView(v, lp);
		this.getActionBar().setDisplayShowHomeEnabled(false);
		this.getActionBar().setDisplayShowTitleEnabled(true);
		// setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces every display flag, so the
		// title flag set on the line above is cleared again.
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getActionBar().setDisplayShowCustomEnabled(true);
		back = (ImageView) findViewById(R.id.aboutus_back);
		ImageView buttonBackground = (ImageView) findViewById(R.id.buttonbg);
		// The tap target is the separate buttonbg image, not back itself.
		buttonBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back.setImageResource(R.drawable.back);
				finish();
			}
		});// 退出功能
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

}
