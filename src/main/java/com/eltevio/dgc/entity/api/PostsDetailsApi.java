/*
 * Holds one post-details response: the ret, msg and not_have status values next to the post's own
 * fields, whose names match the JSON keys one to one because Gson's default naming is used.
 * fromJson updates this existing object in place rather than producing a new one, so it can be
 * called on an object that already holds data. Only some fields have setters, such as praise,
 * collect, praise_num, reply_num, content and flag, and those are the ones code can change after
 * parsing.
 */
package com.eltevio.dgc.entity.api;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 帖子详情接口的返回：帖子字段，以及 ret、msg、not_have。
 */
public class PostsDetailsApi {

    private boolean ret;

    private String msg;

    private boolean not_have;

    private String post_id;

    private String uid;

    private String kind;

    private String kind_id;

    private String subject;

    private String content;

    private String content_simple;

    private String post_view;

    private int flag;

    private int top_flag;

    private boolean tj_post;

    private int pm;

    private int praise_num;

    private boolean praise;

    private boolean collect;

    private String addr;

    private long create_time;

    /**
     * Kept as a string while reply_num is an int, so arithmetic on the read count needs parsing
     * first.
     */
    private String read_num;

    private int reply_num;

    private String k_imgid;

    private int k_status;

    private boolean is_purchase;

    private int user_level;

    private int post_pm;

    private String user_name;

    private String tx_id;

    private long xid;

    private long xlen;

    /**
     * Gson builds a fresh HashMap for this nested object on every fromJson, so a new response
     * replaces the old map instead of merging into it.
     */
    private HashMap<String, String> img_wh;

    /**
     * Fills this object from a details response body.
     */
    public void fromJson(String json) {
        // Keys absent from the JSON leave their current values untouched, while present keys
        // overwrite them; a null or empty string makes Gson return null without touching any
        // field, and malformed JSON throws JsonSyntaxException, possibly after earlier fields were
        // already written.
        new GsonBuilder().registerTypeAdapter(PostsDetailsApi.class, new InstanceCreator<PostsDetailsApi>() {
            @Override
            public PostsDetailsApi createInstance(Type type) {
                // Returning the enclosing object instead of a new instance is what turns Gson's
                // parse into an in-place update; the InstanceCreator is registered only for
                // PostsDetailsApi, so nested values still get new instances.
                return PostsDetailsApi.this;
            }
        }).create().fromJson(json, PostsDetailsApi.class);
    }

    public boolean isRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isNot_have() {
        return not_have;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getKind_id() {
        return kind_id;
    }

    public void setKind_id(String kind_id) {
        this.kind_id = kind_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_simple() {
        return content_simple;
    }

    public String getPost_view() {
        return post_view;
    }

    public void setPost_view(String post_view) {
        this.post_view = post_view;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getTop_flag() {
        return top_flag;
    }

    public boolean isTj_post() {
        return tj_post;
    }

    public int getPm() {
        return pm;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getAddr() {
        return addr;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getRead_num() {
        return read_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public String getK_imgid() {
        return k_imgid;
    }

    public int getK_status() {
        return k_status;
    }

    public boolean is_purchase() {
        return is_purchase;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getPost_pm() {
        return post_pm;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getTx_id() {
        return tx_id;
    }

    public long getXid() {
        return xid;
    }

    public long getXlen() {
        return xlen;
    }

    public HashMap<String, String> getImg_wh() {
        return img_wh;
    }
}
