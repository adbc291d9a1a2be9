/*
 * Checks how the post screen loads and shows a post from the test backend. The tests cover the
 * header, rewards and the saved history row, and each kind of intent that names a post. They also
 * cover content markup split into text, image, audio and link views, web and paid posts, paging
 * and sorting of replies, the more-menu items for each role, and reloads from events. open() keeps
 * each ActivityController so that closeScreens() can end it after the test, and calls settle() so
 * backend callbacks have run. login() copies a seeded user record from the backend into
 * UserSession.
 */
package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.dgc.MainActivity;
import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.entity.ActsInfo;
import com.eltevio.dgc.entity.AudioInfo;
import com.eltevio.dgc.entity.MainImgsInfo;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;
import com.eltevio.dgc.entity.event.ArrivalEvent;
import com.eltevio.dgc.entity.event.JSEvent;
import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.photoselector.PhotosPreviewActivity;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.widget.custom.AudioPlayLayout;
import com.eltevio.superlink.SuperLinkRL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import selnotia.movieshequ.R;
import testsupport.AppTestBase;

public class PostScreenTest extends AppTestBase {
	/**
	 * JUnit makes a new instance for each test, so this list only holds the controllers opened in
	 * the current test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeScreens() {
		// Runs pause, stop and destroy for every screen the test opened, in the order they were
		// opened.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	private LbbsPostViewActivity open(Intent intent) {
		ActivityController<LbbsPostViewActivity> c = Robolectric.buildActivity(LbbsPostViewActivity.class, intent);
		opened.add(c);
		c.setup();
		settle();
		return c.get();
	}

	private LbbsPostViewActivity open(String postId) {
		return open(new Intent().putExtra("post_id", postId));
	}

	private void login(String uid) throws Exception {
		UserSession.getInstance().login(new JSONObject(server.find("users", "uid", uid).toString()));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void opensPostHeaderRewardsAndSavesHistory() {
		LbbsPostViewActivity a = open("1");
		assertEquals("[精]《星际穿越》重看感想", text(a.subjectView));
		assertEquals("影迷小王", text(a.nameView));
		assertEquals("影评", text(a.kindView));
		assertEquals("北京市朝阳区", text(a.distanceView));
		assertEquals("128", text(a.replyCountView));
		assertEquals("5", text(a.zanCount));
		// The reward row's second child holds the line for a 50-point reward.
		assertEquals("管理员老李 打赏 50 积分", text(((ViewGroup) a.rewardLayout).getChildAt(1)));
		// Opening a post writes a HistoryInfo row into the app's cache database. The query joins
		// comm_id and subject: post 1 and its title, stored without the [精] prefix that
		// subjectView shows.
		SQLiteDatabase db = a.openOrCreateDatabase("dgc_cache_.db", 0, null);
		assertEquals("1 《星际穿越》重看感想", DatabaseUtils.stringForQuery(db, "SELECT comm_id || ' ' || subject FROM HistoryInfo", null));
		db.close();
	}

	@Test
	public void eachIntentPageOpensItsPost() {
		AudioInfo audio = new AudioInfo();
		audio.setPost_id("2");
		PostsSimpleInfo simple = new PostsSimpleInfo();
		simple.setPost_id("2");
		MainImgsInfo imgs = new MainImgsInfo();
		imgs.setPost_id("2");
		ActsInfo acts = new ActsInfo();
		acts.setPost_id("2");
		// Each row holds a page value, an extra key and an extra value. The first five carry an
		// entity whose post_id is 2; the last two carry the id as a string. Every row must open
		// post 2.
		Object[][] pages = {{"audio_page", "audioInfo", audio}, {"hotInfo_page", "hotInfo", simple}, {"simpleInfo_page", "simpleInfo", simple},
				{"imagesInfo_page", "mainImgsInfo", imgs}, {"acts_page", "acts_info", acts}, {"inbox_me", "post_id", "2"}, {"posted_page", "post_id", "2"}};
		for (Object[] page : pages) {
			Intent i = new Intent().putExtra("page", (String) page[0]).putExtra((String) page[1], (Serializable) page[2]);
			// The page name is the assertion message, so a failure names the page. exp 5 is sent
			// with each intent, and the latest popup then reports +5 experience and +0 points.
			assertEquals((String) page[0], "[热]社区周末观影活动", text(open(i.putExtra("exp", 5)).subjectView));
		}
		TextView point = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("发帖成功\n经验 +5　积分 +0", text(point));
		LbbsPostViewActivity a = open("1");
		// onNewIntent with another post_id switches the open screen to post 2.
		a.onNewIntent(new Intent().putExtra("post_id", "2"));
		settle();
		assertEquals("[热]社区周末观影活动", text(a.subjectView));
	}

	@Test
	public void contentMarkupImagesAudioAndLinkCard() throws Exception {
		LbbsPostViewActivity a = open("1");
		LinearLayout content = (LinearLayout) a.headerView.findViewById(R.id.dynamic_view);
		// Post 1's body becomes 8 child views: text at 0, images at 1 and 7, an audio row at 3, a
		// link card at 5 and text at 6.
		assertEquals(8, content.getChildCount());
		assertEquals("第三次看还是被震撼到了。\n", text(content.getChildAt(0)));
		assertTrue(content.getChildAt(1) instanceof ImageView);
		assertEquals("▶ 语音 12″", text(((ViewGroup) content.getChildAt(3)).getChildAt(0)));
		assertEquals("《星际穿越》深度解析", text(content.getChildAt(5).findViewById(R.id.link_title)));
		assertEquals(" 欢迎讨论。[img:9004]", text(content.getChildAt(6)));
		assertTrue(content.getChildAt(7) instanceof ImageView);

		// Before the tap, the audio URL for id 7001 is given a length of 12000 ms in
		// ShadowMediaPlayer so the player can prepare it. That length shows as 12″.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlUtil.getUrl(a, R.string.comm_audio_url, "7001")), new ShadowMediaPlayer.MediaInfo(12000, 0));
		content.getChildAt(3).performClick();
		assertEquals("■ 播放中 12″", text(((ViewGroup) content.getChildAt(3)).getChildAt(0)));

		content.getChildAt(5).performClick();
		assertEquals("http://links.example/ab12cd", shadowOf(a).getNextStartedActivity().getStringExtra("url"));

		content.getChildAt(7).performClick();
		Intent preview = shadowOf(a).getNextStartedActivity();
		// The tapped view is the post's second image, so the preview starts at position 1.
		assertEquals(1, preview.getIntExtra("chosen_position", -1));
		PhotosPreviewActivity p = Robolectric.buildActivity(PhotosPreviewActivity.class, preview).setup().get();
		ImageView shown = (ImageView) p.findViewById(R.id.preview_image);
		// The bitmap arrives asynchronously. The loop polls up to 200 times, every 30 ms (about 6
		// s), settling each time, until the ImageView holds a BitmapDrawable.
		for (int i = 0; i < 200 && !(shown.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(30);
			settle();
		}
		p.findViewById(R.id.preview_save).performClick();
		// Saving writes the image as 9005.jpg into the folder given in the save_photos_path extra.
		assertTrue(new File(preview.getStringExtra("save_photos_path"), "9005.jpg").exists());
	}

	@Test
	public void hlinkPostInWebViewAndPaidPostOnlySummary() {
		LbbsPostViewActivity a = open("2");
		// Post 2's HTML body goes into the first WebView kept in SuperLinkRL.webViews through
		// loadDataWithBaseURL.
		android.webkit.WebView web = (android.webkit.WebView) SuperLinkRL.webViews.get(0).getView();
		assertEquals("<h2>周末观影</h2><p>本周六晚七点，一起看《海上钢琴师》。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		a = open("3");
		assertEquals("[优]独家：年度十佳片单", text(a.subjectView));
		// Post 3 is a paid post: the trade layout is shown, rewards are hidden, and the content
		// area holds only the summary.
		assertEquals(View.VISIBLE, a.tradeLayout.getVisibility());
		assertEquals(View.GONE, a.rewardLayout.getVisibility());
		assertEquals("摘要：今年最值得看的十部电影，购买后可看全文。", text(((ViewGroup) a.headerView.findViewById(R.id.dynamic_view)).getChildAt(0)));
	}

	@Test
	public void missingIdOrMissingPostCloses() {
		// A missing post_id and the unknown id 99 each finish the screen, each with its own toast.
		assertTrue(open(new Intent()).isFinishing());
		assertEquals("帖子ID有误", ShadowToast.getTextOfLatestToast());
		assertTrue(open("99").isFinishing());
		assertEquals("帖子不存在或已删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repliesPageOnScrollRetryFromFooterStopAtEndAndSort() throws Exception {
		LbbsPostViewActivity a = open("1");
		assertEquals(10, a.replyList.size());
		// Pointing backend.host at port 1 on the local host makes the next page request fail, so
		// the footer shows the retry text. The property is restored before the footer is tapped.
		System.setProperty("backend.host", "http://127.0.0.1:1");
		// first 0, visible 12, total 12 puts the last item in view, which asks for the next page.
		a.onScroll(a.listView, 0, 12, 12);
		settle();
		TextView footer = (TextView) a.loadingStatus.getChildAt(0);
		assertTrue(text(footer).startsWith("回复加载失败，点击重试："));
		System.setProperty("backend.host", server.host());
		a.loadingStatus.performClick();
		settle();
		// The retry loads 2 more replies (10 + 2 = 12) and hides the footer, marking the end of
		// the replies.
		assertEquals(12, a.replyList.size());
		assertEquals(View.GONE, footer.getVisibility());
		// Once the end is reached, another scroll leaves the list at 12, even though the server
		// now holds one more reply, a copy of 112.
		server.array("replies").add(server.find("replies", "reply_id", "112").deepCopy());
		a.onScroll(a.listView, 0, 14, 14);
		settle();
		assertEquals(12, a.replyList.size());

		a.showMoreMenu();
		ListView menu = (ListView) a.moreMenu.getContentView().findViewById(R.id.pop_list_view);
		// For a signed-out user, menu row 3 is 排序 (see moreMenuItemsByRole). Choosing it puts
		// reply 112 first.
		menu.performItemClick(null, 3, 3);
		settle();
		assertEquals("112", a.replyList.get(0).replyId);
	}

	@Test
	public void replyRowsShowSubRepliesAndOpenProfiles() {
		LbbsPostViewActivity a = open("1");
		View row = a.replyAdapter.getView(0, null, a.listView);
		// Row 0 is floor 1 and shows two sub-replies as name：text. Row 1 has none and hides its
		// sub-list.
		assertEquals("1楼", text(row.findViewById(R.id.reply_floor)));
		ViewGroup subs = (ViewGroup) row.findViewById(R.id.reply_sub_list);
		assertEquals("影迷小王：是的，管风琴那段", text(subs.getChildAt(0)));
		assertEquals("版主阿花：+1", text(subs.getChildAt(1)));
		assertEquals(View.GONE, a.replyAdapter.getView(1, null, a.listView).findViewById(R.id.reply_sub_list).getVisibility());
		// Tapping a reply name opens the profile for that user's id. The author avatar passes both
		// user_id and tx_id.
		row.findViewById(R.id.reply_name).performClick();
		assertEquals("1002", shadowOf(a).getNextStartedActivity().getStringExtra("user_id"));
		a.avatarView.performClick();
		Intent author = shadowOf(a).getNextStartedActivity();
		assertEquals("1001", author.getStringExtra("user_id"));
		assertEquals("9101", author.getStringExtra("tx_id"));
	}

	@Test
	public void deepLinkGoesThroughMainActivity() {
		LbbsPostViewActivity link = open(new Intent(Intent.ACTION_VIEW, Uri.parse("movieshequ://post/2")));
		assertTrue(link.isFinishing());
		Intent main = shadowOf(link).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals("[热]社区周末观影活动", text(open(shadowOf(m).getNextStartedActivity()).subjectView));
	}

	/**
	 * Returns the more-menu item names, separated by spaces, for a uid (null when signed out) on a
	 * post. It reads the adapter without tapping anything.
	 */
	private String menu(String uid, String postId) throws Exception {
		if (uid != null) {
			login(uid);
		}
		LbbsPostViewActivity a = open(postId);
		a.showMoreMenu();
		ListView list = (ListView) a.moreMenu.getContentView().findViewById(R.id.pop_list_view);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((com.eltevio.dgc.entity.ItemEntity) list.getAdapter().getItem(i)).getItemName()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void moreMenuItemsByRole() throws Exception {
		// Signed out, the menu has four items, and author 1001 adds edit, delete and collect. On
		// post 1, 1003 also sees moderation items, with 取消加精 because the post is marked [精]. On
		// post 2, 1003 gets none, while 1002 sees the cancel forms for states already set, such as
		// 取消热门 for the [热] post.
		assertEquals("回复 反馈 分享 排序", menu(null, "1"));
		assertEquals("编辑 删除 回复 收藏 反馈 分享 排序", menu("1001", "1"));
		assertEquals("取消加精 设为优质 设为热门 编辑 删除 回复 收藏 反馈 分享 排序", menu("1003", "1"));
		assertEquals("回复 收藏 反馈 分享 排序", menu("1003", "2"));
		assertEquals("取消推荐 取消置顶 加精 设为优质 取消热门 删除 回复 收藏 反馈 分享 排序", menu("1002", "2"));
	}

	@Test
	public void eventsAndHeaderTapReloadJsEventHidesShareRow() {
		LbbsPostViewActivity a = open("1");
		// The server's subject changes first, so each event's reload shows in subjectView.
		// LoginStatusEvent brings it back with [精], and after flag is set to 0, ArrivalEvent
		// brings it back without the prefix.
		server.find("posts", "post_id", "1").addProperty("subject", "改过的标题");
		EventBus.getDefault().post(new LoginStatusEvent());
		settle();
		assertEquals("[精]改过的标题", text(a.subjectView));
		server.find("posts", "post_id", "1").addProperty("flag", 0);
		EventBus.getDefault().post(new ArrivalEvent());
		settle();
		assertEquals("改过的标题", text(a.subjectView));
		// Tapping the header top reloads the first 10 replies and the post's 2 image paths.
		a.headerView.findViewById(R.id.post_top).performClick();
		settle();
		assertEquals(10, a.replyList.size());
		assertEquals(2, a.imagePaths.size());
		// The check follows post() with no settle(), so the share row must already be hidden when
		// post() returns.
		JSEvent js = new JSEvent();
		js.fromActivityId = 3;
		EventBus.getDefault().post(js);
		assertEquals(View.GONE, a.findViewById(R.id.posts_details_share_rl).getVisibility());
	}
}
