/*
 * Handles the server reply to a request to collect the current post. On a true "ret" it marks
 * postDetails as collected, records that in the activity's collectState map keyed by post id, and
 * toasts the server message. A false "ret" and a transport failure only toast.
 */
package selnotia.lbbs;

import android.widget.Toast;

import com.eltevio.dgc.util.http.ResultCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import selnotia.movieshequ.R;

import org.json.JSONObject;

class CollectCallback extends ResultCallback<String> {
	final LbbsPostViewActivity activity;

	CollectCallback(LbbsPostViewActivity lbbspostviewactivity) {
		super();
		activity = lbbspostviewactivity;
		
	}

	public void onFailure(HttpException error, String s) {
		Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
	}

	public void onSuccess(ResponseInfo<String> response) {
		super.onSuccess(response);
		LogUtils.debug("--帖子收藏--"+response.result);
		try {
			JSONObject json = new JSONObject(response.result);
			// A missing "ret" or "msg" key throws and lands in the catch below, which prints the
			// trace and shows no toast.
			if(json!=null && json.getBoolean("ret")){
				activity.postDetails.setCollect(true);
				Toast.makeText(activity, json != null ? json.getString("msg") : activity.getString(R.string.oc_posts_details_collect_success_toast), Toast.LENGTH_SHORT).show();
				// Written after setCollect, so the map stores the new state, which is true.
				activity.collectState.put(activity.postDetails.getPost_id(), activity.postDetails.isCollect());
			}else{
				Toast.makeText(activity, json != null ? json.getString("msg") : activity.getString(R.string.oc_posts_details_collect_fail_toast), Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
