/*
 * Drives the landscape live-view screen for a camera device: it binds the layout's controls,
 * forwards user actions to a DevicePreviewPresenter, and carries out the display calls the
 * presenter makes back through the DevicePreView interface. The controls over the video fade out
 * after a delay and fade back in on a touch; a state number kept as the tag of mIvAi links the two
 * animation listeners with panelStartAnimation and panelRemoveAnimation. Settings pages sit in a
 * right-hand drawer that is locked closed and opened only from code, and each page replaces the
 * main list and returns to it. Whether the device is online and whether the user is a manager both
 * decide which controls are enabled, so several setters return early while the offline overlay
 * shows. The presenter is created in init, and its pause, resume and teardown follow the
 * activity's lifecycle callbacks.
 */
package com.melvelio.babymonitor.activity.device;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.RcyMusicAdapter;
import com.melvelio.babymonitor.adapter.RcyPrivacyTimeAdapter;
import com.melvelio.babymonitor.adapter.RcyRingToneAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.DevicePreviewPresenter;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.DevicePreView;
import com.melvelio.babymonitor.widget.AreaPickerView;
import com.melvelio.babymonitor.widget.DragProgressView;
import com.melvelio.babymonitor.widget.LoadDialog;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

/**
 * Acts as its own checked-change listener, which only reacts to the volume box, and as the volume
 * callback shared by three drag views, so all of them end in onVolumeCallBack.
 */
