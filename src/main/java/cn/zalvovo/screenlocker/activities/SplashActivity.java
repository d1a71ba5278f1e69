/*
 * Shows the splash layout, then after three seconds opens MainActivity or OptionActivity depending
 * on the IS_FIRST preference. On the first run in a process it also fills the static MyImageCache
 * with six asset bitmaps and stores their count. Both handlers are field initialisers, so they
 * exist before onCreate posts delayed messages to them. Each handler starts its target and
 * finishes the splash.
 */
package cn.zalvovo.screenlocker.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.utils.Constants;
import cn.zalvovo.screenlocker.utils.MyImageCache;
import cn.zalvovo.screenlocker.utils.ReadAssert;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;

public class SplashActivity extends Activity{
	private Bitmap mBitmap;
	/**
	 * Asset names read in order; the array index becomes the bitmap's cache key, so "a" is key 0
	 * and "f" is key 5.
	 */
	private String picName[]={"a","b","c","d","e","f"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载布局内容
		setContentView(R.layout.splash);
		
		boolean isFirst = SharedPreferencesUtil.getBoolean(getApplicationContext(),
				Constants.IS_FIRST);
		// A false flag goes to MainActivity; otherwise the same flag is read again and, when true,
		// the options screen opens instead.
		if (!isFirst) {
			mMainHandler.sendEmptyMessageDelayed(0, 3000);
		} else {
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
					Constants.IS_FIRST)) {
				mOptionHandler.sendEmptyMessageDelayed(0, 3000);
			}
		}
		// The cache is static, so it survives the splash and is loaded only once per process.
		if(MyImageCache.myImageCache==null){
			getImageCache();
		}
	}
	
	private void getImageCache() {
		int totalCount=0;
		MyImageCache.myImageCache=MyImageCache.getInstance(getApplicationContext());
		for(int i=0;i<picName.length;i++){
			mBitmap=ReadAssert.readAssert(SplashActivity.this, picName[i]);
			MyImageCache.myImageCache.putBitmap(i,mBitmap);
			totalCount++;
		}
		
		// totalCount always ends equal to picName.length, which is 6 here.
		SharedPreferencesUtil.saveOffset(
				getApplicationContext(), Constants.Total_Count, totalCount);
	}
	
	private Handler mMainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent mainActivityIntent = new Intent(Intent.ACTION_MAIN);
			mainActivityIntent.setClass(getApplicationContext(), MainActivity.class);
			startActivity(mainActivityIntent);
			finish();
		}
		
	};
	
	private Handler mOptionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent Intent = new Intent();
			Intent.setClass(getApplicationContext(), OptionActivity.class);
			startActivity(Intent);
			finish();
		}
		
	};

}
