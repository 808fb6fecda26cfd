/*
 * Lists MusicBean entries with a name and a check icon, and on a tap asks DeviceAiSettingViewModel
 * to play a track number worked out from the row position. setEnabled greys out every row and
 * makes taps do nothing until the list is enabled again.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.MusicBean;
import com.melvelio.babymonitor.viewModel.DeviceAiSettingViewModel;

import java.util.List;

public class DeviceAppeaseMusicAdapter extends BaseAdapter<MusicBean> {

    private DeviceAiSettingViewModel mViewModel;
    private boolean mEnable = true;

    public DeviceAppeaseMusicAdapter(DeviceAiSettingViewModel viewModel, Context context, List<MusicBean> datas) {
        super(context, R.layout.rcy_device_appease_item, datas, true);
        this.mViewModel = viewModel;
    }

    /**
     * Rebinds every row so the new enabled state reaches the views.
     */
    public void setEnabled(boolean enabled) {
        this.mEnable = enabled;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, MusicBean musicBean) {
        TextView textView = (TextView) holder.getView(R.id.tv_music);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_check);

        // Activated shows whether this entry is checked, while enabled follows the adapter-wide
        // switch.
        imageView.setActivated(musicBean.isChecked());
        imageView.setEnabled(mEnable);
        textView.setEnabled(mEnable);

        textView.setText(musicBean.getMusic());
        holder.itemView.setEnabled(mEnable);
    }

    @Override
    public void itemClickListener(ViewHolder holder, MusicBean musicBean, int position) {
        if (!mEnable) {
            return;
        }

        // Position to track number: with exactly 11 rows, row 0 plays 10 and row 3 plays 3; with
        // any other row count, row 3 plays 4.
        if (getItemCount() == 11) {
            if (position == 0) {
                mViewModel.playMusic(10);
            } else {
                mViewModel.playMusic(position);
            }
        } else {
            mViewModel.playMusic(position + 1);
        }
    }
}
