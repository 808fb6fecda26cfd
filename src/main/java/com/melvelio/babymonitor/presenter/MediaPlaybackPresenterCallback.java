/*
 * Handles the result of a playback request made through the camera P2P interface for the
 * presenter's current item. On success it stores the returned data as that item's URL. Then, on
 * the main thread, it refreshes the row and stops playback, passing a MediaPlaybackStopCallback
 * that moves on to the next item. Failures are only logged.
 */
package com.melvelio.babymonitor.presenter;

import android.util.Log;

import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

class MediaPlaybackPresenterCallback implements OperationDelegateCallBack {
    final MediaPlaybackPresenter presenter;
    final ITuyaSmartCameraP2P p2P;

    MediaPlaybackPresenterCallback(MediaPlaybackPresenter presenter, ITuyaSmartCameraP2P p) {
        this.presenter = presenter;
        this.p2P = p;
    }

    @Override
    public void onSuccess(int sessionId, int requestId, String data) {
        if (presenter.mList.isEmpty()) {
            return;
        }
        // Results that arrive after the list was emptied, or after the index ran past its end, are
        // dropped.
        if (presenter.mIndex >= presenter.mList.size()) {
            return;
        }
        presenter.mList.get(presenter.mIndex).setUrl(data);
        UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
            presenter.mAdapter.notifyItemChanged(presenter.mIndex);
            p2P.stopPlayBack(new MediaPlaybackStopCallback(this, p2P));
        });
    }

    @Override
    public void onFailure(int sessionId, int requestId, int errCode) {
        Log.e("MediaPlaybackPresenter", "onFailure: " + errCode);
    }
}
