/*
 * Robolectric tests of the start path: the package's launch activity is built and the looper is
 * advanced in timed steps to see which screen it opens next. A first run must reach MainActivity
 * and leave six wallpapers in MyImageCache.myImageCache, with "totalcount" at 6. Once "isfirst" is
 * saved true, the launch activity opens OptionActivity instead.
 */
package cn.zalvovo.screenlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.zalvovo.screenlocker.activities.MainActivity;
import cn.zalvovo.screenlocker.activities.OptionActivity;
import cn.zalvovo.screenlocker.utils.MyImageCache;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher starts the splash, which loads the wallpapers and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the app through its launcher activity and gives the screen reached after the splash. */
    private String screenAfterSplash() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch activity's class is read from the package's launch intent rather than named,
        // so the test follows whatever activity is declared there.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // Nothing may start before 2.5 s and something must start by 3 s, which pins the delay
        // before the next screen between the two.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Screen after the splash: " + next.getComponent().getClassName());
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensMainScreenAfterThreeSeconds() throws Exception {
        // Reset so the non-null checks below can pass only if this run filled the cache.
        MyImageCache.myImageCache = null;
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
        for (int i = 0; i < 6; i++) {
            assertNotNull(MyImageCache.myImageCache.getBitmap(i));
        }
        assertEquals(6, SharedPreferencesUtil.getOffset(context, "totalcount"));
    }

    @Test
    public void laterRunsOpenOptions() throws Exception {
        SharedPreferencesUtil.saveBoolean(context, "isfirst", true);
        assertEquals(OptionActivity.class.getName(), screenAfterSplash());
    }
}
