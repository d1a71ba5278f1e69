package cn.zalvovo.screenlocker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;

/**
 * 设备信息工具类
 *
 */
public class DeviceUtil {


	/**
	 * Get the value of screen width from context,screen width initial value is
	 * 200
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		// A null context returns 200 rather than a measured width.
		int width = 200;
		if (context != null) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			width = display.getWidth();
		}

		return width;
	}

	/**
	 * Get the value of screen height from context,screen height initial value
	 * is 200
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		// A null context returns 200 rather than a measured height.
		int h = 200;
		if (context != null) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			h = display.getHeight();
		}

		return h;
	}


	/**
	 * 判断网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
		// Returns false when there is no active network.
		return netWorkInfo != null ? netWorkInfo.isAvailable() : false;
	}

}
