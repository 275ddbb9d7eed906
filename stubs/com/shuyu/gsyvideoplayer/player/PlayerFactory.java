/*
 * Stand-in for GSYVideoPlayer, a video renderer that no registry serves: it plays nothing; it keeps
 * the URL and a playing state, with only the members this app calls. See README.md.
 */
package com.shuyu.gsyvideoplayer.player;

/** Records the player kernel chosen; the stand-in has one kind of player only. */
public class PlayerFactory {
    private static Class playManager;

    public static void setPlayManager(Class playManager) {
        PlayerFactory.playManager = playManager;
    }
}
