/*
 * Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: a working
 * replacement over the device's own picker, with only the members this app calls. See README.md.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
