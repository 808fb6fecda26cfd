/*
 * Binds media groups to cards that show a cover image, a name and an item count, and hands a
 * tapped group to the presenter for its detail view.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.presenter.MediaGroupPresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.squareup.picasso.Picasso;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class MediaGroupAdapter extends BaseAdapter<MediaGroupPresenter.MediaGroup> {
    private final String TAG = MediaGroupAdapter.class.getSimpleName();
    private MediaGroupPresenter mPresenter;

    public MediaGroupAdapter(Context context, List<MediaGroupPresenter.MediaGroup> list, MediaGroupPresenter presenter) {
        super(context, R.layout.rcy_media_group_item, list, true);
        mPresenter = presenter;
    }

    @Override
    public void convert(ViewHolder holder, MediaGroupPresenter.MediaGroup mediaGroup) {
        final ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
        TextView tvGroupName = (TextView) holder.getView(R.id.tv_group_name);
        TextView tvGroupCount = (TextView) holder.getView(R.id.tv_group_count);

        // An empty cover path sets the placeholder image directly. Otherwise Picasso loads the
        // cover, resized to 1200x1200 and center-cropped, and shows the same placeholder while it
        // loads.
        if(!mediaGroup.coverPath.equals(""))
            Picasso.with(TuyaSdk.getApplication()).load(mediaGroup.coverPath).resize(1200,1200).centerCrop().placeholder(R.mipmap.ic_tupianjiazai)
                    .into(ivPhoto);
        else
            ivPhoto.setImageResource(R.mipmap.ic_tupianjiazai);


        tvGroupName.setText(mediaGroup.name);
        // The group count is placed into the media_project format string resource.
        tvGroupCount.setText(String.format(UiUtil.getString(R.string.media_project),mediaGroup.count));
    }

    @Override
    public void itemClickListener(ViewHolder viewHolder, MediaGroupPresenter.MediaGroup datas, int position) {
        mPresenter.goToMediaLibrayDetails(datas);
    }

    /**
     * Long presses reach this method but do nothing.
     */
    @Override
    public void itemLongClickListener(ViewHolder viewHolder, MediaGroupPresenter.MediaGroup datas, int position) {

    }
}
