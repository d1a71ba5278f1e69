package cn.zalvovo.screenlocker.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.zalvovo.screenlocker.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoProvider {
	private Context context;

	public AppInfoProvider(Context context) {
		this.context = context;
	}

	/**
	 * The installed apps that can be launched, each with its label, package and icon.
	 */
	public List<AppInfo> getInstalledApps() {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			apps.add(new AppInfo(info.loadLabel(pm).toString(),
					info.activityInfo.packageName, info.loadIcon(pm)));
		}
		return apps;
	}
}
