/*
 * Serializable holder for a post id and a user id with plain getters and setters; the snake_case
 * field name lets Gson's default mapping match a post_id key.
 */
package com.eltevio.dgc.entity;

import java.io.Serializable;

public class AudioInfo implements Serializable {

    private String post_id;

    private String uid;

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
}
