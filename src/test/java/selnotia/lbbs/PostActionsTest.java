/*
 * Exercises the actions on the post screen against the test backend. Signed out, praise and reply
 * lead to login. The tests also cover replies with text and photos, praise and collect toggles,
 * sharing, deletion by the owner, and admin top and recommend. open() signs in a seeded user found
 * by uid in the backend's users array, then builds the screen for a post id. menu() taps a
 * more-menu item by its shown name, and confirm() presses the positive button of the newest
 * dialog. open(), menu() and confirm() call settle() after acting, so backend callbacks have
 * updated the views before the next check.
 */
package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.dgc.activity.LoginActivity;
import com.eltevio.dgc.photoselector.AddPhotosActivity;
import com.eltevio.dgc.util.session.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import selnotia.movieshequ.R;
import testsupport.AppTestBase;

public class PostActionsTest extends AppTestBase {

	/**
	 * A null uid skips login. Otherwise the session is filled from the seeded user record, turned
	 * into JSON text and parsed again as a JSONObject.
	 */
	private LbbsPostViewActivity open(String postId, String uid) throws Exception {
		if (uid != null) {
			UserSession.getInstance().login(new JSONObject(server.find("users", "uid", uid).toString()));
		}
		LbbsPostViewActivity a = Robolectric.buildActivity(LbbsPostViewActivity.class, new Intent().putExtra("post_id", postId)).setup().get();
		settle();
		return a;
	}

