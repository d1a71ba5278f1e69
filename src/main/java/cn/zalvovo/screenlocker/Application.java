/*
 * Application startup for the screen locker: it clears a stored visibility flag, re-enables the
 * launcher activity if it was hidden, works out whether the device has a secure lock, and then
 * starts the manager service. The secure-lock check reads a system setting and calls the
 * framework's hidden lock utilities by reflection, combining their answers. Memory callbacks route
 * low-memory events through the trim handler.
 */
package cn.zalvovo.screenlocker;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import cn.zalvovo.screenlocker.service.ManagerService;
import cn.zalvovo.screenlocker.utils.Launcher;
import cn.zalvovo.screenlocker.utils.LockerUtils;

import java.lang.reflect.Method;

public class Application extends android.app.Application {
	private static SharedPreferences prefs = null;
	private static boolean secureLock = false; 
	static boolean enabled = true;
	/**
	 * Results are ORed together, so any single source reporting a lock makes this true. If the
	 * setting is missing, settingVal stays 0 and adds nothing.
	 */
	public static boolean isLockSecured(Context context, boolean skipPuk) {
		boolean res = false;
		ContentResolver cr = context.getContentResolver();        
		int settingVal = 0;		
		try {
			settingVal = Settings.Secure.getInt(cr, "lock_pattern_autolock");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		if (settingVal != 0) {
			res = true;
		}
		// Query the framework's LockPatternUtils through reflection
		try {
			final Class<?> lockPatternUtilsClazz = Class
					.forName("com.android.internal.widget.LockPatternUtils");
			final Method isLockPasswordEnabled = lockPatternUtilsClazz
					.getMethod("isLockPasswordEnabled");
			// This calls the first public constructor with only the context. Any reflection
			// failure goes to the empty catch, keeping whatever res held before the failing step.
			final Object lockPatternUtils = lockPatternUtilsClazz
					.getConstructors()[0].newInstance(context);
			res |= (Boolean) isLockPasswordEnabled
					.invoke(lockPatternUtils);
			// PUK unlock screen check above API 14 unless skipped
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && !skipPuk) {
				final Method isPukUnlockScreenEnable = lockPatternUtilsClazz
						.getMethod("isPukUnlockScreenEnable");
				res |= (Boolean) isPukUnlockScreenEnable
						.invoke(lockPatternUtils);
			}
		} catch (Exception e) {
		}
		return res;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = this.getSharedPreferences("locker_shared_prefs",
				Context.MODE_PRIVATE);
		// Reset the locker visibility flag
		if (prefs.contains("is_locker_visible")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("is_locker_visible", false);
			editor.commit();
		}
		
		// DONT_KILL_APP keeps this process running while the component state changes.
		if (LockerUtils.isLauncherHidden(this)) {
			// Enable the primary launcher activity
			getPackageManager().setComponentEnabledSetting(
					new ComponentName(this, Launcher.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		}
		secureLock = isLockSecured(this, false);
		startService(
				new Intent(getApplicationContext(),
						ManagerService.class));
	}

	@Override
	public void onLowMemory() {
		// Low memory is handled as the most severe trim level, then passed to the default
		// handling.
		onTrimMemory(TRIM_MEMORY_COMPLETE);
		super.onLowMemory();
	}
	// Only used since API 14
	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		// Below API 14 the framework has no onTrimMemory to call, so super is skipped there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			super.onTrimMemory(level);
		}
	}
}
