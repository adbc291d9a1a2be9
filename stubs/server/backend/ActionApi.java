/* Stand-in backend (see BackendServer): the actions on a post — praise, collect, image upload, reply,
   delete, top, recommend, share link and share points — each on the in-memory data. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Iterator;

import javax.imageio.ImageIO;

class ActionApi {

    static void register(final BackendServer s) {
        s.route("/bbs/praise/add", r -> praise(s, r, true));
        s.route("/bbs/praise/del", r -> praise(s, r, false));
        s.route("/bbs/act/add", r -> {
            if (signedOut(r.param("uid")) || s.find("posts", "post_id", r.param("post_id")) == null) {
                return BackendServer.answer(false, "收藏失败");
            }
            remove(s.array("acts"), r.param("post_id"), r.param("uid"));
            s.array("acts").add(pair(r.param("post_id"), r.param("uid")));
            return BackendServer.answer(true, "收藏成功");
        });
        s.route("/bbs/act/del", r -> BackendServer.answer(remove(s.array("acts"), r.param("post_id"), r.param("uid")) > 0, "取消收藏"));
        s.route("/bbs/act/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("acts")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(r.param("uid"))) {
                    list.add(e);
                }
            }
            JsonObject answer = BackendServer.answer(true, null);
            answer.add("list", list);
            return answer;
        });
        s.route("/bbs/post/top", r -> {
            JsonObject post = adminPost(s, r.param("uid"), r.param("post_id"));
            if (post == null) {
                return BackendServer.answer(false, "没有权限");
            }
            post.addProperty("top_flag", r.intParam("top_flag", 0));
            return BackendServer.answer(true, null);
        });
        s.route("/bbs/recommend/add", r -> recommend(s, r.param("uid"), r.param("post_id"), true));
        s.route("/bbs/recommend/del", r -> recommend(s, r.param("uid"), r.param("hot_id"), false));
        s.route("/comm/img/upload", r -> upload(s, r));
        s.route("/bbs/post/share_url", r -> {
            if (s.find("posts", "post_id", r.param("post_id")) == null) {
                return BackendServer.answer(false, "帖子不存在");
            }
            JsonObject answer = BackendServer.answer(true, null);
            answer.addProperty("url", s.host() + "/share/post?post_id=" + r.param("post_id"));
            return answer;
        });
        s.route("/bbs/post/share_point", r -> {
            if (signedOut(r.param("uid"))) {
                return BackendServer.answer(false, "请先登录");
            }
            // Only the first share of a post by a user earns points.
            boolean first = remove(s.array("shares"), r.param("post_id"), r.param("uid")) == 0;
            s.array("shares").add(pair(r.param("post_id"), r.param("uid")));
            JsonObject answer = BackendServer.answer(true, null);
            answer.addProperty("exp", first ? 5 : 0);
            answer.addProperty("point", first ? 2 : 0);
            return answer;
        });
        s.route("/bbs/reply/add", r -> reply(s, r));
        s.route("/bbs/post/del", r -> {
            JsonObject post = s.find("posts", "post_id", r.param("post_id"));
            if (post == null || !post.get("uid").getAsString().equals(r.param("uid"))) {
                return BackendServer.answer(false, "帖子不存在或不是你的帖子");
            }
            s.array("posts").remove(post);
            for (Iterator<JsonElement> it = s.array("replies").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("post_id").getAsString().equals(r.param("post_id"))) {
                    it.remove();
                }
            }
            return BackendServer.answer(true, null);
        });
        s.route("/bbs/reply/del", r -> {
            JsonObject reply = s.find("replies", "reply_id", r.param("reply_id"));
            if (reply == null || !reply.get("uid").getAsString().equals(r.param("uid"))) {
                return BackendServer.answer(false, "回复不存在或不是你的回复");
            }
            s.array("replies").remove(reply);
            return BackendServer.answer(true, null);
        });
    }

    private static boolean signedOut(String uid) {
        return uid == null || uid.isEmpty();
    }

    private static JsonObject pair(String postId, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("post_id", postId);
        o.addProperty("uid", uid);
        return o;
    }

    /** Removes the post and user's entries from the array; answers how many there were. */
    private static int remove(JsonArray array, String postId, String uid) {
        int removed = 0;
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (o.get("post_id").getAsString().equals(postId) && o.get("uid").getAsString().equals(uid)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    private static JsonObject praise(BackendServer s, BackendServer.Request r, boolean add) {
        JsonObject post = s.find("posts", "post_id", r.param("support_id"));
        String uid = r.param("praise_uid");
        if (post == null || signedOut(uid)) {
            return BackendServer.answer(false, "点赞失败");
        }
        int num = post.get("praise_num").getAsInt() - remove(s.array("praises"), r.param("support_id"), uid);
        if (add) {
            s.array("praises").add(pair(r.param("support_id"), uid));
            num++;
        }
        post.addProperty("praise_num", num);
        JsonObject answer = BackendServer.answer(true, add ? "点赞成功" : "取消点赞成功");
        answer.addProperty("flag", add);
        answer.addProperty("praise_num", num);
        return answer;
    }

    private static JsonObject adminPost(BackendServer s, String uid, String postId) {
        JsonObject user = s.find("users", "uid", uid == null ? "" : uid);
        boolean admin = user != null && (user.get("pm").getAsInt() == 0 || user.get("pm").getAsInt() == -2);
        return admin ? s.find("posts", "post_id", postId == null ? "" : postId) : null;
    }

    private static JsonObject recommend(BackendServer s, String uid, String postId, boolean on) {
        JsonObject post = adminPost(s, uid, postId);
        if (post == null) {
            return BackendServer.answer(false, "没有权限");
        }
        post.addProperty("tj_post", on);
        return BackendServer.answer(true, null);
    }

    private static JsonObject upload(BackendServer s, BackendServer.Request r) throws Exception {
        byte[] bytes = r.files.get("file");
        BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            return BackendServer.answer(false, "不是图片");
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("id", String.valueOf(nextId(s.array("images"), "id")));
        stored.addProperty("w", image.getWidth());
        stored.addProperty("h", image.getHeight());
        stored.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        s.array("images").add(stored);
        JsonObject answer = BackendServer.answer(true, null);
        answer.addProperty("cs_id", stored.get("id").getAsString());
        return answer;
    }

    private static JsonObject reply(BackendServer s, BackendServer.Request r) {
        if (signedOut(r.param("uid"))) {
            return BackendServer.answer(false, "请先登录");
        }
        if (s.find("posts", "post_id", r.param("post_id")) == null) {
            return BackendServer.answer(false, "帖子不存在");
        }
        int layer = 1;
        for (JsonElement e : s.array("replies")) {
            if (e.getAsJsonObject().get("post_id").getAsString().equals(r.param("post_id"))) {
                layer++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("reply_id", String.valueOf(nextId(s.array("replies"), "reply_id")));
        reply.addProperty("post_id", r.param("post_id"));
        reply.addProperty("uid", r.param("uid"));
        reply.addProperty("content", r.param("content", ""));
        reply.addProperty("reply_time", System.currentTimeMillis() / 1000);
        reply.addProperty("layer", layer);
        reply.addProperty("xid", r.param("xid", "0"));
        reply.addProperty("xlen", r.intParam("xlen", 0));
        s.array("replies").add(reply);
        JsonObject answer = BackendServer.answer(true, null);
        answer.addProperty("reply_id", reply.get("reply_id").getAsString());
        answer.addProperty("exp", 2);
        answer.addProperty("point", 1);
        return answer;
    }

    private static long nextId(JsonArray array, String key) {
        long max = 0;
        for (JsonElement e : array) {
            max = Math.max(max, Long.parseLong(e.getAsJsonObject().get(key).getAsString()));
        }
        return max + 1;
    }
}
