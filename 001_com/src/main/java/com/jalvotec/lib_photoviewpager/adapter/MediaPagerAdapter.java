/*
 * Turns a list of ImageUrl entries into full-size RecyclerView pages, each either a Player for
 * video or a PhotoView for an image. getItemViewType picks the kind from isIsvideo,
 * onCreateViewHolder builds the matching view and records the kind in the holder, and
 * onBindViewHolder loads the URL into it. On bind, a video starts playing only at the position
 * given to the constructor. The listener from setOnClickListener goes on image pages and on the
 * back button of video pages.
 */
package com.jalvotec.lib_photoviewpager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.jalvotec.lib_photoviewpager.R;
import com.jalvotec.lib_photoviewpager.bean.ImageUrl;
import com.jalvotec.lib_photoviewpager.view.Player;

import java.util.List;

public class MediaPagerAdapter extends RecyclerView.Adapter<MediaPagerAdapter.ViewHolder> {
    private List<ImageUrl> imageUrls;
    private View.OnClickListener onClickListener;
    /**
     * This is fixed at construction and nothing here updates it, so only the page at this index
     * starts playing from onBindViewHolder.
     */
    private int currentPosition;
    /**
     * This is taken from the parent in onCreateViewHolder, so onBindViewHolder depends on
     * RecyclerView having created a holder before binding.
     */
    private Context mContext;

    public MediaPagerAdapter(List<ImageUrl> imageUrls,int currentPosition) {
        this.imageUrls = imageUrls;
        this.currentPosition=currentPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means video and 1 means image; onCreateViewHolder and the activity's scroll
        // listener both test for 0.
        return imageUrls.get(position).isIsvideo() ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        boolean isVideo = false;
        if (viewType == 0) {
            isVideo = true;
            view = new Player(mContext);

        } else {
            view = new PhotoView(mContext);
        }
        // When the new view has no layout params, fresh full-size RecyclerView params are made;
        // otherwise the existing ones are stretched to fill the page.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            params.height=ViewGroup.LayoutParams.MATCH_PARENT;
            params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);
        return new ViewHolder(view, isVideo);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageUrl imageUrl = imageUrls.get(position);
        if (!holder.isVideo) {
            PhotoView photoView = (PhotoView) holder.itemView;
            Glide.with(mContext)
                    .load(imageUrl.getUrl())
                    .placeholder(R.drawable.img_defult)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(photoView);
            if (onClickListener != null) {
                photoView.setOnClickListener(onClickListener);
            }
        } else {
            StandardGSYVideoPlayer videoPlayer = ((StandardGSYVideoPlayer) holder.itemView);
            // Full screen is hidden, the Wi-Fi prompt is turned off, and the URL is set up with
            // caching on (the true argument) before any playback starts.
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            videoPlayer.setNeedShowWifiTip(false);
            videoPlayer.setUp(imageUrl.getUrl(), true, null);
            if (position==currentPosition){
                videoPlayer.startPlayLogic();
            }
            if (onClickListener != null) {
                videoPlayer.getBackButton().setOnClickListener(onClickListener);
            }
        }

    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        boolean isVideo;

        ViewHolder(View itemView, boolean isVideo) {
            super(itemView);
            this.isVideo = isVideo;
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
