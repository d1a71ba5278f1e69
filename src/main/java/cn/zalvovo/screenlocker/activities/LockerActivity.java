/*
 * Lock screen that shows a clock, a swipeable background picture, up to three news headlines and
 * an unlock control. onCreate dims the system bars, registers a minute-tick receiver that redraws
 * the clock, starts ManagerService and builds the views; onStart decides whether the headline rows
 * show and fetches them. Wide horizontal swipes step through cached images by index, saving the
 * index, and when the index reaches 3, 8, 13 and so on a new image list is fetched, which
 * imageLoadTask downloads and appends to the cache, raising mTotalCount. UnlockView reports the
 * chosen ball to onChoose, which goes home, opens the options screen on the first unlock, or
 * launches a saved app, and otherwise resets the ball.
 */
package cn.zalvovo.screenlocker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.bean.Ball;
import cn.zalvovo.screenlocker.bean.ImageData;
import cn.zalvovo.screenlocker.bean.NewsTitle;
import cn.zalvovo.screenlocker.listener.UnlockerListener;
import cn.zalvovo.screenlocker.service.ManagerService;
import cn.zalvovo.screenlocker.utils.DeviceUtil;
import cn.zalvovo.screenlocker.utils.MyImageCache;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;
import cn.zalvovo.screenlocker.utils.TalkingDataHelper;
import cn.zalvovo.screenlocker.views.UnlockView;
import cn.zalvovo.screenlocker.web.ObtainListener;
import cn.zalvovo.screenlocker.web.ResultCode;
import cn.zalvovo.screenlocker.web.ScreenLockerApi;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LockerActivity extends BaseActivity implements UnlockerListener,
		View.OnTouchListener {

	private RelativeLayout mRelativeLayout;

	private TextView mTimeView;
	private TextView mDateView;

	private TextView mNewsOne;
	private TextView mNewsTwo;
	private TextView mNewsThree;

	/**
	 * Index of the shown background in MyImageCache; swipes only move it within 0 to mTotalCount -
	 * 1, and each move is saved under imagecount.
	 */
	private int mImageCount = 0;

	/**
	 * Stays null until getNewsTitle succeeds; onTouch checks it before reading a headline.
	 */
	private List<NewsTitle> mTitle;
	private TimeBroadCastReciver mTimeBroadCastReciver;
	private LinearLayout mOneLayout;
	private LinearLayout mTwoLayout;
	private LinearLayout mThreeLayout;
	/**
	 * X of the last ACTION_DOWN, shared by onTouchEvent and onTouch; mDistanceX is the UP position
	 * minus it, so a positive value means a swipe to the right.
	 */
	private float mPostX;
	private float mDistanceX;

	/**
	 * Action of the broadcast sent when a headline is swiped, with the headline id as the extra
	 * named id.
	 */
	private String NewsBroadCast = "CanScroll";

	private boolean isNewsLocker;
	/**
	 * Number of cached images and also the next free cache index; volatile because imageLoadTask
	 * writes it on a background thread while onTouchEvent reads it on the main thread.
	 */
	private volatile int mTotalCount = 0;

	/**
	 * Reused for the service, home, news and app-launch intents, so it holds only the last one
	 * built.
	 */
	private Intent mIntent;

	/** 判断当前是否在显示内容 */
	public static boolean mIsShowing;

	private List<ImageData> mResult;

	/** 锁屏上的解锁控件 */
	private UnlockView mUnlockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		// Low profile dims the system bars while the lock screen is up.
		windowParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		getWindow().setAttributes(windowParams);
		setContentView(R.layout.locker_main);

		mTimeBroadCastReciver = new TimeBroadCastReciver();

		// ACTION_TIME_TICK is delivered once a minute, and only to receivers registered in code;
		// onDestroy unregisters this one.
		registerReceiver(mTimeBroadCastReciver, new IntentFilter(
				Intent.ACTION_TIME_TICK));

		mIntent = new Intent(this, ManagerService.class);
		startService(mIntent);

		// 初始化View控件
		initView();
		// 显示时间
		showTime();
	}

	/**
	 * 初始化所有的View
	 */
	private void initView() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.main);
		mRelativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		mRelativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		// Restores the index and count saved by the swipe code and imageLoadTask, so the picture
		// shown last time comes back.
		mImageCount = SharedPreferencesUtil.getOffset(
				getApplicationContext(), "imagecount");
		mTotalCount = SharedPreferencesUtil.getOffset(
				getApplicationContext(), "totalcount");
		mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(
				MyImageCache.getInstance(getApplicationContext()).getBitmap(mImageCount)));

		mOneLayout = (LinearLayout) findViewById(R.id.one);
		mTwoLayout = (LinearLayout) findViewById(R.id.two);
		mThreeLayout = (LinearLayout) findViewById(R.id.three);

		mTimeView = (TextView) findViewById(R.id.time_view);
		mDateView = (TextView) findViewById(R.id.date_view);

		mNewsOne = (TextView) findViewById(R.id.news1);
		mNewsOne.setOnTouchListener(this);

		mNewsTwo = (TextView) findViewById(R.id.news2);
		mNewsTwo.setOnTouchListener(this);

		mNewsThree = (TextView) findViewById(R.id.news3);
		mNewsThree.setOnTouchListener(this);

		Typeface tfTime = Typeface.createFromAsset(getAssets(),
				"fonts/Bauhaus.ttf");
		Typeface tfDate = Typeface.createFromAsset(getAssets(),
				"fonts/Arial.ttf");
		mTimeView.setTypeface(tfTime);
		mDateView.setTypeface(tfDate);

		mUnlockView = (UnlockView) findViewById(R.id.unLockView);
		// The unlock control is a square as wide as the screen, pinned to the bottom centre.
		int width = DeviceUtil.getScreenWidth(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mUnlockView.setLayoutParams(params);
		mUnlockView.setClickable(true);
		// Chosen balls come back to this activity through onChoose.
		mUnlockView.setUnlockListener(this);

	}

	/**
	 * 调用更新函数修改时间控件
	 */
	public void showTime() {
		// Called once from onCreate so the clock is filled before the first minute tick arrives.
		updateTime();
	}

	/**
	 * 更新时间函数
	 * 
	 * */
	private void updateTime() {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String time = timeFormat.format(date);
		mTimeView.setText(time);

		// Calendar.MONTH counts from 0, so March gives 2 and is shown as 3.
		int monthOfYear = calendar.get(Calendar.MONTH) + 1;
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		if (dayOfMonth == 0) {
			dayOfMonth = 31;
			monthOfYear -= 1;
		}

		if (monthOfYear == 0) {
			monthOfYear = 12;
		}
		String week = getWeekStr(calendar.get(Calendar.DAY_OF_WEEK));
		String date1 = String.format("%d月%d日 星期%s", monthOfYear, dayOfMonth, week);
		mDateView.setText(date1);

	}

	/**
	 * Maps Calendar.SUNDAY to SATURDAY to a single character; any other value gives an empty
	 * string.
	 */
	private String getWeekStr(int i) {
		String week = "";
		switch (i) {
		case Calendar.SUNDAY:
			week = "日";
			break;
		case Calendar.MONDAY:
			week = "一";
			break;
		case Calendar.TUESDAY:
			week = "二";
			break;
		case Calendar.WEDNESDAY:
			week = "三";
			break;
		case Calendar.THURSDAY:
			week = "四";
			break;
		case Calendar.FRIDAY:
			week = "五";
			break;
		case Calendar.SATURDAY:
			week = "六";
			break;
		}
		return week;
	}

	@Override
	protected void onStart() {

		isNewsLocker = SharedPreferencesUtil.getBoolean(
				getApplicationContext(), "isnewspushlocked");
		// The rows show only when the headline setting is on and a network is present; otherwise
		// they are set GONE and take no space, while mTitle keeps any earlier result.
		if (isNewsLocker && DeviceUtil.isNetWork(getApplicationContext())) {
			mOneLayout.setVisibility(View.VISIBLE);
			mTwoLayout.setVisibility(View.VISIBLE);
			mThreeLayout.setVisibility(View.VISIBLE);
			getNewsTitle();
		} else {
			mOneLayout.setVisibility(View.GONE);
			mTwoLayout.setVisibility(View.GONE);
			mThreeLayout.setVisibility(View.GONE);
		}
		super.onStart();
	}


	@Override
	protected void onDestroy() {
		finish();
		// Clears the background so the view stops holding the drawable made from the cached
		// bitmap.
		mRelativeLayout.setBackgroundDrawable(null);
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mTimeBroadCastReciver);
		super.onDestroy();
	}

	public void onLockerResume() {
		super.onResume();
		TalkingDataHelper.onResume(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		TalkingDataHelper.onPause(this);
		super.onPause();
	}

	public static boolean isShowing() {
		return mIsShowing;
	}

	/**
	 * 时间广播接收器
	 */
	private class TimeBroadCastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			showTime();
		}
	}

	@Override
	public void onChoose(Ball ball) {
		// Ball 1 unlocks, balls 2 to 4 open the apps saved for the up, left and down slots, and
		// any other id sends the ball back.
		switch (ball.getBallId()) {
		// 点击解锁
		case 1:
			boolean isfirst = SharedPreferencesUtil.getBoolean(
					getApplicationContext(), "isfirst");
			// 如果是第一次解锁
			if (!isfirst) {
				Intent optionIntent = new Intent();
				optionIntent.setClass(getApplicationContext(),
						OptionActivity.class);
				startActivity(optionIntent);
				// Saved after OptionActivity is started, so every later unlock takes the else
				// branch and goes home.
				SharedPreferencesUtil.saveBoolean(getApplicationContext(),
						"isfirst", true);
				finish();
			} else {
				TalkingDataHelper.reportEvent(this, "解锁");
				// The home intent brings up the launcher, and finish then removes the lock screen.
				mIntent = new Intent(Intent.ACTION_MAIN)
						.addCategory(Intent.CATEGORY_HOME);
				startActivity(mIntent);
				finish();
			}
			break;
		case 2:
			UnLock("upapppackagename", "isappupseleted", ball);
			break;
		case 3:
			UnLock("leftapppackagename", "isappletfseleted", ball);
			break;
		case 4:
			UnLock("downapppackagename", "isdownappseleted", ball);
			break;
		default:
			mUnlockView.reset(ball);
			break;
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mPostX = event.getX();
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mDistanceX = event.getX() - mPostX;
			// A left swipe longer than 500 px moves forward: with mTotalCount 10 and the index at
			// 8 it moves to 9, the last image, and the last-image toast shows.
			if (mDistanceX < -500) {
				if (mImageCount + 1 < mTotalCount) {
					mImageCount += 1;
					// Prefetch runs when the index lands two before a multiple of five, for
					// example at 3 or 8.
					if (mImageCount % 5 == 3) {
						imageLoad();
					}
					mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(
							MyImageCache.getInstance(getApplicationContext()).getBitmap(mImageCount)));
					// Saved on each step so the next lock screen starts from this picture.
					SharedPreferencesUtil.saveOffset(
							getApplicationContext(), "imagecount", mImageCount);
				}

				if (mImageCount == mTotalCount - 1) {
					Toast.makeText(this, "已经是最后一张", Toast.LENGTH_SHORT).show();
				}

			}
			// A right swipe longer than 500 px goes back one image, stopping at 0 with a toast.
			if (mDistanceX > 500) {
				if (mImageCount == 0) {
					Toast.makeText(this, "已经是第一张图片", Toast.LENGTH_SHORT).show();
				} else {
					mImageCount -= 1;
					mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(
							MyImageCache.getInstance(getApplicationContext()).getBitmap(mImageCount)));
					SharedPreferencesUtil.saveOffset(
							getApplicationContext(), "imagecount", mImageCount);
				}
			}
			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true on ACTION_DOWN keeps the row receiving the rest of the gesture, so its
		// ACTION_UP reaches this method.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mPostX = event.getX();
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mDistanceX = event.getX() - mPostX;

			// A right swipe longer than 200 px on a headline reports its title and broadcasts its
			// id.
			if (mDistanceX > 200) {
				// Until getNewsTitle has filled mTitle, a swipe on a row does nothing.
				if (mTitle == null) {
					return true;
				}
				switch (v.getId()) {
				case R.id.news1:
					// Indexes 0 to 2 match news1 to news3.
					TalkingDataHelper.reportEvent(this, mTitle.get(0).title);
					mIntent = new Intent(NewsBroadCast);
					mIntent.putExtra("id", mTitle.get(0).id);
					sendBroadcast(mIntent);
					break;
				case R.id.news2:
					TalkingDataHelper.reportEvent(this, mTitle.get(1).title);
					mIntent = new Intent(NewsBroadCast);
					mIntent.putExtra("id", mTitle.get(1).id);
					sendBroadcast(mIntent);
					break;
				case R.id.news3:
					TalkingDataHelper.reportEvent(this, mTitle.get(2).title);
					mIntent = new Intent(NewsBroadCast);
					mIntent.putExtra("id", mTitle.get(2).id);
					sendBroadcast(mIntent);
					break;
				default:
					break;
				}
				return true;
			}

			// A left swipe longer than 500 px returns false, so the row reports the UP event as
			// not handled.
			if (mDistanceX < -500) {
				return false;
			}
			if (mDistanceX > 500) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume, back and home keys return true and are swallowed; every other key goes to the
		// base handling.
		boolean isIntercept = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			break;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			break;
		default:
			isIntercept = super.onKeyDown(keyCode, event);
		}
		return isIntercept;
	}

	private void getNewsTitle() {
		ScreenLockerApi.getNewsTitle(LockerActivity.this,
				new ObtainListener<List<NewsTitle>>() {
					@Override
					public void onSucceed(Context context,
							List<NewsTitle> result) {

						mTitle = result;
						// onSucceed reads the first three items, so the result must hold at least
						// three; onError and onFinished do nothing, leaving the rows as they were.
						mNewsOne.setText(result.get(0).title);
						mNewsTwo.setText(result.get(1).title);
						mNewsThree.setText(result.get(2).title);
					}

					@Override
					public void onFinished(Context context, ResultCode code) {

					}

					@Override
					public void onError(Context context, ResultCode code) {

					}
				}, 0);
	}

	private void imageLoad() {
		ScreenLockerApi.getImageData(this, new ObtainListener<List<ImageData>>() {

			@Override
			public void onSucceed(Context context, List<ImageData> result) {
				// 仅在首次获取或数据有变化时重新下载图片
				if (mResult == null
						|| !result.get(0).url.equals(mResult.get(0).url)) {
					// Only the first url is compared, so a list whose first entry is unchanged is
					// not downloaded again; mResult is set before the task starts because the task
					// reads it.
					mResult = result;
					new imageLoadTask().execute();
				}
			}

			@Override
			public void onFinished(Context context, ResultCode code) {

			}

			@Override
			public void onError(Context context, ResultCode code) {

			}

		});
	}

	/**
	 * Returns an intent for the app saved under key when the flag under selectedKey is set,
	 * otherwise null. The phone app is opened through the dialer. getLaunchIntentForPackage gives null for a
	 * package with no launch activity, and UnLock then resets the ball. The result is also stored
	 * in mIntent.
	 */
	private Intent getUnlockIntent(String key, String selectedKey) {
		boolean isExist = SharedPreferencesUtil.getBoolean(this, selectedKey);

		if (isExist) {

			PackageManager pm = getPackageManager();
			String packName = SharedPreferencesUtil.getAppInfo(this, key);
			if (packName.equals("com.android.phone")) {
				mIntent = new Intent(Intent.ACTION_DIAL);
			} else {
				mIntent = pm.getLaunchIntentForPackage(packName);
			}
			return mIntent;

		} else {
			return null;
		}
	}

	/**
	 * Shared by balls 2 to 4, each passing its own pair of preference keys.
	 */
	private void UnLock(String key, String selectedKey, Ball ball) {
		mIntent = getUnlockIntent(key, selectedKey);

		if (mIntent != null) {
			startActivity(mIntent);
			finish();
		} else {
			mUnlockView.reset(ball);
		}
	}

	/**
	 * 图片解析预加载操作
	 * 
	 */
	class imageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Images are fetched one after another; an IOException ends the loop and keeps
				// those already stored.
				for (int i = 0; i < mResult.size(); i++) {
					URL url = new URL("http://res.wallpaper.example/"
							+ mResult.get(i).url);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = conn.getInputStream();
						BitmapFactory.Options opt = new BitmapFactory.Options();
						// RGB_565 uses 2 bytes per pixel instead of 4, so a 1080 by 1920 image
						// takes about 4.1 MB instead of 8.3 MB.
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						Bitmap bitmap = BitmapFactory.decodeStream(
								inputStream, null, opt);
						inputStream.close();
						// Stored at the next free index before the count grows, so new images
						// follow those already cached; a response other than HTTP_OK stores
						// nothing and leaves the count as it is.
						MyImageCache.getInstance(getApplicationContext())
								.putBitmap(mTotalCount, bitmap);
						mTotalCount++;
						if (bitmap != null && bitmap.isRecycled()) {
							bitmap.recycle();
						}
						System.gc();

					}
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Saved after a failed download too, so the images already cached are counted.
			SharedPreferencesUtil.saveOffset(
					getApplicationContext(), "totalcount", mTotalCount);
			return null;

		}
	}
}
