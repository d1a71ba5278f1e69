/*
 * Simulates dragging the centre ball of the lock page's UnlockView and checks where each drag
 * leads. The outcomes are the options screen on the first unlock, home afterwards, a slot's app,
 * the dialer, or a snap back. open builds LockerActivity and can draw the view once. drag sends a
 * down event at (160, 160), ten moves and an up, then steps the looper. The ball's state is read
 * from the drawable resource its image was created from.
 */
package cn.zalvovo.screenlocker.activities;

import static cn.zalvovo.screenlocker.TestSupport.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.utils.APPIconUtil;
import cn.zalvovo.screenlocker.utils.Constants;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;
import cn.zalvovo.screenlocker.views.UnlockView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Dragging the centre ball of the lock page's UnlockView onto the other balls. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LockerActivity activity;
    private UnlockView unlockView;
    private ImageView center;

    /** The lock page (320 px wide: the centre ball's centre is at 160, 160 of the UnlockView). */
    private void open(boolean drawn) {
        activity = Robolectric.buildActivity(LockerActivity.class).setup().get();
        unlockView = activity.findViewById(R.id.unLockView);
        center = activity.findViewById(R.id.mCenterView);
        if (drawn) {
            // The canvas size matches the 320 px width that the drag coordinates assume.
            unlockView.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        }
    }

    private int centerImage() {
        // The resource id distinguishes the pressed (btn_1_2), reached (btn_1_3) and resting
        // (btn_1) images that the tests compare.
        return shadowOf(center.getDrawable()).getCreatedFromResId();
    }

    /** Drags the centre ball by dx, dy, lets it go and lets it settle as the renderer would. */
    private void drag(int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN on the ball's centre must switch it to btn_1_2 before any move.
        unlockView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 160, 0));
        assertEquals(R.drawable.btn_1_2, centerImage());
        // Ten evenly spaced moves with integer steps. With dx 150 they land at x 175, 190 and so
        // on up to 310.
        for (int i = 1; i <= 10; i++) {
            unlockView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                    160 + dx * i / 10, 160 + dy * i / 10, 0));
        }
        unlockView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                160 + dx, 160 + dy, 0));
        // Sixty 16 ms frames, about 960 ms, each followed by computeScroll, so that any motion
        // driven through computeScroll can finish.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            unlockView.computeScroll();
        }
    }

    private Intent nextStarted() {
        // Each call takes the next recorded start, so successive calls return successive intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstUnlockOpensTheOptionsLaterOnesGoHome() {
        open(true);
        // A 150 px drag to the right. On the first unlock it opens OptionActivity and sets
        // IS_FIRST.
        drag(150, 0);
        assertEquals(R.drawable.btn_1_3, centerImage());
        assertEquals(OptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getBoolean(context, Constants.IS_FIRST));
        assertTrue(activity.isFinishing());

        open(true);
        drag(150, 0);
        // Once IS_FIRST is set, the same drag starts an ACTION_MAIN intent with CATEGORY_HOME.
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(log -> log.msg.equals("onEvent 解锁")));
    }

    @Test
    public void slotBallsOpenTheirAppsThePhoneThroughTheDialer() {
        installApp("com.example.app", Intent.CATEGORY_LAUNCHER);
        installApp("com.android.phone", Intent.CATEGORY_LAUNCHER);
        // Each slot needs both its package and its selected flag. Up holds an ordinary app and
        // left holds the phone package.
        SharedPreferencesUtil.saveAppInfo(context, Constants.ADD_UP_APP_PACKAGENAME, "com.example.app");
        SharedPreferencesUtil.saveBoolean(context, Constants.IS_APP_UP_SELECTED, true);
        SharedPreferencesUtil.saveAppInfo(context, Constants.ADD_LEFT_APP_PACKAGENAME, "com.android.phone");
        SharedPreferencesUtil.saveBoolean(context, Constants.IS_APP_LEFT_SELECTED, true);

        open(true);
        // An upward 150 px drag reaches the up slot, and the started intent targets that slot's
        // package.
        drag(0, -150);
        assertEquals("com.example.app", nextStarted().getPackage());
        assertTrue(activity.isFinishing());

        open(true);
        // A leftward drag reaches the left slot. For the phone package the activity starts
        // ACTION_DIAL rather than a launch of the package.
        drag(-150, 0);
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());

        APPIconUtil icons = new APPIconUtil(context);
        assertNotNull(icons.getAppIcon("com.example.app"));
        // getAppIcon gives null for a package that is not installed.
        assertNull(icons.getAppIcon("com.example.gone"));
    }

    @Test
    public void emptySlotOrAppWithNoLaunchIntentSnapsTheBallBack() {
        open(true);
        // A downward drag onto the empty down slot snaps the ball back to the resting image with
        // its top at 110.
        drag(0, 150);
        assertEquals(R.drawable.btn_1, centerImage());
        assertEquals(110, center.getTop());

        // The down slot now names a package that is not installed, so no launch intent exists. The
        // drag must snap back the same way without finishing the activity.
        SharedPreferencesUtil.saveAppInfo(context, Constants.ADD_DOWN_APP_PACKAGENAME, "com.example.gone");
        SharedPreferencesUtil.saveBoolean(context, Constants.IS_DOWN_APP_SELECTED, true);
        open(false);
        drag(0, 150);
        assertEquals(R.drawable.btn_1, centerImage());
        assertEquals(110, center.getTop());
        assertFalse(activity.isFinishing());
    }
}
