/*
 * Shows home members with an avatar, a nickname, a delete icon and a state icon. The adapter is
 * itself the listener for both icons. A delete tap goes to HomePresenter.deleteUser by position. A
 * state tap reads the MemberBean stored as the icon's tag and hands it to switchMemberState.
 * Whether delete icons show follows mManageState, which deleteState sets.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.event.ViewClickListener;
import com.melvelio.babymonitor.presenter.HomePresenter;
import com.melvelio.babymonitor.widget.CircleTransform;
import com.squareup.picasso.Picasso;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class UserAdapter extends BaseAdapter<MemberBean> implements ViewClickListener, View.OnClickListener {

    private HomePresenter mHomePresenter;
    /**
     * Read on each bind, so a change shows only after the rows are bound again.
     */
    private boolean mManageState; // 管理状态

    public UserAdapter(Context mContext, int mLayoutId,
                       List<MemberBean> mDatas, HomePresenter homePresenter, boolean mNeedClick) {
        super(mContext, mLayoutId, mDatas, mNeedClick);
        this.mHomePresenter = homePresenter;
    }

    @Override
    public void convert(ViewHolder holder, MemberBean memberBean) {
        ImageView ivHeader = holder.getView(R.id.iv_header);
        TextView tvCard = holder.getView(R.id.tv_card);
        ImageView ivDelete = holder.getView(R.id.iv_delete);
        ImageView ivState = holder.getView(R.id.iv_state);
        // A null or empty head picture gets the default drawable, which also replaces any avatar
        // left in a recycled row.
        if (!TextUtils.isEmpty(memberBean.getHeadPic())) {
            Picasso.with(TuyaSdk.getApplication()).load(memberBean.getHeadPic())
                    .transform(new CircleTransform(mContext)).into(ivHeader);
        } else {
            ivHeader.setImageResource(R.drawable.user_info_default_head);
        }
        tvCard.setText(memberBean.getNickName());
        ivDelete.setVisibility(mManageState ? View.VISIBLE : View.GONE);
        holder.setViewClickListener(R.id.iv_delete, this);
        // The state is asked of the presenter by uid on every bind rather than kept on the bean.
        boolean userState = mHomePresenter.getMemberState(memberBean.getUid());
        // The bean is the tag so that the shared onClick can tell which member was tapped without
        // a position; each rebind overwrites it with the new row's bean.
        ivState.setTag(memberBean);
        ivState.setOnClickListener(this);
        ivState.setImageResource(userState ? R.mipmap.share_device_ic_off : R.mipmap.share_device_ic_on);
    }

    /**
     * Only stores the flag; the caller must notify the adapter for visible rows to change.
     */
    public void deleteState(boolean manageState) {
        mManageState = manageState;
    }

    @Override
    public void clickListener(View view, int position) {
        // The position comes from the holder's getPosition at the moment of the tap.
        mHomePresenter.deleteUser(position);
    }

    @Override
    public void checkChangeListener(View view, boolean isChecked, int position) {

    }

    @Override
    public void onClick(View v) {
        MemberBean memberBean = (MemberBean)v.getTag();
        mHomePresenter.switchMemberState(memberBean);
    }
}
