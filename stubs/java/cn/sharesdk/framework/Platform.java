/* Stand-in for the social-share service (ShareSDK), which is not rebuilt: no network. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The parameters of one share, as OnekeyShare was given them. */
    public static class ShareParams {

        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = params;
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public String getTitleUrl() {
            return (String) params.get("titleUrl");
        }
    }
}
