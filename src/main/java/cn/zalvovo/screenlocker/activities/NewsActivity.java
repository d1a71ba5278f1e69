/*
 * Shows a news item's detail page in a WebView. While the activity lives, a receiver for the
 * "CanScroll" broadcast asks ScreenLockerApi for the content of the item whose id the broadcast
 * carries, and on success loads that content's detail URL. The receiver is registered in onCreate
 * and unregistered in onDestroy, so broadcasts are heard only between the two.
 */
package cn.zalvovo.screenlocker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.bean.NewsContent;
import cn.zalvovo.screenlocker.web.ObtainListener;
import cn.zalvovo.screenlocker.web.ResultCode;
import cn.zalvovo.screenlocker.web.ScreenLockerApi;

/**
 * The news page of the lock screen: when a title is swiped on the lock page ("CanScroll" with
 * the item's "id"), it fetches that item's content and shows its detail page.
 */
public class NewsActivity extends BaseActivity {
	private WebView mWebView;
	private NewsBroadCastReciver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		mWebView = (WebView) findViewById(R.id.news_web);
		mReceiver = new NewsBroadCastReciver();
		// Paired with the unregister in onDestroy; each broadcast that arrives starts one request.
		registerReceiver(mReceiver, new IntentFilter("CanScroll"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private class NewsBroadCastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent without an "id" extra asks for item 0; the listener's callbacks come on
			// the main thread, where the WebView may be touched.
			ScreenLockerApi.getNewsContent(NewsActivity.this, new ObtainListener<NewsContent>() {
				@Override
				public void onSucceed(Context context, NewsContent result) {
					mWebView.loadUrl(result.detailUrl);
				}

				@Override
				public void onFinished(Context context, ResultCode code) {

				}

				@Override
				public void onError(Context context, ResultCode code) {

				}
			}, intent.getIntExtra("id", 0));
		}
	}
}
