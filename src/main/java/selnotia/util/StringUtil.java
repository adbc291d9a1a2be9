/*
 * Declares a utility class whose body is empty.
 */
package selnotia.util;

public class StringUtil {
}
