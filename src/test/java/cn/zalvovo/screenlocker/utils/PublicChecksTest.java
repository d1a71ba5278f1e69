/*
 * Checks static helpers that answer from device state held by Robolectric shadows: secure
 * settings, home-intent resolution, component enabled state, and the active network. Each test
 * changes one piece of that state and expects the answers to flip.
 */
package cn.zalvovo.screenlocker.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;

import cn.zalvovo.screenlocker.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public checks answer from the device state. */
@RunWith(RobolectricTestRunner.class)
public class PublicChecksTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lockIsSecuredByTheAutolockSetting() {
        // With lock_pattern_autolock unset the answer is false. Writing 1 to that setting makes it
        // true.
        assertFalse(Application.isLockSecured(context, false));
        Settings.Secure.putInt(context.getContentResolver(), "lock_pattern_autolock", 1);
        assertTrue(Application.isLockSecured(context, false));
    }

    @Test
    public void defaultLauncherChecks() {
        // the app's own Launcher is the only home activity
        assertTrue(Utility.isLauncherSet(context));
        // The home intent resolves to the app's Launcher, so it counts as both set and default.
        assertTrue(Utility.isOurLauncherDefault(context));
        assertTrue(Utility.isStartLauncherEnabled(context));

        // the system's chooser answers: no launcher is set
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // ResolverActivity in package android is the system chooser. Registering it as the answer
        // for the home intent means the checks no longer see the app's Launcher as the resolved
        // home.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(home, chooser);
        assertFalse(Utility.isLauncherSet(context));
        assertFalse(Utility.isOurLauncherDefault(context));
    }

    @Test
    public void noHomeActivityMeansNoLauncher() {
        // Disabling the app's Launcher component leaves no home activity. The hidden check then
        // reports true and both launcher checks report false.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, Launcher.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        assertTrue(LockerUtils.isLauncherHidden(context));
        assertFalse(Utility.isLauncherSet(context));
        assertFalse(Utility.isOurLauncherDefault(context));
    }

    @Test
    public void networkFollowsTheActiveConnection() {
        // The shadowed connectivity manager starts with an active network, so the check is true.
        // Setting the active network to null makes it false.
        assertTrue(DeviceUtil.isNetWork(context));
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(DeviceUtil.isNetWork(context));
    }
}
