/*
 * Serializable holder for a post id, a kind id and an owner uid, each with a getter and setter;
 * the snake_case field names let Gson's default mapping match snake_case keys without annotations.
 */
package com.eltevio.dgc.entity;

import java.io.Serializable;

public class ActsInfo implements Serializable {

    private String post_id;

    private String kind_id;

    private String owner_uid;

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

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }
}
