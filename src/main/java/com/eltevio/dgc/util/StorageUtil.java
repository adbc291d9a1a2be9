/*
 * Returns paths of folders under the external storage root's selnotia directory, passing each to
 * FileManager.ensureDirectory first.
 */
package com.eltevio.dgc.util;

import android.os.Environment;

import selnotia.util.FileManager;

/**
 * 外部存储上的临时目录和照片保存目录。
 */
public class StorageUtil {

    public static String getTempDir() {
        return ensure("temp");
    }

    public static String getPhotoDir() {
        return ensure("photos");
    }

    private static String ensure(String name) {
        // Built on every call with no trailing slash, as root plus "/selnotia/temp".
        String dir = Environment.getExternalStorageDirectory().getPath() + "/selnotia/" + name;
        FileManager.ensureDirectory(dir);
        return dir;
    }
}
