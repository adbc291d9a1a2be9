/*
 * Adds a check that a string is non-null and has at least two chars.
 */
package selnotia.lbbs;

import selnotia.util.StringUtil;

public class TextLengthChecker extends StringUtil{
	public static final boolean isAtLeastTwoChars(final String text){
		return text != null && text.length() >= 2 ;
	}
}
