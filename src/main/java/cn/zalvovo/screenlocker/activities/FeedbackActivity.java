/*
 * Collects feedback text and a contact entry, sends both to TCAgent as one event, then closes
 * after a delay. onCreate builds a custom action bar the same way as the about screen, wires a
 * back image that finishes at once, and a submit button that checks both fields. A valid submit
 * shows a thank-you toast, disables the button and posts message 0 to mHandler, which finishes the
 * activity three seconds later; onResume and onPause report the screen to TCAgent.
 */
package cn.zalvovo.screenlocker.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zalvovo.screenlocker.R;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends Activity {
	private EditText mContent;
	private EditText mContactMethod;

	private String mFeedbackContent;
	private String mFeedbackContactMethod;

	private ImageView mBack;
	private Button mSubmit;

	/**
	 * Created on the main thread, so handleMessage runs there; what 0 finishes the activity and
	 * any other what is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.feedback_actionbar, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		this.getActionBar().setCustomView(v, lp);
		this.getActionBar().setDisplayShowHomeEnabled(false);
		this.getActionBar().setDisplayShowTitleEnabled(true);
		// Only DISPLAY_SHOW_CUSTOM stays set after this call, so the title flag from the line
		// above is cleared.
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getActionBar().setDisplayShowCustomEnabled(true);
		// TCAgent is started here, before the submit handler can send its event.
		TCAgent.init(getApplicationContext());
		mContent = (EditText) findViewById(R.id.tv_feedback_content);
		mContactMethod = (EditText) findViewById(R.id.tv_feedback_phonenum);

		mBack = (ImageView) findViewById(R.id.feedback_back);

		ImageView buttonBackground = (ImageView) findViewById(R.id.aboutusbuttonbg);
		buttonBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBack.setImageResource(R.drawable.back);
				finish();
			}
		});// 退出功能

		mSubmit = (Button) findViewById(R.id.bt_feedback_submit);

		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFeedbackContent = mContent.getText().toString();
				mFeedbackContactMethod = mContactMethod.getText().toString();
				// The check is on length only, so a field holding just a space counts as filled
				// and passes.
				if (mFeedbackContent.length() == 0
						|| mContactMethod.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "内容或者联系方式不能为空",
							6).show();
				} else {
					// The map keys are the two resource strings, and the event id and label passed
					// to onEvent reuse the same two strings.
					Map<String, String> map = new HashMap<String, String>();
					map.put(getResources().getString(R.string.feedback_content),
							mFeedbackContent);
					map.put(getResources().getString(R.string.feedback_contact),
							mFeedbackContactMethod);
					TCAgent.onEvent(getApplicationContext(), getResources()
							.getString(R.string.feedback_content),
							getResources().getString(R.string.feedback_contact),
							map);
					Toast.makeText(getApplicationContext(), "感谢您的反馈，我们收录您宝贵建议",
							Toast.LENGTH_SHORT).show();
					// The button is disabled during the three-second wait, so the event is sent once.
					mSubmit.setEnabled(false);
					// Message 0 is delivered after 3000 ms and finishes the activity; tapping back
					// in the meantime finishes it sooner.
					mHandler.sendEmptyMessageDelayed(0, 3000);

				}
			}
		});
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

	@Override
	public void finish() {
		super.finish();
	}

}
