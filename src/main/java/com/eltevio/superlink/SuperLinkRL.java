/*
 * Renders a link card that first shows the raw URL, then asks the server for the link's title,
 * description and image. setTarget and setUserInfo must run before load, because load builds the
 * request from host and the user fields and a successful reply is drawn with imgUrl. A tap starts
 * the target activity with the link URL, the current title and postId as extras.
 */
package com.eltevio.superlink;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevio.dgc.util.http.RequestTask;
import com.tencent.smtt.sdk.WebView;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import selnotia.movieshequ.R;

/**
 * 超链卡片：从服务器（super_link_url）取链接的标题、说明和图片，点卡片在 target 页面中打开链接。
 * webViews 是页面中的超链网页，随页面暂停和恢复。
 */
public class SuperLinkRL extends RelativeLayout implements View.OnClickListener {

    /**
     * Static, so one list is shared by every card and page; nothing in this class adds to it or
     * reads it.
     */
    public static List<WebView> webViews = new ArrayList<WebView>();

    private Class<?> target;
    private String postId;
    private String imgUrl;
    private String uid;
    private String sessionId;
    private String host;
    private String gpsJson;
    private String data;
    private String linkUrl;
    private String title;

    public SuperLinkRL(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.super_link_card, this);
        setBackgroundResource(R.color.post_card_bg);
        setOnClickListener(this);
    }

    /** imgUrl is the image address template, taking the image id, width and height. */
    public void setTarget(Class<?> target, String postId, String imgUrl) {
        this.target = target;
        this.postId = postId;
        this.imgUrl = imgUrl;
    }

    public void setUserInfo(String uid, String sessionId, String host, String gpsJson, String data) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.host = host;
        this.gpsJson = gpsJson;
        this.data = data;
    }

    public void load(String appKind, String linkUrl, final SuperLinkRL view) {
        this.linkUrl = linkUrl;
        // Until the server answers, the URL doubles as the title, both on the card and in the
        // extras a tap sends.
        title = linkUrl;
        ((TextView) findViewById(R.id.link_title)).setText(linkUrl);
        // If setUserInfo has not run, host is null and string concatenation makes the request URL
        // begin with the text null.
        new RequestTask(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if (json.getBoolean("ret")) {
                        // The result is drawn on the passed view, which need not be this card; a
                        // false ret leaves the URL showing.
                        view.show(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        }).request(host + getContext().getString(R.string.super_link_url), false, "app_kind", appKind, "url", linkUrl,
            "uid", uid, "session_id", sessionId, "gps", gpsJson, "data", data);
    }

    private void show(JSONObject json) throws JSONException {
        title = json.getString("title");
        ((TextView) findViewById(R.id.link_title)).setText(title);
        ((TextView) findViewById(R.id.link_desc)).setText(json.getString("desc"));
        // imgUrl is formatted with the image id and 200, 200. If a field is missing, the
        // JSONException is caught in load, and title may already have changed.
        Glide.with(getContext()).load(String.format(imgUrl, json.getString("img"), 200, 200)).into((ImageView) findViewById(R.id.link_img));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), target);
        intent.putExtra("url", linkUrl);
        intent.putExtra("title", title);
        intent.putExtra("post_id", postId);
        getContext().startActivity(intent);
    }
}
