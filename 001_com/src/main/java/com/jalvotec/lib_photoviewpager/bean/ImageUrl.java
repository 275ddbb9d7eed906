package com.jalvotec.lib_photoviewpager.bean;

import java.io.Serializable;

/**
 * One item of the pager: a photo or a video, by URL or file path.
 */
public class ImageUrl implements Serializable {
    private String id;
    private boolean isvideo;
    private String url;

    public ImageUrl(String id, boolean isvideo, String url) {
        this.id = id;
        this.isvideo = isvideo;
        this.url = url;
    }

    public boolean isIsvideo() {
        return isvideo;
    }

    public String getUrl() {
        return url;
    }
}
