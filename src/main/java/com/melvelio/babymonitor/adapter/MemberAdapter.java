/*
 * Lists the members of a home with a pair of role labels, manager and ordinary user, plus a delete
 * button. convert highlights the label that matches the member's current role. It shows the other
 * label as a switch only when the viewer's role is 2 and the row is not the viewer. onClick
 * changes the member's role through the view model, or starts deleteMember. That method checks the
 * roles first, then confirms, and removes the row once the SDK reports success. The signed-in user
 * is read once when the adapter is built.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.viewModel.HomeManageViewModel;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class MemberAdapter extends BaseAdapter<MemberBean> implements View.OnClickListener {
    private final HomeManageViewModel mViewModel;
    private final int mRole;

    String TAG = "MemberAdapter";
    private User mUser;
    List<MemberBean> mData;

    public MemberAdapter(Context context, List<MemberBean> data, HomeManageViewModel viewModel, int role) {
        super(context, R.layout.rcy_member_rule_item, data, false);
        mViewModel = viewModel;
        mRole = role;
        // Cached here, so every uid comparison below uses the user from construction time.
        mUser = TuyaHomeSdk.getUserInstance().getUser();
        mData = data;
    }

    @Override
    public void convert(ViewHolder holder, MemberBean data) {
        TextView tvMemberName = holder.getView(R.id.tv_member_name);
        TextView tvManager = holder.getView(R.id.tv_manager);
        TextView tvOriginalUser = holder.getView(R.id.tv_original_user);
        TextView tvDelete = holder.getView(R.id.tv_delete);

        // For the viewer's own row, when the SDK user has an empty nickname, the app's stored
        // username is shown instead.
        if (mUser.getUid().equals(data.getUid()) && mUser.getNickName().isEmpty()) {
            tvMemberName.setText(BaseApplication.sApplication.getUserInfo().getUsername());
        } else {
            tvMemberName.setText(data.getNickName());
        }
        // Both labels are made visible again first, because recycled holders may have one hidden
        // from a previous row.
        tvManager.setVisibility(View.VISIBLE);
        tvOriginalUser.setVisibility(View.VISIBLE);
        if (data.isAdmin()) {
            // 是管理员
            tvOriginalUser.setBackgroundResource(R.drawable.home_manage_rule_uncheck_border);
            tvOriginalUser.setTextColor(UiUtil.getColor(R.color.color_464646));

            tvManager.setBackgroundResource(R.drawable.home_manage_rule_border);
            tvManager.setTextColor(UiUtil.getColor(R.color.color_2F98B7));
            // The switch label stays only for a viewer with role 2 looking at someone else's row.
            // In every other case the row shows just the current role.
            if (mRole != 2 || mUser.getUid().equals(data.getUid())) {// 不能修改自己的权限
                tvOriginalUser.setVisibility(View.GONE);
            }
        } else {
            // 不是管理员
            tvManager.setBackgroundResource(R.drawable.home_manage_rule_uncheck_border);
            tvManager.setTextColor(UiUtil.getColor(R.color.color_464646));

            tvOriginalUser.setBackgroundResource(R.drawable.home_manage_rule_border);
            tvOriginalUser.setTextColor(UiUtil.getColor(R.color.color_2F98B7));
            if (mRole != 2 || mUser.getUid().equals(data.getUid())) {
                tvManager.setVisibility(View.GONE);
            }
        }

        tvDelete.setTag(data);
        tvDelete.setOnClickListener(this);
        // Listeners and tags are cleared in the else branch so a recycled holder cannot keep a
        // click handler from a row that allowed changes.
        if (mRole == 2 && !mUser.getUid().equals(data.getUid())) {// 不能修改自己的权限
            tvManager.setOnClickListener(this);
            tvOriginalUser.setOnClickListener(this);
            tvManager.setTag(data);
            tvOriginalUser.setTag(data);
        } else {
            tvManager.setOnClickListener(null);
            tvOriginalUser.setOnClickListener(null);
            tvManager.setTag(null);
            tvOriginalUser.setTag(null);
        }
    }

    @Override
    public void onClick(View v) {
        MemberBean memberBean = (MemberBean) v.getTag();
        switch (v.getId()) {
            case R.id.tv_original_user:// 原始用户
                // Tapping the label that already matches the role does nothing; only the opposite
                // label flips the admin flag.
                if (memberBean.isAdmin()) {
                    mViewModel.updateMember(memberBean.getMemberId(), memberBean.getNickName(), !memberBean.isAdmin());
                }
                break;
            case R.id.tv_manager:// 管理员
                if (!memberBean.isAdmin()) {
                    mViewModel.updateMember(memberBean.getMemberId(), memberBean.getNickName(), !memberBean.isAdmin());
                }
                break;
            case R.id.tv_delete:// 删除
                // Delete always has a listener, so the permission check happens in deleteMember.
                // The context must be a BaseActivity.
                deleteMember(memberBean, (BaseActivity) v.getContext());
                break;
        }
    }

    public void deleteMember(MemberBean bean, BaseActivity activity) {
        // A member whose role is equal to or higher than the viewer's cannot be removed. For
        // example, a viewer with role 2 cannot delete another role-2 member.
        if (bean.getRole() >= mRole) {
            activity.showSmallToast(UiUtil.getString(R.string.no_permission), -2);
        } else {
            new ConfirmDialog.Builder()
                    .setTitle(UiUtil.getString(R.string.confirm_delete))
                    .setContent(UiUtil.getString(R.string.the_operate_delete_device_is_keep))
                    .setNegativeOnClickListener((confirmDialog, position) -> confirmDialog.dismiss())
                    .setPositiveOnClickListener((confirmDialog, position) -> {
                        mViewModel.deleteMember(bean, activity, new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                confirmDialog.dismiss();
                                activity.showSmallToast(UiUtil.getString(R.string.delete_fail), -2);
                                LogUtils.e(TAG, "onError: " + errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                // The index must be taken before mData.remove, because afterwards
                                // indexOf no longer finds the bean.
                                notifyItemRemoved(mData.indexOf(bean));
                                mData.remove(bean);
                                confirmDialog.dismiss();
                            }
                        });
                    }).create(activity).show();
        }

    }
}
