/*
 * Binds each ReplyInfo to a reply_item row, reusing a recycled row when given one. Clicks are
 * handled by objects built from the activity's inner classes: PersonalClick for the avatar and
 * name, DeleteReplyClick for delete. Image tags in the content are stripped from the text and
 * drawn as separate thumbnails.
 */
package selnotia.lbbs;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.util.session.UserSession;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import selnotia.movieshequ.R;
import selnotia.util.TimeUtil;

/**
 * Reply rows: avatar and name open the replier's page, floor, time, content with its [img:id] images,
 * the sub-replies, and a delete button on the replies the user may manage.
 */
public class ReplyAdapter extends BaseAdapter {
	private LbbsPostViewActivity activity;
	private List<ReplyInfo> replies;

	public ReplyAdapter(LbbsPostViewActivity activity, List<ReplyInfo> replies, Handler handler) {
		this.activity = activity;
		this.replies = replies;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return replies == null ? 0 : replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.reply_item, parent, false);
		ReplyInfo r = replies.get(position);
		ImageView avatar = (ImageView) v.findViewById(R.id.reply_avatar);
		// A txId of "0" loads null instead of a URL, so no avatar is requested for it.
		Glide.with(activity).load("0".equals(r.txId) ? null : UrlUtil.getUrl(activity, R.string.comm_cut_img_url, r.txId)).into(avatar);
		avatar.setOnClickListener(activity.new PersonalClick(r));
		TextView name = (TextView) v.findViewById(R.id.reply_name);
		name.setText(r.userName);
		name.setOnClickListener(activity.new PersonalClick(r));
		((TextView) v.findViewById(R.id.reply_floor)).setText(activity.getString(R.string.reply_floor, r.layer));
		((TextView) v.findViewById(R.id.reply_time)).setText(TimeUtil.formatTime(r.replyTime * 1000L));
		((TextView) v.findViewById(R.id.reply_content)).setText(r.content.replaceAll("\\[img:[0-9]{1,15}\\]", "").trim());
		// For content "nice [img:42][img:7]", the text shows "nice" and this strip gets two 200 by
		// 200 thumbnails for ids 42 and 7; tags with more than 15 digits match neither pattern.
		LinearLayout images = (LinearLayout) v.findViewById(R.id.reply_images);
		// Recycled rows keep their old children, so the strip and the sub-reply list are emptied
		// before refilling.
		images.removeAllViews();
		Matcher m = Pattern.compile("\\[img:([0-9]{1,15})\\]").matcher(r.content);
		while (m.find()) {
			ImageView image = new ImageView(activity);
			image.setBackgroundResource(R.drawable.dgc_default_100);
			images.addView(image, new LinearLayout.LayoutParams(200, 200));
			// The cut-image URL gets 200, 200 after the id, matching the view size.
			Glide.with(activity).load(UrlUtil.getUrl(activity, R.string.comm_cut_img_url, m.group(1), 200, 200)).into(image);
		}
		LinearLayout subs = (LinearLayout) v.findViewById(R.id.reply_sub_list);
		subs.removeAllViews();
		for (int i = 0; r.subReplies != null && i < r.subReplies.size(); i++) {
			TextView sub = new TextView(activity);
			sub.setText(r.subReplies.get(i).userName + "：" + r.subReplies.get(i).content);
			subs.addView(sub);
		}
		// A reply with no sub-replies, including a null list, hides the container.
		subs.setVisibility(subs.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		View delete = v.findViewById(R.id.reply_delete);
		// Shown when the reply is manageable or was written by the logged-in user.
		delete.setVisibility(r.canManage || UserSession.getInstance().getUid().equals(r.uid) ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(activity.new DeleteReplyClick(r, null));
		return v;
	}
}
