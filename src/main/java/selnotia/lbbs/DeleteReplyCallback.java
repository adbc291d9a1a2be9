/*
 * Handles the reply to a delete-reply request, and each outcome clears isDeletingReply. On a true
 * ret, the activity's pendingDeleteReply is removed from replyList and the adapter is notified. A
 * false ret toasts the failure text plus the server message.
 */
package selnotia.lbbs;

import android.widget.Toast;

import com.google.gson.Gson;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.api.ResultApi;
import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import selnotia.movieshequ.R;

class DeleteReplyCallback extends RequestCallback {
	final LbbsPostViewActivity activity;

	DeleteReplyCallback(LbbsPostViewActivity lbbspostviewactivity) {
		super();
		activity = lbbspostviewactivity;
		
	}

	public void onFailure(HttpException error, String s) {
		activity.isDeletingReply = false;
		Toast.makeText(activity.context, ""+s, Toast.LENGTH_SHORT).show();
	}
	
	
	public void onSuccess(ResponseInfo<String> response) {
		ResultApi result;
		activity.isDeletingReply = false;
		Gson gson = new Gson();
		try {
			result = gson.fromJson(response.result, ResultApi.class);
		} catch (Exception exception) {
			BaseFragmentActivity.toast(activity.context, 
					activity.getResources().getString(R.string.oc_json_error));
			return;
		}
		
		if(result.isRet()) {
			Toast.makeText(activity.context, activity.getString(R.string.oc_posts_details_delete_success), 
					Toast.LENGTH_SHORT).show();
			
			// pendingDeleteReply must still hold the reply chosen before the request was sent;
			// remove matches it by equals, and if it is absent the list stays unchanged.
			activity.replyList.remove(activity.pendingDeleteReply);
			// Required after changing the list, so the ListView reads the adapter again.
			activity.replyAdapter.notifyDataSetChanged();

		} else {
			Toast.makeText(activity.context, 
					activity.getString(R.string.oc_posts_details_delete_fail)+result.getMsg(), 
					Toast.LENGTH_SHORT).show();
		}
		
		
	}
}
