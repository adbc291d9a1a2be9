package selnotia.text;

import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {

	/**
	 * The id of the first [img:id] tag in the view's text, or null.
	 */
	public static String getFirstImageId(TextView view) {
		// A tag whose id has more than 15 digits does not match, so the search moves on to the
		// next tag.
		Matcher m = Pattern.compile("\\[img:([0-9]{1,15})\\]").matcher(view.getText());
		return m.find() ? m.group(1) : null;
	}
}
