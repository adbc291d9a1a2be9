/*
 * Pairs a context-bound accessor for the cache directory with a static decoder that reads a file's
 * size first, then decodes it with a power-of-two sample size.
 */
package com.eltevio.dgc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片解码和图片缓存目录。
 */
public class ImageUtil {

    private final Context context;

    public ImageUtil(Context context) {
        this.context = context;
    }

    public File getCacheDir() {
        return context.getCacheDir();
    }

    /**
     * Decodes the file scaled down by powers of two to at most 1280 pixels a side.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: 5000 by 3000 steps through 1, 2 and 4 and stops at 1250; an unreadable file
        // leaves outWidth and outHeight at -1, so the loop is skipped.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
