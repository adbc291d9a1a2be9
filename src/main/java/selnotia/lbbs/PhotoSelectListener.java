/*
 * Photo button handler for the reply widget. When photos are already picked it toggles the photo
 * panel and lays it out again; otherwise it starts the photo picker activity for a result with
 * request code 0.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.photoselector.AddPhotosActivity;

class PhotoSelectListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	PhotoSelectListener(LbbsPostViewActivity lbbspostviewactivity) {
		activity = lbbspostviewactivity;
	}

	public void onClick(View view) {
		// photos already picked: show them again instead of opening the picker
		if (activity.replyWidget.photoList!= null && activity.replyWidget.photoList.size() > 0) {
			activity.replyWidget.togglePhotoPanel();
			// Called after the toggle, so the layout reflects the panel's new visibility.
			activity.replyWidget.updateLayout();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, AddPhotosActivity.class);
			activity.startActivityForResult(intent, 0);
		}
	}
}
