/*
 * Routes each share outcome: completion calls sharePostPoint on the held post-view activity, an
 * error shows a short fixed toast, and a cancel does nothing.
 */
package com.eltevio.dgc.util.share;

import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import selnotia.lbbs.LbbsPostViewActivity;

/**
 * 分享结果：分享完成后领取分享积分。
 */
public class ShareResultCallback implements PlatformActionListener {

    /**
     * Keeps a strong reference to the activity for as long as this listener is held.
     */
    private final LbbsPostViewActivity activity;

    public ShareResultCallback(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        activity.sharePostPoint();
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
