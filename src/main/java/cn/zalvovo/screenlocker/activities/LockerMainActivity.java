/*
 * Hosts two child activities inside one screen by starting them through a LocalActivityManager and
 * using their window decor views as the two pages of a NewsViewPager: page 0 is the news screen
 * and page 1 is the lock screen. The pager opens on the lock page with swiping turned off, and it
 * only allows swiping while the news page is showing. A "CanScroll" broadcast moves it to the news
 * page. Lifecycle calls are forwarded to the manager so the embedded activities create, resume,
 * pause and are destroyed along with this one, and back and volume keys are swallowed.
 */
package cn.zalvovo.screenlocker.activities;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.views.NewsViewPager;

import java.util.ArrayList;
import java.util.List;

public class LockerMainActivity extends BaseActivity {
	
	private NewsViewPager mViewPager;
	private List<View> mViewList;
	private LocalActivityManager manager;
	private LockerActivity mLockerActivity;
	private NewsActivity mNewsActivity;
	private Intent mNewsIntent;
	private NewsBroadCastReciver mReceiver;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockmain);
		// The manager must be created and given dispatchCreate before initViewPager runs, because
		// getView starts the child activities through it.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		initViewPager();
		registerNewsReceiver();
		
	}
	
	/**
	 * Sets up the pager with the news page and the lock page, starting on the lock page.
	 */
	private void initViewPager()
	{
		mViewPager = (NewsViewPager)findViewById(R.id.viewpager);
		mViewList = new ArrayList<View>();
		mNewsIntent = new Intent(this,NewsActivity.class);
		// The order of these adds fixes the page indices: news is 0 and lock is 1, which onResume
		// and the broadcast receiver rely on.
		mViewList.add(getView("newsIntent", mNewsIntent));
		Intent lockIntent = new Intent(this, LockerActivity.class);
		mViewList.add(getView("lockIntent", lockIntent));
		mViewPager.setAdapter(new ViewPagerAdapter());
		// Start on the lock page with swiping off, so the user cannot drag over to news by hand.
		mViewPager.setCurrentItem(1);
		mViewPager.setScrollable(false);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Swiping is allowed only on the news page, so the user can swipe back to the lock
				// page but not away from it again.
				mViewPager.setScrollable(position == 0);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Once the pager has fully settled on the lock page (offset 0), swiping is
				// switched off again.
				if(mViewPager.getCurrentItem() == 1 && positionOffset == 0)
				{
					mViewPager.setScrollable(false);
				}
				
			}
			
			@Override
			public void onPageScrollStateChanged(int position) {
				
			}
		});
	}
	
	/**
	 * Listens for the "CanScroll" broadcast that switches to the news page.
	 */
	private void registerNewsReceiver()
	{
		IntentFilter filter = new IntentFilter("CanScroll");
		mReceiver = new NewsBroadCastReciver();
		registerReceiver(mReceiver, filter);
	}
	
	/**
	 * create a view by startactivity manager
	 */
	private View getView(String id,Intent intent)
	{
		// The id string is the key the manager stores the child under; onResume later fetches the
		// lock activity with the same "lockIntent" key.
		return manager.startActivity(id, intent).getDecorView();
	}
	
	/**
	 * disabled backkey ,homekey, volume_up and volumn down
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so back and volume presses never reach the default
		// handling; other keys fall through to the superclass.
		boolean isIntercept;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			isIntercept = true;
			break;
		case KeyEvent.KEYCODE_HOME:
			isIntercept = true;
			break;
		default:
			isIntercept = super.onKeyDown(keyCode, event);
			break;
		}
		return isIntercept;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
		if(mViewPager != null)
		{
			// Only the lock page gets the extra resume hook; the cast holds because "lockIntent"
			// was started with LockerActivity.
			switch (mViewPager.getCurrentItem()) {
			case 1:
				mLockerActivity = ((LockerActivity)manager.getActivity("lockIntent"));
				mLockerActivity.onLockerResume();
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Child activities are destroyed first, then the receiver registered in onCreate is
		// released before the superclass tears down.
		manager.dispatchDestroy(isFinishing());
		finish();
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}
	
	public class ViewPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount() {
			return mViewList.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, as returned by instantiateItem.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViewList.get(position);
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(mViewList.get(position));
		}
		

	}
	
	public class NewsBroadCastReciver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Selecting page 0 fires onPageSelected, which turns swiping on.
			mViewPager.setCurrentItem(0);
		}
	}

}
