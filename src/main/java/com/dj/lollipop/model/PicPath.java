/*
 * Single-field holder for a portrait URL string, read and written through its getter and setter.
 */
package com.dj.lollipop.model;

public class PicPath {
    private String portraitUrl;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
