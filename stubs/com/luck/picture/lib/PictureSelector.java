/*
 * Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: a working
 * replacement over the device's own picker, with only the members this app calls. See README.md.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** @param mimeType the media to pick, such as {@link PictureMimeType#ofImage()} */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * The media that the picker handed back: its file path, and its type guessed from the file's
     * name. The system picker hands back one item, as a file Uri.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            String path = uri.getPath();
            String type = URLConnection.guessContentTypeFromName(path);
            result.add(new LocalMedia(path, type != null && type.startsWith("image/") ? PictureMimeType.ofImage() : 0));
        }
        return result;
    }
}
