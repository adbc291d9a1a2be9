/*
 * Serializable photo record of an image id, an int type and a path; type has a setter but no
 * getter here.
 */
package com.eltevio.dgc.photoselector;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String imageId;

    private int type;

    private String path;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
