/*
 * Contract for the media list detail screen. It receives a title, media type, adapter, date and
 * weekday, choose mode and chosen count, loading and empty states. It exposes the RecyclerView and
 * its GridLayoutManager to the caller.
 */
package com.melvelio.babymonitor.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.adapter.DeviceMediaAdapter;

public interface MediaLibraryDetailsView {

    void setTitle(String title);

    void setMediaType(int mediaType);

    void setAdapter(DeviceMediaAdapter mAdapter);

    void setDate(String date, String dateOfWeek);

    void setChooseState(boolean chooseState);

    void onChooseChange(int chooseChange);

    void showLoading();

    void hideLoading();

    void showEmptyHint(boolean isShow);

    RecyclerView getMediaListView();

    GridLayoutManager getGridLayoutManager();
}
