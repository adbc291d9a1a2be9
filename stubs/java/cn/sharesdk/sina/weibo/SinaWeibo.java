/* Stand-in for the social-share service (ShareSDK), which is not rebuilt: no network. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
