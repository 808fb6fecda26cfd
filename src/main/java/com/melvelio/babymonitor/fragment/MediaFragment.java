/*
 * Builds the media tab around MediaLibraryPresenter. The presenter fills the list through
 * setAdapter and writes both totals; the fragment forwards pull-to-refresh, scroll stops and
 * returns from the media screen to it. A new presenter is made on each view creation and loads
 * from scratch.
 */
package com.melvelio.babymonitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.DeviceDataBaseAdapter;
import com.melvelio.babymonitor.presenter.MediaLibraryPresenter;
import com.melvelio.babymonitor.view.MediaLibraryView;

/**
 * Media tab: one row per device with its saved photos and videos, and the totals.
 */
public class MediaFragment extends Fragment implements MediaLibraryView {
    private SwipeRefreshLayout mSrlRefresh;
    private RecyclerView mRcyDeviceData;
    private TextView mTvDeviceCount;
    private TextView mTvMediaCount;
    private DeviceDataBaseAdapter mAdapter;
    private MediaLibraryPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        mSrlRefresh = view.findViewById(R.id.srl_refresh);
        mRcyDeviceData = view.findViewById(R.id.rcy_device_data);
        mTvDeviceCount = view.findViewById(R.id.tv_device_count);
        mTvMediaCount = view.findViewById(R.id.tv_media_count);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRcyDeviceData.setLayoutManager(layoutManager);
        mPresenter = new MediaLibraryPresenter(requireActivity(), this);
        // Pull-to-refresh reloads everything; the presenter ends the spinner through closeRefresh.
        mSrlRefresh.setOnRefreshListener(mPresenter::reLoadData);
        // The next page is read once the list stops with its last row in view.
        mRcyDeviceData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This passes the last fully visible position, which is -1 when no row is
                    // fully shown. mAdapter is set only through setAdapter, so the presenter must
                    // supply an adapter before the list can scroll.
                    mPresenter.listScrollStop(layoutManager.findLastCompletelyVisibleItemPosition());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // This runs after the listeners are attached, so the first load already has refresh and
        // scroll handling in place.
        mPresenter.reLoadData();
        return view;
    }

    // Request 1 is the device's media screen opened by the presenter.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a reload; any other result is ignored and super is not
        // called.
        if (requestCode == 1) {
            mPresenter.reloadLastOpenData();
        }
    }

    @Override
    public void setAdapter(DeviceDataBaseAdapter adapter) {
        mAdapter = adapter;
        mRcyDeviceData.setAdapter(adapter);
    }

    @Override
    public void setDeviceCount(int deviceCount) {
        mTvDeviceCount.setText(String.valueOf(deviceCount));
    }

    @Override
    public void setMediaCount(int mediaCount) {
        mTvMediaCount.setText(String.valueOf(mediaCount));
    }

    @Override
    public void closeRefresh() {
        mSrlRefresh.setRefreshing(false);
    }
}
