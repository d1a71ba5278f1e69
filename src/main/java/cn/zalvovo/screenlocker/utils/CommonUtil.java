package cn.zalvovo.screenlocker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zalvovo.screenlocker.entity.VersionInfo;

public class CommonUtil {

    /**
     * The installed app's package, versionName and versionCode, as the package manager gives them.
     */
    public static VersionInfo getVersion(Context context) {
        VersionInfo versionInfo = new VersionInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionInfo.packageName = packageInfo.packageName;
            versionInfo.versionName = packageInfo.versionName;
            versionInfo.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionInfo;
    }

    /**
     * True only when the server's versionCode is given and newer than the installed one.
     */
    public static boolean checkVersionCodeUpdatable(Integer localVersionCode, Integer remoteVersionCode) {
        return remoteVersionCode != null && remoteVersionCode > localVersionCode;
    }
}
