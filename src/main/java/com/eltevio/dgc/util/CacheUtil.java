/*
 * Opens a per-uid cache database and records when each cache key was last refreshed.
 */
package com.eltevio.dgc.util;

import android.content.Context;

import com.eltevio.dgc.MainApplication;
import com.waychel.tools.db.DbUtils;

/**
 * 按用户分开的本地缓存库，以及各接口缓存的更新时间。
 */
public class CacheUtil {

    public static DbUtils getDb(Context context, String uid) {
        return DbUtils.create(context, "dgc_cache_" + uid + ".db");
    }

    public static void update(String key) {
        // Stores System.currentTimeMillis under the key; apply updates memory at once and writes
        // to disk in the background.
        MainApplication.context.getSharedPreferences("cache_update", Context.MODE_PRIVATE).edit()
            .putLong(key, System.currentTimeMillis()).apply();
    }
}