public class DevicePreviewActivity extends BaseActivity implements DevicePreView,
        CompoundButton.OnCheckedChangeListener, DragProgressView.VolumeCallBack {
    private final String TAG = DevicePreviewActivity.class.getSimpleName();
    /**
     * ButterKnife fills each annotated field below from the view with the given id. A few setters
     * still check their field for null before use and return quietly if it is not bound.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.camera_video_view)
    TuyaCameraView mCameraVideoView;
    @BindView(R.id.cb_music)
    CheckBox mCbMusic;
    @BindView(R.id.cb_volume)
    CheckBox mCbVolume;
    @BindView(R.id.iv_rec)
    ImageView mIvRec;
    @BindView(R.id.iv_cut_photo)
    ImageView mIvCutPhoto;
    @BindView(R.id.cb_light)
    CheckBox mCbLight;
    @BindView(R.id.cb_stopaf)
    CheckBox mCbStopAf;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.tv_music)
    TextView mTvMusic;
    @BindView(R.id.rcy_music)
    RecyclerView mRcyMusic;
    @BindView(R.id.ll_volume)
    LinearLayout mLlVolume;
    @BindView(R.id.drag_progress_view_volume)
    DragProgressView mDragProgressViewVolume;
    @BindView(R.id.drag_progress_view_volume1)
    DragProgressView mDragProgressViewVolume1;
    @BindView(R.id.rl_drawer)
    RelativeLayout mRlDrawer;
    @BindView(R.id.rb_forward_default)
    RadioButton mRbForwardDefault;
    @BindView(R.id.rb_reverse_display)
    RadioButton mRbReverseDisplay;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;
    @BindView(R.id.ll_device_info)
    ViewGroup mLlDeviceInfo;
    @BindView(R.id.tv_firmware_version)
    TextView mTvFirmwareVersion;
    @BindView(R.id.tv_sn_code)
    TextView mTvSnCode;
    @BindView(R.id.tv_wifi_mac_address)
    TextView mTvWifiMacAddress;
    @BindView(R.id.ll_media)
    LinearLayout mLlMedia;
    @BindView(R.id.drag_brightness_adjustment)
    DragProgressView mDragProgressViewBrightnessAdjustment;
    @BindView(R.id.rl_media)
    RelativeLayout mRlMedia;
    @BindView(R.id.rl_device_off_line)
    RelativeLayout mRlDeviceOffLine;
    @BindView(R.id.radio_model1)
    RadioButton mRadioModel1;
    @BindView(R.id.radio_model2)
    RadioButton mRadioModel2;
    @BindView(R.id.radio_model3)
    RadioButton mRadioModel3;
    @BindView(R.id.rb_1080p)
    RadioButton mRb1080p;
    @BindView(R.id.rb_default)
    RadioButton mRbDefault;
    @BindView(R.id.ll_audio)
    LinearLayout mLlAudio;
    @BindView(R.id.cb_voice)
    CheckBox mCbVoice;
    @BindView(R.id.cb_sound_recording)
    CheckBox mCbSoundRecording;
    @BindView(R.id.ll_privacy_settings)
    LinearLayout mLlPrivacySetting;
    @BindView(R.id.cb_kick_the_quilt)
    CheckBox mCbKickTheQuilt;
    @BindView(R.id.cb_crying)
    CheckBox mCbCrying;
    @BindView(R.id.cb_laughter)
    CheckBox mCbLaughter;
    @BindView(R.id.cb_face)
    CheckBox mCbFace;
    @BindView(R.id.cb_person)
    CheckBox mCbPerson;
    @BindView(R.id.ll_night)
    LinearLayout mLlNight;
    @BindView(R.id.cb_auto_switch)
    CheckBox mCbAutoSwitch;
    @BindView(R.id.cb_black_white_model)
    CheckBox mCbBlackWhiteModel;
    @BindView(R.id.cb_color_model)
    CheckBox mCbColorModel;
    @BindView(R.id.cb_night_breathing_light)
    CheckBox mCbNightBreathingLight;
    @BindView(R.id.rb_1mini)
    RadioButton mRb1mini;
    @BindView(R.id.rb_2mini)
    RadioButton mRb2mini;
    @BindView(R.id.rb_3mini)
    RadioButton mRb3mini;
    @BindView(R.id.rb_4mini)
    RadioButton mRb4mini;
    @BindView(R.id.rb_5mini)
    RadioButton mRb5mini;
    @BindView(R.id.iv_temperature)
    ImageView mIvTemperature;
    @BindView(R.id.tv_sc)
    TextView mTvSc;
    @BindView(R.id.iv_notify)
    ImageView mIvNotify;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_new_firmware_version)
    LinearLayout mLlNewFirmwareVersion;
    @BindView(R.id.tv_new_firmware_version)
    TextView mTvNewFirmwareVersion;
    @BindView(R.id.tv_upgrade)
    TextView mTvUpgrade;
    @BindView(R.id.pb_upgrade)
    ProgressBar mPbUpgrade;
    @BindView(R.id.ll_sd)
    LinearLayout mLlSd;
    @BindView(R.id.tv_rec_time)
    TextView mTvRecTime;
    @BindView(R.id.apv_add_area)
    AreaPickerView mApvAddArea;
    @BindView(R.id.tv_add_area_cancel)
    TextView mBtnAddBabyAreaCancel;
    @BindView(R.id.rl_add_baby_area)
    RelativeLayout mRlAddBabyArea;
    @BindView(R.id.cb_activity)
    CheckBox mCbActivity;
    @BindView(R.id.tv_add_area_success)
    TextView mBtnAddBabyAreaSuccess;
    @BindView(R.id.tv_add_baby_area)
    TextView mTvAddBabyArea;
    @BindView(R.id.rl_privacy)
    RelativeLayout mRlPrivacy;
    @BindView(R.id.rl_sd)
    RelativeLayout mRlSd;
    @BindView(R.id.rl_night)
    RelativeLayout mRlNight;
    @BindView(R.id.rl_audio)
    RelativeLayout mRlAudio;
    @BindView(R.id.rl_pacify)
    RelativeLayout mRlPacify;
    @BindView(R.id.rl_device_info)
    RelativeLayout mRlDeviceInfo;
    @BindView(R.id.pb_format_upgrade)
    ProgressBar mPbFormatUpgrade;
    @BindView(R.id.tv_format_state)
    TextView mTvFormatState;
    @BindView(R.id.rl_format)
    RelativeLayout mRlFormat;
    @BindView(R.id.cb_soothing_music)
    CheckBox mCbSoothingMusic;
    @BindView(R.id.tv_ring_tone)
    TextView mTvRingTone;
    @BindView(R.id.rcy_ring_tone)
    RecyclerView mRcyRingTone;
    @BindView(R.id.ll_pacify)
    ScrollView mLlPacify;
    @BindView(R.id.tv_surplus_space)
    TextView mTvSurplusSpace;
    @BindView(R.id.tv_not_sdcard)
    TextView mTvNotSdcard;
    @BindView(R.id.ll_sd_information)
    LinearLayout mLlSdInformation;
    @BindView(R.id.ll_sd_format)
    LinearLayout mLlSdFormat;
    @BindView(R.id.hsv_sd_save_model)
    HorizontalScrollView mHsvSdSaveModel;
    @BindView(R.id.cb_privacy_period)
    CheckBox mCbPrivacyPeriod;
    @BindView(R.id.tv_add_baby_area_tips)
    TextView mTvAddBabyAreaTips;
    @BindView(R.id.btn_yun_to_buy)
    Button mBtnYunToBuy;
    @BindView(R.id.tv_yun_state)
    TextView mTvYunState;
    @BindView(R.id.cb_yun_model)
    CheckBox mCbYunModel;
    @BindView(R.id.linearlayout)
    LinearLayout mLinearlayout;
    @BindView(R.id.rl_rec)
    RelativeLayout mRlRec;
    @BindView(R.id.tv_stop_rec)
    TextView mTvStopRec;
    @BindView(R.id.sv_ai)
    ScrollView mScAi;
    @BindView(R.id.iv_ai)
    ImageView mIvAi;
    @BindView(R.id.rl_ai_back)
    RelativeLayout mRlAiBack;
    @BindView(R.id.iv_play_back)
    ImageView mIvPlayBack;
    @BindView(R.id.tv_device_id)
    TextView mTvDeviceId;
    @BindView(R.id.rcy_time_list)
    RecyclerView mRcyTimeList;
    @BindView(R.id.iv_reboot)
    ImageView mIvReboot;
    @BindView(R.id.drag_progress_view_preview_volume)
    DragProgressView mDragProgressViewPreviewVolume;
    @BindView(R.id.linearlayout1)
    LinearLayout mLinearlayout1;
    @BindView(R.id.tv_warning)
    TextView mTvWarning;
    /**
     * Created in init, so every path that reaches the presenter assumes init has already run.
     */
    private DevicePreviewPresenter mPreviewPresenter;
    /**
     * At most one loading dialog is tracked: showLoadDialog cancels the old one first, and
     * hideLoadDialog nulls the field so a second hide does nothing.
     */
    private LoadDialog mLoadDialog;
    /**
     * Built the first time setPrivateModel needs it, then kept and shown or dismissed again
     * instead of being rebuilt.
     */
    private Dialog mPrivacyDialog;
    /**
     * Loaded once in initAnim and shared by the fade logic; only the copies started on mIvAi carry
     * the listeners that move the panel state.
     */
    private Animation mOutAnimation;
    private Animation mInAnimation;
    /**
     * Values stored as the tag of mIvAi: SHOW means the controls are visible and enabled, HIDE
     * means faded and disabled, CANCEL means a running fade was stopped by a touch or dialog, and
     * SHOWING means the fade-in is in progress.
     */
    private static final int PANEL_SHOW_STATE = 1;
    private static final int PANEL_HIDE_STATE = 2;
    private static final int PANEL_CANCEL_ANIM_STATE = 3;
    private static final int PANEL_SHOWING_STATE = 4;
    /**
     * True until memberDisable runs; while false, the music, light, stop, settings and AI controls
     * stay disabled whatever the fade or online state says.
     */
    private boolean Ismanager;

    // The live screen now open, for the settings screen to close after a restart.
    public static DevicePreviewActivity instance;

    /**
     * Starts as a manager so all controls can be enabled until the presenter reports otherwise
     * through memberDisable.
     */
    public DevicePreviewActivity() {
        Ismanager = true;
    }

    /**
     * Sets instance as soon as the activity is created; onDestroy clears it again before calling
     * super.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * Wires the screen once its views are bound. initAnim comes first because the touch and drawer
     * listeners set up here start mOutAnimation, which only exists after initAnim has run.
     */
    @Override
    public void init() {
        initAnim();
        // The live-view volume slider is drawn upright, unlike the horizontal sliders on the
        // settings pages.
        mDragProgressViewPreviewVolume.setOrientation(DragProgressView.Orientation.VERTICAL);
        // The music list never scrolls on its own vertically, so vertical drags are not taken by
        // the list itself.
        mRcyMusic.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRcyRingTone.setLayoutManager(new LinearLayoutManager(this));
        mRcyTimeList.setLayoutManager(new LinearLayoutManager(this));
        // The presenter receives this activity twice, once as a context and once as the view it
        // reports to; initData runs straight after so the presenter can start filling the setters
        // below.
        mPreviewPresenter = new DevicePreviewPresenter(this, this);
        mPreviewPresenter.initData();
        // Double taps on the video are turned off, so taps there are left to the overlay touch
        // handling.
        mCameraVideoView.setCameraViewDoubleClickEnable(false);
        // Locked closed means a swipe cannot open the drawer; it opens only through openDrawer
        // from the settings and AI buttons.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A transparent scrim keeps the live video undimmed while a settings page is open.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mCbVolume.setOnCheckedChangeListener(this);
        mDragProgressViewPreviewVolume.setVolumeCallBack(this);
        // Pressing the slider stops the fade so the controls stay visible while dragging, and
        // lifting the finger restarts the delayed fade-out. Returning false leaves the touch to
        // the slider so it still moves.
        mDragProgressViewPreviewVolume.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                panelRemoveAnimation();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                panelStartAnimation(mOutAnimation);
            }
            return false;
        });
        // The slider value is truncated, not rounded, before it is sent; a value of 63.9 becomes
        // 63.
        mDragProgressViewBrightnessAdjustment.setVolumeCallBack(value -> mPreviewPresenter.setBrightnessAdjustment((int) value));
        mDragProgressViewVolume.setVolumeCallBack(this);
        mDragProgressViewVolume1.setVolumeCallBack(this);
        // Swallows every touch that lands on the drawer's panel so it never falls through to the
        // video and the fade trigger behind it.
        mRlDrawer.setOnTouchListener((v, event) -> true);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing hides every settings page including the main list, and the next open
                // decides which page shows. The overlay then starts fading out again unless the
                // area editor is open.
                hideView();
                if (mRlAddBabyArea.getVisibility() != View.VISIBLE) {
                    panelStartAnimation(mOutAnimation);
                }
                super.onDrawerClosed(drawerView);
            }

            // While any drawer page is open, the overlay's fade is stopped so the controls stay
            // fully visible behind it.
            @Override
            public void onDrawerOpened(View drawerView) {
                panelRemoveAnimation();
                super.onDrawerOpened(drawerView);
            }
        });
    }

    /**
     * Skips the update when the text view is not bound, so a late report from the presenter does
     * nothing instead of failing.
     */
    @Override
    public void setYunState(String yunState) {
        if (mTvYunState != null) {
            mTvYunState.setText(yunState);
        }
    }

    @Override
    public void hideYunModelSwitch() {
        if (mCbYunModel != null) {
            mCbYunModel.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the fade of the video controls. The out animation is a delayed fade, so once the
     * controls are fully shown they remain visible for a while before fading.
     */
    private void initAnim() {
        mOutAnimation = AnimationUtils.loadAnimation(this, R.anim.delayed_fade_out);
        mInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // With fill-after set, each animation's end state is kept, so faded controls stay faded
        // until the next animation or a clearAnimation.
        mInAnimation.setFillAfter(true);
        mOutAnimation.setFillAfter(true);
        // The tag must hold an int before any listener reads it, because the listeners cast it
        // without a null check.
        mIvAi.setTag(PANEL_SHOW_STATE);
        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A fade that ended after panelRemoveAnimation marked it cancelled leaves the
                // controls usable and resets the state to SHOW; a fade that ran to its end marks
                // them HIDE and disables them so taps on invisible controls do nothing.
                if ((int) mIvAi.getTag() == PANEL_CANCEL_ANIM_STATE) {
                    mIvAi.setTag(PANEL_SHOW_STATE);
                } else {
                    mIvAi.setTag(PANEL_HIDE_STATE);
                    switchPanelEnabled(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The fade-in listener marks SHOWING on start, then on end marks SHOW, enables the
        // controls and schedules the delayed fade-out, so a single tap shows the controls for a
        // limited time.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIvAi.setTag(PANEL_SHOWING_STATE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIvAi.setTag(PANEL_SHOW_STATE);
                switchPanelEnabled(true);
                panelStartAnimation(mOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        // Touch handling for the area over the video. A press while the volume panel is open only
        // unchecks the volume box, which hides the panel through onCheckedChanged. A press while
        // the controls are shown or fading in is passed on by returning false. Otherwise the press
        // starts the fade-in and the touch is consumed.
        findViewById(R.id.tv_event_trigger).setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mLlVolume.getVisibility() == View.VISIBLE) {
                    mCbVolume.setChecked(false);
                    return false;
                }
                int state = (int) mIvAi.getTag();
                if (state == PANEL_SHOW_STATE || state == PANEL_SHOWING_STATE) {
                    return false;
                }
                panelStartAnimation(mInAnimation);
            }
            return true;
        });
        mInAnimation.setAnimationListener(listener);
        // Runs the fade-in end logic once by hand, without an animation, so the screen starts with
        // enabled, visible controls and a pending fade-out; the listener never reads its argument,
        // so null is accepted.
        listener.onAnimationEnd(null);
    }

    /**
     * Starts the given fade on mIvAi, which carries the state listeners, and a fresh copy of the
     * same animation on the other controls. A copy is loaded on every call because the shared
     * instances already belong to mIvAi.
     */
    private void panelStartAnimation(Animation animation) {
        mIvAi.startAnimation(animation);
        // Coming straight from panelRemoveAnimation, a new fade-out first puts the controls back
        // into the enabled SHOW state so the fade starts from fully usable controls.
        if ((int) mIvAi.getTag() == PANEL_CANCEL_ANIM_STATE && animation.equals(mOutAnimation)) {
            switchPanelEnabled(true);
            mIvAi.setTag(PANEL_SHOW_STATE);
        }
        // Chooses the resource by comparing with mOutAnimation: any other animation passed in gets
        // the fade-in resource.
        int state = animation.equals(mOutAnimation) ? R.anim.delayed_fade_out : R.anim.fade_in;
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, state);
        alphaAnimation.setFillAfter(true);
        mIvTemperature.startAnimation(alphaAnimation);
        mTvSc.startAnimation(alphaAnimation);
        mIvPlayBack.startAnimation(alphaAnimation);
        mIvNotify.startAnimation(alphaAnimation);
        mIvBack.startAnimation(alphaAnimation);
        mCbMusic.startAnimation(alphaAnimation);
        mCbVolume.startAnimation(alphaAnimation);
        mIvRec.startAnimation(alphaAnimation);
        mIvCutPhoto.startAnimation(alphaAnimation);
        mCbLight.startAnimation(alphaAnimation);
        mCbStopAf.startAnimation(alphaAnimation);
        mIvSetting.startAnimation(alphaAnimation);
        mCbVoice.startAnimation(alphaAnimation);
        // The volume panel only takes part in the fade while its box is checked; when the box is
        // unchecked the panel is hidden anyway.
        if (mCbVolume.isChecked()) {
            mLlVolume.startAnimation(alphaAnimation);
        }
        mCbSoundRecording.startAnimation(alphaAnimation);
    }

    /**
     * Enables or disables the overlay controls together with the fade. Playback and messages are
     * switched first because they stay usable even when the device is offline.
     */
    private void switchPanelEnabled(boolean enabled) {
        mIvPlayBack.setEnabled(enabled);
        mIvNotify.setEnabled(enabled);
        // While the offline overlay shows, the remaining controls keep the disabled state set by
        // deviceOnLineChange, so the fade cannot re-enable them.
        if (mRlDeviceOffLine.getVisibility() == View.VISIBLE) {
            return;
        }
        mIvTemperature.setEnabled(enabled);
        mTvSc.setEnabled(enabled);
        mIvBack.setEnabled(enabled);
        mCbVolume.setEnabled(enabled);
        mIvRec.setEnabled(enabled);
        mIvCutPhoto.setEnabled(enabled);
        mCbVoice.setEnabled(enabled);
        mCbSoundRecording.setEnabled(enabled);
        mLlVolume.setEnabled(enabled);
        // Manager-only controls are switched only for managers; for others they stay as
        // memberDisable left them.
        if (Ismanager) {
            mCbMusic.setEnabled(enabled);
            mCbLight.setEnabled(enabled);
            mCbStopAf.setEnabled(enabled);
            mIvSetting.setEnabled(enabled);
            mIvAi.setEnabled(enabled);
        }
    }

    /**
     * Stops every fade on the overlay and marks the state CANCEL. Clearing the animations drops
     * the kept fill-after alpha, so all controls are drawn normally again; the next
     * panelStartAnimation with the out animation turns CANCEL back into SHOW.
     */
    private void panelRemoveAnimation() {
        mIvAi.setTag(PANEL_CANCEL_ANIM_STATE);
        mTvSc.clearAnimation();
        mIvTemperature.clearAnimation();
        mIvPlayBack.clearAnimation();
        mIvNotify.clearAnimation();
        mIvBack.clearAnimation();
        mCbMusic.clearAnimation();
        mCbVolume.clearAnimation();
        mIvRec.clearAnimation();
        mIvCutPhoto.clearAnimation();
        mCbLight.clearAnimation();
        mCbStopAf.clearAnimation();
        mIvSetting.clearAnimation();
        mIvAi.clearAnimation();
        mCbVoice.clearAnimation();
        mCbSoundRecording.clearAnimation();
        mLlVolume.clearAnimation();
    }


    /**
     * Builds a two-button confirm view for formatting the SD card. The fade is stopped while the
     * dialog is up so the controls do not disappear behind it.
     */
    @Override
    public void SdFormatDialog() {
        View dialogView = DialogUtils.inflateView(this, R.layout.dialog_delete_view);
        ((ViewGroup) dialogView).removeView(dialogView.findViewById(R.id.rbv_blru_mask));
        TextView tvHint = dialogView.findViewById(R.id.tv_hint);
        tvHint.setText(R.string.hint);
        TextView tvText = dialogView.findViewById(R.id.text);
        tvText.setText(R.string.format_sd_comfirm_tips);
        Dialog dialog = DialogUtils.createDialogH(dialogView);
        panelRemoveAnimation();
        // Cancel only closes the dialog and, when no drawer page is open, restarts the fade-out
        // from fully visible controls.
        dialogView.findViewById(R.id.rl_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                panelRemoveAnimation();
                panelStartAnimation(mOutAnimation);
            }
        });
        dialogView.findViewById(R.id.rl_confirm).setOnClickListener(v -> {
            // Confirm sends switchCheckBooleanDp with the fixed id "111" and true; the screen only
            // changes later when the presenter calls setSdFormatState.
            mPreviewPresenter.switchCheckBooleanDp("111", true);
            dialog.dismiss();
            if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                panelRemoveAnimation();
                panelStartAnimation(mOutAnimation);
            }
        });
    }

    /**
     * Switches the format row between two states: with progress, the bar and its status text
     * replace the format entry; without, the entry returns and the bar and text are hidden. The
     * state text is only updated in the progress case.
     */
    @Override
    public void setSdFormatState(boolean isShowProgress, String state) {
        if (isShowProgress) {
            mPbFormatUpgrade.setVisibility(View.VISIBLE);
            mTvFormatState.setText(state);
            mTvFormatState.setVisibility(View.VISIBLE);
            mRlFormat.setVisibility(View.GONE);
        } else {
            mPbFormatUpgrade.setVisibility(View.GONE);
            mTvFormatState.setVisibility(View.GONE);
            mRlFormat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateFormatProgress(int progress) {
        mPbFormatUpgrade.setProgress(progress);
    }

    /**
     * Turns the screen into a non-manager view: the flag blocks later re-enabling in
     * switchPanelEnabled, deviceOnLineChange and the state setters, and the disabled icons replace
     * the normal ones right away.
     */
    @Override
    public void memberDisable() {
        Ismanager = false;
        mCbMusic.setEnabled(false);
        mCbLight.setEnabled(false);
        mCbStopAf.setEnabled(false);
        mIvSetting.setEnabled(false);
        mIvAi.setEnabled(false);
        mCbMusic.setBackgroundResource(R.mipmap.device_preview_music_disable);
        mCbLight.setBackgroundResource(R.mipmap.device_preview_light_disable);
        mCbStopAf.setBackgroundResource(R.mipmap.device_preview_stopaf_disable);
        mIvSetting.setImageResource(R.mipmap.device_preview_setting_disable);
        mIvAi.setImageResource(R.mipmap.device_preview_ai_disable);
    }

    /**
     * One handler for every clickable id in the list; an id added to the layout needs both an
     * entry here and a case in the switch, otherwise the click does nothing.
     */
    @OnClick({R.id.iv_setting, R.id.iv_notify, R.id.iv_cut_photo, R.id.iv_rec, R.id.iv_back,
            R.id.iv_play_back, R.id.iv_temperature, R.id.cb_crying, R.id.cb_laughter,
            R.id.cb_face, R.id.cb_person, R.id.cb_kick_the_quilt, R.id.cb_auto_switch,
            R.id.cb_black_white_model, R.id.cb_color_model, R.id.cb_night_breathing_light,
            R.id.rb_1mini, R.id.rb_2mini, R.id.rb_3mini, R.id.rb_4mini, R.id.rb_5mini,
            R.id.rb_default, R.id.rb_1080p, R.id.radio_model1, R.id.radio_model2,
            R.id.radio_model3, R.id.cb_activity, R.id.tv_add_baby_area, R.id.tv_add_area_cancel,
            R.id.tv_add_area_success, R.id.cb_privacy_period, R.id.rl_privacy_setting_back,
            R.id.rl_privacy, R.id.rl_sd, R.id.cb_music, R.id.cb_voice,
            R.id.cb_sound_recording, R.id.rl_audio, R.id.rl_sd_back,
            R.id.rl_night, R.id.rl_night_back, R.id.rl_media, R.id.rl_media_back, R.id.cb_volume,
            R.id.cb_light, R.id.cb_stopaf, R.id.rb_forward_default, R.id.rb_reverse_display,
            R.id.rl_audio_back, R.id.rl_device_info, R.id.rl_device_back, R.id.rl_device_setting_back,
            R.id.btn_yun_to_buy, R.id.tv_upgrade, R.id.tv_stop_rec, R.id.cb_yun_model, R.id.iv_ai,
            R.id.rl_ai_back, R.id.iv_reboot, R.id.rl_pacify, R.id.rl_pacify_back, R.id.cb_soothing_music,
            R.id.rl_format, R.id.rl_add_date
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The settings button shows the main settings list and hides the AI page before the
            // drawer opens; the AI button does the reverse, so the drawer shows only one of the
            // two.
            case R.id.iv_setting:
                mScrollView.setVisibility(View.VISIBLE);
                mDrawerLayout.openDrawer(Gravity.END);
                mScAi.setVisibility(View.GONE);
                break;
            case R.id.iv_notify:
                mPreviewPresenter.intentMessage();
                break;
            case R.id.iv_cut_photo:
                mPreviewPresenter.cutPhoto();
                break;
            case R.id.iv_rec:
                mPreviewPresenter.startRec();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_play_back:
                mPreviewPresenter.intentPlayback();
                break;
            // Checkbox cases hand the presenter the negation of the box's checked state as read in
            // this handler. The shown state is set again later through the matching setter, such
            // as setCring, setSmiling or setVEIL.
            case R.id.cb_crying:
                mPreviewPresenter.switchCrying(!mCbCrying.isChecked());
                break;
            case R.id.cb_laughter:
                mPreviewPresenter.switchSmile(!mCbLaughter.isChecked());
                break;
            case R.id.cb_face:
                mPreviewPresenter.switchFace(!mCbFace.isChecked());
                break;
            case R.id.cb_person:
                mPreviewPresenter.switchArea(!mCbPerson.isChecked());
                break;
            case R.id.cb_kick_the_quilt:
                mPreviewPresenter.switchKq(!mCbKickTheQuilt.isChecked());
                break;
            // Only a box that is not checked sends its mode string; setNightMode then checks
            // exactly one of the three boxes.
            case R.id.cb_auto_switch:
                if (!mCbAutoSwitch.isChecked()) {
                    mPreviewPresenter.setNightModel("auto");
                }
                break;
            case R.id.cb_black_white_model:
                if (!mCbBlackWhiteModel.isChecked()) {
                    mPreviewPresenter.setNightModel("ir_mode");
                }
                break;
            case R.id.cb_color_model:
                if (!mCbColorModel.isChecked()) {
                    mPreviewPresenter.setNightModel("color_mode");
                }
                break;
            case R.id.cb_night_breathing_light:
                mPreviewPresenter.breathingLight(!mCbNightBreathingLight.isChecked());
                break;
            // The five buttons send durations 1 to 5; chimeTime reflects the device's value back
            // with the same numbers.
            case R.id.rb_1mini:
                mPreviewPresenter.setDuration(1);
                break;
            case R.id.rb_2mini:
                mPreviewPresenter.setDuration(2);
                break;
            case R.id.rb_3mini:
                mPreviewPresenter.setDuration(3);
                break;
            case R.id.rb_4mini:
                mPreviewPresenter.setDuration(4);
                break;
            case R.id.rb_5mini:
                mPreviewPresenter.setDuration(5);
                break;
            // Default sends 2 and 1080p sends 4; setMediaResolvingPower reads "4" back as 1080p
            // and any other value as default.
            case R.id.rb_default:
                mPreviewPresenter.switchResolution(2);
                break;
            case R.id.rb_1080p:
                mPreviewPresenter.switchResolution(4);
                break;
            // The first mode turns SD recording off. The other two turn it on and then choose mode
            // 1 or 2, in that order, so the mode is set after recording is enabled.
            case R.id.radio_model1:
                mPreviewPresenter.sdCardSwitch(false);
                break;
            case R.id.radio_model2:
                mPreviewPresenter.sdCardSwitch(true);
                mPreviewPresenter.sdCardModelSwitch(1);
                break;
            case R.id.radio_model3:
                mPreviewPresenter.sdCardSwitch(true);
                mPreviewPresenter.sdCardModelSwitch(2);
                break;
            case R.id.cb_privacy_period:
                mPreviewPresenter.switchPrivacy(!mCbPrivacyPeriod.isChecked());
                break;
            case R.id.rl_privacy_setting_back:
                mLlPrivacySetting.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                break;
            // Sub-page buttons call hideView first, which also hides the main list, and then show
            // one page; each back button hides its page and shows the main list again.
            case R.id.rl_privacy:
                hideView();
                mLlPrivacySetting.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_sd:
                hideView();
                mLlSd.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_sd_back:
                mLlSd.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                break;
            // Opening the area editor keeps the overlay controls visible, hides the AI page and
            // closes the drawer so the editor lies over the video. The existing close-listener
            // comment explains why the fade is not restarted then.
            case R.id.tv_add_baby_area:
                panelRemoveAnimation();
                mRlAddBabyArea.setVisibility(View.VISIBLE);
                mScAi.setVisibility(View.GONE);
                mDrawerLayout.closeDrawer(Gravity.END);
                break;
            case R.id.tv_add_area_cancel:
                // Cancel asks the presenter to reset the area, hides the editor and restarts the
                // fade-out when no drawer page is open.
                mPreviewPresenter.activityAreaReset();
                mRlAddBabyArea.setVisibility(View.GONE);
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    panelRemoveAnimation();
                    panelStartAnimation(mOutAnimation);
                }
                break;
            case R.id.tv_add_area_success:
                // The picker returns the corners as rows of an int array; rows 0 to 3 go to the
                // presenter in that order, so the picker must return at least four rows.
                int[][] array = mApvAddArea.getOriginalPostion();
                mPreviewPresenter.setActivityArea(array[0], array[1], array[2], array[3]);
                mRlAddBabyArea.setVisibility(View.GONE);
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    panelRemoveAnimation();
                    panelStartAnimation(mOutAnimation);
                }
                break;
            case R.id.cb_activity:
                mPreviewPresenter.switchCheckActivity(!mCbActivity.isChecked());
                break;
            case R.id.cb_voice:
                // The loading dialog is shown before the presenter call, so the presenter is
                // expected to close it through hideLoadDialog when the setting finishes.
                showLoadDialog(UiUtil.getString(R.string.now_setting));
                mPreviewPresenter.voice(this, !mCbVoice.isChecked());
                break;
            case R.id.cb_sound_recording:
                showLoadDialog(UiUtil.getString(R.string.now_setting));
                mPreviewPresenter.switchMute(this, !mCbSoundRecording.isChecked());
                break;
            case R.id.rl_audio:
                hideView();
                mLlAudio.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_audio_back:
                mLlAudio.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_night:
                hideView();
                mLlNight.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_night_back:
                mLlNight.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_media:
                hideView();
                mLlMedia.setVisibility(View.VISIBLE);
                // The media page asks the presenter to refresh its settings each time it opens,
                // which then arrive through setters such as setPreviewShow and
                // setMediaResolvingPower.
                mPreviewPresenter.initMediaSettingInfo();
                break;
            case R.id.rl_media_back:
                mLlMedia.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_device_info:
                hideView();
                mLlDeviceInfo.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_music:
                mPreviewPresenter.playEndMusic(!mCbMusic.isChecked());
                break;
            case R.id.rl_device_back:
                mLlDeviceInfo.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_light:
                mPreviewPresenter.light(!mCbLight.isChecked());
                break;
            case R.id.cb_stopaf:
                // Unlike the other boxes, this one sends no state; the presenter decides the new
                // state, which comes back through setStopAfState.
                mPreviewPresenter.switchAppeasementStopped();
                break;
            case R.id.rb_forward_default:
                mPreviewPresenter.reverse(false);
                break;
            case R.id.rb_reverse_display:
                mPreviewPresenter.reverse(true);
                break;
            case R.id.rl_device_setting_back:
                mDrawerLayout.closeDrawer(Gravity.END);
                break;
            case R.id.btn_yun_to_buy:
                mPreviewPresenter.goToBuyYunStorage();
                break;
            case R.id.tv_upgrade:
                mPreviewPresenter.firmwareUpgrade();
                break;
            case R.id.tv_stop_rec:
                mPreviewPresenter.stopRec();
                break;
            case R.id.cb_yun_model:
                mPreviewPresenter.yunStorge(!mCbYunModel.isChecked());
                break;
            // Shows the AI page inside the drawer in place of the main list; its back button hides
            // the page and closes the drawer instead of returning to the list.
            case R.id.iv_ai:
                mScrollView.setVisibility(View.GONE);
                mScAi.setVisibility(View.VISIBLE);
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.rl_ai_back:
                mScAi.setVisibility(View.GONE);
                mDrawerLayout.closeDrawer(Gravity.END);
                break;
            case R.id.iv_reboot:
                // Reboot asks for confirmation first; the presenter is only called from the
                // dialog's confirm button.
                restartDeviceDialog();
                break;
            case R.id.rl_pacify:
                hideView();
                mLlPacify.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_pacify_back:
                mLlPacify.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_soothing_music:
                mPreviewPresenter.switchSoothingMusic(!mCbSoothingMusic.isChecked());
                break;
            case R.id.rl_format:
                mPreviewPresenter.sdFormat();
                break;
            // Adding a privacy period is left to the presenter; the list itself is shown through
            // setPrivacyTimeAdapter.
            case R.id.rl_add_date:
                mPreviewPresenter.addPrivacyDate();
                break;
        }
    }

    @Override
    public void showToast(String msg, int duration) {
        ToastUtil.showToast(this, msg, duration, false);
    }

    @Override
    public void showToast(int res, int duration) {
        ToastUtil.showToast(this, res, duration, false);
    }

    /**
     * The message icon switches to its highlighted image together with the warning text, and
     * hideWarningTips restores both.
     */
    @Override
    public void showWarningTips(String tips) {
        mIvNotify.setImageResource(R.mipmap.device_preview_message_on);
        mTvWarning.setVisibility(View.VISIBLE);
        mTvWarning.setText(tips);
    }

    @Override
    public void hideWarningTips() {
        mIvNotify.setImageResource(R.mipmap.device_preview_message);
        mTvWarning.setVisibility(View.GONE);
    }

    /**
     * Replaces the upgrade button with the progress bar and shows the in-progress text;
     * updateUpgradeProgress then moves the bar, and firmwareUpgradeDone hides the row and shows
     * the new version.
     */
    @Override
    public void startFirmwareUpgrade() {
        mLlNewFirmwareVersion.setVisibility(View.VISIBLE);
        mTvUpgrade.setVisibility(View.GONE);
        mPbUpgrade.setVisibility(View.VISIBLE);
        mTvNewFirmwareVersion.setText(R.string.now_firmware_upgrade);
    }

    @Override
    public void updateUpgradeProgress(int progress) {
        mPbUpgrade.setProgress(progress);
    }

    @Override
    public void firmwareUpgradeDone(String version) {
        mLlNewFirmwareVersion.setVisibility(View.GONE);
        mTvFirmwareVersion.setText(version);
    }

    /**
     * Same confirm view as the format dialog. Cancel restarts the fade when no drawer page is
     * open; confirm dismisses and asks the presenter to restart the device without restarting the
     * fade.
     */
    public void restartDeviceDialog() {
        View dialogView = DialogUtils.inflateView(this, R.layout.dialog_delete_view);
        ((ViewGroup) dialogView).removeView(dialogView.findViewById(R.id.rbv_blru_mask));
        Dialog dialog = DialogUtils.createDialogH(dialogView);
        panelRemoveAnimation();
        TextView tv_hint = dialogView.findViewById(R.id.tv_hint);
        TextView text = dialogView.findViewById(R.id.text);
        tv_hint.setText(R.string.confim_restart);
        text.setText(R.string.confim_restart_tips);
        dialogView.findViewById(R.id.rl_cancel).setOnClickListener(
                v -> {
                    dialog.dismiss();
                    if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        panelRemoveAnimation();
                        panelStartAnimation(mOutAnimation);
                    }
                });
        dialogView.findViewById(R.id.rl_confirm).setOnClickListener(
                v -> {
                    dialog.dismiss();
                    mPreviewPresenter.restartDevice();
                });
    }

    /**
     * Asks before deleting the privacy period at the given list index; the index is kept by the
     * lambda and passed to the presenter only on confirm.
     */
    @Override
    public void removePrivacyTimeDialog(int index) {
        View dialogView = DialogUtils.inflateView(this, R.layout.dialog_delete_view);
        ((ViewGroup) dialogView).removeView(dialogView.findViewById(R.id.rbv_blru_mask));
        Dialog dialog = DialogUtils.createDialogH(dialogView);
        panelRemoveAnimation();
        TextView tv_hint = dialogView.findViewById(R.id.tv_hint);
        TextView text = dialogView.findViewById(R.id.text);
        tv_hint.setText(R.string.hint);
        text.setText(R.string.confim_remove_privacy_time_tips);
        dialogView.findViewById(R.id.rl_cancel).setOnClickListener(
                v -> {
                    dialog.dismiss();
                    if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        panelRemoveAnimation();
                        panelStartAnimation(mOutAnimation);
                    }
                });
        dialogView.findViewById(R.id.rl_confirm).setOnClickListener(
                v -> {
                    // The presenter removes the period before the dialog closes, then the fade
                    // restarts if no drawer page is open, as with cancel.
                    mPreviewPresenter.removePrivacyTime(index);
                    dialog.dismiss();
                    if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        panelRemoveAnimation();
                        panelStartAnimation(mOutAnimation);
                    }
                });
    }

    /**
     * Replaces any loading dialog still open with a new one showing the given tips.
     */
    @Override
    public void showLoadDialog(String tips) {
        hideLoadDialog();
        // A RuntimeException while building or showing the dialog is printed and ignored. If
        // building fails the field stays null; if only showing fails the field still holds the
        // dialog, so a later hideLoadDialog cancels it.
        try {
            mLoadDialog = new LoadDialog.Bulider()
                    .setTips(tips)
                    .create(this);
            mLoadDialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoadDialog() {
        if (mLoadDialog != null) {
            mLoadDialog.cancel();
            mLoadDialog = null;
        }
    }

    /**
     * Hides all settings pages and the main list; callers show the one view they need afterwards,
     * and the drawer close listener leaves everything hidden for the next open.
     */
    private void hideView() {
        mLlDeviceInfo.setVisibility(View.GONE);
        mLlSd.setVisibility(View.GONE);
        mLlPrivacySetting.setVisibility(View.GONE);
        mLlNight.setVisibility(View.GONE);
        mLlMedia.setVisibility(View.GONE);
        mLlAudio.setVisibility(View.GONE);
        mLlPacify.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
    }

    /**
     * Applies online state to every overlay control. Manager-only controls need both online and
     * manager to be enabled; for example, an offline manager and an online non-manager both get
     * the disabled settings icon.
     */
    @Override
    public void deviceOnLineChange(boolean isOnline) {
        mRlDeviceOffLine.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        mCbMusic.setEnabled(isOnline && Ismanager);
        mCbVolume.setEnabled(isOnline);
        mIvRec.setEnabled(isOnline);
        mIvCutPhoto.setEnabled(isOnline);
        mCbLight.setEnabled(isOnline && Ismanager);
        mCbStopAf.setEnabled(isOnline && Ismanager);
        mIvSetting.setEnabled(isOnline && Ismanager);
        mIvAi.setEnabled(isOnline && Ismanager);
        mCbVoice.setEnabled(isOnline);
        mCbSoundRecording.setEnabled(isOnline);

        mCbMusic.setBackgroundResource(isOnline && Ismanager
                ? R.mipmap.device_preview_music
                : R.mipmap.device_preview_music_disable);
        mCbVolume.setBackgroundResource(isOnline
                ? R.mipmap.device_preview_yinliang
                : R.mipmap.device_preview_yinliang_disable);
        mIvRec.setImageResource(isOnline
                ? R.mipmap.device_preview_rec
                : R.mipmap.device_preview_rec_disable);
        mIvCutPhoto.setImageResource(isOnline
                ? R.mipmap.device_preview_paizhao
                : R.mipmap.device_preview_paizhao_disable);
        mCbLight.setBackgroundResource(isOnline && Ismanager
                ? R.mipmap.device_preview_light
                : R.mipmap.device_preview_light_disable);
        mCbStopAf.setBackgroundResource(isOnline && Ismanager
                ? R.mipmap.device_preview_stopaf
                : R.mipmap.device_preview_stopaf_disable);
        mIvSetting.setImageResource(isOnline && Ismanager
                ? R.mipmap.device_preview_setting
                : R.mipmap.device_preview_setting_disable);
        mIvAi.setImageResource(isOnline && Ismanager
                ? R.mipmap.device_preview_ai
                : R.mipmap.device_preview_ai_disable);
        mCbVoice.setBackgroundResource(isOnline
                ? R.mipmap.device_preview_yuyin
                : R.mipmap.device_preview_yuyin_disable);
        mCbSoundRecording.setBackgroundResource(isOnline
                ? R.mipmap.device_preview_luyin
                : R.mipmap.device_preview_luyin_disable);
    }


    /**
     * Shows the stop button while a recording runs; setRecordState hides it again when a new
     * recording starts.
     */
    @Override
    public void showStopRecordBtn() {
        mTvStopRec.setVisibility(View.VISIBLE);
    }

    /**
     * True means a recording has started: the timer text resets to 00:00, the stop button is
     * hidden, photo capture is disabled and the recording bar shows. False hides the bar and
     * re-enables capture but leaves the stop button as it was.
     */
    @Override
    public void setRecordState(boolean isCanStop) {
        if (isCanStop) {
            mTvRecTime.setText("00:00");
            mTvStopRec.setVisibility(View.GONE);
        }
        mIvCutPhoto.setEnabled(!isCanStop);
        mIvCutPhoto.setImageResource(isCanStop ? R.mipmap.device_preview_paizhao_disable
                : R.mipmap.device_preview_paizhao);
        mRlRec.setVisibility(isCanStop ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the new version and the upgrade button with the progress bar hidden; nothing happens
     * when the text view is not bound.
     */
    @Override
    public void showVersionUpdateTips(String version) {
        if (mTvNewFirmwareVersion == null) {
            return;
        }
        mTvNewFirmwareVersion.setText(getString(R.string.check_to_new_version, version));
        mLlNewFirmwareVersion.setVisibility(View.VISIBLE);
        mTvUpgrade.setVisibility(View.VISIBLE);
        mPbUpgrade.setVisibility(View.GONE);
    }

    @Override
    public void setDeviceName(String deviceName) {
        mTvDeviceName.setText(deviceName);
    }

    @Override
    public void setFirmwareVersion(String firmwareVersion) {
        if (mTvFirmwareVersion == null) {
            return;
        }
        mTvFirmwareVersion.setText(firmwareVersion);
    }

    /**
     * Fills the device info page; the three values are shown as given with no formatting.
     */
    @Override
    public void setDeviceInfo(String sn, String mac, String id) {
        mTvSnCode.setText(sn);
        mTvWifiMacAddress.setText(mac);
        mTvDeviceId.setText(id);
    }

    /**
     * Clears all three mode buttons first, so a position other than 0, 1 or 2 leaves none checked.
     */
    @Override
    public void setSdCardModel(int position) {
        mRadioModel1.setChecked(false);
        mRadioModel2.setChecked(false);
        mRadioModel3.setChecked(false);
        switch (position) {
            case 0:
                mRadioModel1.setChecked(true);
                break;
            case 1:
                mRadioModel2.setChecked(true);
                break;
            case 2:
                mRadioModel3.setChecked(true);
                break;
        }
    }

    @Override
    public void setCheckActivityState(boolean state) {
        mCbActivity.setChecked(state);
    }

    /**
     * Ignored while offline or for non-managers. When on, the light control is disabled with its
     * disabled icon and the stop control is tinted; when off, the tint is cleared and the light is
     * enabled again, with its icon left for setLightState to set.
     */
    @Override
    public void setStopAfState(boolean on) {
        if (mRlDeviceOffLine.getVisibility() ==  View.VISIBLE){
            return;
        }
        if (!Ismanager){
            return;
        }
        if (!on) {
            mCbStopAf.setBackgroundTintList(null);
            mCbLight.setEnabled(true);
        }else {
            mCbLight.setBackgroundResource(R.mipmap.device_preview_light_disable);
            mCbLight.setEnabled(false);
            mCbStopAf.setBackgroundTintList(ColorStateList.valueOf(UiUtil.getColor(R.color.color_FA6DFF)));
        }
    }

    /**
     * Ignored while the offline overlay shows, so the disabled icon from deviceOnLineChange stays;
     * otherwise the checked state and icon follow the reported state.
     */
    @Override
    public void setSoundRecordingState(boolean state) {
        if (mRlDeviceOffLine.getVisibility() ==  View.VISIBLE){
            return;
        }
        mCbSoundRecording.setChecked(state);
        mCbSoundRecording.setBackgroundResource(
                state ? R.mipmap.device_preview_luyin_on : R.mipmap.device_preview_luyin);
    }

    /**
     * Loads the four corners reported by the device into the area editor, in the order top-left,
     * top-right, bottom-left, bottom-right.
     */
    @Override
    public void setAreaEdit(int[] left_top, int[] right_top, int[] left_bottom, int[] right_bottom) {
        mApvAddArea.setOriginalPostion(left_top, right_top, left_bottom, right_bottom);
    }

    /**
     * When the editor was open over the video, the fade restarts before it is hidden, unless a
     * drawer page is open; the editor is hidden in either case.
     */
    @Override
    public void closeAreaEdit() {
        if (mRlAddBabyArea.getVisibility() == View.VISIBLE && !mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            panelRemoveAnimation();
            panelStartAnimation(mOutAnimation);
        }
        mRlAddBabyArea.setVisibility(View.GONE);
    }

    /**
     * Ignored while offline. The checked state is set for every user, but the icon only changes
     * for managers, so a non-manager keeps the disabled icon.
     */
    @Override
    public void setLightState(boolean state) {
        if (mRlDeviceOffLine.getVisibility() ==  View.VISIBLE){
            return;
        }
        mCbLight.setChecked(state);
        if (!Ismanager){
            return;
        }
        mCbLight.setBackgroundResource(state ? R.mipmap.device_preview_light_on : R.mipmap.device_preview_light);
    }

    /**
     * Ignored while offline; otherwise the icon follows the state, the same way as for sound
     * recording.
     */
    @Override
    public void setVoiceState(boolean state) {
        if (mRlDeviceOffLine.getVisibility() ==  View.VISIBLE){
            return;
        }
        mCbVoice.setChecked(state);
        mCbVoice.setBackgroundResource(state ? R.mipmap.device_preview_yuyin_on : R.mipmap.device_preview_yuyin);
    }

    @Override
    public TuyaCameraView getTuyaCameraView() {
        return mCameraVideoView;
    }

    @Override
    public void setMusicAdapter(RcyMusicAdapter adapter) {
        mRcyMusic.setAdapter(adapter);
    }

    @Override
    public void setMusicText(String text) {
        mTvMusic.setText(text);
    }

    /**
     * The two radio buttons are set as opposites, so exactly one of them is checked after each
     * call.
     */
    @Override
    public void setPreviewShow(boolean mirror) {
        mRbForwardDefault.setChecked(!mirror);
        mRbReverseDisplay.setChecked(mirror);
    }

    /**
     * Updates the privacy box, then decides on the tips dialog: it is dismissed only when privacy
     * is off and no period has started; in any other case the dialog is shown, built on first use.
     */
    @Override
    public void setPrivateModel(boolean isOpen, boolean isStartTime) {
        mCbPrivacyPeriod.setChecked(isOpen);
        if (!isOpen && !isStartTime) {
            if (mPrivacyDialog != null) {
                mPrivacyDialog.dismiss();
            }
            return;
        }
        if (mPrivacyDialog != null) {
            mPrivacyDialog.show();
        } else {
            View dialogView = DialogUtils.inflateView(DevicePreviewActivity.this, R.layout.dialog_privacy_tips_view);
            ((ViewGroup) dialogView).removeView(dialogView.findViewById(R.id.rbv_blru_mask));
            mPrivacyDialog = DialogUtils.createDialogH(dialogView);
            // A non-focusable window leaves input to the screen behind, so touches outside the
            // tips dialog still reach the live view.
            mPrivacyDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Closing the tips turns privacy off and skips the current period before dismissing,
            // in that order.
            dialogView.findViewById(R.id.tv_close).setOnClickListener(v -> {
                mPreviewPresenter.switchPrivacy(false);
                mPreviewPresenter.skipNowPrivacyTime();
                mPrivacyDialog.dismiss();
            });
            mPrivacyDialog.show();
        }

    }

    /**
     * Shows the SD sections and hides the no-card text. The line reads available, then total; for
     * example available "12.5" and total "29.1" give 12.5GB, the available label, then a space and
     * in brackets the total label and 29.1GB.
     */
    @Override
    public void setSDStorge(String total, String surplus, String available) {
        mHsvSdSaveModel.setVisibility(View.VISIBLE);
        mTvNotSdcard.setVisibility(View.GONE);
        mLlSdInformation.setVisibility(View.VISIBLE);
        mLlSdFormat.setVisibility(View.VISIBLE);
        mTvSurplusSpace.setText(available + "GB" +
                UiUtil.getString(R.string.available) +
                " (" + UiUtil.getString(R.string.all_str) + total + "GB)");
    }


    @Override
    public void setCloudStorage(boolean open) {
        mCbYunModel.setChecked(open);
    }

    /**
     * Checks exactly one of the three night-mode boxes; an unknown mode string changes none of
     * them.
     */
    @Override
    public void setNightMode(String model) {
        switch (model) {
            case "auto":
                mCbAutoSwitch.setChecked(true);
                mCbBlackWhiteModel.setChecked(false);
                mCbColorModel.setChecked(false);
                break;
            case "ir_mode":
                mCbAutoSwitch.setChecked(false);
                mCbBlackWhiteModel.setChecked(true);
                mCbColorModel.setChecked(false);
                break;
            case "color_mode":
                mCbAutoSwitch.setChecked(false);
                mCbBlackWhiteModel.setChecked(false);
                mCbColorModel.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void setSmiling(boolean isOpen) {
        mCbLaughter.setChecked(isOpen);
    }

    @Override
    public void setVEIL(boolean isOpen) {
        mCbFace.setChecked(isOpen);
    }

    @Override
    public void setKq(boolean isOpen) {
        mCbKickTheQuilt.setChecked(isOpen);
    }

    @Override
    public void setCring(boolean isOpen) {
        mCbCrying.setChecked(isOpen);
    }

    @Override
    public void setAREA(boolean isOpen) {
        mCbPerson.setChecked(isOpen);
    }

    @Override
    public void breathingLightSwitch(boolean ledStatus) {
        mCbNightBreathingLight.setChecked(ledStatus);
    }

    /**
     * Clears the five buttons first, so a time outside 1 to 5 leaves none checked.
     */
    @Override
    public void chimeTime(int time) {
        mRb1mini.setChecked(false);
        mRb2mini.setChecked(false);
        mRb3mini.setChecked(false);
        mRb4mini.setChecked(false);
        mRb5mini.setChecked(false);
        switch (time) {
            case 1:
                mRb1mini.setChecked(true);
                break;
            case 2:
                mRb2mini.setChecked(true);
                break;
            case 3:
                mRb3mini.setChecked(true);
                break;
            case 4:
                mRb4mini.setChecked(true);
                break;
            case 5:
                mRb5mini.setChecked(true);
                break;
        }
    }

    @Override
    public void lightBrightness(int brightness) {
        mDragProgressViewBrightnessAdjustment.setCurrentValue(brightness);
    }

    /**
     * The device volume is written to all three sliders so the settings pages and the live slider
     * show the same value.
     */
    @Override
    public void basicDeviceVolume(int basicDeviceVolume) {
        mDragProgressViewVolume.setCurrentValue(basicDeviceVolume);
        mDragProgressViewVolume1.setCurrentValue(basicDeviceVolume);
        mDragProgressViewPreviewVolume.setCurrentValue(basicDeviceVolume);
    }

    /**
     * The double is joined as Java prints it; 23.5 shows as 23.5℃ and 24 as 24.0℃.
     */
    @Override
    public void setSensorTemperature(double tutkTemperature) {
        if (mTvSc != null) {
            mTvSc.setText(tutkTemperature + "℃");
        }
    }

    /**
     * Only the live slider changes here; the settings sliders keep their value until
     * basicDeviceVolume runs.
     */
    @Override
    public void setVolume(int volume) {
        mDragProgressViewPreviewVolume.setCurrentValue(volume);
    }

    /**
     * Returns early once the activity is destroyed or while offline; otherwise the checked state
     * is set for every user and the icon only for managers.
     */
    @Override
    public void setMusicState(boolean on) {
        if (isDestroyed()){
            return;
        }
        if (mRlDeviceOffLine.getVisibility() ==  View.VISIBLE){
            return;
        }
        mCbMusic.setChecked(on);
        if (!Ismanager){
            return;
        }
        mCbMusic.setBackgroundResource(on ? R.mipmap.device_preview_music_on : R.mipmap.device_preview_music);
    }

    @Override
    public void setRingToneAdapter(RcyRingToneAdapter adapter) {
        mRcyRingTone.setAdapter(adapter);
    }

    @Override
    public void setCurrentUseRingTone(String ringTone) {
        mTvRingTone.setText(ringTone);
    }

    @Override
    public void setRecTime(String time) {
        mTvRecTime.setText(time);
    }

    /**
     * The value must not be null, since equals is called on it; "4" checks 1080p and every other
     * string checks default.
     */
    @Override
    public void setMediaResolvingPower(String resolvingPower) {
        if (resolvingPower.equals("4")) {
            mRb1080p.setChecked(true);
            mRbDefault.setChecked(false);
        } else {
            mRbDefault.setChecked(true);
            mRb1080p.setChecked(false);
        }
    }

    @Override
    public void setAppeasementMusicState(boolean on) {
        mCbSoothingMusic.setChecked(on);
    }

    @Override
    public void setPrivacyTimeAdapter(RcyPrivacyTimeAdapter adapter) {
        mRcyTimeList.setAdapter(adapter);
    }

    /**
     * Called by all three volume sliders; the value is truncated to int, so 37.8 is sent as 37.
     */
    @Override
    public void onVolumeCallBack(double volume) {
        mPreviewPresenter.deviceVolume((int) volume);
    }

    /**
     * Pauses the video and stops the network listener; onResume starts both again, so they stay
     * paired across pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPreviewPresenter.pauseVideo();
        mPreviewPresenter.removeNetWorkListen();
    }

    /**
     * The switch is made visible on each start, before hideYunModelSwitch can hide it again.
     */
    @Override
    protected void onStart() {
        mCbYunModel.setVisibility(View.VISIBLE);
        super.onStart();
    }

    /**
     * Reapplies full-screen flags whenever focus changes, so the bars are hidden again after a
     * dialog or another window took focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigationBar();
    }

    /**
     * 隐藏导航栏
     */
    private void hideNavigationBar() {
        // Clears the flags first, then sets sticky immersive full screen with the navigation and
        // status bars hidden; a swipe shows them only for a short time.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        int status = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(status);
    }

    /**
     * Each resume forces landscape that follows the sensor, resumes the camera view before the
     * presenter restarts the video, and starts the network listener and cloud info request again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mCameraVideoView.onResume();
        mPreviewPresenter.restartVideo();
        mPreviewPresenter.initNetWorkListen();
        mPreviewPresenter.getCameraCloudInfo();
    }


    /**
     * Closes the loading dialog and toast, lets the presenter release its resources, and clears
     * instance before the framework teardown in super.
     */
    @Override
    protected void onDestroy() {
        hideLoadDialog();
        ToastUtil.closeToast();
        mPreviewPresenter.onDestroy(this);
        instance = null;
        super.onDestroy();
    }

    /**
     * Back is handed to the presenter's onDestroy; super is not called, so the default back action
     * does not run here.
     */
    @Override
    public void onBackPressed() {
        mPreviewPresenter.onDestroy(this);
    }

    /**
     * Results are passed on to the presenter after the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPreviewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the volume box is handled. Checking it restarts the fade when no drawer page is open,
     * shows the volume panel and asks the presenter for the current volume; unchecking it clears
     * any fade on the panel before hiding it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean ische) {
        int i = buttonView.getId();
        if (i == R.id.cb_volume) {
            if (ische) {
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    panelRemoveAnimation();
                    panelStartAnimation(mOutAnimation);
                }
                mLlVolume.setVisibility(View.VISIBLE);
                mPreviewPresenter.setDeviceVolume();
            } else {
                mLlVolume.clearAnimation();
                mLlVolume.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The layout that holds every view bound by the fields above.
     */
    @Override
    public int returnContentView() {
        return R.layout.activity_device_preview;
    }

    @Override
    public String getTitleText() {
        // This screen has no title text.
        return null;
    }
}
