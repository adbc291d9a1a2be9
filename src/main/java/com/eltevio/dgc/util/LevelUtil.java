package com.eltevio.dgc.util;

import android.view.View;
import android.widget.TextView;

/**
 * 用户等级和角色的显示。
 */
public class LevelUtil {

    public static void showLevel(TextView view, int level) {
        // For example, level 5 shows "Lv5".
        view.setText("Lv" + level);
    }

    /**
     * pm 0 or -2 is an admin, 1 or 2 a moderator; other users show no role.
     */
    public static void showPm(TextView view, int pm, boolean visible) {
        String role = (pm == 0 || pm == -2) ? "管理员" : (pm == 1 || pm == 2) ? "版主" : null;
        view.setText(role);
        // The view is hidden when the caller asks for it or when pm maps to no role; the text is
        // still set first.
        view.setVisibility(visible && role != null ? View.VISIBLE : View.GONE);
    }
}
