/*
 * Contract for the cloud video playback screen, which extends BaseView. It exposes three
 * TuyaCameraView instances and takes two P2P camera objects. It also receives year, month and day
 * lists with their selections, play and media times, pause, recording and load-dialog state, and a
 * list of clips to show. The four default methods at the end do nothing unless a screen overrides
 * them.
 */
package com.melvelio.babymonitor.view;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.PlayBackBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

import java.util.List;

/**
 * @Description: 云视频回放界面View
 */
public interface MediaPlaybackView extends BaseView {

    /**
     * getVideoView, getVideoView1 and getYunVideoView each return a separate camera view.
     */
    TuyaCameraView getVideoView();

    TuyaCameraView getYunVideoView();

    void setAdapter(RecyclerView.Adapter adapter);

    /**
     * setPlayTime and setMediaTime both take a time string plus an int duration.
     */
    void setPlayTime(String time, int duration);

    void setYearData(List<String> dataList);

    void setMonthData(List<String> dataList);

    void setDayData(List<String> dataList);

    void setSelectedYear(String year);

    void setSelectedMonth(String month);

    void setSelectedData(String time);

    /**
     * These getters read back the selections that setSelectedYear, setSelectedMonth and
     * setSetSelectedDay push.
     */
    String getSelectedYear();

    String getSelectedMonth();

    String getSelectedDay();

    void setSetSelectedDay(String day);

    void setPauseOrResume(boolean isPause);

    void setRecordState(boolean isOpen);

    void setRecTime(String time);

    void showStopRecordBtn();

    void switchVideoModel(int model);

    void setMediaTime(String time, int duration);

    void showLoadDialog(String s);

    void updateLoadDialog(String percent);

    void hideLoadDialog();

    void setCameraP2P1(ITuyaSmartCameraP2P camera);

    void setCameraP2P(ITuyaSmartCameraP2P mCameraP2P);

    TuyaCameraView getVideoView1();

    void setRecyclerViewVisibility(boolean visible);

    /**
     * The first clips of the day whose thumbnails are ready.
     */
    void showRecyclerView(List<PlayBackBean> list);

    /**
     * state -2 error, -3 success, as BaseActivity.showSmallToast.
     */
    void showSmallToast(String msg, int state, boolean flag);

    // Called only by MediaPlaybackViewModel (the other playback version), whose time axis and
    // connect-fail tips this screen does not have.
    default void setPlayTime(int time) {
    }

    default void setTimeSpanByTimePiece(List<TimePieceBean> pieces, boolean flag) {
    }

    default void showConnectFailTips() {
    }

    default void hideConnectFailTips() {
    }
}
