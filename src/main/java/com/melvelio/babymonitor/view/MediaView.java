package com.melvelio.babymonitor.view;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 图片/视频查看页面View
 */
public interface MediaView {

    /**
     * Contract for the image or video viewer: it takes a preview bitmap, or a URL with a bitmap,
     * and exposes a RecyclerView.
     */
    void setPreviewImage(Bitmap bitmap);

    void setMediaUrl(String url, Bitmap bitmap1);

    RecyclerView getRecyclerView();
}