	/** Opens the more menu and taps the named item; false when the menu has no such item. */
	private static boolean menu(LbbsPostViewActivity a, String name) {
		a.showMoreMenu();
		ListView list = (ListView) a.moreMenu.getContentView().findViewById(R.id.pop_list_view);
		// Each item is cast to ItemEntity and matched on getItemName, so the name must equal the
		// shown text exactly; 已收藏 and 收藏 count as different items.
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((com.eltevio.dgc.entity.ItemEntity) list.getItemAtPosition(i)).getItemName())) {
				// Clicking by position runs the list's item listener. settle() then lets the
				// request it started finish before the caller checks the result.
				list.performItemClick(null, i, i);
				settle();
				return true;
			}
		}
		return false;
	}

	/**
	 * Assumes the newest dialog is an AlertDialog that is already showing.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void signedOutActionsAskForLoginAndLoginReloadsThePost() throws Exception {
		// Signed out, tapping praise raises a dialog. Its positive button starts LoginActivity,
		// and the count stays at the post's seeded 5.
		LbbsPostViewActivity a = open("1", null);
		a.zanLayout.performClick();
		confirm();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("5", text(a.zanCount));
		// Tapping the reply area also leads to login. That intent is kept and used to build the
		// LoginActivity, so the login screen gets the extras the post screen put in it.
		a.findViewById(R.id.posted_rl).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_name)).setText("影迷小王");
		((EditText) login.findViewById(R.id.login_pwd)).setText("000000");
		login.findViewById(R.id.login_btn).performClick();
		settle();
		// The wrong password 000000 leaves the session uid empty. The post's subject is then
		// changed on the server, so the later check can only pass if the post screen reloads after
		// the real login.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", UserSession.getInstance().getUid());
		server.find("posts", "post_id", "1").addProperty("subject", "改过的标题");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		settle();
		// Password 123456 succeeds and finishes the login screen. The post screen, still alive,
		// now shows the changed subject with the [精] prefix that post 1 carries.
		assertTrue(login.isFinishing());
		assertEquals("1001", UserSession.getInstance().getUid());
		assertEquals("[精]改过的标题", text(a.subjectView));
	}

	@Test
	public void replyIsCheckedPostedAndShownWithItsPoints() throws Exception {
		LbbsPostViewActivity a = open("1", "1001");
		a.findViewById(R.id.posted_rl).performClick();
		EditText input = a.replyWidget.inputEdit;
		assertTrue(input.isFocused());
		// setCurrentFocus updates Robolectric's own record of the activity's focused view, which
		// is separate from the view's isFocused.
		shadowOf(a).setCurrentFocus(input);
		input.setText("好");
		// A one-character reply is refused on the device: the toast asks for at least two
		// characters, and the replies array keeps its seeded 13 entries.
		a.replyWidget.sendButton.performClick();
		settle();
		assertEquals("回复内容至少两个字", ShadowToast.getTextOfLatestToast());
		assertEquals(13, server.array("replies").size());
		input.setText("这部片子真好看");
		a.replyWidget.sendButton.performClick();
		settle();
		// The accepted reply is stored as reply_id 202 and appended to replyList. A popup then
		// reports the experience and points gained.
		assertEquals("这部片子真好看", server.find("replies", "reply_id", "202").get("content").getAsString());
		assertEquals("这部片子真好看", a.replyList.get(a.replyList.size() - 1).content);
		assertEquals("回复成功\n经验 +2　积分 +1", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
	}

	@Test
	public void replyWithPickedAndCameraPhotosShowsThemAsImages() throws Exception {
		// Device.addPhotos seeds pictures for the picker. Row 0 of post 4 is later checked as the
		// new reply, which relies on post 4 having no earlier replies in the seed data.
		Device.addPhotos();
		LbbsPostViewActivity a = open("4", "1001");
		a.replyWidget.photoButton.performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		AddPhotosActivity photos = Robolectric.buildActivity(AddPhotosActivity.class, pick).setup().get();
		ListView list = (ListView) photos.findViewById(R.id.add_photos_list);
		list.setItemChecked(0, true);
		list.setItemChecked(1, true);
		photos.findViewById(R.id.add_photos_done).performClick();
		// The picker's result intent comes back with result code 99, the same code the non-image
		// test uses to deliver chosen photos.
		shadowOf(a).receiveResult(pick, 99, shadowOf(photos).getResultIntent());
		settle();
		assertEquals("2", text(a.replyWidget.imageCountText));

		a.replyWidget.cameraButton.performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		// The camera result carries no data intent; the screen gets the picture through
		// Device.takePhoto.
		Device.takePhoto(camera);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		assertEquals("3", text(a.replyWidget.imageCountText));
		assertEquals(3, a.replyWidget.imageIds.size());

		shadowOf(a).setCurrentFocus(a.replyWidget.inputEdit);
		a.replyWidget.sendButton.performClick();
		settle();
		String content = server.find("replies", "post_id", "4").get("content").getAsString();
		// Each image appears in the stored content as an [img: marker. Splitting on the marker
		// gives one part more than there are markers, so 3 images give length 4, minus 1.
		assertEquals(3, content.split("\\[img:").length - 1);
		View row = a.replyAdapter.getView(0, null, a.listView);
		assertEquals(3, ((android.view.ViewGroup) row.findViewById(R.id.reply_images)).getChildCount());
	}

	@Test
	public void aFileThatIsNoImageIsRefused() throws Exception {
		LbbsPostViewActivity a = open("4", "1001");
		// A text file is handed straight to onActivityResult as a chosen PhotoInfo, skipping the
		// picker. The screen refuses it with a toast and keeps no image id.
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
		java.nio.file.Files.write(file.toPath(), "not an image".getBytes());
		com.eltevio.dgc.photoselector.PhotoInfo photo = new com.eltevio.dgc.photoselector.PhotoInfo();
		photo.setPath(file.getPath());
		java.util.ArrayList<Object> chosen = new java.util.ArrayList<>();
		chosen.add(photo);
		a.onActivityResult(0, 99, new Intent().putExtra("chosen_photos_data", chosen));
		settle();
		assertEquals("图片上传失败：不是图片", ShadowToast.getTextOfLatestToast());
		assertTrue(a.replyWidget.imageIds.isEmpty());
	}

	@Test
	public void praiseAndCollectFollowTheServer() throws Exception {
		// User 1002 taps praise twice. The count goes 5 to 6 to 5 and the server's praise_num ends
		// at 5, so the second tap undoes the first.
		LbbsPostViewActivity a = open("1", "1002");
		a.zanLayout.performClick();
		settle();
		assertEquals("6", text(a.zanCount));
		a.zanLayout.performClick();
		settle();
		assertEquals("5", text(a.zanCount));
		assertEquals(5, server.find("posts", "post_id", "1").get("praise_num").getAsInt());

		// Once collected, the item is shown as 已收藏. Tapping it removes the acts record, and the
		// item is named 收藏 again.
		assertTrue(menu(a, "收藏"));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(menu(a, "已收藏"));
		assertEquals(0, server.array("acts").size());
		assertTrue(menu(a, "收藏"));
	}

	@Test
	public void shareAsksForSharePointsAndFallsBackToTheDefaultLink() throws Exception {
		LbbsPostViewActivity a = open("1", "1001");
		// The share button in the header records one share on the server, and a popup shows +5
		// experience and +2 points.
		a.headerView.findViewById(R.id.posts_details_wechat_ll).performClick();
		settle();
		assertEquals("经验 +5　积分 +2", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).trim());
		assertEquals(1, server.array("shares").size());

		// With the post removed from the server, sharing from the menu falls back. Row 3 of the
		// chooser dialog starts a chooser whose inner intent's EXTRA_TEXT ends with the backend's
		// /share/default path.
		server.array("posts").remove(server.find("posts", "post_id", "1"));
		assertTrue(menu(a, "分享"));
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		chooser.getListView().performItemClick(null, 3, 3);
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.host() + "/share/default"));
	}

	@Test
	public void ownerDeletesAReplyAndThePost() throws Exception {
		// Owner 1001 deletes reply row 0. After confirming, the reply is gone both from replyList
		// and from the server.
		LbbsPostViewActivity a = open("1", "1001");
		ReplyInfo first = a.replyList.get(0);
		a.replyAdapter.getView(0, null, a.listView).findViewById(R.id.reply_delete).performClick();
		confirm();
		assertFalse(a.replyList.contains(first));
		assertEquals(null, server.find("replies", "reply_id", first.replyId));

		// With the post removed from the server, the delete fails with a toast and the screen
		// stays open. Re-adding a minimal record owned by 1001 lets the second delete finish the
		// screen with RESULT_OK.
		server.array("posts").remove(server.find("posts", "post_id", "1"));
		menu(a, "删除");
		confirm();
		assertEquals("删除失败：帖子不存在或不是你的帖子", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		server.array("posts").add(new com.google.gson.JsonParser().parse("{\"post_id\":\"1\",\"uid\":\"1001\"}"));
		menu(a, "删除");
		confirm();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void adminTopsAndRecommendsAndThePostReloads() throws Exception {
		// User 1001 gets no 置顶 item, while 1002 does. Topping stores top_flag 9 on the server, and
		// cancelling brings the screen's topFlag back to 0.
		assertFalse(menu(open("1", "1001"), "置顶"));
		LbbsPostViewActivity a = open("1", "1002");
		assertTrue(menu(a, "置顶"));
		assertEquals(9, server.find("posts", "post_id", "1").get("top_flag").getAsInt());
		assertTrue(menu(a, "取消置顶"));
		assertEquals(0, a.topFlag);
		assertTrue(menu(a, "推荐"));
		assertTrue(server.find("posts", "post_id", "1").get("tj_post").getAsBoolean());
		assertTrue(menu(a, "取消推荐"));
		assertFalse(a.isRecommended);
	}
}
