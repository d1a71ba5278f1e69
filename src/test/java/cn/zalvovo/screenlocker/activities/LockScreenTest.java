/*
 * Runs LockerMainActivity at SDK 33 and checks its NewsViewPager: the starting page, whether the
 * pager accepts touches, the news titles loaded from the local test server, and what a swipe on a
 * title does. Each page sits in its own window, so find searches each pager child rather than the
 * activity's view tree. TestSupport supplies the server, the swipe gesture, and idleUntil, which
 * waits for asynchronous work.
 */
package cn.zalvovo.screenlocker.activities;

import static cn.zalvovo.screenlocker.TestSupport.idleUntil;
import static cn.zalvovo.screenlocker.TestSupport.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.TestSupport;
import cn.zalvovo.screenlocker.utils.Constants;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;
import cn.zalvovo.screenlocker.views.NewsViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The lock screen's pager opens on the lock page, and a news title swiped right
 * moves it to the news page, which shows that item. (LocalActivityManager needs SDK 33 here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class LockScreenTest {

    /**
     * Feeds one ACTION_DOWN at (10, 10) straight to onTouchEvent and reports whether the pager
     * consumed it. The tests use this to tell whether touch paging is on.
     */
    private static boolean takesTouches(NewsViewPager pager) {
        long now = SystemClock.uptimeMillis();
        return pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /** A view of a hosted page (each page is a window of its own, which findViewById skips). */
    private static <T extends View> T find(NewsViewPager pager, int id) {
        // Searches the child pages in order and returns the first match, or null when no page
        // holds the id.
        for (int i = 0; i < pager.getChildCount(); i++) {
            T view = pager.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void swipingANewsTitleOpensItsPageOnTheNewsPage() throws Exception {
        TestSupport.startServer();
        // This is written before the activity is built so the lock page starts with news switched
        // on.
        SharedPreferencesUtil.saveBoolean(RuntimeEnvironment.getApplication(),
                Constants.IS_NEW_PUSH_LOCKED, true);
        LockerMainActivity main = Robolectric.buildActivity(LockerMainActivity.class).setup().get();
        // Drains the main looper so that work posted during setup has run before the pager is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        NewsViewPager pager = main.findViewById(R.id.viewpager);
        // Item 1 is the lock page. Touch paging is off there, so the down event is expected to be
        // refused.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(takesTouches(pager));

        TextView news1 = find(pager, R.id.news1);
        // The titles arrive from the test server asynchronously, so this waits until the first row
        // has text.
        idleUntil(() -> news1.getText().length() > 0);
        assertEquals("新款手机发布，续航提升一倍", news1.getText().toString());
        assertEquals("城市马拉松周末开跑", ((TextView) find(pager, R.id.news2)).getText().toString());
        assertEquals("本周股市小幅上涨", ((TextView) find(pager, R.id.news3)).getText().toString());

        // A rightward drag across the first title, from x 10 to x 300. Afterwards the pager should
        // be on item 0, the title's page should be loading in the news WebView, and touch paging
        // should be back on.
        swipe(news1, 10, 300, 10);
        WebView page = find(pager, R.id.news_web);
        // The WebView load is asynchronous as well. The shadow records the last URL requested.
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:18080/news/1.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(takesTouches(pager));
        // The logged event id is the title text itself.
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream()
                .anyMatch(log -> log.msg.equals("onEvent 新款手机发布，续航提升一倍")));
    }

    @Test
    public void hostedPagesArePausedAndDestroyedWithTheLockScreen() {
        // Keeping the controller lets the test drive the later lifecycle steps itself.
        ActivityController<LockerMainActivity> controller =
                Robolectric.buildActivity(LockerMainActivity.class).setup();
        // The hosted lock page is reached through the context of its R.id.main view, because that
        // view lives in the hosted activity's window.
        Activity lock = (Activity) find(controller.get().findViewById(R.id.viewpager), R.id.main)
                .getContext();
        // Pausing the main activity must also pause the hosted LockerActivity, which shows up as
        // its onPause line in the TCAgent log.
        controller.pause();
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream()
                .anyMatch(log -> log.msg.equals("onPause LockerActivity")));
        // Stopping and destroying the main activity must destroy the hosted page too.
        controller.stop().destroy();
        assertTrue(lock.isDestroyed());
    }
}
