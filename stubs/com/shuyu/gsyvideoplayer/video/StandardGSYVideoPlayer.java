/*
 * Stand-in for GSYVideoPlayer, a video renderer that no registry serves: it plays nothing; it keeps
 * the URL and a playing state, with only the members this app calls. See README.md.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/** Shows the layout getLayoutId() names; its buttons carry the tags "back" and "fullscreen". */
public abstract class StandardGSYVideoPlayer extends FrameLayout {
    private String url;
    private boolean playing;
    private boolean paused;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        inflate(context, getLayoutId(), this);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public View getBackButton() {
        return findViewWithTag("back");
    }

    public View getFullscreenButton() {
        return findViewWithTag("fullscreen");
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        return true;
    }

    public void startPlayLogic() {
        playing = true;
        paused = false;
        GSYVideoManager.started(this);
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void release() {
        playing = false;
    }
}
