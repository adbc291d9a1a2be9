/* Stand-in for the social-share service (ShareSDK), which is not rebuilt: no network. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static String appKey;

    public static void initSDK(Context context, String key) {
        appKey = key;
    }
}
