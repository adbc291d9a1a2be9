/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm, building a fresh formatter per call.
 */
package selnotia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
