/*
 * Applies the server reply to a like toggle. canPraise is set back to true on failure, after
 * parsing and on a JSON error. With a true ret, a msg equal to the like-success text marks the
 * post praised, shows the filled icon and adds one to the count. Any other msg marks it unpraised,
 * restores the plain icon and subtracts one.
 */
package selnotia.lbbs;

import android.widget.Toast;

import com.eltevio.dgc.util.http.ResultCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import selnotia.movieshequ.R;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseCallback extends ResultCallback<String> {
	final LbbsPostViewActivity activity;

	PraiseCallback(LbbsPostViewActivity lbbspostviewactivity) {
		super();
		activity = lbbspostviewactivity;
	}

	public void onFailure(HttpException error, String s) {
		Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
		// canPraise is restored on both paths so the button works again.
		activity.canPraise = true;
	}

	public void onSuccess(ResponseInfo<String> response) {
		super.onSuccess(response);
		try {
			JSONObject json = new JSONObject(response.result);
			activity.canPraise = true;
			if(json!=null && json.getBoolean("ret")){
				// The comparison is exact on the server text, so any other wording takes the
				// unlike branch.
				if(json.getString("msg").equals("点赞成功")){
					activity.postDetails.setPraise(true);
					activity.zanIcon.setBackgroundResource(R.drawable.posts_details_share_zan_ico_);
					activity.praiseState.put(activity.postDetails.getPost_id(), true);
					try{
						// Wrapped so a failure in the count update still leaves the praised state,
						// map entry and icon already set.
						activity.postDetails.setPraise_num(activity.postDetails.getPraise_num()+1);
						activity.zanCount.setText(""+activity.postDetails.getPraise_num());
					}catch(Exception e){}
				}else{
					activity.postDetails.setPraise(false);
					activity.praiseState.put(activity.postDetails.getPost_id(), false);
					
					activity.zanIcon.setBackgroundResource(R.drawable.posts_details_share_zan_ico);
					int zanNum = activity.postDetails.getPraise_num();
					// Floored at zero: a count of 0 stays 0, and a count of 5 becomes 4.
					zanNum = zanNum > 0 ? zanNum-1:zanNum;
					activity.postDetails.setPraise_num(zanNum);
					activity.zanCount.setText(""+activity.postDetails.getPraise_num());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.canPraise = true;
		} 
	}
}
