/*
 * Server description of one device model; profile arrives as a string and needs a second JSON
 * parse to become ModelDetailBean entries.
 */
package com.galteLix.app.http.bean;

/**
 * A device model kept on the server (firmware/model): its dial type and screen size, and its
 * profile, a JSON array of ModelDetailBean.
 */
public class ModelBean {
    private String profile;
    private String faceType;
    private int width;
    private int height;

    public String getProfile() {
        return profile;
    }

    public String getFaceType() {
        return faceType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
