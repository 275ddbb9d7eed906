/*
 * Shows a horizontal, one-page-at-a-time pager of the images and videos passed in the intent.
 * onCreate reads the list and start index, builds the RecyclerView with a PagerSnapHelper and a
 * MediaPagerAdapter, and then installs listeners. initView must run before initEvent, because the
 * listeners use the snap helper, the layout manager and the adapter. Each settled swipe stops all
 * videos and starts the new page if it is a video. A tap finishes the activity and returns the
 * index being viewed, and the lifecycle callbacks forward pause, resume and destroy to
 * GSYVideoManager.
 */
package com.jalvotec.lib_photoviewpager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.jalvotec.lib_photoviewpager.R;
import com.jalvotec.lib_photoviewpager.adapter.MediaPagerAdapter;
import com.jalvotec.lib_photoviewpager.bean.ImageUrl;

import java.util.List;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class MediaPagerActivity extends AppCompatActivity {
    /**
     * KEY carries a serializable List<ImageUrl>. CURRENT_POSITION carries the start index coming
     * in and the index being viewed going back out in the result.
     */
    public static final String KEY = "img_list";
    public static final String CURRENT_POSITION="current_position";
    private RecyclerView recyclerView;
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    private MediaPagerAdapter mediaPagerAdapter;
    private List<ImageUrl> mImageUrls;
    /**
     * The page last settled on: it starts from the intent, is updated by the scroll listener and
     * is returned on tap.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_pager);
        initData();
        initView();
        initEvent();
    }



    private void initData() {
        mImageUrls = (List<ImageUrl>) getIntent().getExtras().getSerializable(KEY);
        currentPosition = getIntent().getIntExtra(CURRENT_POSITION,0);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_media_list);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // This is set before the adapter is attached, so players created afterward use this
        // engine.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);//EXO模式
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mediaPagerAdapter = new MediaPagerAdapter(mImageUrls, currentPosition);
        recyclerView.setAdapter(mediaPagerAdapter);
        // Page 0 is already showing, so a scroll is needed only for later indexes; a start index
        // of 3, for example, jumps straight to the fourth page.
        if (currentPosition>0){
            recyclerView.scrollToPosition(currentPosition);
        }
    }

    private void initEvent() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acting only once scrolling stops means the snap helper has settled on one page,
                // so a partial drag never switches playback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view != null) {
                        int newPosition = recyclerView.getChildAdapterPosition(view);
                        // Example: from page 2, a swipe settles on page 3, so 3 != 2; every video
                        // is released, page 3 plays if its type is 0, and currentPosition becomes
                        // 3. A swipe that snaps back to 2 leaves playback alone.
                        if (newPosition != currentPosition) {
                            GSYVideoManager.releaseAllVideos();
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                            if (holder instanceof MediaPagerAdapter.ViewHolder) {
                                if (mediaPagerAdapter.getItemViewType(newPosition) == 0) {
                                    StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) ((MediaPagerAdapter.ViewHolder) holder).itemView;
                                    player.startPlayLogic();
                                }
                            }
                        }
                        currentPosition = newPosition;
                    }
                }
            }

        });
        mediaPagerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(CURRENT_POSITION,currentPosition);
                setResult(RESULT_OK,intent);
                MediaPagerActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player library reports that it handled back by leaving a full-window player,
        // the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
