/*
 * Shows camera messages as encrypted thumbnails in a load-more list. The list starts with three
 * blank rows whose height is the status bar plus 44dp. Every adapter position is therefore the
 * data index plus FIRST_LINE_OFFSET, and this mapping is used in getItemCount, getItemType,
 * convert and onClick. In choose mode, taps toggle a selection set and report its size to the
 * activity. Otherwise a tap opens the detail screen. loadMore asks the view model for more
 * messages.
 */
package com.melvelio.babymonitor.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.device.SmileyFaceActivity;
import com.melvelio.babymonitor.activity.device.SmileyFaceCheckActivity;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.viewModel.SmileyFaceViewModel;
import com.tuya.imagepipeline.okhttp3.DecryptImageRequest;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.ArrayList;
import java.util.List;

public class SmileyFaceAdapter extends LoadMoreAdapter<CameraMessageBean> implements View.OnClickListener {
    private static final int NORMAL_TYPE = 0;
    private static final int FIRST_LINE_TYPE = -1;
    /**
     * Count of leading spacer rows. It is also the offset between adapter positions and mData
     * indices.
     */
    public final static int FIRST_LINE_OFFSET = 3;

    private SmileyFaceViewModel mViewModel;
    private List<CameraMessageBean> mData;
    private SmileyFaceActivity mActivity;
    private boolean mIsChooseState;
    private int mFirstLinePaddingTop;

    /**
     * The selected messages. They are matched with contains and remove, so they depend on the
     * bean's equals.
     */
    private List<CameraMessageBean> mChooses;

    public SmileyFaceAdapter(SmileyFaceActivity context, RecyclerView recyclerView, List<CameraMessageBean> data, SmileyFaceViewModel viewModel) {
        super(context, recyclerView, data);
        mViewModel = viewModel;
        mData = data;
        mActivity = context;
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        mFirstLinePaddingTop = statusBarHeight + UiUtil.dpToPx(44);
        mChooses = new ArrayList<>();
    }

    public List<CameraMessageBean> getChooseData() {
        return mChooses;
    }

    @Override
    public int getItemCount() {
        // With 10 messages the list reports 13 items: three spacers followed by the messages.
        return super.getItemCount() + FIRST_LINE_OFFSET;
    }

    public void setIsChooseState(boolean isShow) {
        // The selection is cleared on every mode change, and the activity is told the count is 0.
        mChooses.clear();
        mIsChooseState = isShow;
        notifyDataSetChanged();
        mActivity.onChooseChange(0);
    }

    @Override
    protected void loadMore() {
        mViewModel.getMessageList();
    }

    @Override
    protected ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case FIRST_LINE_TYPE:
                holder = ViewHolder.get(mContext, parent, R.layout.rcy_first_line_item);
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // Each spacer is given the status bar height plus 44dp.
                layoutParams.height = mFirstLinePaddingTop;
                holder.itemView.setLayoutParams(layoutParams);
                break;
            case NORMAL_TYPE:
            default:
                holder = ViewHolder.get(mContext, parent, R.layout.rcy_smiley_face_item);
        }
        return holder;
    }

    @Override
    protected void convert(ViewHolder holder, int viewType, CameraMessageBean data) {
        switch (viewType) {
            case FIRST_LINE_TYPE:
                break;
            case NORMAL_TYPE:
            default:
                // The bean comes from the layout position minus 3, the spacer count, and the data
                // argument is not used. For example, position 3 reads mData[0].
                CameraMessageBean cameraMessageBean = mData.get(holder.getLayoutPosition() - 3);
                holder.itemView.setOnClickListener(this);
                holder.itemView.setTag(cameraMessageBean);
                SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.iv_photo);
                View ivChoose = holder.getView(R.id.iv_choose);
                String attachPics = cameraMessageBean.getAttachPics();
                decryptImage(view, attachPics);
                // The tick mark is shown or hidden on each bind, because recycled holders may show
                // another row's selection.
                ivChoose.setVisibility(mChooses.contains(cameraMessageBean) ? View.VISIBLE : View.GONE);
        }

    }

    // attachPics has the form "<url>@<key>"
    private void decryptImage(SimpleDraweeView view, String attachPics) {
        // Values without '@' are skipped, and the view's controller is left unchanged.
        if (!attachPics.contains("@")) return;
        // Splitting at the last '@' keeps any '@' inside the URL as part of the URL.
        int keyStartIndex = attachPics.lastIndexOf("@");
        String key = attachPics.substring(keyStartIndex + 1);
        String imgUrl = attachPics.substring(0, keyStartIndex);
        try {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                    .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                    .disableDiskCache();
            DecryptImageRequest decryptkImageRequest = new DecryptImageRequest(requestBuilder, "AES",
                    "AES/CBC/PKCS5Padding", key.getBytes());
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(decryptkImageRequest);
            view.setController(controllerBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        CameraMessageBean cameraMessageBean = (CameraMessageBean) v.getTag();
        int pos = mData.indexOf(cameraMessageBean);
        if (mIsChooseState) {
            if (mChooses.contains(cameraMessageBean)) {
                mChooses.remove(cameraMessageBean);
            } else {
                mChooses.add(cameraMessageBean);
            }
            // Converts the data index back to an adapter position by adding FIRST_LINE_OFFSET.
            notifyItemChanged(pos + FIRST_LINE_OFFSET);
            mActivity.onChooseChange(mChooses.size());
        } else {
            SmileyFaceCheckActivity.startActivity(mContext, cameraMessageBean);
        }
    }

    @Override
    protected int getItemType(CameraMessageBean cameraMessageBean, int position) {
        // Positions 0 to 2 are spacers and every later position is a message row.
        if (position < FIRST_LINE_OFFSET) return FIRST_LINE_TYPE;
        return NORMAL_TYPE;
    }
}
