/*
 * Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: a working
 * replacement over the device's own picker, with only the members this app calls. See README.md.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final int mimeType;

    public LocalMedia(String path, int mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public int getMimeType() {
        return mimeType;
    }
}
