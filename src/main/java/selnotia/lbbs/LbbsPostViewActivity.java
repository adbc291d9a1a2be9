/*
 * Shows one forum post with its paged replies, and lets the user praise, collect, share and reply
 * to it with text, images or audio. When the user's role or ownership allows, it also offers edit,
 * delete, pin, recommend and flag actions on the post. initContent registers for EventBus events
 * and may hand a scheme deep link to MainActivity; initViews builds the title bar and reply
 * widget; initData reads the post id from the Intent, builds the list header and starts the acts
 * and detail requests. The detail response fills the header through bindPostData, which splits the
 * content into text, image, audio and link views inside dynamicContainer, and seeds the first
 * reply page. Later pages come from loadReplies as the list reaches its end. Shared fields such as
 * postDetails, replyList, pageIndex and the praiseState and collectState maps are updated by the
 * network callbacks, and busy flags keep at most one detail, reply-page, post-delete and
 * reply-delete request running at a time.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eltevio.dgc.MainActivity;
import com.eltevio.dgc.MainApplication;
import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.activity.MoreInfoWebViewActivity;
import com.eltevio.dgc.activity.PersonalMainActivity;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.adapter.ItemAdapter;
import com.eltevio.dgc.entity.ActsInfo;
import com.eltevio.dgc.entity.AudioInfo;
import com.eltevio.dgc.entity.Constants;
import com.eltevio.dgc.entity.ItemEntity;
import com.eltevio.dgc.entity.MainImgsInfo;
import com.eltevio.dgc.entity.api.PostsDetailsApi;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;
import com.eltevio.dgc.entity.api.SuperLinkCsApi;
import com.eltevio.dgc.entity.event.ArrivalEvent;
import com.eltevio.dgc.entity.event.JSEvent;
import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.photoselector.PhotoInfo;
import com.eltevio.dgc.photoselector.PhotosPreviewActivity;
import com.eltevio.dgc.util.CacheUtil;
import com.eltevio.dgc.util.ContentFilter;
import com.eltevio.dgc.util.ContentUtil;
import com.eltevio.dgc.util.DrawableUtil;
import com.eltevio.dgc.util.ImageUtil;
import com.eltevio.dgc.util.LevelUtil;
import com.eltevio.dgc.util.StorageUtil;
import com.eltevio.dgc.util.ViewUtil;
import com.eltevio.dgc.util.http.HttpRequest;
import com.eltevio.dgc.util.http.RequestTask;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.util.share.ShareResultCallback;
import com.eltevio.dgc.util.text.TextFormatter;
import com.eltevio.dgc.widget.PostedWidgetGroup;
import com.eltevio.dgc.widget.custom.AudioPlayLayout;
import com.eltevio.dgc.widget.custom.LoadingDialog;
import com.eltevio.dgc.widget.custom.OCTitleLayout;
import com.eltevio.dgc.widget.custom.PointDialog;
import com.eltevio.dgc.widget.custom.RewardLayout;
import com.eltevio.dgc.widget.custom.TradeLayout;
import com.eltevio.superlink.SuperLinkRL;
import com.eltevio.superlink.SuperLinkWebView;
import com.eltevio.superlink.WScrollWebView;
import com.tencent.smtt.sdk.WebView;
import com.waychel.tools.db.DbUtils;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.callback.RequestCallBack;
import com.waychel.tools.http.client.HttpClient;
import com.waychel.tools.util.LogUtils;
import com.waychel.tools.util.ScreenUtils;

import de.greenrobot.event.EventBus;

import selnotia.movieshequ.R;
import selnotia.text.TextHelper;
import selnotia.util.FlagUtil;
import selnotia.util.LoadTask;
import selnotia.util.LogUtil;
import selnotia.util.ScreenHelper;
import selnotia.util.TimeUtil;
import selnotia.widget.CommTextView;
import selnotia.widget.DialogBuilder;
import selnotia.widget.LoadingStatusLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnScrollListener so the reply list can load the next page when scrolled to its end,
 * and hide the reply widget when the user starts dragging.
 */
