/*
 * Lets the user pick which other home app the home key hands over to. getOtherLaunchers filters
 * this app's package out of Utility.getAvailableLaunchers. getLauncherAfterUnLockDialog lists
 * those launchers by label, and on a pick saveResolveInfo writes the launcher's package and
 * activity name to the default shared preferences. setLauncherAfterUnLock shows that dialog only
 * when there is something to choose.
 */
package cn.zalvovo.screenlocker.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import cn.zalvovo.screenlocker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the launcher that the home key and the unlock go on to.
 */
public class HomeButtonWizardManager {

    /**
     * Created lazily under the class lock in getInstance; it holds no state, so one instance
     * serves every caller.
     */
    private static HomeButtonWizardManager sInstance;

    public static synchronized HomeButtonWizardManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomeButtonWizardManager();
        }
        return sInstance;
    }

    /**
     * The home activities on the device other than this app's own.
     */
    public List<ResolveInfo> getOtherLaunchers(Context context, PackageManager packageManager) {
        List<ResolveInfo> otherLaunchers = new ArrayList<ResolveInfo>();
        for (Object launcher : Utility.getAvailableLaunchers(context)) {
            // Each element is cast, so every entry must be a ResolveInfo or this throws
            // ClassCastException.
            ResolveInfo resolveInfo = (ResolveInfo) launcher;
            if (!resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
                otherLaunchers.add(resolveInfo);
            }
        }
        return otherLaunchers;
    }

    /**
     * A dialog listing the other launchers by label, whose pick is saved; null when there is none.
     */
    public AlertDialog getLauncherAfterUnLockDialog(final Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        final List<ResolveInfo> launchers = getOtherLaunchers(activity, packageManager);
        // Null rather than an empty dialog when this app is the only launcher; callers must check
        // for it, as setLauncherAfterUnLock does.
        if (launchers.isEmpty()) {
            return null;
        }
        CharSequence[] labels = new CharSequence[launchers.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = launchers.get(i).loadLabel(packageManager);
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_launcher)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes launchers in the same order that labels was built from.
                        saveResolveInfo(launchers.get(which), activity);
                    }
                })
                .create();
    }

    /**
     * Stores the launcher where Utility.getSavedLauncherIntent reads it.
     */
    public void saveResolveInfo(ResolveInfo resolveInfo, Context context) {
        // Both keys go in one commit, written synchronously, so a reader sees the package and the
        // activity name together.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Utility.PREFERED_LAUNCHER_PKG, resolveInfo.activityInfo.packageName)
                .putString(Utility.PREFERED_LAUNCHER_NAME, resolveInfo.activityInfo.name)
                .commit();
    }

    public void setLauncherAfterUnLock(Activity activity) {
        AlertDialog dialog = getLauncherAfterUnLockDialog(activity);
        if (dialog != null) {
            dialog.show();
        }
    }
}
