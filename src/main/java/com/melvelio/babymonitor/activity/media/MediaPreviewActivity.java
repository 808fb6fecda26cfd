/*
 * Shows a single media item full screen, either as a zoomable image or as a playable video. init
 * wires the back controls and the photo view, then hands control to a MediaPresenter. Its
 * initPreview is expected to call back setPreviewImage for a picture or setMediaUrl for a video.
 */
package com.melvelio.babymonitor.activity.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.MediaPresenter;
import com.melvelio.babymonitor.view.MediaView;
import com.melvelio.babymonitor.widget.Info;
import com.melvelio.babymonitor.widget.PhotoView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MediaPreviewActivity extends BaseActivity implements MediaView {

  @BindView(R.id.base_title_bar)
  View mTitleBar;
  @BindView(R.id.rl_back)
  View mRlBack;
  @BindView(R.id.photo_view)
  PhotoView mPhotoView;
  @BindView(R.id.playerstandard)
  JCVideoPlayerStandard mJCVideoPlayerStandard;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int returnContentView() {
    return R.layout.activity_media_preview;
  }

  @Override
  public String getTitleText() {
    // A null title leaves the title text to the layout; the bar itself is hidden for video.
    return null;
  }

  @Override
  public void init() {
    backUp(mJCVideoPlayerStandard.backButton);
    backUp(mRlBack);
    mPhotoView.enable();
    Info mInfo = mPhotoView.getInfo();
    // Starts the photo view's animation from its own current info, so it animates from where it
    // already is.
    mPhotoView.animaFrom(mInfo);
    // Allows zooming up to ten times the fitted size.
    mPhotoView.setMaxScale(10);
    MediaPresenter presenter = new MediaPresenter(this, this);
    presenter.initPreview();
  }

  @Override
  public RecyclerView getRecyclerView() {
    // The preview holds no list, so it answers the view interface with null.
    return null;
  }

  @Override
  public void setPreviewImage(Bitmap bitmap) {
    mPhotoView.setVisibility(View.VISIBLE);
    mPhotoView.setImageBitmap(bitmap);
  }

  @Override
  public void setMediaUrl(String netVideoPath, Bitmap bitmap) {
    // Hiding the title bar lets the player fill the screen; its own back button was wired in init.
    mTitleBar.setVisibility(View.GONE);
    mJCVideoPlayerStandard.setVisibility(View.VISIBLE);
    mJCVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
    mJCVideoPlayerStandard.setUp("file://" + netVideoPath, 2, "");
  }
}
