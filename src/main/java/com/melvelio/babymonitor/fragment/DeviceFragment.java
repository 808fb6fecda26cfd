/*
 * Lists one home's devices in a pull-to-refresh list. MyDevicePresenter loads the data and pushes
 * the adapter and UI state back through the MyDeviceView callbacks. The last home handed over is
 * kept in mHome, so a home given while no view exists is loaded when the view is made again.
 * Callbacks that touch views check getView() first, because the presenter can answer after the
 * view is gone.
 */
package com.melvelio.babymonitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.deviceManage.ResetDeviceActivity;
import com.melvelio.babymonitor.adapter.DeviceAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.MyDevicePresenter;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.view.MyDeviceView;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Devices tab: the devices of the current home, given by MainActivity through loadListByHome.
 * The presenter lives as long as the fragment; only the views are made again on each show.
 */
public class DeviceFragment extends Fragment implements MyDeviceView {
    private SwipeRefreshLayout mSrlRefresh;
    private RecyclerView mRcyDevice;
    private View mIvAddDevice;
    private MyDevicePresenter mPresenter;
    private DeviceAdapter mAdapter;
    private HomeBean mHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        mSrlRefresh = view.findViewById(R.id.srl_refresh);
        mRcyDevice = view.findViewById(R.id.rcy_device);
        mIvAddDevice = view.findViewById(R.id.iv_add_device);
        mRcyDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first view creates and starts the presenter. Later views reuse it and restore the
        // adapter it set earlier, so the old rows show before any reload.
        if (mPresenter == null) {
            mPresenter = new MyDevicePresenter((BaseActivity) requireActivity(), this);
            mPresenter.init();
        } else {
            mRcyDevice.setAdapter(mAdapter);
        }
        mSrlRefresh.setOnRefreshListener(mPresenter::getHomeDeviceData);
        // A touch outside the open share/delete panel only closes it.
        mRcyDevice.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only ACTION_DOWN is checked. When cancelItemMoreShow reports that it closed a
                // panel, returning true intercepts the gesture, so the tap does not reach the row
                // underneath.
                return e.getActionMasked() == MotionEvent.ACTION_DOWN
                        && mPresenter.cancelItemMoreShow(rv.findChildViewUnder(e.getX(), e.getY()));
            }
        });
        mIvAddDevice.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The add-device screen receives the home the presenter currently tracks, under this
            // key.
            bundle.putLong("add_device_home_key", mPresenter.getCurrentHome());
            IntentUtils.startActivityForParms(requireActivity(), ResetDeviceActivity.class, bundle);
        });
        // A home given while the view was gone is loaded now.
        if (mHome != null) {
            mPresenter.getHomeDeviceData(mHome);
        }
        return view;
    }

    public void loadListByHome(HomeBean homeBean) {
        mHome = homeBean;
        // Without a view the home is only stored, and before the first view there is no presenter
        // yet; onCreateView loads it later.
        if (getView() != null) {
            mPresenter.getHomeDeviceData(homeBean);
        }
    }

    @Override
    public void setAdapter(DeviceAdapter adapter) {
        // Kept so a re-created view can reattach the same adapter without asking the presenter.
        mAdapter = adapter;
        mRcyDevice.setAdapter(adapter);
    }

    @Override
    public void closeRefresh() {
        if (getView() != null) {
            mSrlRefresh.setRefreshing(false);
        }
    }

    @Override
    public void addDeviceBtnToggleDisplay(boolean isDisplay) {
        if (getView() != null) {
            mIvAddDevice.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        }
    }
}
