/*
 * Serializable holder of a single post id string, so it can be put into intent extras or bundles.
 */
package com.eltevio.dgc.entity;

import java.io.Serializable;

public class MainImgsInfo implements Serializable {

    private String post_id;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
