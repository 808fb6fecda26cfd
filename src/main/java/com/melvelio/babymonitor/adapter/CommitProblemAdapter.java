/*
 * Shows up to three picked files as image thumbnails, plus a trailing add tile while fewer than
 * three are present. getItemCount and getItemType together decide whether the last position is the
 * add tile. convert then tags each row's views so the shared onClick can tell add taps from delete
 * taps. Those taps go to the presenter's goToPictureChooser or deleteFile.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.MultiBaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.presenter.CommitProblemPresenter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommitProblemAdapter extends MultiBaseAdapter<CommitProblemPresenter.FileWarp> implements View.OnClickListener {
    private static final int TYPE_ADD=-2;
    private static final int TYPE_FILE=-3;
    private CommitProblemPresenter mPersenter;
    private final List<CommitProblemPresenter.FileWarp> mDatas;

    public CommitProblemAdapter(Context context, CommitProblemPresenter persenter,List<CommitProblemPresenter.FileWarp> data) {
        super(context, data);
        mDatas = data;
        mPersenter = persenter;
    }

    @Override
    public int getItemCount() {
        // Below three files one extra slot is reported for the add tile; e.g. 2 files give 3
        // items, while 3 files give exactly 3 items and no add tile.
        if(mDatas.size()<3)return mDatas.size()+1;
        return mDatas.size();
    }

    @Override
    protected ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.get(mContext, parent, R.layout.rcy_commit_problem_file_item);
        // Listeners are set once per holder here; convert only changes the tags that the shared
        // onClick reads.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.getView(R.id.iv_delete).setOnClickListener(this);
        return viewHolder;
    }

    @Override
    protected void convert(ViewHolder viewHolder, int type, CommitProblemPresenter.FileWarp fileWarp) {
        ImageView photo = viewHolder.getView(R.id.iv_photo);
        View delete = viewHolder.getView(R.id.iv_delete);
        if(type==TYPE_ADD){
            // The boolean tag on itemView tells onClick whether this row opens the picture
            // chooser; file rows get false, so tapping them does nothing.
            viewHolder.itemView.setTag(true);
            delete.setTag(-1);
            delete.setVisibility(View.GONE);
            photo.setImageResource(R.mipmap.add);
        }else{
            viewHolder.itemView.setTag(false);
            delete.setTag(fileWarp);
            delete.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(fileWarp.mFile)
                    .resize(300,300)
                    .centerCrop()
                    .placeholder(R.mipmap.ic_tupianjiazai)
                    .into(photo);
        }
    }

    @Override
    protected int getItemType(CommitProblemPresenter.FileWarp fileWarp, int position) {
        // With three or more files there is no add tile, so every row is a file.
        if(mDatas.size()>=3)return TYPE_FILE;
        // Otherwise the last position is the add tile; e.g. with 1 file getItemCount is 2, so
        // position 1 is TYPE_ADD and position 0 is TYPE_FILE.
        if(getItemCount()-1==position)return TYPE_ADD;
        return TYPE_FILE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Delete icons carry a FileWarp as tag; any other click comes from an item view with its
        // boolean tag.
        if(id==R.id.iv_delete){
            CommitProblemPresenter.FileWarp fileWarp = (CommitProblemPresenter.FileWarp) v.getTag();
            mPersenter.deleteFile(fileWarp);
        }else{
            boolean isAdd = (boolean) v.getTag();
            if(isAdd){
                mPersenter.goToPictureChooser();
            }
        }
    }
}
