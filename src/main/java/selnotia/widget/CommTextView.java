/*
 * A TextView carrying an imgGoodShow flag set through setImgGoodShow; both constructors pass
 * straight to TextView.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommTextView extends TextView {
	boolean imgGoodShow;

	public CommTextView(Context context) {
		super(context);
	}

	public CommTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImgGoodShow(boolean show) {
		imgGoodShow = show;
	}
}
