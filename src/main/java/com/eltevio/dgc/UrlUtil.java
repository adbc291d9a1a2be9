/*
 * Builds full request URLs by joining the backend host with a path string resource, filling any
 * format placeholders from the caller's arguments. The resolved host is also left in a public
 * static field on each call.
 */
package com.eltevio.dgc;

import android.content.Context;

import java.util.Arrays;

import selnotia.movieshequ.R;

/**
 * 接口地址：服务器地址来自 R.string.backend_host，可由系统属性 backend.host 覆盖；各接口的字符串资源只存路径。
 */
public class UrlUtil {

    public static String host;

    /**
     * A path with %s placeholders takes the given args; missing ones are left empty.
     */
    public static String getUrl(Context context, int resId, Object... args) {
        host = System.getProperty("backend.host", context.getString(R.string.backend_host));
        String path = context.getString(resId);
        if (args.length > 0) {
            // Counts '%' characters to size the argument array, e.g. "/cut/%s/%s/%s" splits into 4
            // pieces, giving 3 slots; extra args beyond the slots are dropped, and with no args
            // the path is used unformatted.
            Object[] values = new Object[path.split("%", -1).length - 1];
            Arrays.fill(values, "");
            System.arraycopy(args, 0, values, 0, Math.min(args.length, values.length));
            path = String.format(path, values);
        }
        return host + path;
    }

    public static String getApiUrl(Context context, int resId) {
        return getUrl(context, resId);
    }

    public static String getImageUrl(Context context, int resId, String id, int w, int h) {
        return getUrl(context, resId, id, w, h);
    }
}
