package cn.zalvovo.screenlocker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value the screens share (flags, wallpaper offsets, the apps of the unlock slots) in one
 * preferences file.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "screenlocker";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** False when the flag was never saved. */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /** 0 when the number was never saved. */
    public static int getOffset(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void saveOffset(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    /** The package name saved under key, or "" when there is none. */
    public static String getAppInfo(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void saveAppInfo(Context context, String key, String packageName) {
        getPreferences(context).edit().putString(key, packageName).commit();
    }
}
