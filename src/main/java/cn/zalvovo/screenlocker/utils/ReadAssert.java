package cn.zalvovo.screenlocker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ReadAssert {

    /**
     * Decodes the asset file of that name; null when it is missing or not an image.
     */
    public static Bitmap readAssert(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
