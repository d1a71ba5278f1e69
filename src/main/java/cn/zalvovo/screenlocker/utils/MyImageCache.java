package cn.zalvovo.screenlocker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * The wallpapers of the lock screen, by index, for the life of the process. A slot may hold null.
 */
public class MyImageCache {
    /** Set by SplashActivity once it has put the asset wallpapers in. */
    public static MyImageCache myImageCache;

    private static MyImageCache sInstance;

    private final SparseArray<Bitmap> mBitmaps = new SparseArray<Bitmap>();

    public static synchronized MyImageCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MyImageCache();
        }
        return sInstance;
    }

    public synchronized void putBitmap(int index, Bitmap bitmap) {
        mBitmaps.put(index, bitmap);
    }

    /** Null for an empty slot. */
    public synchronized Bitmap getBitmap(int index) {
        return mBitmaps.get(index);
    }
}
