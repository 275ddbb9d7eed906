/*
 * Stand-in for the image editor library (com.wuyuan.imaging), which no registry serves: a working
 * replacement with only the members this app calls. See README.md.
 */
package com.wuyuan.imaging.core;

import android.text.TextUtils;

/** A text with its colour. */
public class c {
    private final String text;
    private final int color;

    public c(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public int a() {
        return color;
    }

    public String b() {
        return text;
    }

    public boolean c() {
        return TextUtils.isEmpty(text);
    }
}
