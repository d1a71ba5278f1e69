package cn.zalvovo.screenlocker.entity;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can be put on an unlock slot.
 */
public class AppInfo {
	private String appname;
	private String packname;
	private Drawable appicon;

	public AppInfo(String appname, String packname, Drawable appicon) {
		this.appname = appname;
		this.packname = packname;
		this.appicon = appicon;
	}

	public String getAppname() {
		return appname;
	}

	public String getPackname() {
		return packname;
	}

	public Drawable getAppicon() {
		return appicon;
	}
}
