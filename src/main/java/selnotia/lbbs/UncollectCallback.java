/*
 * Handles the server reply to removing the current post from collections. A true ret toasts
 * success, clears the collect flag on postDetails and stores false in collectState under the post
 * id. A false ret toasts the failure text, and a transport failure toasts its message.
 */
package selnotia.lbbs;

import android.widget.Toast;

import com.eltevio.dgc.util.http.ResultCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import selnotia.movieshequ.R;

import org.json.JSONObject;

class UncollectCallback extends ResultCallback<String>
{
	final LbbsPostViewActivity activity;

	UncollectCallback(LbbsPostViewActivity lbbspostviewactivity)
	{
		super();
		activity = lbbspostviewactivity;
		
	}

    public void onFailure(HttpException error, String s){
    	Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(ResponseInfo<String> response){
    	super.onSuccess(response);
		LogUtils.debug("删除收藏是否成功? json: "+response.result);
		try {
			JSONObject json = new JSONObject(response.result);
			// Unlike collecting, these toasts use local strings rather than the server's msg. JSON
			// errors are printed with no toast.
			if(json!=null && json.getBoolean("ret")){
				Toast.makeText(activity, activity.getString(R.string.oc_posts_details_un_collect_success_toast), Toast.LENGTH_SHORT).show();
				activity.postDetails.setCollect(false);
				activity.collectState.put(activity.postDetails.getPost_id(), activity.postDetails.isCollect());
			}else{
				Toast.makeText(activity, activity.getString(R.string.oc_posts_details_un_collect_fail_toast), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
}
