/*
 * Resolves the name against the app's own package through the application context; an unknown name
 * gives id 0, which getDrawable rejects with Resources.NotFoundException.
 */
package com.eltevio.dgc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.eltevio.dgc.MainApplication;

/**
 * 按名字取图片资源。
 */
public class DrawableUtil {

    public static Drawable getDrawable(String name) {
        Context context = MainApplication.context;
        return context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }
}
