/*
 * Continues a sequence of playbacks once the previous one has stopped. On success it advances the
 * presenter's index and, while items remain, starts playback of the next item from its start time
 * to its end time. Nothing happens if the presenter is destroyed or if stopping fails, and either
 * case ends the sequence.
 */
package com.melvelio.babymonitor.presenter;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

class MediaPlaybackStopCallback implements OperationDelegateCallBack {
    final MediaPlaybackPresenterCallback callback;
    final ITuyaSmartCameraP2P p2P;

    MediaPlaybackStopCallback(MediaPlaybackPresenterCallback callback, ITuyaSmartCameraP2P p) {
        this.callback = callback;
        this.p2P = p;
    }

    @Override
    public void onSuccess(int sessionId, int requestId, String data) {
        if (callback.presenter.isDestroyed) {
            return;
        }
        callback.presenter.mIndex++;
        // The index is advanced before the bounds check, so after the last item it stays one past
        // the end.
        if (callback.presenter.mIndex < callback.presenter.mItems.size()) {
            callback.presenter.playback(p2P, callback.presenter.mItems.get(callback.presenter.mIndex).startTime,
                    callback.presenter.mItems.get(callback.presenter.mIndex).endTime, callback.presenter.mItems.get(callback.presenter.mIndex).startTime, true, false);
        }

    }

    @Override
    public void onFailure(int sessionId, int requestId, int errCode) {

    }
}
