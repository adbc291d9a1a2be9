/*
 * Switches one centered text between the loading message, a caller-supplied error message, and
 * hidden; the constructor hides it so a new footer starts empty.
 */
package selnotia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.movieshequ.R;

/**
 * List footer: the loading text, an error text (tap to retry, through the caller's click
 * listener), or nothing.
 */
public class LoadingStatusLayout extends LinearLayout {
	private final TextView statusText;

	public LoadingStatusLayout(Context context) {
		super(context);
		statusText = new TextView(context);
		statusText.setGravity(Gravity.CENTER);
		statusText.setPadding(0, 30, 0, 30);
		addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		hideLoading();
	}

	public void showLoading() {
		statusText.setText(getContext().getString(R.string.oc_x_list_view_loading));
		statusText.setVisibility(View.VISIBLE);
	}

	public void showError(String msg) {
		statusText.setText(msg);
		statusText.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		// GONE rather than INVISIBLE, so the hidden text takes no space in the footer.
		statusText.setVisibility(View.GONE);
	}
}
