/*
 * Singleton whose getters read the user_session preferences on every call, so there is no cached
 * copy to go stale, and login is the only method here that writes. Missing values fall back to
 * defaults: pm -1, level 0, avatar id "0", the other strings empty and the managed set empty.
 */
package com.eltevio.dgc.util.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltevio.dgc.MainApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录用户，保存在 SharedPreferences 中；未登录时 uid 和用户名为空串。
 */
public class UserSession {

    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Depends on MainApplication.context being set before the first call.
        return MainApplication.context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the user that the login answer carries.
     */
    public void login(JSONObject user) {
        Set<String> kindIds = new HashSet<>();
        // A missing or non-array managed_kind_ids gives an empty set, and duplicate ids collapse
        // into one.
        JSONArray array = user.optJSONArray("managed_kind_ids");
        for (int i = 0; array != null && i < array.length(); i++) {
            kindIds.add(array.optString(i));
        }
        // Keys missing from the answer are stored as the same defaults the getters use: "" for
        // strings, "0" for tx_id, -1 for pm and 0 for the level; apply updates memory at once and
        // writes to disk in the background.
        prefs().edit()
            .putString("uid", user.optString("uid"))
            .putString("user_name", user.optString("user_name"))
            .putString("session_id", user.optString("session_id"))
            .putString("tx_id", user.optString("tx_id", "0"))
            .putString("addr", user.optString("addr"))
            .putString("gps_lng", user.optString("gps_lng"))
            .putString("gps_lat", user.optString("gps_lat"))
            .putInt("pm", user.optInt("pm", -1))
            .putInt("user_level", user.optInt("user_level"))
            .putStringSet("managed_kind_ids", kindIds)
            .apply();
    }

    public String getUid() {
        return prefs().getString("uid", "");
    }

    public String getUserName() {
        return prefs().getString("user_name", "");
    }

    public String getSessionId() {
        return prefs().getString("session_id", "");
    }

    public String getAvatarId() {
        return prefs().getString("tx_id", "0");
    }

    public String getAddress() {
        return prefs().getString("addr", "");
    }

    public String getLongitude() {
        return prefs().getString("gps_lng", "");
    }

    public String getLatitude() {
        return prefs().getString("gps_lat", "");
    }

    public int getPm() {
        return prefs().getInt("pm", -1);
    }

    public int getUserLevel() {
        return prefs().getInt("user_level", 0);
    }

    public Set<String> getManagedKindIds() {
        // Android requires that the set returned by getStringSet not be modified; copy it before
        // changing it.
        return prefs().getStringSet("managed_kind_ids", new HashSet<String>());
    }
}
