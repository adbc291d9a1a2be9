package selnotia.lbbs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class CameraClickListener implements android.view.View.OnClickListener {
	final LbbsPostViewActivity activity;

	CameraClickListener(LbbsPostViewActivity lbbspostviewactivity) {
		activity = lbbspostviewactivity;
	}

	public void onClick(View view) {
		// A millisecond timestamp gives a unique name; it is kept on the activity so the result
		// handler can find the file.
		activity.photoFileName = (new StringBuilder())
				.append(System.currentTimeMillis()).append(".jpg")
				.toString();
		Intent intent = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		intent.putExtra("orientation", 0);
		// The camera writes the full image to cameraDir/<name> instead of returning a thumbnail.
		intent.putExtra(
				"output",
				Uri.fromFile(new File(
						(new StringBuilder()).append(LbbsPostViewActivity.cameraDir).append("/")
								.append(activity.photoFileName)
								.toString())));
		activity.startActivityForResult(intent, 1);
	}
}
