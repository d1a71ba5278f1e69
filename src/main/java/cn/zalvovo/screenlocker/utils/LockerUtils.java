package cn.zalvovo.screenlocker.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class LockerUtils {

    /**
     * True when the Launcher activity has been disabled in the package manager.
     */
    public static boolean isLauncherHidden(Context context) {
        return context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context, Launcher.class))
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }
}
