/*
 * Static helpers around the home-screen (launcher) setting. They ask the package manager which
 * activities handle MAIN with the HOME category and which one is the default. They also build a
 * home intent for a launcher whose package and component name were saved in the default shared
 * preferences. showPreferredLauncherDialog works with HomeButtonWizardManager to pick the launcher
 * used after unlock, and finishes the given activity once that is settled. The device check is
 * cached in static flags after its first call, so it does not change for the rest of the process.
 */
package cn.zalvovo.screenlocker.utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import cn.zalvovo.screenlocker.R;

import java.util.List;

public class Utility {

    /**
     * Returns every activity that resolves a MAIN/HOME intent, with MATCH_DEFAULT_ONLY limiting
     * the result to those that also declare the DEFAULT category.
     */
    static List getAvailableLaunchers(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * Returns the package of the activity the system resolves for HOME, or null if nothing
     * resolves.
     */
    static String getDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);// 桌面
        intent.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return null;
        }
        return resolveInfo.activityInfo.packageName;
    }

    /**
     * Paired cache flags: each *Init flag records that its value has been computed, so a false
     * value can be told apart from one not yet computed.
     */
    private static boolean isStartLauncherEnabled = false;
    private static boolean isStartLauncherEnabledInit = false;
    private static boolean isDeviceInBlackList = false;
    private static boolean isDeviceInBlackListInit = false;
    // 为true时跳过机型判断
    private static boolean TEST_LAUNCHER_MODE = true;

    /*package*/
    static void showPreferredLauncherDialog(final Launcher activity) {
        // With more than one other launcher, a dialog that can only be closed through its own
        // buttons is shown, and its dismissal finishes the activity. Otherwise the list's first
        // entry is saved through saveResolveInfo and the activity finishes at once, without a
        // prompt.
        List<ResolveInfo> otherLaunchers = HomeButtonWizardManager.getInstance().getOtherLaunchers(
                activity,
                activity.getPackageManager()
        );
        if (otherLaunchers.size() > 1) {

            AlertDialog launcherAfterUnlockDialog = HomeButtonWizardManager.getInstance()
                    .getLauncherAfterUnLockDialog(
                            activity
                    );
            // If the manager returns no dialog, nothing is shown and the activity is not finished
            // here.
            if (launcherAfterUnlockDialog != null) {
                launcherAfterUnlockDialog.setCancelable(false);
                launcherAfterUnlockDialog.setCanceledOnTouchOutside(false);
                launcherAfterUnlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                });
                launcherAfterUnlockDialog.show();
            }
        } else {
            ResolveInfo resolveInfo = otherLaunchers.get(0);
            HomeButtonWizardManager.getInstance().saveResolveInfo(resolveInfo, activity);
            activity.finish();
        }
    }

    static final String PREFERED_LAUNCHER_NAME = "prefered_launcher_name";
    static final String PREFERED_LAUNCHER_PKG = "prefered_launcher_pkg";

    /**
     * Rebuilds the home intent from the two saved preference values, or returns null when no
     * usable package is stored.
     */
    static Intent getSavedLauncherIntent(Context context) {

        SharedPreferences prefSettings = PreferenceManager.getDefaultSharedPreferences(context);

        String launcherComponentName = prefSettings.getString(PREFERED_LAUNCHER_NAME, "");
        String launcherPkg = prefSettings.getString(PREFERED_LAUNCHER_PKG, "");

        // A stored package of one character or fewer, which includes the fallback used when the
        // key is absent, counts as not saved.
        if (launcherPkg.length() <= 1) {
            return null;
        }

        return makeLaunchIntentFromString(launcherPkg, launcherComponentName);
    }

    private static Intent makeLaunchIntentFromString(String launcherPkg, String launcherComponentName) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // Setting an explicit component targets exactly the saved launcher instead of letting the
        // system choose.
        homeIntent.setComponent(new ComponentName(launcherPkg, launcherComponentName));
        return homeIntent;
    }

    // 简单判断机型
    private static boolean isDeviceInBlackList(Context context) {
        // With TEST_LAUNCHER_MODE set the model list is skipped and the result is always true.
        // Otherwise Build.MODEL is compared, ignoring case, against each entry of
        // R.array.black_list, and the answer is cached on the first call.
        if (!TEST_LAUNCHER_MODE) {
            if (isDeviceInBlackListInit) {
                return isDeviceInBlackList;
            } else {
                String[] blackList = context.getResources().getStringArray(R.array.black_list);
                for (String s : blackList) {
                    if (Build.MODEL.equalsIgnoreCase(s)) {
                        isDeviceInBlackListInit = true;
                        isDeviceInBlackList = true;
                        return true;
                    }
                }

                isDeviceInBlackListInit = true;
                isDeviceInBlackList = false;
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 判断是否设置了默认launcher
     */
    public static boolean isLauncherSet(Context context) {
        String defaultLauncher = Utility.getDefaultLauncher(context);
        // The default counts as set only for a package name longer than three characters that
        // contains a dot after its first character; for example, "com.foo" passes, while "abc"
        // fails the length check.
        if (defaultLauncher != null && defaultLauncher.length() > 3 && defaultLauncher.indexOf('.') > 0) {
            // has launcher
            return true;
        }
        return false;
    }

    public static boolean isOurLauncherDefault(Context context) {
        String defaultLauncher = Utility.getDefaultLauncher(context);
        String ownPkgName = context.getPackageName();   //getPackageName()：获取当前应用程序的包名
        // The comparison ignores case, and a null default yields false.
        return defaultLauncher != null && defaultLauncher.equalsIgnoreCase(ownPkgName);
    }

    /**
     * Caches the result of isDeviceInBlackList on the first call, so later calls skip the resource
     * lookup and ignore the context passed in.
     */
    public static boolean isStartLauncherEnabled(Context context) {
        if (isStartLauncherEnabledInit) {
            return Utility.isStartLauncherEnabled;
        } else {
            Utility.isStartLauncherEnabled = Utility.isDeviceInBlackList(context);
            isStartLauncherEnabledInit = true;
            return Utility.isStartLauncherEnabled;
        }
    }
}