public class LbbsPostViewActivity extends BaseFragmentActivity implements
	AbsListView.OnScrollListener 
{
	public String logTag="LbbsPostViewActivity-TAG"; 

	/**
	 * Evaluated once when the class loads. When onActivityResult gets request code 1 with
	 * RESULT_OK, it joins this folder with photoFileName to find the camera picture to upload.
	 */
	public static final String cameraDir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera"; 

	/**
	 * Also refreshes currentUid as a side effect, so later ownership checks in bindPostData,
	 * appendReplies and parseSubReplies compare against the current session. When the session has
	 * no user name it shows a login dialog and returns false; every caller stops its action on
	 * false.
	 */
	boolean checkLogin()
	{
		String userName = UserSession.getInstance().getUserName();
		currentUid = UserSession.getInstance().getUid();
		if(userName == null || userName.length() <= 0 )
		{
			DialogBuilder.with(this)
				.setTitle(getString(R.string.oc_me_login))
				.setMessage(getResources().getString(R.string.not_login_info2))
				.addButton(1, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).addButton(4, null).show();
			return false;
		}
		return true;
	}

	/**
	 * Set in initContent and cleared in onDestroy. initViews, initData and bindPostData return
	 * early while it is null, which also covers the deep-link path that finishes before any layout
	 * is set.
	 */
	Context context;

	OCTitleLayout titleLayout ; 

	/**
	 * Single model for the shown post. It is created in initViews, gets its id from
	 * readIntentPost, and is filled by fromJson when the details arrive; almost every request
	 * reads the post id from here.
	 */
	PostsDetailsApi postDetails;

	LoadingDialog loadingView;
	
	LoadingDialog replyLoadingView;

	DbUtils cacheStore;

	/**
	 * Experience value passed in by the posting screen ("posted_page" extra), shown once with
	 * pointValue in a PointDialog after the first bind.
	 */
	private int expValue;

	PostedWidgetGroup replyWidget;

	LinearLayout zanLayout;
	ImageView zanIcon;
	TextView zanCount;
	public ReplyInfo replyItem;
	int pointValue;
	String photoFileName;

	/**
	 * Becomes true once the post's uid matches the session; showMoreMenu only ever turns it on,
	 * while bindPostData recomputes it from scratch.
	 */
	boolean isOwner = false;
	/**
	 * A value of 0 or more grants the same management rights as ownership in showMoreMenu,
	 * appendReplies and parseSubReplies; it starts at -1.
	 */
	int replyPosition = -1;
	public List<ReplyInfo> replyList = null;
	public ReplyAdapter replyAdapter = null;
	ImageView logoView = null;
	View headerView = null;
	ListView listView = null;
	LoadingStatusLayout loadingStatus = null;
	/**
	 * Next reply page to request, with begin = pageIndex * pageSize. -2 means the last page has
	 * been reached and loadReplies does nothing; -1 marks a failed async load.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	/**
	 * Size of replyList when the latest page request started; resetReplies sets it back to 0.
	 */
	int replyOffset = 0;
	/**
	 * String resource id of the reply-list URL, chosen by toggleReplyOrder.
	 */
	int replyUrlRes = -1;
	/**
	 * Starts true, but initData calls toggleReplyOrder once, so the first load runs with false and
	 * post_replys_url.
	 */
	boolean isAscending = true;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The window feature is requested before super.onCreate because Android only accepts
		// requestWindowFeature before any content is added.
		MainApplication.pageState=0;
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	protected void initContent() {

		// Unregistered in onDestroy. The onEventMainThread handlers below reload the post on login
		// or arrival events, and can hide the share row.
		EventBus.getDefault().register(this);


		//是否通过超链进入
		try {
			Uri uri = this.getIntent().getData();
			if(uri != null && uri.getScheme().equals(getString(R.string.ant_app_en_id)))
			{
				String id = uri.getPath().replace("/", "");
				Intent nIntent = new Intent();
				nIntent.setClass(this, MainActivity.class);
				nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				nIntent.putExtra("START_POSTS_DETAILS_ACTIVITY", true);
				nIntent.putExtra("post_id", id);
				startActivity(nIntent);
				finish();
				return;
			}
		}catch(Exception e)
		{
			LogUtils.error(e.getMessage(),e);
		}


		setContentView(R.layout.oc_dgc_post_view);
		context = this;
		// Static handle to the live activity, cleared in onDestroy.
		LbbsPostViewActivity.instance=this;


		// Per-user cache database, opened with the session uid.
		cacheStore = CacheUtil.getDb(this,UserSession.getInstance().getUid());
	}

	@Override
	protected void initViews() {
		// context is still null when initContent took the deep-link path, so no views are built
		// for an activity that is finishing.
		if (context==null) {
			return;
		}
		// Created before readIntentPost runs in initData, so the reply widget below is initialised
		// with the kind of an empty model.
		postDetails = new PostsDetailsApi(); 

		loadingView = new LoadingDialog(this);
		replyLoadingView = new LoadingDialog(this);


		titleLayout = (OCTitleLayout) findViewById(R.id.custom_title_layout);
		titleLayout.setTitleText(getString(R.string.oc_posts_details_title));
		View rightView = LayoutInflater.from(this).inflate(R.layout.custom_title_right_layout,null); 
		ImageView sectionView = (ImageView) rightView.findViewById(R.id.section_post);
		// The right-hand title view is added with its section icon hidden; the whole right area
		// acts as the More button.
		sectionView.setVisibility(View.GONE); 
		titleLayout.getRightExpandLL().addView(rightView); 
		
		//更多
		titleLayout.getRightExpandLL().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreMenu(); 
				if (moreMenu != null) {
					moreMenu.showAsDropDown(v);
				}
			}
		});
		
		//发评和表情栏
		replyWidget = (PostedWidgetGroup) findViewById(R.id.widget_group);
		replyWidget.init(UserSession.getInstance().getUid(),postDetails.getKind(),null);
		replyWidget.sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.reply_btn));
		replyWidget.sendButton.setText(getString(R.string.oc_posts_details_replay_btn));
		replyWidget.sendButton.setTextColor(getResources().getColor(R.color.reply_send_btn_text));
		replyWidget.inputEdit.setHint(getString(R.string.oc_posts_details_replay_hint));
		// Returns false so the EditText still gets the touch; one second later the list's selected
		// state is cleared.
		replyWidget.inputEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				handler.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								listView.setSelected(false);
							}
						}, 1000);

				return false;
			}
		});
		// Hides the keyboard first when the input has focus, then passes the trimmed text to
		// submitReply, which checks login again itself.
		replyWidget.sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkLogin()){
					String tempStr = replyWidget.inputEdit.getText().toString().trim();
					if (replyWidget.inputEdit.isFocused()) {
						ViewUtil.hideKeyboard(replyWidget.inputEdit);
					}
					submitReply(tempStr);
				}
			}
		});
		replyWidget.expandButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the emoji/extra panel between VISIBLE and GONE.
				replyWidget.expandPanel.setVisibility(replyWidget.expandPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		replyWidget.photoButton.setOnClickListener(new PhotoSelectListener(this));
		replyWidget.cameraButton.setOnClickListener(new CameraClickListener(this));
		RelativeLayout myPostedRelativeLayout = (RelativeLayout) findViewById(R.id.posted_rl);
		myPostedRelativeLayout.setOnClickListener(new CommentClickListener(this));
	}

	@Override
	protected void initData() {
		if (context==null) {
			return;
		}
		// Order matters: readIntentPost must set the post id before loadPostActs and
		// loadPostDetail read it, and initHeaderView needs the listView found by bindListView
		// because it adds a header and footer to it.
		screenHelper = new ScreenHelper(this);

		// Flips isAscending from true to false, so the first reply load uses post_replys_url.
		toggleReplyOrder(); 

		readIntentPost();

		bindListView();
		initHeaderView();

		loadPostActs();
		loadPostDetail();
	}

	/**
	 * Picks the add or delete endpoint from praiseState, which holds the last server-confirmed
	 * state in this session. Before any toggle it falls back to postDetails.isPraise(). For
	 * example, a post loaded as praised with no map entry sends bbs_praise_del; the reply's flag
	 * false is then stored, so the next tap sends bbs_praise_add.
	 */
	final void praisePost()
	{
		String uid = UserSession.getInstance().getUid();
		String addr = UserSession.getInstance().getAddress();
		String gps_lng = UserSession.getInstance().getLongitude();
		String gps_lat = UserSession.getInstance().getLatitude();

		Boolean flag = praiseState.get(postDetails.getPost_id());
		Log.e("--赞-flag", flag + "   " +postDetails.isPraise());
		String url =null ; 
		if(flag != null)
		{
			Log.e("--赞_1--", "--赞_1--");
			if(flag)
				url = UrlUtil.getUrl(LbbsPostViewActivity.this,R.string.bbs_praise_del);
			else
				url = UrlUtil.getUrl(LbbsPostViewActivity.this,R.string.bbs_praise_add);
		}
		else
		{

			Log.e("--赞_2--", "--赞_2--");
			if (postDetails.isPraise()) {
				url = UrlUtil.getUrl(LbbsPostViewActivity.this,R.string.bbs_praise_del);
			}else{
				url = UrlUtil.getUrl(LbbsPostViewActivity.this,R.string.bbs_praise_add);
			}
		}

		HttpRequest hr = new HttpRequest();
		RequestParams params = new RequestParams();
		// praise_kind 1 is sent with the post id, its author and the user's address and GPS text.
		params.put("support_id", postDetails.getPost_id(),
				"be_praised_uid", postDetails.getUid(),
				"praise_uid", uid,
				"praise_kind", 1,
				"addr",addr,
				"gps_lng",gps_lng,
				"gps_lat",gps_lat);

		hr.send(HttpClient.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				boolean isSuccess = false;

				try {

					// ret false shows a generic toast, and a missing key throws and is only
					// printed. On success the server's flag and count are written to the model,
					// the map and the zan icon and colour.
					JSONObject json = new JSONObject(responseInfo.result);
					isSuccess = json.getBoolean("ret");
					if(isSuccess)
					{
						boolean v = json.getBoolean("flag");
						int num = json.getInt("praise_num");
						postDetails.setPraise(v);
						postDetails.setPraise_num(num);

						praiseState.put(postDetails.getPost_id(), v);

						zanCount.setText(""+num);

						if(v)
						{
							zanIcon.setBackgroundDrawable(DrawableUtil.getDrawable("oc_zan_ico"));
							zanCount.setTextColor(getResources().getColor(R.color.comm_yellow));
						}
						else
						{
							zanIcon.setBackgroundDrawable(DrawableUtil.getDrawable("oc_zan_pre_ico"));
							zanCount.setTextColor(getResources().getColor(R.color.comm_gray_deep));
						}
					}
					else
					{
						showToast(getString(R.string.oc_have_some_problem));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored and the praise state is left as it was.
			@Override
			public void onFailure(HttpException error, String msg)
			{
				return ;
			}
		});
	}

	/**
	 * collectState is expected to hold an entry for this post here; showMoreMenu puts one for
	 * logged-in users before it shows the collect item. Sends act_kind 1 with op 0, and
	 * CollectCallback handles the reply.
	 */
	final void addCollect()
	{
		Boolean flag = collectState.get(postDetails.getPost_id());
		if(!flag)
		{
			String url = UrlUtil.getUrl(LbbsPostViewActivity.this,R.string.bbs_act_add);
			HttpRequest hr = new HttpRequest();
			RequestParams params = new RequestParams();
			params.put("post_id", postDetails.getPost_id(),
					"uid", UserSession.getInstance().getUid(),
					"owner_uid",postDetails.getUid(),
					"op","0",
					"act_kind",1);

			hr.send(HttpClient.HttpMethod.POST, url, params, new CollectCallback(this));
		}
	}

	/**
	 * Mirror of addCollect without owner_uid; UncollectCallback handles the result.
	 */
	final void removeCollect(){

		String url = UrlUtil.getUrl(LbbsPostViewActivity.this,R.string.bbs_act_del);
		HttpRequest hr = new HttpRequest();
		RequestParams params = new RequestParams();
		params.put("post_id", postDetails.getPost_id(),
				"uid", UserSession.getInstance().getUid(),
				"op","0",
				"act_kind",1);
		hr.send(HttpClient.HttpMethod.POST, url, params, new UncollectCallback(this));
	}

	/**
	 * Asks for the user's act list of kind 1 and marks collectState true when a returned entry has
	 * this post's id. It never writes false, and showMoreMenu later overwrites the entry from
	 * postDetails.isCollect().
	 */
	private void loadPostActs()
	{
		String url =  UrlUtil.getUrl(LbbsPostViewActivity.this,R.string.get_user_acts_url);
		HttpRequest hr = new HttpRequest();
		RequestParams params = new RequestParams();
		params.put("post_id", postDetails.getPost_id(), "uid", UserSession.getInstance().getUid(),"act_kind",1);
		hr.send(HttpClient.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				boolean isSuccess = false;

				try {

					JSONObject json = new JSONObject(responseInfo.result);
					isSuccess = json.getBoolean("ret");
					if(isSuccess)
					{
						JSONArray array= json.getJSONArray("list");
						if (array != null)
						{
							for (int i = 0; i < array.length(); i++)
							{
								JSONObject act = array.getJSONObject(i);
								String post_id = act.optString("post_id");

								if(post_id.equals(postDetails.getPost_id()))
									collectState.put(post_id, true);
							}
						}
					}

				} catch (Exception e) {
					// Parse errors are ignored, leaving collectState untouched.
					return ;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				return ;
			}
		});
	}

	/* 更多菜单 */
	public void showMoreMenu() {
		// Builds a new PopupWindow each time from the oc_posts_details_more array, which must have
		// at least 12 entries because indexes 0 to 11 are read. Some labels are rewritten in this
		// array, and the click handler matches the tapped label against it, so an entry's index
		// decides its action.
		final String[] menuStrings = context.getResources().getStringArray(R.array.oc_posts_details_more);
		View layout = LayoutInflater.from(context).inflate(R.layout.pop_list_view_layout,null);

		ListView listView = (ListView) layout.findViewById(R.id.pop_list_view);
		final List<ItemEntity> itemList = new ArrayList<ItemEntity>();

		// getPm gives a role code: -1 gets no moderation items; 0 and -2 get pin or recommend
		// items; 1 and 2 get the flag items only for kinds in their managed list; any other value
		// gets the flag items for every kind.
		int user_level = UserSession.getInstance().getPm();

		if (user_level!=-1) {

			if (user_level == 0 || user_level == -2) {
				// Whether XQ_INNER_VER contains "qin" decides between a single hot-pin item and a
				// recommend item plus a pin-recommend item; both variants write their pin label
				// into index 7.
				if (!Constants.XQ_INNER_VER.contains("qin")) {
					// 置顶
					ItemEntity item7 = new ItemEntity(); 
					// With topFlag 0 the default pin label stays; otherwise the cancel-hot label
					// replaces it, so the same index acts as a toggle.
					menuStrings[7] = (topFlag == 0) ? menuStrings[7] : getString(R.string.oc_posts_details_more_cancel_hot);
					item7.setItemName(menuStrings[7]);
					item7.setDrawableId(R.drawable.post_details_hot_top_ico);
					itemList.add(item7);
				}else{
					//推荐和取消推荐
					ItemEntity item9 = new ItemEntity();
					// isRecommended swaps index 9 to the cancel-recommend text.
					menuStrings[9] = isRecommended ? getString(R.string.oc_cancel_recommend) : menuStrings[9];
					item9.setItemName(menuStrings[9]);
					item9.setDrawableId(R.drawable.post_details_pd_recommend_ico);
					itemList.add(item9);

					//置顶和取消置顶
					ItemEntity item10 = new ItemEntity(); 
					menuStrings[7] = (topFlag == 0) ? getString(R.string.oc_posts_details_to_top_recommend) : getString(R.string.oc_posts_details_to_top_recommend_cancel);
					item10.setItemName(menuStrings[7]);
					item10.setDrawableId(R.drawable.post_details_pd_recommend_ico);
					itemList.add(item10);
				}
			}
			// 版主只能管理自己的版块
			if ((user_level != 2 && user_level != 1)
					|| (postDetails.getKind_id() != null && UserSession.getInstance().getManagedKindIds().contains(postDetails.getKind_id())))
			{
				// 加精和取消加精
				ItemEntity item8 = new ItemEntity(); 
				// pdFlag true keeps the default label at index 8, false shows the cancel label;
				// updatePostFlag sets pdFlag to the opposite of its add argument for bit 1.
				menuStrings[8] = pdFlag ?  TextFormatter.format( menuStrings[8]) : TextFormatter.format(getString(R.string.oc_posts_details_more_cancel_pd));
				item8.setItemName(menuStrings[8]);
				item8.setDrawableId(R.drawable.post_details_hot_top_ico);
				itemList.add(item8);

				ItemEntity item10 = new ItemEntity();
				// When bit 2 of the post flag is set the cancel label is shown, and bit 4 does the
				// same for index 11. For example, flag 6 shows both cancel labels.
				menuStrings[10] = ((postDetails.getFlag() & 2) > 0) ? getString(R.string.oc_posts_details_to_better_flag_cancel) : getString(R.string.oc_posts_details_to_better_flag);
				item10.setItemName(menuStrings[10]);
				item10.setDrawableId(R.drawable.post_details_pd_good_ico);
				itemList.add(item10);
				
				ItemEntity item11 = new ItemEntity();
				menuStrings[11] = ((postDetails.getFlag() & 4) > 0) ? getString(R.string.oc_posts_details_to_hot_flag_cancel) : getString(R.string.oc_posts_details_to_hot_flag);
				item11.setItemName(menuStrings[11]);
				item11.setDrawableId(R.drawable.post_details_pd_hot_ico);
				itemList.add(item11);
			}

			// When any moderation item exists, the list is half the screen wide.
			if(itemList.size()!=0)
				listView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this)/2, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		//编辑和删除
		if (postDetails!=null && postDetails.getUid()!=null) {
			// isOwner only ever changes from false to true here.
			isOwner = isOwner||postDetails.getUid().equals(UserSession.getInstance().getUid());
		}
		// Owners, holders of replyPosition and roles 0 or -2 get delete, and also edit unless the
		// post is an hlink post.
		if(isOwner||replyPosition>=0||user_level==0||user_level==-2){

			if (!postDetails.getPost_view().equalsIgnoreCase("hlink")) 
			{
				// 编辑
				ItemEntity item2 = new ItemEntity();
				item2.setItemName(menuStrings[0]);
				item2.setDrawableId(R.drawable.post_details_bj);
				itemList.add(item2);
			}
			
			// 删除
			ItemEntity item3 = new ItemEntity();
			item3.setItemName(menuStrings[1]);
			item3.setDrawableId(R.drawable.post_details_del);
			itemList.add(item3);
		}

		ItemEntity item1 = new ItemEntity();
		item1.setItemName(menuStrings[2]);
		item1.setDrawableId(R.drawable.post_details_re);
		itemList.add(item1);

		// The collect item only appears for a logged-in user. Its state is reset from
		// postDetails.isCollect() on each open, so the label follows the model.
		if(UserSession.getInstance().getUserName() != null&& UserSession.getInstance().getUserName().length() > 0)//仅登录可收藏
		{
			collectState.put(postDetails.getPost_id(), postDetails.isCollect());
			
			if (collectState.get(postDetails.getPost_id()) != null && collectState.get(postDetails.getPost_id())) {
				menuStrings[3] = getString(R.string.oc_posts_details_is_collect);
			} else {
				menuStrings[3] = getString(R.string.oc_posts_details_more_collect);
			}
			ItemEntity item4 = new ItemEntity();
			item4.setItemName(menuStrings[3]);
			item4.setDrawableId(R.drawable.post_details_sc);
			itemList.add(item4);
		}

		// The items at indexes 4, 5 (share) and 6 (sort) are always added.
		ItemEntity item5 = new ItemEntity();
		item5.setItemName(menuStrings[4]);
		item5.setDrawableId(R.drawable.post_details_zjfk);
		itemList.add(item5);
		
		ItemEntity item6 = new ItemEntity();
		item6.setItemName(menuStrings[5]);
		item6.setDrawableId(R.drawable.post_details_fx);
		itemList.add(item6);

		ItemEntity item7 = new ItemEntity();
		item7.setDrawableId(R.drawable.post_details_px);
		item7.setItemName(menuStrings[6]);
		itemList.add(item7);

		listView.setAdapter(new ItemAdapter(this, itemList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is dismissed and dropped before acting, so the title click builds a
				// new one next time.
				if (moreMenu != null) {
					moreMenu.dismiss();
					moreMenu = null;
				} 

				String itemName = itemList.get(position).getItemName();
				if (itemName.equals(menuStrings[1])) { // 删除
					showDeleteDialog();
				} else if (itemName.equals(menuStrings[2])) { // 回复
					replyWidget.setVisibility(View.VISIBLE);
				} else if (itemName.equals(menuStrings[3])) { // 收藏
					if (!checkLogin()) {
						return;
					}
					if (Boolean.TRUE.equals(collectState.get(postDetails.getPost_id()))) {
						removeCollect();
					} else {
						addCollect();
					}
				} else if (itemName.equals(menuStrings[5])) { // 分享
					shareDefault();
				} else if (itemName.equals(menuStrings[6])) { // 排序
					// Sort flips the order, clears all reply state and reloads from page 0 with
					// the other URL.
					toggleReplyOrder();
					resetReplies();
					loadReplies();
				} else if (itemName.equals(menuStrings[7])) { // 置顶
					if (!checkLogin()) {return;}
					// Sends 9 to pin when topFlag is 0, and 0 to unpin otherwise.
					setTop(postDetails.getPost_id(), topFlag == 0 ? 9 : 0);
				} else if (itemName.equals(menuStrings[9])) { // 推荐
					if (!checkLogin()) {return;}
					setRecommend(postDetails.getPost_id(), postDetails.getSubject(), isRecommended);
				}
			}

		});
		moreMenu = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		moreMenu.setOutsideTouchable(true);
		moreMenu.setFocusable(true);
		// A touch down outside the content bounds dismisses the menu; ACTION_OUTSIDE events are
		// consumed without action.
		moreMenu.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int width = v.getWidth();
				int height = v.getHeight();
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < 0 || x >= width || y < 0 || y >= height)) {
					moreMenu.dismiss();
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}

				return false;

			}

		});

	}

	/**
	 * Adds or subtracts the bit's value as plain arithmetic, so callers must only add a bit that
	 * is clear and only remove one that is set. For example, flag 2 with add for bit 4 becomes 6.
	 * Bit 1 also flips pdFlag so the menu label follows. The subject is redrawn with its flag
	 * prefix, and RESULT_OK lets the opener refresh.
	 */
	public void updatePostFlag(boolean add, int flagBit) {
		if (postDetails != null) {
			if (flagBit == 1) {
				pdFlag = !add;
				postDetails.setFlag(add ? postDetails.getFlag() + 1 : postDetails.getFlag() - 1);
			} else if (flagBit == 2) {
				postDetails.setFlag(add ? postDetails.getFlag() + 2 : postDetails.getFlag() - 2);
			} else if (flagBit == 4) {
				postDetails.setFlag(add ? postDetails.getFlag() + 4 : postDetails.getFlag() - 4);
			}
			if (subjectView != null) {
				subjectView.setText(Html.fromHtml(FlagUtil.getFlagPrefix(postDetails.getFlag()) + nonNull(postDetails.getSubject())));
				subjectView.setVisibility(subjectView.getText().toString().equals("") ? View.GONE : View.VISIBLE);
			}
			setResult(RESULT_OK);
		}
	}

	/**
	 * Registers this activity for scroll callbacks and gives listView to the title bar for its
	 * double-click handling.
	 */
	void bindListView() {
		listView = (ListView) findViewById(R.id.list);
		listView.setOnScrollListener(this);
		titleLayout.setDoubleClickListener(listView);
	}

	private ImageView shareButton;

	private LinearLayout dynamicContainer;
	private Pattern pattern;

	/**
	 * 设置置顶
	 * @param postId 贴id
	 * @param flag 置顶标记
	 */
	private void setTop(String postId,final int flag) {
		// On ret true it stores the requested flag in topFlag, reloads the details and shows
		// success; ret false shows the failure toast, and bad JSON shows a generic one.
		HttpRequest hr = new HttpRequest();
		RequestParams params = new RequestParams();
		params.put(
				"uid", UserSession.getInstance().getUid()
				, "post_id", postId 
				, "type", 0
				, "op", "zd"
				, "top_flag", flag
				);
		String url = UrlUtil.getUrl(context, R.string.post_top_sort_url);
		hr.send(HttpClient.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				JSONObject jo;
				boolean ret = false;
				try {
					jo = new JSONObject(responseInfo.result);
					ret = jo.getBoolean("ret");
					if (ret) {
						topFlag = flag;
						loadPostDetail();
						showToast(getString(R.string.posts_details_to_top_congratulate));
					}else {
						showToast(getString(R.string.oc_posts_details_to_top_fail));
					}

				} catch (JSONException e) {
					showToast(getString(R.string.oc_have_some_problem));
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast(getString(R.string.oc_check_network_failed));
			}
		});
	}
	/**
	 * isRecommended2 true cancels through hot_id; false recommends with the subject and top_flag
	 * 0. The field isRecommended is flipped only after ret true, and the success toast reads the
	 * new value.
	 */
	private void setRecommend(String post_id, String subject, boolean isRecommended2) {
		HttpRequest hr = new HttpRequest();
		RequestParams params = new RequestParams();

		String url ;  

		if(isRecommended2)
		{
			url = UrlUtil.getUrl(context, R.string.set_cancel_recommend_posts_url);
			params.put("uid", UserSession.getInstance().getUid()
					, "hot_id", post_id
					);
		} else {
			url = UrlUtil.getUrl(context, R.string.set_to_recommend_posts_url);
			params.put( "uid", UserSession.getInstance().getUid()
					, "post_id", post_id 
					, "type", 0
					, "subject",subject 
					, "top_flag", 0
					);
		}
		hr.send(HttpClient.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				JSONObject jo;
				boolean ret = false;
				try {
					jo = new JSONObject(responseInfo.result);
					ret = jo.getBoolean("ret");
					if (ret) {
						loadPostDetail();
						isRecommended = !isRecommended ; 
						showToast(isRecommended ? getString(R.string.oc_posts_details_to_recommend_congratulate) : getString(R.string.oc_posts_details_to_recommend_cancel));
					}else {
						showToast(isRecommended ? getString(R.string.oc_posts_details_cancle_recommend_fail) : getString(R.string.oc_posts_details_to_recommend_fail));
					}

				} catch (JSONException e) {
					showToast(getString(R.string.oc_have_some_problem));
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast(getString(R.string.oc_check_network_failed));
			}
		});
	}

	private void uploadImage(final String imgPath) {
		// A null path is ignored. Files of 300 KB or more (length / 1024 >= 300) are first
		// recompressed by compressImage.
		if(imgPath == null){return;}
		final String url = UrlUtil.getUrl(this,R.string.comm_up_img_url);	

		File uploadFile = new File(imgPath);
		if (uploadFile!=null&&uploadFile.length()/1024.0>=300) {
			uploadFile = compressImage(uploadFile);
		}
		String tempDir = StorageUtil.getTempDir()+"/";

		// The file is copied to a temp name numbered by photoCounter, which is then incremented so
		// each upload in a batch gets its own file.
		copyFile(uploadFile.getPath(),tempDir+"15011"+photoCounter+"_user.jpg");
		uploadFile = new File(tempDir+"15011"+photoCounter+"_user.jpg");
		photoCounter++;

		HttpRequest hr = new HttpRequest();
		RequestParams params = new RequestParams();
		params.put("file", uploadFile);
		// Falls back to a fixed uid when the session has none.
		params.addBodyParameter("uid", UserSession.getInstance().getUid() == null ? "150117" : UserSession.getInstance().getUid());
		params.addBodyParameter("img_fmt", "jpg");

		hr.send(HttpClient.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				boolean ret = false;
				JSONObject jo;
				try
				{
					jo = new JSONObject(responseInfo.result);
					ret = jo.getBoolean("ret");
				} catch (JSONException e)
				{
					e.printStackTrace();
					return;
				}
				// On ret true the server's cs_id is stored under the original path in both
				// imageIds and selectedImages; submitReply only attaches ids whose path is still
				// in selectedImages.
				if(ret)
				{
					try{
						String csPicId = jo.getString("cs_id");
						replyWidget.imageIds.put(imgPath,csPicId);
						replyWidget.selectedImages.put(imgPath,csPicId);
					}catch(Exception ex)
					{
						LogUtils.error(ex.getMessage(),ex);
					}
				}
				else
				{
					showToast(getString(R.string.oc_me_upload_error)+jo.optString("msg",""));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast(getString(R.string.oc_me_upload_error)+msg);
			}
		});
	}

	public void copyFile(String oldPath, String newPath) { 
		// Streams the file in 1444-byte chunks; when the source does not exist nothing is written.
		// On any exception the partly written target is deleted.
		try { 
			int bytesum = 0; 
			File oldfile = new File(oldPath); 
			if (oldfile.exists()) { //文件存在时 
				InputStream inStream = new FileInputStream(oldPath); //读入原文件 
				FileOutputStream fs = new FileOutputStream(newPath); 
				byte[] buffer = new byte[1444]; 
				int byteread; 
				while ( (byteread = inStream.read(buffer)) != -1) { 
					bytesum += byteread; //字节数 文件大小 
					System.out.println(bytesum); 
					Log.e("字节数 文件大小", bytesum+"");
					fs.write(buffer, 0, byteread); 
				} 
				inStream.close(); 
				fs.close();
			} 
		} 
		catch (Exception e) { 
			System.out.println("复制单个文件操作出错"); 
			new File(newPath).delete();
			e.printStackTrace(); 

		} 

	}

	/**
	 * 以 40% 的 JPEG 质量压缩图片到缓存目录
	 * @param oldFile
	 * @return
	 */
	public File compressImage(File oldFile) {
		// Decodes the file, writes it as JPEG at quality 40 into the ImageUtil cache dir as
		// small_<name>, and returns that file. It returns null for null input or when an
		// IOException occurs. The bitmap is recycled in finally on both paths.
		Bitmap bit = null;
		if (oldFile == null) {
			if (bit != null) {
				bit.recycle();
			}
			return null;
		}
		try {
			bit = ImageUtil.decodeBitmap(oldFile.getPath());
			FileOutputStream fos = new FileOutputStream(new File(new ImageUtil(this).getCacheDir().getPath(), "small_" + oldFile.getName()));
			bit.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			fos.close();
			File compressFile = new File(new ImageUtil(this).getCacheDir(), "small_" + oldFile.getName());
			Log.e("压缩文件：", "compressFile:"+compressFile);
			return compressFile;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bit != null) {
				bit.recycle();
			}
		}
		return null;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * setIntent comes first because readIntentPost reads getIntent(); then the reply list is
	 * cleared and the details are reloaded for the new post id.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntentPost();
		resetReplies(); 
		loadPostDetail();
	}

	OnekeyShare shareMenu = null;

	/**
	 * The "page" extra names the launching screen and so which extra carries the post. For
	 * example, "acts_page" takes the post id, kind id and owner uid from an ActsInfo. A missing or
	 * unknown page falls back to a plain post_id string extra. Fields that are not supplied keep
	 * their previous values in postDetails.
	 */
	void readIntentPost()
	{
		Intent nIntent = getIntent();
		String page = nIntent.getStringExtra("page");

		if (page != null && page.equals("audio_page")) {
			AudioInfo info = (AudioInfo) nIntent.getSerializableExtra("audioInfo");
			postDetails.setPost_id(info.getPost_id());
			postDetails.setUid(info.getUid());
		} else if (page != null && page.equals("hotInfo_page")) {
			PostsSimpleInfo info = (PostsSimpleInfo) nIntent.getSerializableExtra("hotInfo");
			postDetails.setPost_id(info.getPost_id());
			postDetails.setKind_id(info.getKind_id());
			postDetails.setKind(info.getBbs_kind());
		} else if (page != null && page.equals("simpleInfo_page")) {
			PostsSimpleInfo info = (PostsSimpleInfo) nIntent.getSerializableExtra("simpleInfo");
			postDetails.setPost_id(info.getPost_id());
			postDetails.setKind_id(getIntent().getStringExtra("kind_id"));
		} else if (page != null && page.equals("imagesInfo_page")) {
			MainImgsInfo info = (MainImgsInfo) nIntent.getSerializableExtra("mainImgsInfo");
			postDetails.setPost_id(info.getPost_id());

		} else if (page != null && page.equals("posted_page")) {
			postDetails.setPost_id(nIntent.getStringExtra("post_id"));
			postDetails.setKind_id(nIntent.getStringExtra("kind_id"));
			postDetails.setUid(nIntent.getStringExtra("uid"));
			expValue = nIntent.getIntExtra("exp", 0);
			pointValue = nIntent.getIntExtra("point", 0);
		} else if (page != null && page.equals("acts_page")) {
			ActsInfo info = (ActsInfo)nIntent.getSerializableExtra("acts_info");
			postDetails.setPost_id(info.getPost_id());
			postDetails.setKind_id(info.getKind_id());
			postDetails.setUid(info.getOwner_uid());
		} else if (page != null && page.equals("inbox_me"))  {
			postDetails.setPost_id(nIntent.getStringExtra("post_id"));
		} else {
			postDetails.setPost_id(nIntent.getStringExtra("post_id"));
		}
	}

	String nonNull(String s) {
		return (s == null) ? "" : s;
	}

	/**
	 * Opens the full share menu with no preset platform.
	 */
	void shareDefault() {
		getShareUrl(null, false, true);
	}


	/**
	 * Asks the server for a share link with a 15 s timeout. On ret false, bad JSON or a network
	 * failure it uses the share_def_url resource instead, so the menu is shown with a URL in every
	 * case.
	 */
	void getShareUrl(final String plantform,final boolean isDefault, final boolean isShow) {
		String url = UrlUtil.getUrl(this, R.string.share_post_url);
		RequestTask rt = new RequestTask(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String url = UrlUtil.getUrl(context, R.string.share_def_url);
				JSONObject jo;
				try {
					jo = new JSONObject(responseInfo.result);
					if(jo.getBoolean("ret")) { //成功
						url = jo.getString("url");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showShareMenu(plantform,isDefault,isShow,url);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				String url = UrlUtil.getUrl(context, R.string.share_def_url);
				showShareMenu(plantform,isDefault,isShow,url);
			}
		});

		rt.setTimeout(15000);
		rt.request(url, false, "app_kind", getString(R.string.ibg_kind), "post_id", postDetails.getPost_id());
	}


	public void showShareMenu(final String plantform,boolean isDefault, boolean isShow, final String shareUrl)
	{
		ShareSDK.initSDK(this, getResources().getString(R.string.shard_sdk_key));
		// shareMenu stays null in this class, so each call builds and configures a new
		// OnekeyShare.
		OnekeyShare oks = shareMenu == null ? new OnekeyShare() : shareMenu;

		if(shareMenu == null)
		{
			oks.setTitle(""+postDetails.getSubject());
			oks.setTitleUrl(shareUrl);

			String postText = "";
			if(postDetails != null &&!TextUtils.isEmpty(postDetails.getContent()))
			{
				// hlink posts share their summary text. Other posts share their content with every
				// [img:N] tag turned into a space and trimmed, so "[img:12]hello" becomes "hello".
				if (postDetails.getPost_view().equalsIgnoreCase("hlink"))
					postText += postDetails.getContent_simple();
				else
					postText = postDetails.getContent().replaceAll("\\[img:[0-9]{1,15}\\]"," ").trim();
			}

			// Text shorter than 2 characters gets a "shared from" line naming the app.
			if (postText.length() < 2 )
				postText += String.format(getString(R.string.oc_posts_details_share_from), getString(R.string.app_name));
			//截断
			if (postText != null  && postText.length() > 139 - shareUrl.length())
			{
				postText = postText.substring(0,139 - shareUrl.length()) +" " + shareUrl;
			}

			oks.setText(""+postText);
			// The image is the first image id found in contentView, or the app logo, as a 100x100
			// cut. When showMixedContent recorded any image, the first one overrides this as a
			// 500x500 cut.
			String firstImageId = TextHelper.getFirstImageId(contentView);
			String logoId = firstImageId == null ? 
					getString(R.string.app_logo_id) : firstImageId;

			String new_link = null;
			if(logoId != null) {
				new_link = UrlUtil.getUrl(context,R.string.comm_cut_img_url, logoId,100,100);
				oks.setImageUrl(new_link); //无图片时采用Logo
			}

			if(imagePaths.size() > 0) {
				new_link = UrlUtil.getImageUrl(context,R.string.comm_cut_img_url, imagePaths.get(0),500,500);
				oks.setImageUrl(new_link);
			}

			oks.setUrl(shareUrl);
			oks.setComment(postText);
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(shareUrl);

			oks.setVenueName(getString(R.string.app_name) );
			oks.setVenueDescription(getString(R.string.app_desc));


			// Coordinates that are null or not numeric throw, and the error is swallowed, leaving
			// the location unset.
			try {
				oks.setLatitude(Float.parseFloat(UserSession.getInstance().getLatitude()));
				oks.setLongitude(Float.parseFloat(UserSession.getInstance().getLongitude()));
			} catch (Exception e) {
			}

			ShareResultCallback sc =  new ShareResultCallback(this);
			oks.setCallback(sc);
			oks.setSilent(true);
			if(plantform!=null)
				oks.setPlatform(plantform);
			oks.setShareContentCustomizeCallback(new ShareCustomizeCallback(this));

			Bitmap more_image = BitmapFactory.decodeResource(getResources(), R.drawable.share_more); 
			// The extra "more" entry sends the subject and URL as plain text through the system
			// chooser.
			oks.setCustomerLogo(more_image, more_image, getString(R.string.oc_me_more_platform), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, nonNull(postDetails.getSubject()) + " " + shareUrl);
					startActivity(Intent.createChooser(intent, getString(R.string.oc_me_more_platform)));
				}
			});

		}
		// isShow false only configures the menu without showing it.
		if (isShow)
			oks.show(this);
		return;
	}

	void bindTopViews()
	{
		// listView must already exist, because the loading footer is added to it here; tapping
		// that footer retries loadReplies.
		dynamicContainer = (LinearLayout) headerView.findViewById(R.id.dynamic_view);
		subjectView = (TextView)headerView.findViewById(R.id.subject);
		contentView = (TextView)headerView.findViewById(R.id.content);
		((CommTextView)contentView).setImgGoodShow(true);
		levelView=(TextView)headerView.findViewById(R.id.dj_text);
		louzhuKindView = (TextView)headerView.findViewById(R.id.post_louzhu_kind);
		roleKindView =(TextView)headerView.findViewById(R.id.post_juese_kind);

		nameView = (TextView)headerView.findViewById(R.id.name);
		logoView = (ImageView)headerView.findViewById(R.id.logo);
		kindView = (TextView)headerView.findViewById(R.id.kind);
		// kindView's paint is set to fake bold, since the text has no bold style of its own.
		TextPaint tp = kindView.getPaint(); 
		if(tp != null){
			tp.setFakeBoldText(true);
		}

		timeView = (TextView)headerView.findViewById(R.id.time);
		distanceView = (TextView)headerView.findViewById(R.id.distance);

		ImageView iv = (ImageView) headerView.findViewById(R.id.loc);
		iv.setBackgroundDrawable(DrawableUtil.getDrawable("oc_location_ico"));

		replyNumTipLayout=(LinearLayout) headerView.findViewById(R.id.reply_num_tip_ll);
		replyCountView = (TextView)headerView.findViewById(R.id.reply_num_tip);
		// The read-count tip stays hidden until bindPostData sees a non-"0" count.
		replyNumTipLayout.setVisibility(View.GONE);

		avatarView= (ImageView)headerView.findViewById(R.id.touxiang);
		zanCount = (TextView)headerView.findViewById(R.id.posts_details_zan_tv);

		loadingStatus = new LoadingStatusLayout(this);
		listView.addFooterView(loadingStatus);
		loadingStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadReplies();
			}
		}); 


		locationLayout =(LinearLayout) headerView.findViewById(R.id.posts_loc);
		locationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToast(""+postDetails.getAddr());
			}
		});

		View.OnClickListener personalClick = new View.OnClickListener() {

			@Override//点击头像跳转
			public void onClick(View v) {
				// The profile screen is not opened while the author's uid is unknown.
				if (postDetails == null || TextUtils.isEmpty(postDetails.getUid()))
					return;

				Intent intent = new Intent();
				intent.setClass(LbbsPostViewActivity.this, PersonalMainActivity.class);
				intent.putExtra("user_id", postDetails.getUid());
				intent.putExtra("name", postDetails.getUser_name());
				intent.putExtra("tx_id", postDetails.getTx_id());
				startActivity(intent);
			}
		};

		avatarView.setOnClickListener(personalClick);
		nameView.setOnClickListener(personalClick);
	}

	LinearLayout locationLayout;

	/**
	 * true selects post_last_replys_url and false selects post_replys_url; the flag is flipped
	 * first.
	 */
	void toggleReplyOrder()
	{
		isAscending = !isAscending;
		replyUrlRes = isAscending ? R.string.post_last_replys_url : R.string.post_replys_url;
	}

	void loadAsync()
	{		
		// Runs a LoadTask with no arguments and appends any replies in its response; a parse error
		// or a failure sets pageIndex to -1.
		LoadTask lt = new LoadTask(null,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jo;
				try {
					jo = new JSONObject(responseInfo.result);

					appendReplies(jo);
					if (replyAdapter != null)
						replyAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					pageIndex = -1;
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pageIndex = -1;
				loadingStatus.showError(""+msg);
			}
		});

		lt.execute(new String[0]); 
	}

	PopupWindow moreMenu = null;

	private String pendingReplyContent = null; 

	boolean canPraise = true;

	boolean replyReady = true;
	/**
	 * 0 means not pinned; setTop stores the value it sent after ret true.
	 */
	int topFlag = 0;
	boolean pdFlag = true;
	boolean isRecommended = false;
	/**
	 * Keeps the post-published PointDialog to one showing even though details are reloaded many
	 * times.
	 */
	private boolean hasShownPublishHint = false;

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	void bindPostData(HashMap<String, String> imgSize) {
		// Fills the header from postDetails after fromJson. imgSize maps "w<id>" and "h<id>" to
		// the image sizes that showMixedContent uses.
		LogUtil.log(logTag, "into setWidgetVal");
		if (this.context==null) {
			return;
		}
		// Recomputed on every bind against currentUid, which checkLogin refreshes.
		isOwner =  postDetails.getUid()!=null && postDetails.getUid().equals(currentUid);
		
		subjectView.setText(Html.fromHtml(FlagUtil.getFlagPrefix(postDetails.getFlag()) + nonNull(postDetails.getSubject())));

		if (subjectView.getText().toString().equals("")) { 
			subjectView.setVisibility(View.GONE); 
		}else {
			subjectView.setVisibility(View.VISIBLE);
		}

		zanCount.setText(""+postDetails.getPraise_num());

		// Level and role badges are shown only when XQ_INNER_VER contains "qin".
		if (Constants.XQ_INNER_VER.contains("qin")) { 
			levelView.setVisibility(View.VISIBLE);
			LevelUtil.showLevel(levelView,postDetails.getUser_level());
			LevelUtil.showPm(roleKindView,postDetails.getPost_pm(), true);
		}

		nameView.setText(nonNull(postDetails.getUser_name()));
		// create_time is in seconds, so it is multiplied by 1000 into milliseconds for formatting.
		timeView.setText(""+TimeUtil.formatTime(postDetails.getCreate_time()*1000L));

		if (postDetails.getRead_num().equals("0")) {
			replyNumTipLayout.setVisibility(View.GONE);
		}else {
			replyNumTipLayout.setVisibility(View.VISIBLE);
			replyCountView.setText(""+postDetails.getRead_num());
		}

		distanceView.setText(""+postDetails.getAddr());
		String distanceValue = ""+postDetails.getAddr();
		// The location row shows only when the address text is non-empty and is neither the
		// "unknown" string nor the "hidden" string; tapping it toasts the full address.
		if (!distanceValue.equals("")&&!distanceValue.equals(getString(R.string.oc_posts_details_unknown_address)) &&!distanceValue.equals(getString(R.string.oc_select_address_no_show))) {
			locationLayout.setVisibility(View.VISIBLE);
		}else {
			locationLayout.setVisibility(View.GONE);

		}
		kindView.setText( nonNull(postDetails.getKind()) );

		String img_link = UrlUtil.getUrl(context,R.string.comm_cut_img_url, postDetails.getK_imgid() );
		Glide.with(this).load(img_link).into( logoView);
		loadTxAvatar();

		//打赏和交易
		if (postDetails.getK_status() != 64 && postDetails.getK_status() != 32) {
			tradeLayout.setVisibility(View.GONE);
			rewardLayout.setVisibility(View.VISIBLE);
		} else {
			tradeLayout.setVisibility(View.VISIBLE);
			rewardLayout.setVisibility(View.GONE);
		}
		if (rewardLayout.getVisibility()==View.VISIBLE) {
			rewardLayout.setPreClickData(postDetails);
			rewardLayout.loadRewards(postDetails.getPost_id());
		}
		if (tradeLayout.getVisibility()==View.VISIBLE) {
			tradeLayout.setPreClickData(postDetails);
		}
		
		//未购买的付费帖子只显示摘要
		if (tradeLayout.getVisibility()==View.VISIBLE && !postDetails.is_purchase()) { 
			String pcontent = ContentFilter.filter(""+postDetails.getContent_simple());
			postDetails.setContent(pcontent);
			postDetails.setPost_view("text");
		}

		//绑定超级链接
		String view = postDetails.getPost_view();
		if(view  != null &&view.equalsIgnoreCase("hlink"))
		{
			showHtmlContent(postDetails.getContent());
		}else {
			showMixedContent(postDetails.getContent(),imgSize);
		}

		LogUtils.debug("---:>"+postDetails.getContent());

		// Shown only for posts opened from the posting screen, and only once per activity.
		if (!hasShownPublishHint&&getIntent().getStringExtra("page")!= null && getIntent().getStringExtra("page").equals("posted_page")) {
			PointDialog pd = new PointDialog(this,getWindow().getDecorView());
			pd.show(getString(R.string.oc_post_publish_success),expValue,pointValue);
			hasShownPublishHint = true;
		}

	}

	final void showHtmlContent(String content){

		// Returns when dynamicContainer is null, which is the case after onDestroy.
		if (dynamicContainer!=null) {

			dynamicContainer.removeAllViews();
		}else {
			return;
		}
		// The static webViews list is reset to hold just this view, so onResume, onPause and
		// onDestroy drive it. Layout and id values are looked up by name at run time.
		SuperLinkRL.webViews.clear();

		LayoutInflater inflater = LayoutInflater.from(context);
		int xmlID = context.getResources().getIdentifier("w_super_link_web_view_item", "layout", context.getPackageName()); 
		WScrollWebView _rl = (WScrollWebView) inflater.inflate(xmlID, null);
		_rl.setId(1);
		_rl.setHorizontalScrollBarEnabled(false);//水平不显示
		_rl.setVerticalScrollBarEnabled(false); //垂直不显示

		ViewGroup rl = (ViewGroup) _rl.findViewById(context.getResources().getIdentifier("cw_rl", "id", context.getPackageName()));

		SuperLinkWebView webV = new SuperLinkWebView(rl.getContext());
		webV.setVerticalScrollBarEnabled(false);
		webV.setHorizontalScrollBarEnabled(false);
		webV.setTarget(MoreInfoWebViewActivity.class, postDetails.getPost_id(), postDetails.getSubject(), "");
		rl.addView(webV);
		SuperLinkRL.webViews.add(webV);
		LogUtils.info("-------------------------------------");
		dynamicContainer.addView(_rl);
		// Content is loaded as HTML data rather than by URL. After 1 s, WebLoadTask asks both
		// views to lay out again.
		webV.loadDataWithBaseURL("http://", content, "text/html", "utf-8",   "about:blank");

		long delay = 1000;
		new Handler().postDelayed(new WebLoadTask(this, webV, _rl), delay);
	}

	//Regex for [img:203]
	private void showMixedContent(String content,HashMap<String, String> hashMap) {

		// Splits content at [img:N] tags. Images whose width or height is 60 or less are treated
		// as text: the tag goes into the text run, which showYyContent renders. Larger images
		// become ImageViews. Tags are matched with up to 20 following characters and a "(digits)"
		// group, repeated, so such a suffix is consumed with the tag.
		if (dynamicContainer!=null) {
			dynamicContainer.removeAllViews();
			imagePaths.clear();
			imageSlots.clear();
		}else {
			return;
		}
		pattern = Pattern
				.compile("\\[img:[0-9]{1,15}\\]{1,1}(.{1,20}\\(\\d{1,15}\\))*");
		Matcher matcher = pattern.matcher(content);
		int lastEndIndex = 0;

		boolean isLt = false;//小于 标识
		Float w1 = 0f;
		Float h1 = 0f;


		while (matcher != null&&matcher.find()) {
			String imgTag = matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			// The key is the digits between "[img:" and "]"; "[img:203]" gives 203.
			int tagEnd = imgTag.indexOf(']', "img:".length());
			String imgKey = imgTag.substring("img:".length() + 1, tagEnd);
			try {
				// When a size is missing, parsing throws and w1, h1 and isLt keep the previous
				// tag's values, which are 0 and false for the first tag.
				w1 = Float.parseFloat( hashMap.get("w"+imgKey));
				h1 = Float.parseFloat( hashMap.get("h"+imgKey));
				LogUtils.debug("w:"+w1+"h:"+h1+imgKey);
				//宽或高不超过60时按文字处理
				isLt = false;
				if (w1 <= 60 || h1 <=60) {
					isLt = true;
				}
			} catch (Exception e) {
				LogUtils.error(e.getMessage(), e);
			}
			int subStringStart;

			// With lastEndIndex 0 the gap equals start, which marks the first tag. For
			// "ab[img:7]c" with sizes 300x200: start 2, so "ab" goes to showYyContent, then image
			// 7 is added, and the trailing "c" is handled after the loop.
			subStringStart = start - lastEndIndex;
			if (subStringStart == start && start!=0) {
				showYyContent(isLt ? content.substring(0, end) : content.substring(0,start) );
				if(!isLt){
					addImageContent(imgKey,w1,h1);
				}
			}else if (start == 0) {
				//第一张图片处理
				if(!isLt){
					addImageContent(imgKey,w1,h1);
				}else
				{
					showYyContent(imgTag);
				}
			}
			// For later tags a gap of at most one character is dropped, so one character such as a
			// newline between two tags is not shown. Longer gaps become text first.
			if (subStringStart != start&& lastEndIndex>0) {

				if (subStringStart <= 1) {
					if(!isLt){
						addImageContent(imgKey,w1,h1);
					}else
					{
						showYyContent(imgTag);
					}
				}else {
					showYyContent(isLt ? content.substring(lastEndIndex, end) : content.substring(lastEndIndex, start));
					if(!isLt){
						addImageContent(imgKey,w1,h1);
					}
				}
			}
			lastEndIndex = end;
		}
		String yuWen = "";
		if (lastEndIndex < content.length()) {
			yuWen =content.substring(lastEndIndex, content.length());
			showYyContent(yuWen); 
		}

		// Each image gets a preview click bound to its own key, so PhotoPreviewClick can open the
		// gallery at that image.
		for (int i = 0; i < imageSlots.size(); i++) {
			String imagePath = imageSlots.get(i).getImagePath();
			imageSlots.get(i).getImageView().setOnClickListener(new PhotoPreviewClick(imagePath));
		}
	}


	/**
	 * 显示带音频的内容
	 * @param content 需要显示的文字
	 */
	private void showYyContent(String content){

		// Splits text at [yy:path:length] tags: text runs go to showLinkContent and each tag
		// becomes an audio player. The same gap rules as showMixedContent apply, including
		// dropping one-character gaps between tags.
		pattern = Pattern
				.compile("\\[yy:[0-9]{1,15}:[0-9]{1,15}\\]");
		Matcher matcher = pattern.matcher(content);
		int lastEndIndex = 0;

		String audioPath = null;
		String audioLength = null;

		while (matcher != null&&matcher.find()) {
			String audioTag = matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			int tagEnd = audioTag.length() - 1;

			// "[yy:12:30]" gives "12:30", which splits into path 12 and length 30.
			String audioKey = audioTag.substring("yy:".length() + 1, tagEnd);

			String[] auduoActs = audioKey.split(":");
			if(auduoActs.length == 2){
				audioPath = auduoActs[0];
				audioLength = auduoActs[1];
			}else
				continue;

			long audioLenL= 0;
			int subStringStart;
			audioLenL = Long.parseLong(audioLength);
			subStringStart = start - lastEndIndex;
			if (subStringStart == start && start!=0) {
				showLinkContent(content.substring(0,start));
				addAudioPlayer(audioPath, audioLenL);
			}else if (start == 0) {
				addAudioPlayer(audioPath, audioLenL);
			}
			if (subStringStart != start&& lastEndIndex>0) {
				if (subStringStart <= 1) {

					addAudioPlayer(audioPath, audioLenL);

				}else {
					showLinkContent(content.substring(lastEndIndex, start));
					addAudioPlayer(audioPath, audioLenL);
				}
			}
			lastEndIndex = end;
		}
		String yuWen = "";
		if (lastEndIndex < content.length()) {
			yuWen =content.substring(lastEndIndex, content.length());
			showLinkContent(yuWen); 
		}

	}

	/** 添加一个音频播放按钮 */
	private void addAudioPlayer(String url,long len)
	{
		// Each player is also kept in audioLayouts so onPause can stop it.
		AudioPlayLayout audio = new AudioPlayLayout(this);
		audio.setAudio(url,len);

		audioLayouts.add(audio);

		audio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dynamicContainer.addView(audio);
	}

	private class PhotoPreviewClick implements View.OnClickListener {

		private String clickedPath;

		/**
		 * The preview opens every image in imagePaths as 2000x2000 cuts. It starts at the last
		 * index whose key equals the clicked key, so with duplicate keys the last copy is chosen.
		 */
		private PhotoPreviewClick(String path) {
			clickedPath = path;
		}

		@Override
		public void onClick(View v) {
			List<PhotoInfo> previewPhotos = new ArrayList<PhotoInfo>();
			String[] paths = new String[imagePaths.size()];
			int chosenPosition = 0;
			for (int i = 0; i < paths.length; i++) {
				paths[i] = imagePaths.get(i);
				if (paths[i].equals(clickedPath)) {
					chosenPosition = i;
				}
				PhotoInfo info = new PhotoInfo();
				info.setImageId(paths[i]);
				info.setType(0);
				info.setPath(UrlUtil.getUrl(v.getContext(), R.string.comm_cut_img_url, paths[i], 2000, 2000));
				previewPhotos.add(info);
			}
			Intent intent = new Intent();
			intent.setClass(v.getContext(), PhotosPreviewActivity.class);
			intent.putExtra("from", "preview_photos_action");
			intent.putExtra("photos_data", (Serializable) previewPhotos);
			intent.putExtra("chosen_position", chosenPosition);
			intent.putExtra("save_photos_path", StorageUtil.getPhotoDir());
			LbbsPostViewActivity.this.startActivity(intent);
		}
	}

	/**
	 * 显示文字页面
	 * @param content 需要显示的文字
	 */
	private void showLinkContent(final String content){

		// Splits text at link URLs made of a fixed prefix and 1 to 15 letters or digits. Each link
		// becomes a SuperLinkRL and the text between links becomes a CommTextView, using the same
		// gap rules as the other splitters.
		final String regex = "(http://links.example/)[a-zA-Z0-9]{1,15}";

		Pattern pattern = Pattern.compile(regex);

		Matcher matcher = pattern.matcher(content);

		int lastEndIndex = 0;

		while (matcher.find()) {

			String linkUrl = matcher.group();		
			LogUtils.debug(linkUrl+"----------------------------------||----");

			int start = matcher.start();
			int end = matcher.end();
			int subStringStart;

			subStringStart = start - lastEndIndex;
			if (subStringStart == start && start != 0) {
				addTextContent(content.substring(0, start));
				addSuperLink(linkUrl);
			}else if (start == 0) {
				addSuperLink(linkUrl);
			}
			if (subStringStart != start && lastEndIndex>0) {
				if (subStringStart <= 1) {
					addSuperLink(linkUrl);
				}else {
					addTextContent(content.substring(lastEndIndex, start));
					addSuperLink(linkUrl);
				}
			}
			lastEndIndex = end;
		}

		if (lastEndIndex < content.length()) {
			addTextContent(content.substring(lastEndIndex, content.length()));
		}
	}

	/** 添加一个超级链接 */
	private void addSuperLink(String linkBranchKey)
	{
		// The view is added to the container before it is set up and loaded. The full matched URL
		// is passed as the key, together with the session uid, session id, host, GPS JSON and the
		// post context.
		com.eltevio.superlink.SuperLinkRL rl = new com.eltevio.superlink.SuperLinkRL(this);
		dynamicContainer.addView(rl);
		rl.setTarget(MoreInfoWebViewActivity.class, postDetails.getPost_id(), UrlUtil.getUrl(this, R.string.comm_cut_img_url));
		rl.setUserInfo(	UserSession.getInstance().getUid(), UserSession.getInstance().getSessionId(), UrlUtil.host, SuperLinkCsApi.getGPSJSon(), buildSuperLinkData());
		rl.load(getString(R.string.ibg_kind), linkBranchKey, rl);
	}

	private String buildSuperLinkData()
	{
		// Values are inserted without quotes, so kind 5 and post 88 give
		// {"kind_id":5,"post_id":88}, and a null kind id gives the literal null.
		return "{\"kind_id\":"+postDetails.getKind_id()+",\"post_id\":"+postDetails.getPost_id()+"}";
	}

	/**添加文字显示内容器*/
	private void addTextContent(String text)
	{
		// Text is shown at 16 sp with 1.18 line spacing; Linkify.ALL turns URLs, mail addresses,
		// phone numbers and map addresses into links in a fixed grey.
		String nTxt = stripCsLinks(text);

		CommTextView _textview = new CommTextView(this);
		_textview.setTextSize(16); 
		_textview.setLineSpacing(0, 1.18f);
		_textview.setTextColor(getResources().getColor(R.color.dgc_post_content_gray));
		_textview.setText(""+nTxt);

		_textview.setAutoLinkMask(Linkify.ALL);
		_textview.setLinkTextColor(0xFF4C525A);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		_textview.setLayoutParams(params);

		dynamicContainer.addView(_textview);
	}

	public String stripCsLinks(String text)
	{
		Pattern pattern = Pattern.compile("cs://[^\\[:#!'\\s\"?\\.]{1,20}(\\.[0-9]{1,20})*/.{1,}//");
		Matcher m = pattern.matcher(text);
		while(m.find())
		{
			text = text.replace("欢迎大家关注：", "").replace(m.group(), "");
		}
		return text;
	}

	/**
	 * Pairs an image's view with its key so the click listener can be bound after all views exist.
	 */
	private class ImageSlot {

		private View imageView;

		private String imagePath;

		public View getImageView() {
			return imageView;
		}

		public void setImageView(View imageView) {
			this.imageView = imageView;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

	}

	private void addImageContent(String imageKey,float w1,float h1) {

		// The key is recorded in order, both for preview and for the share image.
		imagePaths.add(imageKey);

		final ImageView imageView = new ImageView(this);
		ImageSlot imageSlot = new ImageSlot();
		imageSlot.setImagePath(imageKey);
		imageSlot.setImageView(imageView);
		imageSlots.add(imageSlot);

		dynamicContainer.addView(imageView);

		// The height follows the full screen width times h/w, while the width is the screen width
		// minus 25. On a 1080 screen with a 600x300 image the ratio is 0.5, giving 1055x540. A
		// height of 0 (for example h1 = 0) leaves the default layout.
		float ratio = h1 / w1;
		int screenW = ScreenHelper.getScreenWidth(this);
		int nImgH = (int) (screenW*ratio);
		int nImgW = screenW - 25 ;
		if (nImgH != 0) {
			LinearLayout.LayoutParams aparams = new LinearLayout.LayoutParams(nImgW,nImgH,1f);
			imageView.setLayoutParams(aparams);
		}
		imageView.setBackgroundResource(R.drawable.dgc_default_100);
		// The placeholder background is removed once the bitmap is ready; returning false lets
		// Glide still set the image.
		RequestListener<String, Bitmap> l = new RequestListener<String, Bitmap>() {

			@Override
			public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
				imageView.setBackgroundResource(0);
				return false;
			}
		};
		String url ; 
		// Very tall images (h/w of 4 or more) load a 2000x2000 cut; others load 600, or 800 on
		// screens wider than 500 px.
		if (ratio>=4.f) {
			url = UrlUtil.getUrl(context,R.string.comm_cut_img_url, imageKey,2000,2000);
			Glide.with(this).load(url).asBitmap().listener(l).into(imageView);
		}else {
			int size = 600;
			if (ScreenUtils.getScreenWidth(this) > 500) {
				size = 800;
			}
			url = UrlUtil.getUrl(context,R.string.comm_cut_img_url, imageKey,size,size);
			Glide.with(this).load(url).asBitmap().listener(l).into(imageView); 
		}
	}

	List<String> imagePaths = new ArrayList<String>();

	List<ImageSlot> imageSlots = new ArrayList<ImageSlot>();

	@Override
	public void onScroll(AbsListView view, int firstItem, int visibleItems, int totalItems) {

		// totalItems includes the header and footer. Loading only starts once at least one full
		// page is held, and loadReplies' own guards stop repeated bottom callbacks from stacking
		// requests.
		if ((firstItem+visibleItems) == totalItems) {
			if (totalItems!=0) {
				if (replyList!=null&&replyList.size()>=pageSize) {
					loadReplies();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView listView, final int state) 
	{
		// When the user starts dragging the list, a visible reply widget is hidden and the
		// keyboard is closed.
		if(state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) 
		{
			if(replyWidget != null && replyWidget.getVisibility() == View.VISIBLE)
			{
				replyWidget.setVisibility(View.GONE); 

				ViewUtil.hideKeyboard(listView); //隐藏 输入法 
			}
		}
	}

	public void setTitleVisible(boolean isVisible){
		if (titleLayout!=null) {
			titleLayout.setVisibility(isVisible?View.VISIBLE:View.GONE); 
		}
	}

	void loadTxAvatar()
	{
		LogUtils.debug("---------------------"+postDetails.getTx_id());
		// A tx id of "0" or null means no avatar, so the default image stays.
		if(postDetails.getTx_id()!=null && !postDetails.getTx_id().equals("0")){
			String url = UrlUtil.getUrl(this,R.string.comm_cut_img_url, postDetails.getTx_id() );
			Glide.with(this).load(url).into(avatarView);
		}
	}

	void bindAudioViews(){

		audioPlayer = (AudioPlayLayout)headerView.findViewById(R.id.play_audio);
		audioPlayArea = headerView.findViewById(R.id.audio_play_area);
	}

	AudioPlayLayout audioPlayer = null;

	int photoCounter = 0;

	View audioPlayArea = null;

	List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	String draftReply = null; 
	boolean isLoadingDetails = false;

	final void loadPostDetail( )
	{

		// With no post id known the activity shows an error and finishes.
		if (postDetails!=null && postDetails.getPost_id()!=null) {
		} else {
			showToast(getString(R.string.oc_comm_posts_id_error_hint));
			finish(); 
			return ; 
		}

		// isLoadingDetails blocks overlapping requests until the callback clears it. isFirstLoad
		// is cleared here; the header tap sets it back to true right after calling, so only that
		// reload scrolls to the first reply.
		if(isLoadingDetails) return;
		isLoadingDetails = true;
		isFirstLoad = false;

		loadingView.show(getString(R.string.oc_x_list_view_loading));
		String url = UrlUtil.getUrl(context ,R.string.post_info2_url);

		RequestTask rt = new RequestTask(new selnotia.lbbs.PostDetailsCallback(this));
		// The first reply page (begin 0, pageSize items) comes back in the same response as the
		// post.
		rt.request(url,true, "post_id", postDetails.getPost_id(), "uid", UserSession.getInstance().getUid() , "need_pm", true, "begin", 0, "len", pageSize, "need_flag", true, "need_imgs", "yes", "need_whs", "yes", "post_view", "hlink"); 
	}

	/**
	 * Updates the list after appendReplies has run. ret true creates the adapter on first use, or
	 * refreshes it while keeping the scroll position. ret false with not_have marks the end with
	 * pageIndex -2; any other error is shown only on a first load.
	 */
	void onReplyListLoaded(JSONObject aResponse) {
		loadingStatus.hideLoading();

		try {
			if (aResponse != null && aResponse.getBoolean("ret")) 
			{
				JSONArray array = null;
				try {
					array = aResponse.getJSONArray("list");
				} catch (Exception e) {}
				if (array != null && array.length() < pageSize) {
					loadingStatus.hideLoading();
				}
				if (replyAdapter == null) {
					replyAdapter = new ReplyAdapter(this, replyList, handler);
					listView.setAdapter(replyAdapter);
				} else {
					Parcelable state = listView.onSaveInstanceState();
					replyAdapter.notifyDataSetChanged();
					listView.onRestoreInstanceState(state);
				}
				// After a first page pageIndex is 1, or -2 when the page was short; both are 1 or
				// less, so the list jumps to the row just after the header.
				if (isFirstLoad && pageIndex <= 1 && (replyList == null || replyList.size() <= pageSize)) {
					listView.setSelection(listView.getHeaderViewsCount());
				}
			} else 
			{
				boolean notHave = false;
				try {
					notHave = aResponse.getBoolean("not_have");
				} catch (Exception e) {}
				if (aResponse != null && notHave) {
					pageIndex = -2;
					loadingStatus.hideLoading();
				} else {
					String msg = aResponse != null ? aResponse.getString("msg") : "";
					if (isFirstLoad) {
						loadingStatus.showError(getString(R.string.oc_posts_details_replay_list_error) + msg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	RewardLayout rewardLayout;

	TradeLayout tradeLayout;

	public TradeLayout getTradeLayout() {
		return tradeLayout;
	}

	TextView subjectView ; 
	TextView contentView ; 
	ImageView avatarView ; 

	void initHeaderView() {

		// Builds the header, binds its views and adds it to listView before any adapter is set,
		// which ListView requires on older Android versions.
		headerView = getLayoutInflater().inflate( R.layout.dgc_post_top_view, null);

		bindAudioViews();

		bindTopViews();

		RelativeLayout rl = (RelativeLayout)headerView.findViewById(R.id.post_top);
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPostDetail();
				isFirstLoad = true;
			}
		}); 

		// Reward and trade layouts stay hidden until bindPostData picks one from k_status.
		rewardLayout = (RewardLayout) headerView.findViewById(R.id.points_reward_rl);
		rewardLayout.setVisibility(View.GONE);
		tradeLayout = (TradeLayout) headerView.findViewById(R.id.points_trade_rl);
		tradeLayout.setVisibility(View.GONE);

		shareButton = (ImageView) headerView.findViewById(R.id.posts_details_share_iv);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The generic, WeChat and Moments buttons all go through getShareUrl, differing
				// only in the preset platform.
				getShareUrl(null, false, true);
			}
		});

		headerView.findViewById(R.id.posts_details_wechat_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShareUrl(Wechat.NAME, false, true);
			}
		});

		headerView.findViewById(R.id.posts_details_share_friend_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShareUrl(WechatMoments.NAME, false, true);
			}
		});

		zanIcon = (ImageView) headerView.findViewById(R.id.posts_details_zan_iv);
		zanLayout = (LinearLayout)headerView.findViewById(R.id.posts_details_zan_ll);
		zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Praising requires login; praisePost then toggles against the server.
				if(checkLogin())
					praisePost();
			}
		});

		listView.addHeaderView(headerView);
	}

	/**
	 * Shows an empty adapter when there are no replies; errors are swallowed.
	 */
	void showEmptyReplies() {
		try{
			if( replyList == null || replyList.size() == 0  )
			{
				listView.setAdapter(new ReplyAdapter(LbbsPostViewActivity.this,new ArrayList<ReplyInfo>(), handler));
			}
		}catch(Exception e){}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		LogUtil.log(logTag, "onActivityResult: req:"+requestCode+" ret:"+resultCode+" intent:"+data);

		// Request 68 with RESULT_OK reloads the rewards and shows the returned message, experience
		// and points.
		if(requestCode == 68 && resultCode == RESULT_OK) {
			if(rewardLayout!= null)rewardLayout.loadRewards(postDetails.getPost_id());
			String msg = data.getStringExtra("msg");
			int exp = data.getIntExtra("exp", 0);
			int point = data.getIntExtra("point", 0);
			new PointDialog(this, findViewById(R.id.root_view)).show( "" + msg,
					exp, point);
		} else {
			// Request 0 with result 99 is a multi-pick from the gallery. selectedImages is
			// replaced by the picked paths in pick order, and each path is uploaded.
			if (requestCode==0 && resultCode==99) {
				//相册选取获得的图片
				List<PhotoInfo> photos = (List<PhotoInfo>) data.getSerializableExtra("chosen_photos_data");
				if (photos != null && photos.size()>0) {
					Map<String, String> tempMap = new LinkedHashMap<String, String>();
					// Both the loop and uploadImage increment photoCounter, so temp names step by
					// two: 0, 2, 4.
					photoCounter = 0;
					for (PhotoInfo photo:photos) {
						tempMap.put(photo.getPath(), photo.getPath());
						uploadImage(photo.getPath());
						photoCounter++;
					}
					replyWidget.selectedImages.clear();
					replyWidget.selectedImages.putAll(tempMap);
				}else {
					replyWidget.selectedImages.clear();
				}

				// The badge shows the number of selected images, or is hidden at 0.
				if (replyWidget.selectedImages!=null&&replyWidget.selectedImages.size()>0) {
					replyWidget.imageCountLayout.setVisibility(View.VISIBLE);
					replyWidget.imageCountText.setText(""+replyWidget.selectedImages.size());
				}else {
					replyWidget.imageCountLayout.setVisibility(View.GONE);
					replyWidget.imageCountText.setText("0");
				}
				replyWidget.refreshImages();
				replyWidget.refreshPanel();
			}

			// Result 89 shows the edited subject and content at once, then reloads the post and
			// its replies.
			if (resultCode == 89)
			{
				String subject = data.getStringExtra("subject");
				String content = data.getStringExtra("content");
				data.getStringExtra("xid");
				data.getLongExtra("xlen", 0L);

				contentView.setText(content);
				subjectView.setText(subject);

				resetReplies(); 
				loadPostDetail();
			}else if(resultCode == 90) { //刷新列表
				replyAdapter.notifyDataSetChanged();
				LogUtils.debug("2014-1-8 16:23   刷新适配器");
			}else if (resultCode == 88)
			{
				if (replyAdapter!=null)
					replyAdapter.notifyDataSetChanged();
			} else if(resultCode == RESULT_OK)
			{
				if(requestCode==1)
				{
					// Request 1 uploads the camera picture from cameraDir and photoFileName, and
					// marks it selected right away.
					final String photoPath = cameraDir + "/" + photoFileName;
					uploadImage(photoPath);
					replyWidget.selectedImages.put(photoPath,photoPath); 

					//相机选择完成照片
					if (replyWidget.selectedImages!=null&&replyWidget.selectedImages.size()>0) {
						replyWidget.imageCountLayout.setVisibility(View.VISIBLE);
						replyWidget.imageCountText.setText(""+replyWidget.selectedImages.size());
					}else {
						replyWidget.imageCountLayout.setVisibility(View.GONE);
						replyWidget.imageCountText.setText("0");
					}

					replyWidget.refreshImages();
				}else if(requestCode == 2) { // 读取相册 
					// Request 2 resolves a single picked image to a file path through the
					// MediaStore DATA column.
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String photoPath = cursor.getString(columnIndex);
					cursor.close();

					uploadImage(photoPath);
					replyWidget.selectedImages.put(photoPath,photoPath); 

					if (replyWidget.selectedImages!=null&&replyWidget.selectedImages.size()>0) {
						replyWidget.imageCountLayout.setVisibility(View.VISIBLE);
						replyWidget.imageCountText.setText(""+replyWidget.selectedImages.size());
					}else {
						replyWidget.imageCountLayout.setVisibility(View.GONE);
						replyWidget.imageCountText.setText("0");
					}

					replyWidget.refreshImages();
				}
			}
		}
	}

	void showDeleteDialog() {
		// Deletion runs only after the user confirms in this dialog.
		new AlertDialog.Builder(LbbsPostViewActivity.this)
		.setTitle(getString(R.string.oc_posts_details_delete_ensure))
		.setMessage(getString(R.string.oc_delete_warning))
		.setPositiveButton(getString(R.string.oc_delete),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				deletePost();
			}

		})
		.setNegativeButton(getString(R.string.oc_cancel), null)
		.create()
		.show();
	}

	TextView nameView ; 
	TextView kindView  ; 
	TextView timeView  ; 
	TextView distanceView; 
	TextView replyCountView;
	LinearLayout replyNumTipLayout;
	
	TextView levelView;
	TextView louzhuKindView;
	TextView roleKindView;
	
	/**
	 * On ret true it parses the post, binds the header, replaces the reply list with the page in
	 * the same response and updates the adapter. Both paths clear isLoadingDetails and dismiss the
	 * loading dialog first.
	 */
	private final class PostDetailsCallback implements RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> r) {
			isLoadingDetails = false;
			loadingView.dismiss(); 

			JSONObject jo;
			try {
				jo = new JSONObject(r.result);
				if (jo.getBoolean("ret")) {
					postDetails.fromJson(r.result);
					bindPostData(postDetails.getImg_wh());

					resetReplies();
					appendReplies(jo);
					onReplyListLoaded(jo);
				} else {
					String msg = jo.getString("msg");
					showToast(getString(R.string.oc_posts_details_post_error) + msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			isLoadingDetails = false;
			loadingView.dismiss(); 
			showToast(getString(R.string.oc_check_network_failed));
		}
	}

	/**
	 * Reports a share of this post to the server and shows the experience and points it returns.
	 * Failures are ignored, and nothing is sent while the author's uid is unknown.
	 */
	public void sharePostPoint() {
		if (postDetails != null && postDetails.getUid() != null) {
			String url = UrlUtil.getUrl(context, R.string.share_post_exp_point);
			RequestTask rt = new RequestTask(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jo = new JSONObject(responseInfo.result);
						if (jo.getBoolean("ret")) {
							int exp = jo.optInt("exp", 0);
							int point = jo.optInt("point", 0);
							new PointDialog(LbbsPostViewActivity.this, findViewById(R.id.root_view)).show("", exp, point);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
			rt.request(url, false
					, "uid", UserSession.getInstance().getUid()
					, "app_kind", getString(R.string.ibg_kind)
					, "kind_id", postDetails.getKind_id()
					, "post_id", postDetails.getPost_id()
					, "post_uid", postDetails.getUid()
					, "flag", postDetails.getFlag()
					);
		}
	}

	/**
	 * Dropping the adapter makes onReplyListLoaded create and set a new one on the next page.
	 */
	void resetReplies() {
		replyList = null;
		replyAdapter = null;
		pageIndex = 0;
		replyOffset = 0;
	}

	/**
	 * Pages are requested as begin = pageIndex * pageSize; after two full pages that is begin 20,
	 * len 10. isLoadingReplies is cleared in both callbacks.
	 */
	void loadReplies() { 

		if( pageIndex != -2 && !isLoadingReplies ) {
			isLoadingReplies=true;
			replyOffset = (replyList == null) ? 0 : replyList.size();//加载的偏移量
			loadingStatus.showLoading();
			String url = UrlUtil.getUrl(context, replyUrlRes);
			LogUtil.log(logTag, "url:" + url);

			RequestTask rt = new RequestTask(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					isLoadingReplies = false;
					try {
						JSONObject jo = new JSONObject(responseInfo.result);
						appendReplies(jo);
						onReplyListLoaded(jo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					isLoadingReplies = false;
					loadingStatus.showError(getString(R.string.oc_posts_details_replay_list_error) + msg);
				}
			});
			rt.request(url,true, "post_id", postDetails.getPost_id(), "begin", pageIndex*pageSize, "len", pageSize);
		}
	}

	/**
	 * Turns each list entry into a ReplyInfo and appends it. A missing required key throws, which
	 * ends the loop with earlier entries kept, skips the page update and clears isLoadingReplies.
	 */
	void appendReplies(JSONObject jobjRes) {
		try{
			if( jobjRes == null || !jobjRes.getBoolean("ret") )
				return;
			if( !jobjRes.has("list") ) 
				return ;
			Log.e("得到回帖列表", jobjRes.toString());
			JSONArray replyArr =  jobjRes.getJSONArray("list");
			if( replyList == null ) replyList = new ArrayList<ReplyInfo>();

			for( int i = 0 ; i <replyArr.length();++i) {

				JSONObject jobj = replyArr.getJSONObject(i);

				ReplyInfo tmpReply = new ReplyInfo();
				tmpReply.praiseNum = jobj.getInt("praise_num");
				tmpReply.isPraise = jobj.getBoolean("isPraise");
				tmpReply.isCollect = jobj.getBoolean("isCollect");
				tmpReply.isReport = jobj.getBoolean("isReport");
				tmpReply.content = jobj.getString("content");
				tmpReply.replyTime = jobj.getLong("reply_time");
				tmpReply.editTime = jobj.getLong("edit_time");
				tmpReply.postId = postDetails.getPost_id(); 
				tmpReply.replyId = jobj.getString("reply_id");
				tmpReply.uid = jobj.getString("uid");
				tmpReply.userName = jobj.getString("user_name");
				tmpReply.userLevel = jobj.has("user_level")?jobj.getInt("user_level"):0;
				tmpReply.pm = jobj.has("pm")?jobj.getInt("pm"):-1;
				tmpReply.postUid = postDetails.getUid();

				long layer = jobj.getInt("layer");
				// A layer of 0 means the server gave none, so the position number is used instead;
				// the fourth reply gets layer 4.
				tmpReply.layer = ( layer == 0 ) ? replyList.size() + 1 : layer ;

				// Ownership and manage rights are the same for every reply on the post, taken from
				// the current user and the post's author.
				tmpReply.isPostOwner = postDetails.getUid() == null ? false : postDetails.getUid().equals(currentUid);
				tmpReply.canManage = isOwner||replyPosition>=0; 
				tmpReply.txId = jobj.getString("tx_id");
				tmpReply.xid = jobj.getString("xid");
				tmpReply.xlen = jobj.getLong("xlen");
				tmpReply.xkind = jobj.getString("xkind");

				parseSubReplies(tmpReply,jobj);

				try {
					replyList.add(tmpReply);
					if (replyAdapter!=null) {
						replyAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A short page ends paging: 7 replies with pageSize 10 sets pageIndex to -2, while a
			// full page advances it by one.
			if(replyArr.length() < pageSize)
			{
				pageIndex = -2; //不能再加载了
			}else
				pageIndex += 1; //加载下一页
		} catch( java.lang.Exception e) 
		{
			isLoadingReplies=false;

			LogUtil.log(logTag, "" + e.getMessage());
			e.printStackTrace();
		}
	}

	boolean isRefreshing = false;
	boolean isLoadingReplies = false;

	void deletePost() {
		// Requires login, and ignores repeat taps while a delete is running.
		if(checkLogin() && !isDeletingPost) {
			isDeletingPost = true;
			String url = UrlUtil.getUrl(context ,R.string.del_post_url);
			RequestTask rt = new RequestTask(new DeletePostCallback());
			rt.request(url,true, "post_id", postDetails.getPost_id(), "uid", postDetails.getUid());
		}
	}

	ReplyInfo pendingDeleteReply = null;
	boolean isDeletingReply = false;

	/**
	 * Reads the reply stored in pendingDeleteReply by DeleteReplyClick, so that must be set before
	 * this runs.
	 */
	void deleteReply() {
		if(isDeletingReply) return;
		isDeletingReply = true;
		String url = UrlUtil.getUrl(context ,R.string.del_post_reply_url);
		RequestTask rt = new RequestTask(new DeleteReplyCallback());
		rt.request(url,true, "reply_id", pendingDeleteReply.replyId, "uid", pendingDeleteReply.uid);
	}

	/**
	 * Opens the profile of a reply's author with their uid, name and avatar id.
	 */
	public class PersonalClick implements View.OnClickListener
	{
		ReplyInfo reply = null;
		public PersonalClick(ReplyInfo replyInfo) {
			this.reply = replyInfo;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LbbsPostViewActivity.this,PersonalMainActivity.class);
			intent.putExtra("user_id", reply.uid);
			intent.putExtra("name", reply.userName);
			intent.putExtra("tx_id", reply.txId);
			LbbsPostViewActivity.this.startActivity(intent);
		}
	}

	/**
	 * Dismisses the reply popup, remembers the reply as pendingDeleteReply, and asks for
	 * confirmation before deleteReply runs.
	 */
	public class DeleteReplyClick implements View.OnClickListener
	{
		ReplyInfo reply = null;
		PopupWindow menu ; 
		final LbbsPostViewActivity activity = LbbsPostViewActivity.this;
		public DeleteReplyClick(ReplyInfo replyInfo,PopupWindow popup) {
			this.reply = replyInfo;
			menu = popup;
		}

		@Override
		public void onClick(View v) {
			if(reply == null) return ;
			if( menu != null )
			{
				menu.dismiss(); menu = null; 
			}
			pendingDeleteReply = reply; 
			new AlertDialog.Builder(LbbsPostViewActivity.this)
			.setTitle(getString(R.string.oc_replay_delete_ensure))
			.setMessage(getString(R.string.oc_delete_warning))
			.setPositiveButton(getString(R.string.oc_delete), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteReply();
				}
			})
			.setNegativeButton(getString(R.string.oc_cancel), null)
			.create()
			.show();
		}
	}

	/**
	 * Rebuilds the sub-reply list of a reply from sub_list. A missing key or bad entry throws; the
	 * error is swallowed and the list is left as built so far, or null.
	 */
	void parseSubReplies(ReplyInfo ri,JSONObject replyObj)
	{
		if(ri == null || replyObj == null) return ;
		JSONArray subReplies = null;
		ri.subReplies = null;
		try{
			subReplies = replyObj.getJSONArray("sub_list");
			LogUtil.log(logTag, "sub_list-jarr:"+subReplies.length());
			if( subReplies != null && subReplies.length()>0)
			{
				ri.subReplies = new ArrayList<SubReplyInfo>();
				for(int i=0;i<subReplies.length();++i)
				{
					JSONObject subObj = subReplies.getJSONObject(i);
					SubReplyInfo sri = new SubReplyInfo();
					sri.uid = subObj.getString("uid");
					// A sub-reply can be deleted by its author, by someone with replyPosition set,
					// or by the post owner.
					sri.canDelete = currentUid.equals(sri.uid) || replyPosition>=0 || isOwner; //有删除权限
					sri.content = subObj.getString("content");
					// Sub-replies carry their parent's id alongside their own sub_id.
					sri.replyId = ri.replyId;//父回复Id
					sri.replyTime = subObj.getLong("reply_time");
					sri.subId = subObj.getString("sub_id");//自身Id
					sri.txId = subObj.getString("tx_id");
					sri.userName = subObj.getString("user_name");
					if(sri.txId != null && !sri.txId.equals("0"))
					{
					}
					ri.subReplies.add(sri);
				}
				LogUtil.log(logTag, "sub_list-slist:"+ri.subReplies.size());
			}
		}catch(Exception e) {}
	}

	ScreenHelper screenHelper = null;

		/**
		 * Resumes every web view in the shared static list through reflection, then restarts its
		 * timers; reflection errors are only printed.
		 */
		@Override
		public void onResume() {
			super.onResume();
			for(WebView web:SuperLinkRL.webViews)
			{
				try {
					web.getClass().getMethod("onResume").invoke(web, (Object[])null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}

				web.resumeTimers();
			}

		}

		/**
		 * Stops every audio player that was created and pauses the web views the same way onResume
		 * resumes them.
		 */
		@Override
		public void onPause() {

			super.onPause();
			for (AudioPlayLayout audioPlayLayout : audioLayouts) {
				audioPlayLayout.stop();
			}
			for(final WebView web:SuperLinkRL.webViews)
			{
				try {
					web.getClass().getMethod("onPause").invoke(web, (Object[])null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				web.pauseTimers(); 
			}
		}

		/**
		 * Detaches each web view from its parent, then clears the container, the shared list and
		 * the handler's pending callbacks, so delayed selections and layout passes do not run on a
		 * destroyed screen. Errors are logged, and unregistering from EventBus still happens.
		 */
		@Override   
		public void onDestroy()
		{
			super.onDestroy();
			for(final WebView web:SuperLinkRL.webViews)
			{
				ViewParent parent = web.getParent();
				if(parent != null)
					((ViewGroup) parent).removeView(web);
				web.removeAllViews();
			}
			try {
				dynamicContainer.removeAllViews(); //释放资源
				dynamicContainer = null; 

				SuperLinkRL.webViews.clear();

				handler.removeCallbacksAndMessages(null);
				handler = null; 

				instance = null; 
				replyWidget.removeAllViews();//释放资源
				replyWidget = null; 
				context = null;
			} catch (Exception e) {
				LogUtils.error(e.getMessage(),e);
			}
			EventBus.getDefault().unregister(this);
			finish();
		}

		public static LbbsPostViewActivity instance;
		Handler handler = new Handler();

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}

		/**
		 * Keyed by post id. Holds the last praise state confirmed by the server in this session,
		 * so repeated taps toggle without a reload.
		 */
		Map<String, Boolean> praiseState = new HashMap<String, Boolean>();

		/**
		 * Keyed by post id. loadPostActs and showMenu write here, and it decides whether the menu
		 * offers collect or uncollect.
		 */
		Map<String, Boolean> collectState = new HashMap<String, Boolean>();

		List<AudioPlayLayout> audioLayouts = new ArrayList<AudioPlayLayout>();

		/**
		 * A login change reloads the post and replies so ownership and praise state match the new
		 * user.
		 */
		public void onEventMainThread(LoginStatusEvent loginStatusEvent) {
			resetReplies();
			loadPostDetail();
		}


		/**
		 * Arrival events reuse the login reload.
		 */
		public void onEventMainThread(ArrivalEvent arrivalEvent) {
			onEventMainThread(new LoginStatusEvent());
		}

		public void onEventMainThread(JSEvent jsEvent) {
			// An event from activity id 3 hides the share row, but only after the header's share
			// button has been bound.
			if (jsEvent.fromActivityId==3&&shareButton!=null) {
				findViewById(R.id.posts_details_share_rl).setVisibility(View.GONE);
			}
		}

		/**
		 * Static runnable holding explicit references, used for the delayed re-layout of the HTML
		 * view.
		 */
		public static class WebLoadTask implements Runnable {

			private LbbsPostViewActivity activity;

			private WScrollWebView view;

			private SuperLinkWebView superLink;

			private WebLoadTask(LbbsPostViewActivity activity,SuperLinkWebView superLink,WScrollWebView view) {
				this.activity = activity;
				this.superLink = superLink;
				this.view = view;
			}
			@Override
			public void run() {
				superLink.requestLayout();
				view.requestLayout(); 
			}
		}

		/**
		 * For Sina Weibo only, the text becomes the subject followed by the title URL with no
		 * separator.
		 */
		public static class ShareCustomizeCallback implements
		ShareContentCustomizeCallback {

			private LbbsPostViewActivity activity;

			public ShareCustomizeCallback(LbbsPostViewActivity act) {
				activity = act;
			}

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				if (platform.getName().equals(SinaWeibo.NAME)) {
					paramsToShare.setText(activity.nonNull(activity.postDetails.getSubject()) + paramsToShare.getTitleUrl());
				}
			}
		}

		boolean isFirstLoad = false;

		/**
		 * Rebuilds the reply text with any uploaded images appended, then posts it with the audio
		 * fields. For example, "hi" with one uploaded image gives "hi\n[img:55]\n". Only image ids
		 * whose path is still in selectedImages are attached.
		 */
		private void submitReply(String text) {

			if( checkLogin() ) {

				uploadedImages.clear();

				text = ContentUtil.normalize(text);

				if( replyWidget.imageIds != null && replyWidget.imageIds.size() > 0)
				{ 
					text = text.length() > 0 ? text + "\n" : text ;

					Iterator<Map.Entry<String, String>> itr = replyWidget.imageIds.entrySet().iterator();

					while(itr.hasNext())
					{
						Map.Entry<String, String> entry = itr.next();
						//只附加已经上传完成的图片
						if(replyWidget.selectedImages.get(entry.getKey()) != null)
						{
							text += "[img:" + entry.getValue() + "]" + "\n"; 
							uploadedImages.put(entry.getKey(), entry.getValue());
						}
					}
				}else if((replyWidget.audioId == null || replyWidget.audioId.equals("0")) && !TextLengthChecker.isAtLeastTwoChars(text)) {
					if (replyWidget.selectedImages.size() > 0 && replyWidget.selectedImages.size() != uploadedImages.size()) {
						Toast.makeText(context, getString(R.string.oc_me_uploading_pictures), Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(context, getString(R.string.oc_posts_details_replay_input_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				final String uid = UserSession.getInstance().getUid(); 
				
				if(replyWidget.audioId != null && !replyWidget.audioId.equals("0"))
				{
				}
				replyReady=false;
				replyLoadingView.show(getString(R.string.oc_post_ing));

				// The text is kept so onReplySubmitted can show the reply locally without
				// reloading.
				pendingReplyContent = text;
				String url =  UrlUtil.getUrl(context,R.string.new_reply_plus_url); 

				RequestTask rt = new RequestTask(new PostDataCallback());
				// xkind is always "audio"; the audio id and length may be null or 0 when no
				// recording exists.
				rt.request(url,true,
						"post_id", postDetails.getPost_id()
						, "content", text
						, "uid", uid 
						, "xid",replyWidget.audioId
						, "xlen",replyWidget.audioLength
						, "xkind","audio");
			}
		}

		String lastReplyContent = null; 
		String replyParentId = null;
		long replyParentLen = 0;

		LinkedHashMap<String,String> uploadedImages = new LinkedHashMap<String,String>();

		/**
		 * On ret false it toasts the server message. On success it resets the input, images and
		 * audio, then inserts a local ReplyInfo built from the pending text and session data.
		 */
		void onReplySubmitted(JSONObject jobj) {
			try {
				if( jobj == null || ! jobj.getBoolean("ret"))
				{
					String msg = jobj != null ? jobj.getString("msg") : "";
					Toast.makeText(this,getString(R.string.oc_post_publish_fail) + msg, Toast.LENGTH_SHORT).show();
					return;
				}

				// The audio values are read before the widget is reset so the local reply can
				// carry them.
				String audioId = replyWidget.audioId;
				long audioLength = replyWidget.audioLength;

				replyWidget.inputEdit.setText("");

				draftReply = null; 

				replyWidget.audioId = "0";
				replyWidget.audioId = null;
				replyWidget.audioLength = 0; 
				replyWidget.audioPath = null;

				replyWidget.imageIds.clear();
				replyWidget.selectedImages.clear();

				replyWidget.imageCountLayout.setVisibility(View.GONE);	
				replyWidget.imageCountText.setText("");

				replyWidget.expandPanel.setVisibility(View.GONE);

				if(replyWidget.imageContainer != null) replyWidget.imageContainer.setVisibility(View.GONE);
				if(replyWidget.audioRecorder != null) replyWidget.audioRecorder.stop(); 

				replyWidget.setVisibility(View.GONE);
				InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				lastReplyContent = pendingReplyContent;

				ReplyInfo tmpReply = new ReplyInfo();
				tmpReply.replyId = jobj.getString("reply_id");
				tmpReply.replyTime = System.currentTimeMillis() / 1000; 
				tmpReply.content = lastReplyContent; 
				tmpReply.uid = UserSession.getInstance().getUid();
				tmpReply.txId = UserSession.getInstance().getAvatarId();
				tmpReply.userName = UserSession.getInstance().getUserName();
				// The local layer is the reply count plus one, and the count is increased to
				// match.
				tmpReply.layer = postDetails.getReply_num() + 1 ;
				tmpReply.postId = postDetails.getPost_id(); 
				tmpReply.isPostOwner = true;
				tmpReply.isHidden = false; 
				postDetails.setReply_num(postDetails.getReply_num() + 1);
				tmpReply.userLevel = UserSession.getInstance().getUserLevel();
				tmpReply.pm = UserSession.getInstance().getPm();
				tmpReply.postUid = postDetails.getUid();
				tmpReply.xid = ( audioId != null ) ? audioId : "0" ;
				tmpReply.xkind = "audio";
				tmpReply.xlen = audioLength;

				final int exp = jobj.has("exp") ? jobj.getInt("exp") : 0;
				final int point = jobj.has("point") ? jobj.getInt("point") : 0;
				new PointDialog(this, findViewById(R.id.root_view)).show( getString(R.string.oc_me_comm_success),
						exp, point);

				int selectIndex = listView.getHeaderViewsCount();

				// With an empty list the replies are reloaded from the server. Otherwise an
				// ascending list gets the reply at the top, and a descending list gets it at the
				// end and selects it: with 1 header and 11 replies, row 11.
				if( replyList == null || replyList.size() == 0 )
				{
					resetReplies();
					loadReplies();
				} else { 
					if( isAscending )
						replyList.add(0,tmpReply);
					else
					{
						replyList.add(tmpReply);
						selectIndex += replyList.size() - 1 ;
					}
					replyAdapter.notifyDataSetChanged();
				}

				listView.setAdapter(replyAdapter);

				// The jump to the top is delayed 1 s so it happens after the adapter has been set.
				if(isAscending) 
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(listView.getHeaderViewsCount());
						}
					},1000);
				else 
					listView.setSelection(selectIndex); 

				lastReplyContent = "";
				replyParentId = "0";
				replyParentLen = 0;

			}catch(Exception e) {		
				e.printStackTrace();
			}
		}

		/**
		 * Both paths dismiss the reply loading dialog and mark replyReady again.
		 */
		private final class PostDataCallback implements RequestCallBack<String> {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				replyLoadingView.dismiss();
				replyReady=true;

				JSONObject jo;
				try {
					jo = new JSONObject(responseInfo.result);
					onReplySubmitted(jo);
				} catch (JSONException e) {
					showToast(getString(R.string.oc_post_publish_net_error));
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				replyLoadingView.dismiss();
				replyReady=true;
				showToast(getString(R.string.oc_post_publish_fail)+msg);
			}
		}

		/**
		 * On ret true it removes pendingDeleteReply from replyList, refreshes the list and shows
		 * the experience and points returned.
		 */
		private final class DeleteReplyCallback implements RequestCallBack<String> {

			@Override
			public void onFailure(HttpException error, String msg) {
				isDeletingReply = false;
				showToast(getString(R.string.oc_posts_details_delete_error) + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				isDeletingReply = false;

				if(pendingDeleteReply == null) return;
				JSONObject jRet;
				try {
					jRet = new JSONObject(responseInfo.result);

					if(jRet.getBoolean("ret")) {
						if (replyList != null) {
							replyList.remove(pendingDeleteReply);
						}
						if (replyAdapter != null) {
							replyAdapter.notifyDataSetChanged();
						}
						int exp = jRet.has("exp") ? jRet.getInt("exp") : 0;
						int point = jRet.has("point") ? jRet.getInt("point") : 0;
						new PointDialog(LbbsPostViewActivity.this, findViewById(R.id.root_view)).show("", exp, point);

					} else {
						showToast(getString(R.string.oc_posts_details_delete_error) + jRet.optString("msg"));
					}
				}catch(JSONException e) {
					e.printStackTrace();
				}

			}
		}

		/**
		 * On ret true it reports RESULT_OK so the opener can refresh, then finishes the activity.
		 */
		private final class DeletePostCallback implements RequestCallBack<String> {

			@Override
			public void onFailure(HttpException error, String msg) {
				isDeletingPost = false;
				showToast(getString(R.string.oc_posts_details_delete_error) + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				isDeletingPost = false;
				JSONObject jRet;
				try {
					jRet = new JSONObject(responseInfo.result);
					if(jRet.getBoolean("ret")) {
						showToast(getString(R.string.oc_posts_details_delete));
						setResult(RESULT_OK);
						finish();
					} else { 
						showToast(getString(R.string.oc_posts_details_delete_error) + jRet.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				

			}
		}

		boolean isDeletingPost=false;
}
