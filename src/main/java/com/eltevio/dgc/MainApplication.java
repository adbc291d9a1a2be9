/*
 * Stores the application instance in a static field at startup so code without a Context can still
 * reach one.
 */
package com.eltevio.dgc;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {

    public static int pageState;

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
