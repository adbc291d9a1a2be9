/*
 * Handles the reply to a delete-post request, and both outcomes first clear the activity's
 * isDeletingPost flag. A true ret toasts success and closes the activity. A false ret toasts the
 * failure text followed by the server message, and a transport failure toasts its message.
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

class DeletePostCallback extends RequestCallback {
	final LbbsPostViewActivity activity;

	DeletePostCallback(LbbsPostViewActivity lbbspostviewactivity) {
		super();
		activity = lbbspostviewactivity;
		
	}

	public void onFailure(HttpException error, String s) {
		activity.isDeletingPost = false;
		// Prefixing "" turns a null message into the text "null" instead of passing null to
		// makeText.
		Toast.makeText(activity.context, ""+s, Toast.LENGTH_SHORT).show();
	}
	
	
	public void onSuccess(ResponseInfo<String> response) {
		ResultApi result;
		activity.isDeletingPost = false;
		Gson gson = new Gson();
		try {
			// Unparseable JSON toasts a parse error and returns before result is read.
			result = gson.fromJson(response.result, ResultApi.class);
		} catch (Exception exception) {
			BaseFragmentActivity.toast(activity.context, 
					activity.getResources().getString(R.string.oc_json_error));
			return;
		}
		
		if(result.isRet()) {
			Toast.makeText(activity.context, activity.getString(R.string.oc_posts_details_delete_success), 
					Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity.context, 
					activity.getString(R.string.oc_posts_details_delete_fail)+result.getMsg(), 
					Toast.LENGTH_SHORT).show();
		}
		
		
	}
}
