/*
 * Turns the post-details response into screen state by parsing the body twice. Gson fills
 * postDetails, and a JSONObject supplies the replies, which are reset, appended and reported to
 * the activity. A post with a true ret is saved as a HistoryInfo row, its flags and reply position
 * are copied onto the activity, and its audio clip is shown when one exists. A parse failure or a
 * false ret toasts and closes the activity.
 */
package selnotia.lbbs;

import android.view.View;

import com.google.gson.Gson;
import com.eltevio.dgc.entity.HistoryInfo;
import com.eltevio.dgc.entity.api.PostsDetailsApi;
import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.exception.DbException;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import selnotia.movieshequ.R;

import org.json.JSONException;
import org.json.JSONObject;

class PostDetailsCallback extends RequestCallback{

	final LbbsPostViewActivity postact;

	PostDetailsCallback(LbbsPostViewActivity lbbspostviewactivity){
		super();
		postact = lbbspostviewactivity;
	}

	@Override
	public void onFailure(HttpException error, String s){
		postact.loadingView.showError(""+s);
		postact.isLoadingDetails = false;
	};
	@Override
	public void onSuccess(ResponseInfo<String> response){
		postact.loadingView.hide();
		postact.isLoadingDetails = false;
		try{
			// Any Gson failure logs, toasts, closes the activity and returns before postDetails is
			// read.
			postact.postDetails = new Gson().fromJson(response.result, PostsDetailsApi.class);
		}catch(Exception e){
			LogUtils.error(e.getMessage(), e);
			postact.showToast(postact.getResources().getString(R.string.oc_json_error));
			postact.finish();
			return;
		}

		LogUtils.debug("postsDetailsApi"+postact.postDetails.toString());
		JSONObject json;

		if(postact.postDetails.isRet()){

			HistoryInfo historyinfo = new HistoryInfo();
			historyinfo.setComm_id(postact.postDetails.getPost_id());
			historyinfo.setFlag(1);
			historyinfo.setSubject(""+postact.postDetails.getSubject());
			// Seconds since the epoch, from the millisecond clock divided by 1000.
			historyinfo.setSave_time(System.currentTimeMillis() / 1000L);

			try{
				// A failed database save is only printed, so the post still shows.
				postact.cacheStore.save(historyinfo);
			}catch(DbException e)	{
				e.printStackTrace();
			}

			// pdFlag is true when bit 0 of the flag is clear. For example, flag 2 gives 2 & 1 = 0,
			// so pdFlag is true; flag 3 gives 1, so it is false.
			postact.pdFlag = (postact.postDetails.getFlag() & 1) <= 0;
			postact.topFlag = postact.postDetails.getTop_flag();
			postact.isRecommended = postact.postDetails.isTj_post();
			postact.replyPosition = postact.postDetails.getPm();
			postact.headerView.setVisibility(View.VISIBLE);
			// Audio is set up only when both the length and the id are nonzero; the separate play
			// area is hidden on both branches.
			if((postact.postDetails.getXlen() > 0L) && (postact.postDetails.getXid() != 0)) {
				postact.audioPlayer.setAudio(""+postact.postDetails.getXid(), postact.postDetails.getXlen());
				postact.audioLayouts.add(postact.audioPlayer);
				postact.audioPlayArea.setVisibility(View.GONE);
				postact.audioPlayer.setVisibility(View.VISIBLE);
			}else{
				postact.audioPlayArea.setVisibility(View.GONE);
			}
			postact.bindPostData(postact.postDetails.getImg_wh());
			try {
				json = new JSONObject(response.result);
				// The list is cleared before appending so a reload does not repeat replies. A JSON
				// error here is only logged, and showEmptyReplies still runs.
				postact.resetReplies();
				postact.appendReplies(json);
				postact.onReplyListLoaded(json);
			}catch(JSONException jsonexception) {
				LogUtils.error(jsonexception.getMessage(), jsonexception);
			}
			postact.showEmptyReplies();
			postact.isFirstLoad = true;
			return;
		}
		// A false ret closes the activity. It toasts the not-exist text when isNot_have is set,
		// and the server message otherwise.
		if(postact.postDetails.isNot_have()) {
			postact.showToast(postact.getString(R.string.oc_posts_is_not_exist));
		}else {
			postact.showToast(""+postact.postDetails.getMsg());
		}
		postact.finish();
		return;
	};

}
