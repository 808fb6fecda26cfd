/*
 * Shows MusicBean ringtones with a state icon, and on a tap plays or stops them through
 * DevicePreviewViewModel. Each entry's checked flag drives both its highlight and what a tap does,
 * and setEnabled makes the whole list inert.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.MusicBean;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.viewModel.DevicePreviewViewModel;

import java.util.List;

public class DevicePreviewMusicAdapter extends BaseAdapter<MusicBean> {

    private DevicePreviewViewModel mDevicePreviewViewModel;
    private boolean mEnable = true;

    public DevicePreviewMusicAdapter(DevicePreviewViewModel viewModel, Context context, List<MusicBean> datas) {
        super(context, R.layout.rcy_device_preview_music_item, datas, true);
        mDevicePreviewViewModel = viewModel;
    }

    /**
     * notifyDataSetChanged rebinds all rows so background, icon and text pick up the new state.
     */
    public void setEnabled(boolean enabled) {
        mEnable = enabled;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, MusicBean musicBean) {
        TextView textView = (TextView) holder.getView(R.id.tv_name);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_state);

        // The highlight color is used only when the list is enabled and the entry is checked; a
        // disabled list shows every row white whatever is checked.
        int bg = (!mEnable) ? UiUtil.getColor(R.color.white) :
                (musicBean.isChecked() ? UiUtil.getColor(R.color.color_1A00AFB9) : UiUtil.getColor(R.color.white));
        imageView.setEnabled(mEnable);
        imageView.setActivated(musicBean.isChecked());
        holder.itemView.setBackgroundColor(bg);
        holder.itemView.setEnabled(mEnable);
        textView.setEnabled(mEnable);

        textView.setText(musicBean.getMusic());
    }

    @Override
    public void itemClickListener(ViewHolder holder, MusicBean musicBean, int position) {
        if (!mEnable) {
            return;
        }

        // Tapping the checked entry stops playback; tapping any other entry plays the ringtone at
        // that row's position. Marking which entry is checked is not done here.
        if (musicBean.isChecked()) {
            mDevicePreviewViewModel.stopPlayRingTone();
        } else {
            mDevicePreviewViewModel.playRingTone(position);
        }
    }

}
