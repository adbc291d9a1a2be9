/*
 * Opens the login screen for a result with request code 1, the same code the camera launch uses.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.LoginActivity;

class LoginClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	LoginClickListener(LbbsPostViewActivity lbbspostviewactivity) {
		activity = lbbspostviewactivity;
		
		
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
