/*
 * Opens the reply box on a post when the session holds a user id, and otherwise sends the user to
 * the login screen. For a logged-in user it moves the list down one row, shows and expands the
 * reply widget, focuses its input and raises the soft keyboard.
 */
package selnotia.lbbs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eltevio.dgc.activity.LoginActivity;
import com.eltevio.dgc.util.session.UserSession;

class CommentClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	CommentClickListener(LbbsPostViewActivity lbbspostviewactivity) {
		activity = lbbspostviewactivity;
	}

	public void onClick(View view) {
		String uid = UserSession.getInstance().getUid();
		// A null uid and an empty uid both count as logged out.
		if (uid != null && uid.length() > 0) {
			try {
				// Selects one row past the first visible one; any exception is ignored so the
				// reply box still opens.
				activity.listView.setSelection(1 + activity.listView
						.getFirstVisiblePosition());
			} catch (Exception exception) {
			}
			activity.replyWidget.setVisibility(View.VISIBLE);
			activity.replyWidget.expand();
			activity.replyWidget.inputEdit.setFocusable(true);
			activity.replyWidget.inputEdit.setFocusableInTouchMode(true);

			activity.replyWidget.inputEdit.requestFocus();
			InputMethodManager inputmethodmanager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmethodmanager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			inputmethodmanager.showSoftInput(activity.replyWidget.inputEdit, 0);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
}
