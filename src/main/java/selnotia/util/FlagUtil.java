package selnotia.util;

public class FlagUtil {

	/**
	 * HTML marks for the flag bits: 1 精, 2 优, 4 热.
	 */
	public static String getFlagPrefix(int flag) {
		// The marks come in a fixed order, 精, 优, 热; e.g. flag 5 gives 精 then 热.
		StringBuilder sb = new StringBuilder();
		if ((flag & 1) > 0) {
			sb.append("<font color='#E53935'>[精]</font>");
		}
		if ((flag & 2) > 0) {
			sb.append("<font color='#1E88E5'>[优]</font>");
		}
		if ((flag & 4) > 0) {
			sb.append("<font color='#FB8C00'>[热]</font>");
		}
		return sb.toString();
	}
}
