/*
 * Lists the apps whose activities answer a MAIN/LAUNCHER intent and wraps each as an AppInfo with
 * its label, its package and an icon turned into a BitmapDrawable when it is not one already.
 */
package cn.zalvovo.screenlocker.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.zalvovo.screenlocker.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoProvider {
	private Context context;

	public AppInfoProvider(Context context) {
		this.context = context;
	}

	/**
	 * The installed apps that can be launched, each with its label, package and icon (a
	 * BitmapDrawable, which the unlock view scales).
	 */
	public List<AppInfo> getInstalledApps() {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// One entry per launcher activity, so a package with two launcher activities appears
		// twice.
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			apps.add(new AppInfo(info.loadLabel(pm).toString(),
					info.activityInfo.packageName, toBitmapDrawable(info.loadIcon(pm))));
		}
		return apps;
	}

	private Drawable toBitmapDrawable(Drawable icon) {
		if (icon instanceof BitmapDrawable) {
			return icon;
		}
		// Icons with no intrinsic size report -1 or 0; clamping to 1 keeps createBitmap from
		// failing, so a -1 by -1 icon becomes a 1 by 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
				Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		icon.draw(canvas);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
