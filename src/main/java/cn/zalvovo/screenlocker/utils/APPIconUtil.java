package cn.zalvovo.screenlocker.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.zalvovo.screenlocker.entity.AppInfo;
import cn.zalvovo.screenlocker.provider.AppInfoProvider;

import java.util.List;

/**
 * Looks up icons by scanning all installed apps again on every call.
 */
public class APPIconUtil {
	Context context;
	private List<AppInfo> mAppinfos;
	private Drawable drawable;

	public APPIconUtil(Context context) {
		this.context = context;

	}

	/**
	 * 获取应用程序的图标
	 * 
	 * @param PackageName 传进来的包名
	 * @return
	 */
	public Drawable getAppIcon(String PackageName) {
		AppInfoProvider appProvider = new AppInfoProvider(context);
		mAppinfos = appProvider.getInstalledApps();
		// The last matching package wins; with no match the result is null.
		drawable = null;
		for (int i = 0; i < mAppinfos.size(); i++) {
			if (mAppinfos.get(i).getPackname().equals(PackageName)) {
				drawable = mAppinfos.get(i).getAppicon();
			}
		}

		return drawable;
	}

}
