/* Stand-in for the outside tools library's screen helper (the library can't be had). */
package com.waychel.tools.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
