/*
 * A StandardGSYVideoPlayer that draws itself with this library's video_layout_standard layout; its
 * three constructors and release only pass through to the parent.
 */
package com.jalvotec.lib_photoviewpager.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.jalvotec.lib_photoviewpager.R;

public class Player extends StandardGSYVideoPlayer {
    public Player(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public Player(Context context) {
        super(context);
    }

    public Player(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }


    @Override
    public void release() {
        super.release();
    }
}
