/*
 * Robolectric tests of how the lock screen gets started: the application's onCreate,
 * ManagerService's keyguard handling and screen-on receiver, the boot broadcast, and the screen-on
 * broadcast that opens LockerMainActivity unless a call rings. The helpers read the next service
 * the shadow application recorded. They also send a broadcast and then drain the main looper, so
 * receivers have run before the asserts.
 */
package cn.zalvovo.screenlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.zalvovo.screenlocker.activities.LockerMainActivity;
import cn.zalvovo.screenlocker.service.ManagerService;
import cn.zalvovo.screenlocker.utils.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

/** The application start, the service and the broadcasts that open the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    /**
     * The app's own Application class, so its onCreate can be called directly.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    private String nextStartedService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered through the main looper; without idling, the receivers would
        // not have run when the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applicationStartResetsTheLockerFlagEnablesTheLauncherAndStartsTheService() {
        SharedPreferences prefs = app.getSharedPreferences("locker_shared_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_locker_visible", true).commit();
        ComponentName launcher = new ComponentName(app, Launcher.class);
        PackageManager packageManager = app.getPackageManager();
        packageManager.setComponentEnabledSetting(launcher,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // Cleared so the assert sees the service started by this onCreate, not one from setup.
        shadowOf(app).clearStartedServices();

        app.onCreate();

        // The default is true, so the assert fails if the key was removed rather than set to
        // false.
        assertFalse(prefs.getBoolean("is_locker_visible", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                packageManager.getComponentEnabledSetting(launcher));
        assertEquals(ManagerService.class.getName(), nextStartedService());
    }

    @Test
    public void serviceDisablesTheKeyguardWhileItRuns() {
        KeyguardManager keyguardManager = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager.ShadowKeyguardLock keyguard =
                Shadow.extract(keyguardManager.newKeyguardLock("test"));
        ServiceController<ManagerService> service = Robolectric.buildService(ManagerService.class).create();
        // After create alone, the keyguard is disabled and a screen-on receiver is registered;
        // destroy must reverse both.
        assertFalse(keyguard.isEnabled());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));

        service.destroy();
        assertTrue(keyguard.isEnabled());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
    }

    @Test
    public void bootStartsTheService() {
        // Cleared so the assert proves the boot receiver starts the service on its own.
        shadowOf(app).clearStartedServices();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(ManagerService.class.getName(), nextStartedService());
    }

    @Test
    public void screenOnOpensTheLockScreenUnlessACallRings() {
        // A created service is needed for the screen broadcasts to be received.
        Robolectric.buildService(ManagerService.class).create();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // While ringing, screen-on opens nothing; back in the idle state, the same broadcast opens
        // the lock screen.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(LockerMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
