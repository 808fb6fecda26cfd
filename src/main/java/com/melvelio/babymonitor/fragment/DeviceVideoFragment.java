/*
 * Mirrors three observed device settings onto a video-settings screen and sends the user's picks
 * back through the shared view model: image orientation (normal or flipped), a night-vision mode
 * (one of the strings "auto", "color_mode", "ir_mode") and a 50/60 Hz setting. init() registers
 * one LiveData observer per setting. Each observer shows a checkmark and green label for the
 * current value, and enables or disables the rows from the value's state code. onCheckBoxClick
 * only calls the view model and changes nothing on screen itself, so the checkmarks move only when
 * the observed value is emitted again. panelDisable lets the base class switch every row on or off
 * at once, and the observers re-enable rows only while panelIsDisable() is false.
 */
package com.melvelio.babymonitor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;

/**
 * Depends on inherited mDeviceSettingViewModel and panelIsDisable(), and on the bound view fields
 * being set before init() runs.
 */
public class DeviceVideoFragment extends DeviceSettingBaseFragment {




    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_forward_show)
    TextView mTvForwardShow;
    @BindView(R.id.tv_reverse_display)
    TextView mTvReverseDisplay;
    @BindView(R.id.tv_auto_switch)
    TextView mTvAutoSwitch;
    @BindView(R.id.tv_color_model)
    TextView mTvColorModel;
    @BindView(R.id.tv_black_white_model)
    TextView mTvBlackWhiteModel;
    /**
     * The visibility of this checkmark and the other three-letter "mIv" marks doubles as the
     * current selection that onCheckBoxClick reads.
     */
    @BindView(R.id.iv_forward)
    ImageView mIvForward;
    @BindView(R.id.rl_forward)
    RelativeLayout mRlForward;
    @BindView(R.id.iv_reverse_display)
    ImageView mIvReverseDisplay;
    @BindView(R.id.rl_reverse_display)
    RelativeLayout mRlReverseDisplay;
    /**
     * Bound but never read in this class.
     */
    @BindView(R.id.textView3)
    TextView mTextView3;
    @BindView(R.id.iv_auto_switch)
    ImageView mIvAutoSwitch;
    @BindView(R.id.rl_auto_switch)
    RelativeLayout mRlAutoSwitch;
    @BindView(R.id.iv_color_model)
    ImageView mIvColorModel;
    @BindView(R.id.rl_color_model)
    RelativeLayout mRlColorModel;
    @BindView(R.id.iv_black_white_model)
    ImageView mIvBlackWhiteModel;
    @BindView(R.id.rl_black_white_model)
    RelativeLayout mRlBlackWhiteModel;
    @BindView(R.id.rl_50_hz)
    RelativeLayout mRl50hz;
    @BindView(R.id.rl_60_hz)
    RelativeLayout mRl60hz;
    @BindView(R.id.iv_50_hz)
    ImageView mIv50hz;
    @BindView(R.id.iv_60_hz)
    ImageView mIv60hz;
    @BindView(R.id.tv_50_hz)
    TextView mTv50hz;
    @BindView(R.id.tv_60_hz)
    TextView mTv60hz;
    /**
     * Made visible together with the two frequency rows by the hz observer.
     */
    @BindView(R.id.textView4)
    TextView mTextView4;


    @Override
    protected int returnContentView() {
        return R.layout.fragment_video_setting;
    }




    @Override
    protected void init() {
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        mDeviceSettingViewModel.isReverse.observe(viewLifecycleOwner, deviceDpBean -> {
            // A null value leaves the rows as they are.
            if(deviceDpBean==null)return;
            // States 1 and 2 take the same path and state 3 only disables the rows; any other
            // state changes nothing.
            switch (deviceDpBean.getState()){
                case 1:
                case 2:
                    // Rows are enabled only when the panel is not disabled, so a disabled panel is
                    // not undone by a new value.
                    if(!panelIsDisable()){
                        mRlForward.setEnabled(true);
                        mRlReverseDisplay.setEnabled(true);
                    }
                    // For data true the reverse mark shows, the forward mark hides, and only the
                    // reverse label turns green; for false it is the opposite.
                    mIvReverseDisplay.setVisibility(deviceDpBean.getData()?View.VISIBLE:View.GONE);
                    mIvForward.setVisibility(deviceDpBean.getData()?View.GONE:View.VISIBLE);

                    mTvForwardShow.setTextColor(deviceDpBean.getData()?
                            UiUtil.getColor(R.color.black):
                            UiUtil.getColor(R.color.color_52C41A));

                    mTvReverseDisplay.setTextColor(deviceDpBean.getData()?
                            UiUtil.getColor(R.color.color_52C41A):
                            UiUtil.getColor(R.color.black));
                    break;
                case 3:
                    // Disables without checking the panel, so state 3 always wins.
                    mRlForward.setEnabled(false);
                    mRlReverseDisplay.setEnabled(false);
                    break;
            }
        });

        mDeviceSettingViewModel.nightVisionModel.observe(viewLifecycleOwner, deviceDpBean -> {
            if(deviceDpBean==null)return;

            switch (deviceDpBean.getState()){
                case 1:
                case 2:
                    if(!panelIsDisable()){
                        mRlAutoSwitch.setEnabled(true);
                        mRlColorModel.setEnabled(true);
                        mRlBlackWhiteModel.setEnabled(true);
                        mTvAutoSwitch.setEnabled(true);
                        mTvColorModel.setEnabled(true);
                        mTvBlackWhiteModel.setEnabled(true);
                    }

                    // A value that matches none of the three strings hides all three marks and
                    // leaves every label black.
                    String model = deviceDpBean.getData();
                    mIvAutoSwitch.setVisibility(model.equals("auto")?View.VISIBLE:View.GONE);
                    mIvColorModel.setVisibility(model.equals("color_mode")?View.VISIBLE:View.GONE);
                    mIvBlackWhiteModel.setVisibility(model.equals("ir_mode")?View.VISIBLE:View.GONE);
                    mTvAutoSwitch.setTextColor(model.equals("auto")?
                            UiUtil.getColor(R.color.color_52C41A):
                            UiUtil.getColor(R.color.black));

                    mTvColorModel.setTextColor(model.equals("color_mode")?
                            UiUtil.getColor(R.color.color_52C41A):
                            UiUtil.getColor(R.color.black));

                    mTvBlackWhiteModel.setTextColor(model.equals("ir_mode")?
                            UiUtil.getColor(R.color.color_52C41A):
                            UiUtil.getColor(R.color.black));
                    break;
                case 3:
                    mRlAutoSwitch.setEnabled(false);
                    mRlColorModel.setEnabled(false);
                    mRlBlackWhiteModel.setEnabled(false);

                    mTvAutoSwitch.setEnabled(false);
                    mTvColorModel.setEnabled(false);
                    mTvBlackWhiteModel.setEnabled(false);
                    break;
            }
        });

        mDeviceSettingViewModel.hz.observe(viewLifecycleOwner, deviceDpBean -> {
            if(deviceDpBean==null)return;
            // Every non-null emission shows the frequency rows and their header, whatever the
            // state that follows.
            mRl50hz.setVisibility(View.VISIBLE);
            mRl60hz.setVisibility(View.VISIBLE);
            mTextView4.setVisibility(View.VISIBLE);

            switch (deviceDpBean.getState()){
                case 1:
                case 2:
                    if(!panelIsDisable()){
                        mRl50hz.setEnabled(true);
                        mRl60hz.setEnabled(true);
                    }

                    // "0" selects the 50 Hz row; any other string, for example "1", selects the 60
                    // Hz row.
                    mIv50hz.setVisibility(deviceDpBean.getData().equals("0")?View.VISIBLE:View.GONE);
                    mIv60hz.setVisibility(deviceDpBean.getData().equals("0")?View.GONE:View.VISIBLE);
                    mTv50hz.setTextColor(deviceDpBean.getData().equals("0")?
                            UiUtil.getColor(R.color.color_52C41A):
                            UiUtil.getColor(R.color.black));
                    mTv60hz.setTextColor(deviceDpBean.getData().equals("0")?
                            UiUtil.getColor(R.color.black):
                            UiUtil.getColor(R.color.color_52C41A));
                    break;
                case 3:
                    mRl50hz.setEnabled(false);
                    mRl60hz.setEnabled(false);
                    break;
            }
        });
    }

    /**
     * Applies the panel state to the orientation and night vision rows and their labels, and to
     * the frequency rows.
     */
    @Override
    protected void panelDisable(boolean panelIsDisable) {
        // Unlike the observers, this also sets the orientation labels' enabled flag; the frequency
        // labels are not touched.
        boolean panelIsEnable = !panelIsDisable;
        mRlForward.setEnabled(panelIsEnable);
        mRlReverseDisplay.setEnabled(panelIsEnable);

        mRlAutoSwitch.setEnabled(panelIsEnable);
        mRlColorModel.setEnabled(panelIsEnable);
        mRlBlackWhiteModel.setEnabled(panelIsEnable);

        mRl50hz.setEnabled(panelIsEnable);
        mRl60hz.setEnabled(panelIsEnable);

        mTvForwardShow.setEnabled(panelIsEnable);
        mTvReverseDisplay.setEnabled(panelIsEnable);

        mTvAutoSwitch.setEnabled(panelIsEnable);
        mTvColorModel.setEnabled(panelIsEnable);
        mTvBlackWhiteModel.setEnabled(panelIsEnable);
    }

    @OnClick({R.id.iv_back, R.id.rl_forward, R.id.rl_reverse_display, R.id.rl_auto_switch,
            R.id.rl_color_model, R.id.rl_black_white_model, R.id.rl_50_hz, R.id.rl_60_hz})
    public void onCheckBoxClick(View view) {
        // Each case returns early if its own checkmark is already visible, so picking the current
        // value sends no request.
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.rl_forward:
                if (mIvForward.getVisibility() == View.VISIBLE) return;
                mDeviceSettingViewModel.videoReverse(false);
                break;
            case R.id.rl_reverse_display:
                if (mIvReverseDisplay.getVisibility() == View.VISIBLE) return;
                mDeviceSettingViewModel.videoReverse(true);
                break;
            case R.id.rl_auto_switch:
                if (mIvAutoSwitch.getVisibility() == View.VISIBLE) return;
                mDeviceSettingViewModel.setNightModel("auto");
                break;
            case R.id.rl_color_model:
                if (mIvColorModel.getVisibility() == View.VISIBLE) return;
                mDeviceSettingViewModel.setNightModel("color_mode");
                break;
            case R.id.rl_black_white_model:
                if (mIvBlackWhiteModel.getVisibility() == View.VISIBLE) return;
                mDeviceSettingViewModel.setNightModel("ir_mode");
                break;
            case R.id.rl_50_hz:
                if (mIv50hz.getVisibility() == View.VISIBLE) return;
                // true asks for 50 Hz, which the hz observer expects to come back as "0".
                mDeviceSettingViewModel.setHZ(true);
                break;
            case R.id.rl_60_hz:
                if (mIv60hz.getVisibility() == View.VISIBLE) return;
                mDeviceSettingViewModel.setHZ(false);
                break;
        }
    }
}
