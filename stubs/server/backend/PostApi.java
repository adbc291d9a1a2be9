/* Stand-in backend (see BackendServer): reading posts — login, a post with its first replies, reply
   pages, images, audio, rewards and link cards — on the in-memory data. */
package backend;

import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Reading posts: login, a post with its first replies, reply pages, images, audio, rewards, link cards. */
class PostApi {

    static void register(BackendServer server) {
        server.route("/user/login", r -> login(server, r));
        server.route("/bbs/post/info", r -> info(server, r));
        server.route("/bbs/reply/list", r -> replies(server, r, false));
        server.route("/bbs/reply/last", r -> replies(server, r, true));
        server.route("/comm/img/cut", r -> image(server, r));
        server.route("/comm/audio", r -> audio(server, r));
        server.route("/bbs/post/rewards", r -> rewards(server, r));
        server.route("/superlink/info", r -> link(server, r));
    }

    /** user_name (or uid) and pwd; answers the user without its passwords. */
    static JsonObject login(BackendServer s, Request r) {
        String name = r.param("user_name", r.param("uid", ""));
        JsonObject user = s.find("users", "user_name", name);
        user = user != null ? user : s.find("users", "uid", name);
        if (user == null || !user.get("pwd").getAsString().equals(r.param("pwd"))) {
            return BackendServer.answer(false, "用户名或密码错误");
        }
        JsonObject o = user.deepCopy();
        o.remove("pwd");
        o.remove("pay_pwd");
        o.addProperty("ret", true);
        return o;
    }

    /** The post for the asking uid, with the first page of replies (begin, len) in list. */
    static JsonObject info(BackendServer s, Request r) {
        JsonObject post = s.find("posts", "post_id", r.param("post_id", ""));
        if (post == null) {
            return notHave();
        }
        String uid = r.param("uid", "");
        String postId = post.get("post_id").getAsString();
        JsonObject o = post.deepCopy();
        o.addProperty("ret", true);
        JsonObject author = user(s, o, post.get("uid").getAsString());
        o.addProperty("post_pm", author.get("pm").getAsInt());
        o.addProperty("praise", has(s, "praises", postId, uid));
        o.addProperty("collect", has(s, "acts", postId, uid));
        JsonObject me = s.find("users", "uid", uid);
        int pm = me == null ? -1 : me.get("pm").getAsInt();
        boolean manages = pm == 0 || pm == -2 || pm > 0 && me.getAsJsonArray("managed_kind_ids").contains(post.get("kind_id"));
        o.addProperty("pm", manages ? pm : -1);
        int status = post.get("k_status").getAsInt();
        o.addProperty("is_purchase", post.get("is_purchase").getAsBoolean() || uid.equals(post.get("uid").getAsString()));
        if ((status == 32 || status == 64) && !o.get("is_purchase").getAsBoolean()) {
            o.add("content", post.get("content_simple"));
        }
        JsonObject wh = new JsonObject();
        Matcher m = Pattern.compile("\\[img:(\\d+)\\]").matcher(o.get("content").getAsString());
        while (m.find()) {
            JsonObject img = s.find("images", "id", m.group(1));
            if (img != null) {
                wh.addProperty("w" + m.group(1), img.get("w").getAsString());
                wh.addProperty("h" + m.group(1), img.get("h").getAsString());
            }
        }
        o.add("img_wh", wh);
        List<JsonObject> all = replies(s, postId, false);
        o.addProperty("reply_num", all.size());
        o.add("list", page(s, all, r));
        return o;
    }

    /** A page (begin, len) of the post's replies, chronological or newest first. */
    static JsonObject replies(BackendServer s, Request r, boolean newestFirst) {
        String postId = r.param("post_id", "");
        if (s.find("posts", "post_id", postId) == null) {
            return notHave();
        }
        JsonObject o = BackendServer.answer(true, null);
        o.add("list", page(s, replies(s, postId, newestFirst), r));
        return o;
    }

