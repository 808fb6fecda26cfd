/*
 * Wires each settings row to a SettingPresenter navigation call and shows the summary the
 * presenter passes back through initUserInfo. The presenter is created in onCreateView, which runs
 * before onResume, so it exists when init is first called.
 */
package com.melvelio.babymonitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.bean.UserBean;
import com.melvelio.babymonitor.presenter.SettingPresenter;
import com.melvelio.babymonitor.view.SettingView;
import com.melvelio.babymonitor.widget.CircleTransform;
import com.squareup.picasso.Picasso;

/**
 * Settings tab: the user summary with the device, video and photo counts, and one row per setting
 * screen. The summary is read again each time the tab comes back to the front.
 */
public class SettingFragment extends Fragment implements SettingView {
    private ImageView mIvHead;
    private TextView mTvNickName;
    private TextView mTvDeviceCount;
    private TextView mTvVideoCount;
    private TextView mTvImageCount;
    private SettingPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        mIvHead = view.findViewById(R.id.iv_head);
        mTvNickName = view.findViewById(R.id.tv_nick_name);
        mTvDeviceCount = view.findViewById(R.id.tv_device_count);
        mTvVideoCount = view.findViewById(R.id.tv_video_count);
        mTvImageCount = view.findViewById(R.id.tv_image_count);
        // Created with the view; onResume depends on it being non-null.
        mPresenter = new SettingPresenter(requireActivity(), this);
        view.findViewById(R.id.ll_user_info).setOnClickListener(v -> mPresenter.goToUserInfo());
        view.findViewById(R.id.tv_user_safe_center).setOnClickListener(v -> mPresenter.goToUserSafeCenter());
        view.findViewById(R.id.tv_yun_service_center).setOnClickListener(v -> mPresenter.goToYunServiceCenter());
        view.findViewById(R.id.tv_language_setting).setOnClickListener(v -> mPresenter.goToLanguageSetting());
        view.findViewById(R.id.tv_sorf_version).setOnClickListener(v -> mPresenter.goToSorfVersion());
        view.findViewById(R.id.tv_use_desc).setOnClickListener(v -> mPresenter.goToUseDescAndCommonProblem());
        view.findViewById(R.id.tv_commit_problem).setOnClickListener(v -> mPresenter.goToCommitProblem());
        view.findViewById(R.id.btn_logout).setOnClickListener(v -> mPresenter.logout());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so counts and the picture changed on other
        // screens show without a manual refresh.
        mPresenter.init();
    }

    @Override
    public void initUserInfo(UserBean bean) {
        mTvNickName.setText(bean.getNickName());
        // The counts are turned into text first, because setText with an int would treat the
        // number as a string resource id.
        mTvDeviceCount.setText(String.valueOf(bean.getDeviceCount()));
        mTvVideoCount.setText(String.valueOf(bean.getVideoCount()));
        mTvImageCount.setText(String.valueOf(bean.getImageCount()));
        // An empty path leaves the image view as it is; a non-empty one is loaded by Picasso and
        // cropped by CircleTransform.
        if (!bean.getHeadPic().isEmpty()) {
            Picasso.with(getContext()).load(bean.getHeadPic()).transform(new CircleTransform(getContext())).into(mIvHead);
        }
    }
}
