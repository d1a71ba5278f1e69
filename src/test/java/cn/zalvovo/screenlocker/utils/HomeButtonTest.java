/*
 * Checks how the app chooses and remembers the launcher the home key should open. MainActivity's
 * check box stores HOME_CHECK and enables a button that lists the installed home apps. The app's
 * own Launcher saves the only other home app, or asks when there are several. savedLauncher reads
 * the stored choice back as a component through Utility.getSavedLauncherIntent.
 */
package cn.zalvovo.screenlocker.utils;

import static cn.zalvovo.screenlocker.TestSupport.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.activities.LockerMainActivity;
import cn.zalvovo.screenlocker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Choosing the launcher to go to, and the home key going there. */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The home app that each test installs with CATEGORY_HOME.
     */
    private static final ComponentName HOME = new ComponentName("com.example.home", "com.example.home.Main");

    private ComponentName savedLauncher() {
        return Utility.getSavedLauncherIntent(context).getComponent();
    }

    @Test
    public void homeButtonScreenSavesTheLauncherPickedAmongTheOthers() {
        installApp(HOME.getPackageName(), Intent.CATEGORY_HOME);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CheckBox box = activity.findViewById(R.id.home_check);
        Button button = activity.findViewById(R.id.unlock_page);
        // With fresh preferences the box is unchecked, and the chooser button stays disabled until
        // the box is checked.
        assertFalse(box.isChecked());
        assertFalse(button.isEnabled());

        // Each click flips HOME_CHECK and stores it at once.
        box.performClick();
        assertTrue(SharedPreferencesUtil.getBoolean(context, Constants.HOME_CHECK));
        box.performClick();
        assertFalse(SharedPreferencesUtil.getBoolean(context, Constants.HOME_CHECK));
        box.performClick();
        assertTrue(button.isEnabled());
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Two home activities exist, the app's own Launcher and HOME, yet only one is listed, so
        // the app's own launcher is left out.
        assertEquals(1, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(0);
        assertEquals(HOME, savedLauncher());

        // Finishing MainActivity starts LockerMainActivity.
        activity.finish();
        assertEquals(LockerMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeKeySavesTheOnlyOtherLauncherThenGoesThere() {
        installApp(HOME.getPackageName(), Intent.CATEGORY_HOME);
        // With exactly one other home app, Launcher saves it and finishes without asking.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(HOME, savedLauncher());
        assertTrue(launcher.isFinishing());

        // Once a launcher is saved, a second start of Launcher opens that saved component
        // directly.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(HOME, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void homeKeyAsksWhenThereAreSeveralOtherLaunchers() {
        installApp(HOME.getPackageName(), Intent.CATEGORY_HOME);
        // Two other home apps make Launcher show a chooser and stay open.
        installApp("com.example.other", Intent.CATEGORY_HOME);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertFalse(launcher.isFinishing());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Both other apps are listed, and the app's own Launcher is again left out.
        assertEquals(2, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(0);
        // Drains the main looper so anything the pick posted has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOME, savedLauncher());
        assertTrue(launcher.isFinishing());
    }
}
