/*
 * Serializable set of three strings, post_id, kind_id and bbs_kind, each with a getter and setter,
 * small enough to pass in an intent extra.
 */
package com.eltevio.dgc.entity.api;

import java.io.Serializable;

public class PostsSimpleInfo implements Serializable {

    private String post_id;

    private String kind_id;

    private String bbs_kind;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getKind_id() {
        return kind_id;
    }

    public void setKind_id(String kind_id) {
        this.kind_id = kind_id;
    }

    public String getBbs_kind() {
        return bbs_kind;
    }

    public void setBbs_kind(String bbs_kind) {
        this.bbs_kind = bbs_kind;
    }
}
