/*
 * Base for the device-setting panels: it inflates the subclass layout, binds its views, gets the
 * settings view model through the host activity, and calls panelDisable again whenever the online
 * or private flag changes.
 */
package com.melvelio.babymonitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.DeviceSettingViewModel;

public abstract class DeviceSettingBaseFragment extends Fragment {
    private Unbinder mBinder;
    protected DeviceSettingViewModel mDeviceSettingViewModel;

    abstract protected int returnContentView();

    abstract protected void init();

    abstract protected void panelDisable(boolean isDisable);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(returnContentView(), container, false);
        mBinder = ButterKnife.bind(this, view);
        mDeviceSettingViewModel = ViewModelUtils.getViewModel(DeviceSettingViewModel.class, (BaseActivity) getActivity());
        LifecycleOwner owner = getViewLifecycleOwner();
        // Both observers recompute from the two current values, so either change gives the same
        // combined result. They are tied to the view lifecycle and stop after onDestroyView.
        mDeviceSettingViewModel.isOnline.observe(owner, v -> panelDisable(panelIsDisable()));
        mDeviceSettingViewModel.isPrivate.observe(owner, v -> panelDisable(panelIsDisable()));
        // init runs last so subclasses see bound views and a set view model.
        init();
        return view;
    }

    protected boolean panelIsDisable() {
        boolean isOnline = mDeviceSettingViewModel.isOnline.getValue();
        boolean isPrivate = mDeviceSettingViewModel.isPrivate.getValue();
        // Disabled when offline or private; for example, online=true with private=true gives true.
        return !isOnline || isPrivate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinder.unbind();
    }
}
