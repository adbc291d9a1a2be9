/*
 * Runs the activity's post deletion whenever the confirm dialog reports a click, whatever the
 * value of which.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener
{
	final LbbsPostViewActivity activity;
	ConfirmDialogListener(LbbsPostViewActivity lbbspostviewactivity){
		activity = lbbspostviewactivity;
		
	}

	@Override
	public void onClick(
			DialogInterface dialog, int which) {
		activity.deletePost();
	}
}
