/*
 * Adds a further set of replies from the response by calling appendReplies, then
 * onReplyListLoaded, then showEmptyReplies, and finally clears isLoadingReplies.
 */
package selnotia.lbbs;

import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PostJsonCallback extends RequestCallback {
	final LbbsPostViewActivity postact;

	PostJsonCallback(LbbsPostViewActivity lbbspostviewactivity) {
		super();
		postact = lbbspostviewactivity;
		
	}

	public void onSuccess(ResponseInfo<String> response) {
		JSONObject json = null;
		try {
			json = new JSONObject(response.result);
		} catch (JSONException jsonexception) {
			// Invalid JSON returns here, before isLoadingReplies is cleared.
			jsonexception.printStackTrace();
			return;
		}
		
		postact.appendReplies(json);
		postact.onReplyListLoaded(json);
		postact.showEmptyReplies();
		postact.isLoadingReplies = false;
	}
}