    /** A reply as the post screen reads it: its author's name, avatar, level and role, and its sub-replies' authors. */
    static JsonObject reply(BackendServer s, JsonObject reply) {
        JsonObject o = reply.deepCopy();
        o.add("pm", user(s, o, reply.get("uid").getAsString()).get("pm"));
        o.addProperty("praise_num", reply.has("praise_num") ? reply.get("praise_num").getAsInt() : 0);
        o.addProperty("isPraise", false);
        o.addProperty("isCollect", false);
        o.addProperty("isReport", false);
        o.add("edit_time", reply.has("edit_time") ? reply.get("edit_time") : reply.get("reply_time"));
        o.addProperty("xid", reply.has("xid") ? reply.get("xid").getAsString() : "0");
        o.addProperty("xlen", reply.has("xlen") ? reply.get("xlen").getAsLong() : 0);
        o.addProperty("xkind", reply.has("xkind") ? reply.get("xkind").getAsString() : "audio");
        for (JsonElement sub : reply.has("sub_list") ? o.getAsJsonArray("sub_list") : new JsonArray()) {
            user(s, sub.getAsJsonObject(), sub.getAsJsonObject().get("uid").getAsString());
        }
        return o;
    }

    /** An image by id: stored bytes (uploads), or a solid PNG in its colour at the asked size, kept in shape. */
    static Object image(BackendServer s, Request r) throws Exception {
        JsonObject img = s.find("images", "id", r.param("id", ""));
        if (img == null) {
            return null;
        }
        if (img.has("data")) {
            return Base64.getDecoder().decode(img.get("data").getAsString());
        }
        int w = img.get("w").getAsInt();
        int h = img.get("h").getAsInt();
        double scale = Math.min((double) r.intParam("w", w) / w, (double) r.intParam("h", h) / h);
        return png(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), Integer.parseInt(img.get("color").getAsString().substring(1), 16));
    }

    /** An audio by id: a WAV tone of its length in seconds. */
    static Object audio(BackendServer s, Request r) {
        JsonObject audio = s.find("audios", "id", r.param("id", ""));
        if (audio == null) {
            return null;
        }
        int n = audio.get("len").getAsInt() * 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
            .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        }
        return b.array();
    }

    static JsonObject rewards(BackendServer s, Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.array("rewards")) {
            if (e.getAsJsonObject().get("post_id").getAsString().equals(r.param("post_id"))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                user(s, o, o.get("uid").getAsString());
                list.add(o);
            }
        }
        JsonObject o = BackendServer.answer(true, null);
        o.add("list", list);
        return o;
    }

    /** The card of a links.example link, by the key at the end of its url. */
    static JsonObject link(BackendServer s, Request r) {
        String url = r.param("url", "");
        JsonObject link = s.find("links", "key", url.substring(url.lastIndexOf('/') + 1));
        if (link == null) {
            return BackendServer.answer(false, "链接不存在");
        }
        JsonObject o = link.deepCopy();
        o.addProperty("ret", true);
        return o;
    }

    private static JsonObject notHave() {
        JsonObject o = BackendServer.answer(false, "帖子不存在");
        o.addProperty("not_have", true);
        return o;
    }

    private static JsonObject user(BackendServer s, JsonObject o, String uid) {
        JsonObject user = s.find("users", "uid", uid);
        o.add("user_name", user.get("user_name"));
        o.add("tx_id", user.get("tx_id"));
        o.add("user_level", user.get("user_level"));
        return user;
    }

    private static boolean has(BackendServer s, String name, String postId, String uid) {
        for (JsonElement e : s.array(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("post_id").getAsString().equals(postId) && o.get("uid").getAsString().equals(uid)
                && (!o.has("act_kind") || o.get("act_kind").getAsInt() == 1)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> replies(BackendServer s, String postId, boolean newestFirst) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.array("replies")) {
            if (e.getAsJsonObject().get("post_id").getAsString().equals(postId)) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort(Comparator.comparingLong(o -> o.get("reply_time").getAsLong()));
        if (newestFirst) {
            Collections.reverse(all);
        }
        return all;
    }

    private static JsonArray page(BackendServer s, List<JsonObject> all, Request r) {
        JsonArray list = new JsonArray();
        int begin = r.intParam("begin", 0);
        for (int i = begin; i < Math.min(all.size(), begin + r.intParam("len", 10)); i++) {
            list.add(reply(s, all.get(i)));
        }
        return list;
    }

    private static byte[] png(int w, int h, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) {
            image.setRGB(i % w, i / w, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
