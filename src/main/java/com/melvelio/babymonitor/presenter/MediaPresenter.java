/*
 * Backs the media list and preview screens. It opens the full list for a group and toggles a
 * manage mode in which item taps flip a checked flag instead of opening a preview. Checked files
 * are deleted after a confirm dialog. Preview launching and initPreview share the path, cover path
 * and type bundle keys, with type 0 for an image and type 1 for a video. Deletion walks the media
 * list on a pool thread, removing files and entries, and posts a UI reset for each removed item.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.media.MediaLibraryActivity;
import com.melvelio.babymonitor.activity.media.MediaPreviewActivity;
import com.melvelio.babymonitor.adapter.MediaItemAdapter;
import com.melvelio.babymonitor.adapter.RcyMediaItemAdapter;
import com.melvelio.babymonitor.bean.DevicesMediaBean;
import com.melvelio.babymonitor.bean.Mediabean;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.FileUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MediaView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaPresenter {
    /**
     * Bundle keys shared with the preview and library screens.
     */
    public static final String LIST="list";
    public static final String PATH="path";
    public static final String TYPE="type";
    public static final String COVER_PATH ="cover_path";
    private List<DevicesMediaBean> mList = new ArrayList<>();
    private Activity mActivity;
    private MediaView mMediaView;
    private RcyMediaItemAdapter mAdapter;
    private MediaItemAdapter mMediaItemAdapter;
    private boolean mManage;
    private final String TAG="MediaPresenter";

    /**
     * Items shown by the adapter. Their checked flags hold the manage-mode selection.
     */
    private List<Mediabean> mMediaList=new ArrayList<>();

    public MediaPresenter(Activity activity,MediaView view){
        this.mActivity = activity;
        this.mMediaView = view;
    }

    /**
     * The file list of group p is passed as a serializable ArrayList, so getFileList must return
     * an ArrayList at runtime or the cast throws.
     */
    public void seeAll(int p) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LIST, (ArrayList) mList.get(p).getFileList());
        IntentUtils.startActivityForParms(mActivity, MediaLibraryActivity.class, bundle);
    }

    public void manage(){
        // Leaving manage mode clears every checked flag, so the next session starts with nothing
        // selected.
        mManage = !mManage;
        if (!mManage) {
            for (int i = 0; i < mMediaList.size(); i++) {
                mMediaList.get(i).setChecked(false);
            }
        }

        mAdapter.setManage(mManage);
    }

    public void mediaItemClick(int position) {
        // In manage mode a tap toggles the checked flag. Otherwise an empty media path means an
        // image (type 0) and a non-empty one means a video (type 1).
        if (mManage) {
            mMediaList.get(position).setChecked(!mMediaList.get(position).isChecked());
            mAdapter.notifyDataSetChanged();
        } else {
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(mMediaList.get(position).getMediaPath())) {
                bundle.putString(PATH, mMediaList.get(position).getImagePath());
                bundle.putInt(TYPE,0);
            }else{
                bundle.putString(PATH,mMediaList.get(position).getMediaPath());
                bundle.putInt(TYPE,1);
            }
            IntentUtils.startActivityForParms(mActivity, MediaPreviewActivity.class, bundle);
        }
    }

    public void initPreview() {
        Intent intent = mActivity.getIntent();
        // Reads the bundleParms extra. Type 1 decodes the cover file as the still shown with the
        // video, type 0 decodes the image itself, and any other type leaves the view unchanged.
        Bundle bundle = intent.getBundleExtra("bundleParms");
        String path = bundle.getString(MediaPresenter.PATH);
        String cover_path = bundle.getString(MediaPresenter.COVER_PATH);
        int type = bundle.getInt(MediaPresenter.TYPE);
        if (type==1){
            Bitmap bitmap = BitmapFactory.decodeFile(cover_path);
            mMediaView.setMediaUrl(path,bitmap);
        }else if(type==0){
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            mMediaView.setPreviewImage(bitmap);
        }
    }

    /**
     * Passes the idle flag to the adapter and redraws every row when scrolling starts.
     */
    public void scrollState(boolean isIdle) {
        mAdapter.setScrolling(isIdle);
        if (!isIdle) {
            mAdapter.notifyDataSetChanged();
        }
    }
    public void delete() {
        View inflate = DialogUtils.inflateView(mActivity, R.layout.dialog_delete_view);
        Dialog dialog = DialogUtils.createDialogFour(inflate);
        TextView text = inflate.findViewById(R.id.text);
        text.setText(UiUtil.getString(R.string.the_operate_delete_photo));

        // Both buttons close the dialog; only confirm calls deleteResource first.
        inflate.findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        inflate.findViewById(R.id.rl_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteResource();
                dialog.dismiss();
            }
        });
    }

    /**
     * For each checked item, the video file is deleted when a media path exists, otherwise the
     * image file. The item is then removed through the iterator, which permits removal during the
     * walk.
     */
    public void deleteResource(){
        UiUtil.Singleton.INSTANCE.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Iterator<Mediabean> iterator = mMediaList.iterator();
                while (iterator.hasNext()){
                    Mediabean next = iterator.next();
                    if (next.isChecked()){
                        if (TextUtils.isEmpty(next.getMediaPath())){
                            FileUtils.delete(next.getImagePath());
                        }else{
                            FileUtils.delete(next.getMediaPath());
                        }
                        iterator.remove();
                        // UI changes are posted to the main thread once per removed item; each
                        // post resets manage mode and redraws the list.
                        mActivity.runOnUiThread(()->{
                            mManage = false;
                            mAdapter.setManage(mManage);
                            mAdapter.notifyDataSetChanged();
                        });
                    }
                }
            }
        });
    }
}
