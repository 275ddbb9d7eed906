/*
 * Stand-in for the image editor library (com.wuyuan.imaging), which no registry serves: a working
 * replacement with only the members this app calls. See README.md.
 */
package com.wuyuan.imaging.core;

public enum IMGMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP
}
