/*
 * Stand-in for GSYVideoPlayer, a video renderer that no registry serves: it plays nothing; it keeps
 * the URL and a playing state, with only the members this app calls. See README.md.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/** Acts on the players started since the last release. */
public class GSYVideoManager {
    private static final List<StandardGSYVideoPlayer> players = new ArrayList<>();

    public static void started(StandardGSYVideoPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
        players.clear();
    }

    public static void onPause() {
        for (StandardGSYVideoPlayer player : players) {
            player.pause();
        }
    }

    public static void onResume() {
        for (StandardGSYVideoPlayer player : players) {
            player.resume();
        }
    }

    /** No player here goes full screen, so back is never taken. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
