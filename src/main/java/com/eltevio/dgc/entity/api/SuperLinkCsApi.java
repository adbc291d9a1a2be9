/*
 * Turns the stored longitude and latitude into a small JSON string with the keys gps_lng and
 * gps_lat.
 */
package com.eltevio.dgc.entity.api;

import com.eltevio.dgc.util.session.UserSession;

import org.json.JSONObject;

/**
 * 超链接口用到的定位信息。
 */
public class SuperLinkCsApi {

    public static String getGPSJSon() {
        JSONObject json = new JSONObject();
        try {
            json.put("gps_lng", UserSession.getInstance().getLongitude());
            json.put("gps_lat", UserSession.getInstance().getLatitude());
        } catch (Exception e) {
            return "{}";
        }
        return json.toString();
    }
}
