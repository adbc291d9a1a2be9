/*
 * Starts the camera app so the photo is saved under a fresh millisecond-timestamp name in the
 * activity's camera folder.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class CameraClickListener implements android.view.View.OnClickListener {
	final LbbsPostViewActivity activity;

	CameraClickListener(LbbsPostViewActivity lbbspostviewactivity) {
		activity = lbbspostviewactivity;
	}

	public void onClick(View view) {
		// Stored on the activity before the intent is built, because the output path below is made
		// from this name.
		activity.photoFileName = System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(LbbsPostViewActivity.cameraDir + "/" + activity.photoFileName)));
		activity.startActivityForResult(intent, 1);
	}
}
