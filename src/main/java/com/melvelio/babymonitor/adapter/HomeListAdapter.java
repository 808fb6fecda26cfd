/*
 * Shows the user's homes in a list, colours the current home differently and opens an edit screen
 * or a delete/leave confirmation on tap. Rows are bound in convert, which stores each HomeBean in
 * the row's view tags so that onClick can find it again. setCurrentHomeId moves the highlight by
 * redrawing only the old and new rows. The view model passed in does the actual delete or leave;
 * this adapter only builds the confirmation dialog around it.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.home.HomeEditActivity;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.viewModel.HomeManageViewModel;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;

import java.util.List;

public class HomeListAdapter extends BaseAdapter<HomeBean> implements View.OnClickListener {
    private final HomeManageViewModel mViewModel;
    /**
     * -1 means no home is selected yet; setCurrentHomeId relies on this sentinel when it counts
     * how many rows it must refresh.
     */
    private long mCurrentHomeId = -1;
    private List<HomeBean> mData;

    public HomeListAdapter(Context context, List<HomeBean> data, HomeManageViewModel viewModel) {
        super(context, R.layout.rcy_home_list_item, data, false);
        mViewModel = viewModel;
        mData = data;
    }

    public void setCurrentHomeId(long currentHomeId) {
        long mOldId = this.mCurrentHomeId;
        this.mCurrentHomeId = currentHomeId;
        // Without a previous home only one item needs refreshing
        int changeNum = mOldId != -1 ? 0 : 1;
        for (HomeBean datum : mData) {
            if (datum.getHomeId() == mCurrentHomeId) {
                notifyItemChanged(mData.indexOf(datum));
                changeNum++;
                if (changeNum == 2) break;
            }
            if ((mOldId != -1 && datum.getHomeId() == mOldId)) {
                notifyItemChanged(mData.indexOf(datum));
                changeNum++;
                if (changeNum == 2) break;
            }
        }

    }

    @Override
    public void convert(ViewHolder holder, HomeBean data) {
        TextView tvName = holder.getView(R.id.tv_home_name);
        View mDelete = holder.getView(R.id.tv_delete);
        // Rows are reused, so the colour must be set in both branches; otherwise a reused row
        // could keep the current-home colour.
        if (mCurrentHomeId == data.getHomeId()) {
            tvName.setTextColor(UiUtil.getColor(R.color.color_0081A7));
        } else {
            tvName.setTextColor(UiUtil.getColor(R.color.color_B2B2B2));
        }
        tvName.setText(data.getName());
        // Both the row and its delete button carry the bean, so onClick needs only the view's id
        // and tag.
        holder.itemView.setTag(data);
        holder.itemView.setOnClickListener(this);
        mDelete.setTag(data);
        mDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        HomeBean data = (HomeBean) v.getTag();
        if (v.getId() == R.id.tv_delete) {
            // The context must implement BaseView, because deleteHome casts it.
            deleteHome(data, v.getContext());
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("current_home_id_key", data.getHomeId());
            IntentUtils.startActivityForParams(v.getContext(), HomeEditActivity.class, bundle);
        }
    }

    private void deleteHome(HomeBean data, Context context) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder().setPositiveOnClickListener((confirmDialog, position) ->
                mViewModel.deleteHome(data, (BaseView) context, new ITuyaGetMemberListCallback() {
                    @Override
                    public void onSuccess(List<MemberBean> list) {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onError(String s, String s1) {
                        confirmDialog.dismiss();
                    }
                }))
                .setNegativeOnClickListener((confirmDialog, position) -> confirmDialog.dismiss());
        // Role 2 gets the delete-home wording and any other role gets the leave-home wording; both
        // confirm into the same mViewModel.deleteHome call.
        if (data.getRole() == 2) {
            builder.setContent(UiUtil.getString(R.string.deleting_the_home_will_clear_the_data))
                    .setTitle(UiUtil.getString(R.string.sure_delete_home));
        } else {
            builder.setContent(UiUtil.getString(R.string.you_cant_operate_without_your_family))
                    .setTitle(UiUtil.getString(R.string.sure_leave_home));
        }
        // The dialog is dismissed from the SDK callback on success or error, so it stays open
        // while the request runs.
        builder.create(context).show();
    }
}
