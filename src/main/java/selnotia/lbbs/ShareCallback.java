/*
 * Handles the reply after a share is reported. On success, while the activity's context is set, it
 * parses experience and points from the body and shows them in a PointsPopWindow anchored on the
 * root view. The failure path also shows the share-success toast.
 */
package selnotia.lbbs;

import com.google.gson.Gson;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.api.LevelPointsResultApi;
import com.eltevio.dgc.util.http.RequestCallback;
import com.eltevio.dgc.widget.custom.PointsPopWindow;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import selnotia.movieshequ.R;

class ShareCallback extends RequestCallback {
	final LbbsPostViewActivity activity;

	ShareCallback(LbbsPostViewActivity lbbspostviewactivity) {
		super();
		activity = lbbspostviewactivity;
		
	}

	public void onFailure(HttpException error, String s) {
		activity.showToast(activity.getString(R.string.oc_me_share_success));
	}

	public void onSuccess(ResponseInfo<String> response) {
		if(activity.context != null) {
			LevelPointsResultApi postResult;
			try {
				postResult = new Gson().fromJson(response.result, LevelPointsResultApi.class);
			} catch (Exception exception) {
				// Unparseable JSON toasts a parse error and skips the popup.
				BaseFragmentActivity.toast(activity, activity.getString(R.string.oc_json_error));
				return;
			}
			PointsPopWindow ppw = new PointsPopWindow(activity, activity.findViewById(R.id.root_view));
			ppw.show(activity.getString(R.string.oc_me_share_success), postResult.getExp(), postResult.getPoint());
		}
	}
}
