/*
 * Binds per-device media summaries to rows showing a thumbnail read from app-specific external
 * storage, a baby name and a count. The see-all button is routed back to the presenter by row
 * position.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.DevicesMediaBean;
import com.melvelio.babymonitor.event.ViewClickListener;
import com.melvelio.babymonitor.presenter.MediaPresenter;
import com.melvelio.babymonitor.util.UiUtil;

import java.util.List;

public class MediaItemAdapter extends BaseAdapter<DevicesMediaBean> implements ViewClickListener {
    private MediaPresenter mPresenter ;
    private Context mContext;

    public MediaItemAdapter(Context context, List<DevicesMediaBean> list, MediaPresenter presenter,boolean isShowCheck) {
        super(context, R.layout.fragment_view_page_media, list, isShowCheck);
        mContext = context;
        mPresenter = presenter;
    }

    @Override
    public void convert(ViewHolder holder, DevicesMediaBean datas) {
        // Registers this adapter as the click listener of the see-all button, which leads to
        // clickListener with the row position.
        holder.setViewClickListener(R.id.btn_see_all,this);
        ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
        TextView tvBabyName = (TextView) holder.getView(R.id.tv_baby_sleep);
        TextView tvCount = (TextView) holder.getView(R.id.tv_lately_count_media);
        // The stored name is split at @. For a@b, "a" is shown as the name, and the thumbnail path
        // ends in /aiDoohiky/media/a@b/b.png.
        String[] name = datas.getName().split("@");
        ivPhoto.setImageBitmap(BitmapFactory.decodeFile(mContext.getExternalFilesDir(null)+"/aiDoohiky/media/"+datas.getName()+"/"+name[1] + ".png"));
        tvBabyName.setText(name[0]);
        // The count shown is one less than the stored count.
        tvCount.setText(String.format(UiUtil.getString(R.string.media_project),datas.getCount()-1));
    }

    @Override
    public void clickListener(View v, int position) {
        // The position passed to the presenter comes from the holder's click wiring set up in
        // convert.
        mPresenter.seeAll(position);
    }



    @Override
    public void checkChangeListener(View v,boolean isCheck, int position) {

    }
}
