/*
 * Reports screen width in pixels from the display metrics of the given context.
 */
package selnotia.util;

import android.content.Context;

public class ScreenHelper {

	private Context context;

	public ScreenHelper(Context c) {
		context = c;
	}

	public static int getScreenWidth(Context c) {
		return c.getResources().getDisplayMetrics().widthPixels;
	}
}
