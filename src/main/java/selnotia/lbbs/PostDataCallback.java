/*
 * Handles the server reply after a reply is submitted. Either outcome sets replyReady, clears
 * isRefreshing and hides the reply loading view. On success the current API cache key is updated
 * and the parsed JSON goes to onReplySubmitted; invalid JSON toasts a parse error instead.
 */
package selnotia.lbbs;

import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.util.ApiUtil;
import com.eltevio.dgc.util.CacheUtil;
import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import selnotia.movieshequ.R;

import org.json.JSONException;
import org.json.JSONObject;

class PostDataCallback extends RequestCallback {
	final LbbsPostViewActivity postact;

	PostDataCallback(LbbsPostViewActivity lbbspostviewactivity) {
		super();
		postact = lbbspostviewactivity;
		
	}

	public void onFailure(HttpException error, String s) {
		postact.replyReady = true;
		postact.isRefreshing = false;
		postact.replyLoadingView.hide();
		
	}

	public void onSuccess(ResponseInfo<String> response) {
		postact.replyReady = true;
		postact.replyLoadingView.hide();
		// Runs before parsing, so the cache entry is updated even when the body is not valid JSON.
		CacheUtil.update(ApiUtil.currentKey());
		try {
			postact.isRefreshing = false;
			JSONObject json = new JSONObject(response.result);
			postact.onReplySubmitted(json);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			BaseFragmentActivity.toast(postact.context,
					postact.getResources().getString(R.string.oc_json_error));
		}
	}
}
