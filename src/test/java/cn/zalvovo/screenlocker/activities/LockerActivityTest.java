/*
 * Checks LockerActivity's clock and date, its news rows, its key handling, and its wallpaper
 * paging against MyImageCache and the stored preferences. Before each test, six 1x1 bitmaps go
 * into the cache at indexes 0 to 5 and totalcount is set to 6. The imagecount preference holds the
 * index on show. Wallpapers are read from the background of R.id.main, and swipes are sent to the
 * window's decor view.
 */
package cn.zalvovo.screenlocker.activities;

import static cn.zalvovo.screenlocker.TestSupport.idleUntil;
import static cn.zalvovo.screenlocker.TestSupport.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.TestSupport;
import cn.zalvovo.screenlocker.utils.Constants;
import cn.zalvovo.screenlocker.utils.MyImageCache;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The lock page (clock, date, wallpapers, keys) and its wallpaper refresh. */
@RunWith(RobolectricTestRunner.class)
public class LockerActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MyImageCache cache = MyImageCache.getInstance(context);
    private LockerActivity activity;

    /** Six wallpapers in the cache, but no splash in this process, as after boot. */
    @Before
    public void openLockScreenAfterBoot() {
        // Clears the singleton field so that code calling getInstance later builds a new instance.
        // The bitmaps below still go in through the instance already held in the cache field.
        MyImageCache.myImageCache = null;
        for (int i = 0; i < 6; i++) {
            cache.putBitmap(i, Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
        }
        SharedPreferencesUtil.saveOffset(context, "totalcount", 6);
    }

    /**
     * Called after each test's own preference writes, so those writes are in place when the
     * activity starts.
     */
    private void open() {
        activity = Robolectric.buildActivity(LockerActivity.class).setup().get();
    }

    private Bitmap wallpaper() {
        // The assertSame checks compare this Bitmap object with the one held in the cache.
        return ((BitmapDrawable) activity.findViewById(R.id.main).getBackground()).getBitmap();
    }

    private void swipeWallpaper(float fromX, float toX) {
        swipe(activity.getWindow().getDecorView(), fromX, toX, 10);
    }

    @Test
    public void showsClockAndDateRefreshedEveryMinuteAndNoNewsWhenSwitchedOff() {
        open();
        TextView time = activity.findViewById(R.id.time_view);
        TextView date = activity.findViewById(R.id.date_view);
        // Clearing both fields first means the checks below prove that the tick broadcast rewrote
        // them, not just the setup.
        time.setText("");
        date.setText("");
        // ACTION_TIME_TICK is the per-minute broadcast, and idling the main looper delivers it to
        // the activity.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();

        Date now = new Date();
        assertEquals(new SimpleDateFormat("HH:mm").format(now), time.getText().toString());
        // The date uses the China locale: month and day numbers followed by the full weekday name.
        assertEquals(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now),
                date.getText().toString());
        // With the news switch left unset, the news rows stay GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.one).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.three).getVisibility());
    }

    @Test
    public void swipesPageThroughTheWallpapersAndStopAtBothEnds() {
        // Overrides the six set in setup, so only three wallpapers count here.
        SharedPreferencesUtil.saveOffset(context, "totalcount", 3);
        open();
        assertSame(cache.getBitmap(0), wallpaper());
        // A rightward 600 px drag at index 0 is refused with the first-image toast.
        swipeWallpaper(100, 700);
        assertEquals("已经是第一张图片", ShadowToast.getTextOfLatestToast());

        swipeWallpaper(700, 100);
        assertSame(cache.getBitmap(1), wallpaper());
        // A 400 px drag does not turn the page, while the 600 px drags do.
        swipeWallpaper(700, 300);
        assertSame(cache.getBitmap(1), wallpaper());
        // With totalcount 3, the next left swipe from index 1 is refused with the last-image
        // toast.
        swipeWallpaper(700, 100);
        assertEquals("已经是最后一张", ShadowToast.getTextOfLatestToast());
        swipeWallpaper(700, 100);
        swipeWallpaper(100, 700);
        assertSame(cache.getBitmap(1), wallpaper());
        // After the end-of-list swipes and one swipe back, index 1 is still shown, and it is
        // stored under imagecount.
        assertEquals(1, SharedPreferencesUtil.getOffset(context, "imagecount"));
    }

    @Test
    public void swipingANewsRowBeforeTheTitlesArriveDoesNothing() {
        // An executor that drops every task keeps the news request from running, so the rows never
        // receive titles.
        ShadowPausedAsyncTask.overrideExecutor(request -> { });
        SharedPreferencesUtil.saveBoolean(context, Constants.IS_NEW_PUSH_LOCKED, true);
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.one).getVisibility());
        // With no title to act on, the swipe must leave the activity open.
        swipe(activity.findViewById(R.id.news1), 10, 300, 10);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backHomeAndVolumeKeysAreConsumed() {
        open();
        // onKeyDown returning true for each of these keys means the activity consumes them.
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME,
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            assertTrue(activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        // A full back press sent through dispatchKeyEvent must not finish the activity either.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reachingIndexThreeDownloadsTheNewWallpapers() throws Exception {
        TestSupport.startServer();
        // Starting at index 2, one left swipe reaches index 3. That fetches three more wallpapers
        // from the test server: totalcount goes from 6 to 9, indexes 6 to 8 fill, and imagecount
        // becomes 3.
        SharedPreferencesUtil.saveOffset(context, "imagecount", 2);
        open();
        swipeWallpaper(700, 100);
        // The download runs in the background, so the test waits on the preference it updates.
        idleUntil(() -> SharedPreferencesUtil.getOffset(context, "totalcount") == 9);
        for (int i = 6; i < 9; i++) {
            assertNotNull(cache.getBitmap(i));
        }
        assertEquals(3, SharedPreferencesUtil.getOffset(context, "imagecount"));
    }
}
