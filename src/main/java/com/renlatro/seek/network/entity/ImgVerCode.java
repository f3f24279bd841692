/*
 * A Serializable pair of an image id and image data held as a string; unlike most entities here,
 * both getters return null when unset.
 */
package com.renlatro.seek.network.entity;

import java.io.Serializable;

public class ImgVerCode implements Serializable {
    private String imgId;

    private String imgStream;

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgStream() {
        return imgStream;
    }

    public void setImgStream(String imgStream) {
        this.imgStream = imgStream;
    }
}
