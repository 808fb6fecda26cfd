/*
 * Connects DevicePreviewActivity to its inflated layout. The constructor looks up each layout id
 * in a root view, checks the found view's class, and stores the view in a field of the activity.
 * Clickable ids also get a debounced click listener that passes the clicked View to the activity's
 * single onViewClicked(View) handler, and the raw View is kept in a private field of this binding.
 * unbind() reverses both steps: it nulls the activity's fields and then detaches every stored
 * listener. Binding has to happen after the activity has set its content, and unbind() may run
 * only once.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.AreaPickerView;
import com.melvelio.babymonitor.widget.DragProgressView;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

/**
 * Holds the activity reference from binding until unbinding; as an Unbinder it gives the activity
 * one call that releases every view reference and listener set up in the constructor.
 */
public class DevicePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs; unbind() treats null here as its
   * already-cleared marker, so a second call throws instead of clearing again.
   */
  private DevicePreviewActivity target;

  /**
   * Each View field from here down keeps a view that received a click listener, so unbind() can
   * detach that listener later; views bound only for display get no such field because the binding
   * has nothing of theirs to undo.
   */
  private View ivBackView;

  private View ivTemperatureView;

  private View ivPlayBackView;

  private View ivNotifyView;

  private View cbMusicView;

  private View ivRecView;

  private View ivCutPhotoView;

  private View cbLightView;

  private View cbVolumeView;

  private View ivSettingView;

  private View cbSoundRecordingView;

  private View ivAiView;

  private View rbDefaultView;

  private View rb1080pView;

  private View rbForwardDefaultView;

  private View rbReverseDisplayView;

  private View cbCryingView;

  private View cbKickTheQuiltView;

  private View cbFaceView;

  private View cbPersonView;

  private View cbLaughterView;

  private View rlPacifyView;

  private View rlAudioView;

  private View rlMediaView;

  private View rlNightView;

  private View rlPrivacyView;

  private View rlSdView;

  private View rlDeviceInfoView;

  private View ivRebootView;

  private View cbNightBreathingLightView;

  private View cbSoothingMusicView;

  private View cbAutoSwitchView;

  private View cbColorModelView;

  private View cbBlackWhiteModelView;

  private View radioModel1View;

  private View radioModel2View;

  private View radioModel3View;

  private View rlFormatView;

  private View btnYunToBuyView;

  private View cbYunModelView;

  private View tvUpgradeView;

  private View cbPrivacyPeriodView;

  private View rlAiBackView;

  private View rb1miniView;

  private View rb2miniView;

  private View rb3miniView;

  private View rb4miniView;

  private View rb5miniView;

  private View tvStopRecView;

  private View cbVoiceView;

  private View cbStopAfView;

  private View cbActivityView;

  private View tvAddBabyAreaView;

  private View tvAddAreaSuccessView;

  private View tvAddAreaCancelView;

  /**
   * The fields from here to the end hold views that have a listener but no matching field in the
   * activity, so this binding is the only code that references them for cleanup.
   */
  private View rlMediaBackView;

  private View rlAudioBackView;

  private View rlDeviceBackView;

  private View rlNightBackView;

  private View rlPacifyBackView;

  private View rlSdBackView;

  private View rlPrivacySettingBackView;

  private View rlDeviceSettingBackView;

  private View rlAddDateView;

  /**
   * Binds against the whole window, so every id looked up below must exist somewhere under the
   * activity's decor view.
   */
  public DevicePreviewActivity_ViewBinding(DevicePreviewActivity target) {
    // getDecorView() holds the layout only after the activity has set its content view; binding
    // earlier makes the first lookup, iv_back, fail with an IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all of the binding work; source may be any root view that contains every id below, not
   * only the decor view. Lookups run in a fixed order and stop at the first missing or mistyped
   * view, which leaves the fields assigned so far in place with no Unbinder returned to clear
   * them.
   */
  public DevicePreviewActivity_ViewBinding(final DevicePreviewActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for every clickable view; its value is copied into a
    // dedicated field before the next lookup overwrites it.
    View view;
    // The description string is used only in the exception message when R.id.iv_back is absent
    // from source; it names both the field and the handler so the failure shows what needed the
    // view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView.class; a view of another type under this id
    // makes binding fail here, before any listener is attached to it.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Kept separately because unbind() nulls target.mIvBack first and still needs this view to
    // clear its listener.
    ivBackView = view;
    // DebouncingOnClickListener drops further clicks until the re-enable it posts to the main
    // thread has run; the flag is shared by every debounced listener, so in that window a tap on a
    // different bound view is dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same handler, so onViewClicked can tell the
        // views apart only from v, for example by its id; v is the same object saved in
        // ivBackView.
        target.onViewClicked(v);
      }
    });
    // Same four steps as for iv_back: find, type-check, remember the view for unbind(), attach the
    // listener; only the id and the field differ.
    view = Utils.findRequiredView(source, R.id.iv_temperature, "field 'mIvTemperature' and method 'onViewClicked'");
    target.mIvTemperature = Utils.castView(view, R.id.iv_temperature, "field 'mIvTemperature'", ImageView.class);
    ivTemperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views go through findRequiredViewAsType, which does the lookup and the type
    // check in one call and leaves unbind() nothing to undo beyond nulling the activity field.
    target.mTvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'mTvSc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_back, "field 'mIvPlayBack' and method 'onViewClicked'");
    target.mIvPlayBack = Utils.castView(view, R.id.iv_play_back, "field 'mIvPlayBack'", ImageView.class);
    ivPlayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notify, "field 'mIvNotify' and method 'onViewClicked'");
    target.mIvNotify = Utils.castView(view, R.id.iv_notify, "field 'mIvNotify'", ImageView.class);
    ivNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The camera video view gets no listener here, and the type check requires the layout to
    // declare TuyaCameraView or a subclass under camera_video_view.
    target.mCameraVideoView = Utils.findRequiredViewAsType(source, R.id.camera_video_view, "field 'mCameraVideoView'", TuyaCameraView.class);
    // For a CheckBox, the click listener fires after the platform has already toggled it, so
    // isChecked() read inside onViewClicked returns the new state; a setChecked() call from code
    // never reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.cb_music, "field 'mCbMusic' and method 'onViewClicked'");
    target.mCbMusic = Utils.castView(view, R.id.cb_music, "field 'mCbMusic'", CheckBox.class);
    cbMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rec, "field 'mIvRec' and method 'onViewClicked'");
    target.mIvRec = Utils.castView(view, R.id.iv_rec, "field 'mIvRec'", ImageView.class);
    ivRecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cut_photo, "field 'mIvCutPhoto' and method 'onViewClicked'");
    target.mIvCutPhoto = Utils.castView(view, R.id.iv_cut_photo, "field 'mIvCutPhoto'", ImageView.class);
    ivCutPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_light, "field 'mCbLight' and method 'onViewClicked'");
    target.mCbLight = Utils.castView(view, R.id.cb_light, "field 'mCbLight'", CheckBox.class);
    cbLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_volume, "field 'mCbVolume' and method 'onViewClicked'");
    target.mCbVolume = Utils.castView(view, R.id.cb_volume, "field 'mCbVolume'", CheckBox.class);
    cbVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onViewClicked'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Containers bound here get no listener, so taps on their empty areas never reach
    // onViewClicked; only the ids wired with a listener do.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRlDrawer = Utils.findRequiredViewAsType(source, R.id.rl_drawer, "field 'mRlDrawer'", RelativeLayout.class);
    target.mLinearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'mLinearlayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_sound_recording, "field 'mCbSoundRecording' and method 'onViewClicked'");
    target.mCbSoundRecording = Utils.castView(view, R.id.cb_sound_recording, "field 'mCbSoundRecording'", CheckBox.class);
    cbSoundRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ai, "field 'mIvAi' and method 'onViewClicked'");
    target.mIvAi = Utils.castView(view, R.id.iv_ai, "field 'mIvAi'", ImageView.class);
    ivAiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Radio buttons are wired through clicks, not through checked-change events, so onViewClicked
    // runs for user taps or performClick but not when code calls setChecked, for example to
    // restore a stored choice.
    view = Utils.findRequiredView(source, R.id.rb_default, "field 'mRbDefault' and method 'onViewClicked'");
    target.mRbDefault = Utils.castView(view, R.id.rb_default, "field 'mRbDefault'", RadioButton.class);
    rbDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rb_1080p is bound exactly like rb_default; whether the two exclude each other depends on a
    // RadioGroup in the layout, which this binding neither checks nor sets up.
    view = Utils.findRequiredView(source, R.id.rb_1080p, "field 'mRb1080p' and method 'onViewClicked'");
    target.mRb1080p = Utils.castView(view, R.id.rb_1080p, "field 'mRb1080p'", RadioButton.class);
    rb1080pView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rb_forward_default and rb_reverse_display use the same click wiring; when a group unchecks
    // one of them because the other was tapped, only the tapped one reaches onViewClicked, since
    // unchecking by a group is not a click.
    view = Utils.findRequiredView(source, R.id.rb_forward_default, "field 'mRbForwardDefault' and method 'onViewClicked'");
    target.mRbForwardDefault = Utils.castView(view, R.id.rb_forward_default, "field 'mRbForwardDefault'", RadioButton.class);
    rbForwardDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_reverse_display, "field 'mRbReverseDisplay' and method 'onViewClicked'");
    target.mRbReverseDisplay = Utils.castView(view, R.id.rb_reverse_display, "field 'mRbReverseDisplay'", RadioButton.class);
    rbReverseDisplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bindings without listeners are interleaved with clickable ones; the order only decides which
    // missing id gets reported first and has no effect once binding succeeds.
    target.mLlMedia = Utils.findRequiredViewAsType(source, R.id.ll_media, "field 'mLlMedia'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_crying, "field 'mCbCrying' and method 'onViewClicked'");
    target.mCbCrying = Utils.castView(view, R.id.cb_crying, "field 'mCbCrying'", CheckBox.class);
    cbCryingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_kick_the_quilt, "field 'mCbKickTheQuilt' and method 'onViewClicked'");
    target.mCbKickTheQuilt = Utils.castView(view, R.id.cb_kick_the_quilt, "field 'mCbKickTheQuilt'", CheckBox.class);
    cbKickTheQuiltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_face, "field 'mCbFace' and method 'onViewClicked'");
    target.mCbFace = Utils.castView(view, R.id.cb_face, "field 'mCbFace'", CheckBox.class);
    cbFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_person, "field 'mCbPerson' and method 'onViewClicked'");
    target.mCbPerson = Utils.castView(view, R.id.cb_person, "field 'mCbPerson'", CheckBox.class);
    cbPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_laughter, "field 'mCbLaughter' and method 'onViewClicked'");
    target.mCbLaughter = Utils.castView(view, R.id.cb_laughter, "field 'mCbLaughter'", CheckBox.class);
    cbLaughterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field is mScAi while the id is sv_ai; lookups use only the id, so renaming either side
    // must keep this pairing intact.
    target.mScAi = Utils.findRequiredViewAsType(source, R.id.sv_ai, "field 'mScAi'", ScrollView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mLinearlayout1 = Utils.findRequiredViewAsType(source, R.id.linearlayout1, "field 'mLinearlayout1'", LinearLayout.class);
    // A RelativeLayout row is clickable here; a tap inside it that no clickable child consumes
    // reaches onViewClicked with the row itself as v, not the child under the finger.
    view = Utils.findRequiredView(source, R.id.rl_pacify, "field 'mRlPacify' and method 'onViewClicked'");
    target.mRlPacify = Utils.castView(view, R.id.rl_pacify, "field 'mRlPacify'", RelativeLayout.class);
    rlPacifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_audio, "field 'mRlAudio' and method 'onViewClicked'");
    target.mRlAudio = Utils.castView(view, R.id.rl_audio, "field 'mRlAudio'", RelativeLayout.class);
    rlAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_media, "field 'mRlMedia' and method 'onViewClicked'");
    target.mRlMedia = Utils.castView(view, R.id.rl_media, "field 'mRlMedia'", RelativeLayout.class);
    rlMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_night, "field 'mRlNight' and method 'onViewClicked'");
    target.mRlNight = Utils.castView(view, R.id.rl_night, "field 'mRlNight'", RelativeLayout.class);
    rlNightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "field 'mRlPrivacy' and method 'onViewClicked'");
    target.mRlPrivacy = Utils.castView(view, R.id.rl_privacy, "field 'mRlPrivacy'", RelativeLayout.class);
    rlPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sd, "field 'mRlSd' and method 'onViewClicked'");
    target.mRlSd = Utils.castView(view, R.id.rl_sd, "field 'mRlSd'", RelativeLayout.class);
    rlSdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_info, "field 'mRlDeviceInfo' and method 'onViewClicked'");
    target.mRlDeviceInfo = Utils.castView(view, R.id.rl_device_info, "field 'mRlDeviceInfo'", RelativeLayout.class);
    rlDeviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reboot, "field 'mIvReboot' and method 'onViewClicked'");
    target.mIvReboot = Utils.castView(view, R.id.iv_reboot, "field 'mIvReboot'", ImageView.class);
    ivRebootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_night_breathing_light, "field 'mCbNightBreathingLight' and method 'onViewClicked'");
    target.mCbNightBreathingLight = Utils.castView(view, R.id.cb_night_breathing_light, "field 'mCbNightBreathingLight'", CheckBox.class);
    cbNightBreathingLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // DragProgressView is only bound; reading or listening to its value is left to the activity,
    // so unbind() has no listener of it to clear.
    target.mDragProgressViewBrightnessAdjustment = Utils.findRequiredViewAsType(source, R.id.drag_brightness_adjustment, "field 'mDragProgressViewBrightnessAdjustment'", DragProgressView.class);
    view = Utils.findRequiredView(source, R.id.cb_soothing_music, "field 'mCbSoothingMusic' and method 'onViewClicked'");
    target.mCbSoothingMusic = Utils.castView(view, R.id.cb_soothing_music, "field 'mCbSoothingMusic'", CheckBox.class);
    cbSoothingMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'mTvMusic'", TextView.class);
    target.mTvRingTone = Utils.findRequiredViewAsType(source, R.id.tv_ring_tone, "field 'mTvRingTone'", TextView.class);
    target.mDragProgressViewVolume = Utils.findRequiredViewAsType(source, R.id.drag_progress_view_volume, "field 'mDragProgressViewVolume'", DragProgressView.class);
    target.mDragProgressViewVolume1 = Utils.findRequiredViewAsType(source, R.id.drag_progress_view_volume1, "field 'mDragProgressViewVolume1'", DragProgressView.class);
    // No adapter is attached here; the RecyclerView shows no items until the activity sets one.
    target.mRcyMusic = Utils.findRequiredViewAsType(source, R.id.rcy_music, "field 'mRcyMusic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cb_auto_switch, "field 'mCbAutoSwitch' and method 'onViewClicked'");
    target.mCbAutoSwitch = Utils.castView(view, R.id.cb_auto_switch, "field 'mCbAutoSwitch'", CheckBox.class);
    cbAutoSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_color_model, "field 'mCbColorModel' and method 'onViewClicked'");
    target.mCbColorModel = Utils.castView(view, R.id.cb_color_model, "field 'mCbColorModel'", CheckBox.class);
    cbColorModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_black_white_model, "field 'mCbBlackWhiteModel' and method 'onViewClicked'");
    target.mCbBlackWhiteModel = Utils.castView(view, R.id.cb_black_white_model, "field 'mCbBlackWhiteModel'", CheckBox.class);
    cbBlackWhiteModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // radio_model1 to radio_model3 share the one handler like every other clickable view, so their
    // ids are all that tells the three choices apart in onViewClicked.
    view = Utils.findRequiredView(source, R.id.radio_model1, "field 'mRadioModel1' and method 'onViewClicked'");
    target.mRadioModel1 = Utils.castView(view, R.id.radio_model1, "field 'mRadioModel1'", RadioButton.class);
    radioModel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_model2, "field 'mRadioModel2' and method 'onViewClicked'");
    target.mRadioModel2 = Utils.castView(view, R.id.radio_model2, "field 'mRadioModel2'", RadioButton.class);
    radioModel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_model3, "field 'mRadioModel3' and method 'onViewClicked'");
    target.mRadioModel3 = Utils.castView(view, R.id.radio_model3, "field 'mRadioModel3'", RadioButton.class);
    radioModel3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSurplusSpace = Utils.findRequiredViewAsType(source, R.id.tv_surplus_space, "field 'mTvSurplusSpace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_format, "field 'mRlFormat' and method 'onViewClicked'");
    target.mRlFormat = Utils.castView(view, R.id.rl_format, "field 'mRlFormat'", RelativeLayout.class);
    rlFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The only Button in this binding follows the same path; castView accepts Button or any
    // subclass of it under btn_yun_to_buy.
    view = Utils.findRequiredView(source, R.id.btn_yun_to_buy, "field 'mBtnYunToBuy' and method 'onViewClicked'");
    target.mBtnYunToBuy = Utils.castView(view, R.id.btn_yun_to_buy, "field 'mBtnYunToBuy'", Button.class);
    btnYunToBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_yun_model, "field 'mCbYunModel' and method 'onViewClicked'");
    target.mCbYunModel = Utils.castView(view, R.id.cb_yun_model, "field 'mCbYunModel'", CheckBox.class);
    cbYunModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A run of display-only views is bound back to back from here; a missing id stops binding at
    // that point, and the description names the field that was expected.
    target.mHsvSdSaveModel = Utils.findRequiredViewAsType(source, R.id.hsv_sd_save_model, "field 'mHsvSdSaveModel'", HorizontalScrollView.class);
    target.mTvNotSdcard = Utils.findRequiredViewAsType(source, R.id.tv_not_sdcard, "field 'mTvNotSdcard'", TextView.class);
    target.mLlSdInformation = Utils.findRequiredViewAsType(source, R.id.ll_sd_information, "field 'mLlSdInformation'", LinearLayout.class);
    target.mLlSdFormat = Utils.findRequiredViewAsType(source, R.id.ll_sd_format, "field 'mLlSdFormat'", LinearLayout.class);
    target.mPbFormatUpgrade = Utils.findRequiredViewAsType(source, R.id.pb_format_upgrade, "field 'mPbFormatUpgrade'", ProgressBar.class);
    target.mTvFormatState = Utils.findRequiredViewAsType(source, R.id.tv_format_state, "field 'mTvFormatState'", TextView.class);
    target.mTvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'mTvWarning'", TextView.class);
    target.mTvYunState = Utils.findRequiredViewAsType(source, R.id.tv_yun_state, "field 'mTvYunState'", TextView.class);
    target.mTvSnCode = Utils.findRequiredViewAsType(source, R.id.tv_sn_code, "field 'mTvSnCode'", TextView.class);
    target.mTvWifiMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_wifi_mac_address, "field 'mTvWifiMacAddress'", TextView.class);
    target.mTvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'mTvFirmwareVersion'", TextView.class);
    target.mPbUpgrade = Utils.findRequiredViewAsType(source, R.id.pb_upgrade, "field 'mPbUpgrade'", ProgressBar.class);
    // A TextView used as a control: setOnClickListener also marks a view clickable, so tv_upgrade
    // receives taps even if the layout never declared it clickable.
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "field 'mTvUpgrade' and method 'onViewClicked'");
    target.mTvUpgrade = Utils.castView(view, R.id.tv_upgrade, "field 'mTvUpgrade'", TextView.class);
    tvUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mTvNewFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_firmware_version, "field 'mTvNewFirmwareVersion'", TextView.class);
    target.mLlNewFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.ll_new_firmware_version, "field 'mLlNewFirmwareVersion'", LinearLayout.class);
    target.mTvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mTvDeviceId'", TextView.class);
    // Despite the Ll prefix, mLlPacify is checked as a ScrollView, so the layout node with id
    // ll_pacify must be a ScrollView or a subclass, or binding fails here.
    target.mLlPacify = Utils.findRequiredViewAsType(source, R.id.ll_pacify, "field 'mLlPacify'", ScrollView.class);
    target.mLlAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'mLlAudio'", LinearLayout.class);
    target.mLlNight = Utils.findRequiredViewAsType(source, R.id.ll_night, "field 'mLlNight'", LinearLayout.class);
    target.mLlSd = Utils.findRequiredViewAsType(source, R.id.ll_sd, "field 'mLlSd'", LinearLayout.class);
    // Checked only as ViewGroup, so the layout may use any container type under ll_device_info.
    target.mLlDeviceInfo = Utils.findRequiredViewAsType(source, R.id.ll_device_info, "field 'mLlDeviceInfo'", ViewGroup.class);
    target.mLlPrivacySetting = Utils.findRequiredViewAsType(source, R.id.ll_privacy_settings, "field 'mLlPrivacySetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_privacy_period, "field 'mCbPrivacyPeriod' and method 'onViewClicked'");
    target.mCbPrivacyPeriod = Utils.castView(view, R.id.cb_privacy_period, "field 'mCbPrivacyPeriod'", CheckBox.class);
    cbPrivacyPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Back rows such as rl_ai_back reach the same onViewClicked as the rows that open panels, so
    // the handler has to separate entering and leaving by id.
    view = Utils.findRequiredView(source, R.id.rl_ai_back, "field 'mRlAiBack' and method 'onViewClicked'");
    target.mRlAiBack = Utils.castView(view, R.id.rl_ai_back, "field 'mRlAiBack'", RelativeLayout.class);
    rlAiBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rb_1mini to rb_5mini use the same click-only wiring; the binding keeps no record of which
    // one is selected, so selection state lives only in the RadioButtons or in the activity.
    view = Utils.findRequiredView(source, R.id.rb_1mini, "field 'mRb1mini' and method 'onViewClicked'");
    target.mRb1mini = Utils.castView(view, R.id.rb_1mini, "field 'mRb1mini'", RadioButton.class);
    rb1miniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_2mini, "field 'mRb2mini' and method 'onViewClicked'");
    target.mRb2mini = Utils.castView(view, R.id.rb_2mini, "field 'mRb2mini'", RadioButton.class);
    rb2miniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_3mini, "field 'mRb3mini' and method 'onViewClicked'");
    target.mRb3mini = Utils.castView(view, R.id.rb_3mini, "field 'mRb3mini'", RadioButton.class);
    rb3miniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_4mini, "field 'mRb4mini' and method 'onViewClicked'");
    target.mRb4mini = Utils.castView(view, R.id.rb_4mini, "field 'mRb4mini'", RadioButton.class);
    rb4miniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_5mini, "field 'mRb5mini' and method 'onViewClicked'");
    target.mRb5mini = Utils.castView(view, R.id.rb_5mini, "field 'mRb5mini'", RadioButton.class);
    rb5miniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlVolume = Utils.findRequiredViewAsType(source, R.id.ll_volume, "field 'mLlVolume'", LinearLayout.class);
    target.mDragProgressViewPreviewVolume = Utils.findRequiredViewAsType(source, R.id.drag_progress_view_preview_volume, "field 'mDragProgressViewPreviewVolume'", DragProgressView.class);
    target.mRcyRingTone = Utils.findRequiredViewAsType(source, R.id.rcy_ring_tone, "field 'mRcyRingTone'", RecyclerView.class);
    target.mRlRec = Utils.findRequiredViewAsType(source, R.id.rl_rec, "field 'mRlRec'", RelativeLayout.class);
    target.mTvRecTime = Utils.findRequiredViewAsType(source, R.id.tv_rec_time, "field 'mTvRecTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stop_rec, "field 'mTvStopRec' and method 'onViewClicked'");
    target.mTvStopRec = Utils.castView(view, R.id.tv_stop_rec, "field 'mTvStopRec'", TextView.class);
    tvStopRecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_voice, "field 'mCbVoice' and method 'onViewClicked'");
    target.mCbVoice = Utils.castView(view, R.id.cb_voice, "field 'mCbVoice'", CheckBox.class);
    cbVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRcyTimeList = Utils.findRequiredViewAsType(source, R.id.rcy_time_list, "field 'mRcyTimeList'", RecyclerView.class);
    // The id is cb_stopaf while the field and the saved view use StopAf; the lowercase id is what
    // has to exist in the layout.
    view = Utils.findRequiredView(source, R.id.cb_stopaf, "field 'mCbStopAf' and method 'onViewClicked'");
    target.mCbStopAf = Utils.castView(view, R.id.cb_stopaf, "field 'mCbStopAf'", CheckBox.class);
    cbStopAfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_activity, "field 'mCbActivity' and method 'onViewClicked'");
    target.mCbActivity = Utils.castView(view, R.id.cb_activity, "field 'mCbActivity'", CheckBox.class);
    cbActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_baby_area, "field 'mTvAddBabyArea' and method 'onViewClicked'");
    target.mTvAddBabyArea = Utils.castView(view, R.id.tv_add_baby_area, "field 'mTvAddBabyArea'", TextView.class);
    tvAddBabyAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlAddBabyArea = Utils.findRequiredViewAsType(source, R.id.rl_add_baby_area, "field 'mRlAddBabyArea'", RelativeLayout.class);
    target.mTvAddBabyAreaTips = Utils.findRequiredViewAsType(source, R.id.tv_add_baby_area_tips, "field 'mTvAddBabyAreaTips'", TextView.class);
    // The field is named like a button but is cast to TextView and looked up by
    // tv_add_area_success; the cast class, not the field name, decides which layout types are
    // accepted.
    view = Utils.findRequiredView(source, R.id.tv_add_area_success, "field 'mBtnAddBabyAreaSuccess' and method 'onViewClicked'");
    target.mBtnAddBabyAreaSuccess = Utils.castView(view, R.id.tv_add_area_success, "field 'mBtnAddBabyAreaSuccess'", TextView.class);
    tvAddAreaSuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_area_cancel, "field 'mBtnAddBabyAreaCancel' and method 'onViewClicked'");
    target.mBtnAddBabyAreaCancel = Utils.castView(view, R.id.tv_add_area_cancel, "field 'mBtnAddBabyAreaCancel'", TextView.class);
    tvAddAreaCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mApvAddArea and mRlDeviceOffLine are the last fields assigned on the activity; every lookup
    // after them only attaches a listener.
    target.mApvAddArea = Utils.findRequiredViewAsType(source, R.id.apv_add_area, "field 'mApvAddArea'", AreaPickerView.class);
    target.mRlDeviceOffLine = Utils.findRequiredViewAsType(source, R.id.rl_device_off_line, "field 'mRlDeviceOffLine'", RelativeLayout.class);
    // This lookup has no castView and no target field, so any view type is accepted under
    // rl_media_back; the description names only the method because no field depends on the view.
    view = Utils.findRequiredView(source, R.id.rl_media_back, "method 'onViewClicked'");
    rlMediaBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_audio_back, "method 'onViewClicked'");
    rlAudioBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_back, "method 'onViewClicked'");
    rlDeviceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_night_back, "method 'onViewClicked'");
    rlNightBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pacify_back, "method 'onViewClicked'");
    rlPacifyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sd_back, "method 'onViewClicked'");
    rlSdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_setting_back, "method 'onViewClicked'");
    rlPrivacySettingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_setting_back, "method 'onViewClicked'");
    rlDeviceSettingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rl_add_date is the last listener-only view; if any lookup above has thrown, this listener is
    // never attached.
    view = Utils.findRequiredView(source, R.id.rl_add_date, "method 'onViewClicked'");
    rlAddDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases what the constructor set up; it must run at most once per binding, and a click that
   * arrives afterwards no longer reaches the activity.
   */
  @Override
  public void unbind() {
    // Reads the field into a local so that the null check and all the clearing below use one
    // reference after the field is reset.
    DevicePreviewActivity target = this.target;
    // A second unbind() finds null here and throws IllegalStateException, so callers must keep
    // track of whether they have already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before anything else is cleared; the anonymous listeners still capture the activity
    // through the constructor's final parameter until they are detached further down.
    this.target = null;

    // Nulling each view field drops the activity's references to its views; activity code that
    // dereferences one of these fields after unbind() gets a NullPointerException.
    target.mIvBack = null;
    target.mIvTemperature = null;
    target.mTvSc = null;
    target.mIvPlayBack = null;
    target.mIvNotify = null;
    target.mCameraVideoView = null;
    target.mCbMusic = null;
    target.mIvRec = null;
    target.mIvCutPhoto = null;
    target.mCbLight = null;
    target.mCbVolume = null;
    target.mIvSetting = null;
    target.mDrawerLayout = null;
    target.mRlDrawer = null;
    target.mLinearlayout = null;
    target.mCbSoundRecording = null;
    target.mIvAi = null;
    target.mRbDefault = null;
    target.mRb1080p = null;
    target.mRbForwardDefault = null;
    target.mRbReverseDisplay = null;
    target.mLlMedia = null;
    target.mCbCrying = null;
    target.mCbKickTheQuilt = null;
    target.mCbFace = null;
    target.mCbPerson = null;
    target.mCbLaughter = null;
    target.mScAi = null;
    target.mScrollView = null;
    target.mLinearlayout1 = null;
    target.mRlPacify = null;
    target.mRlAudio = null;
    target.mRlMedia = null;
    target.mRlNight = null;
    target.mRlPrivacy = null;
    target.mRlSd = null;
    target.mRlDeviceInfo = null;
    target.mIvReboot = null;
    target.mCbNightBreathingLight = null;
    target.mDragProgressViewBrightnessAdjustment = null;
    target.mCbSoothingMusic = null;
    target.mTvMusic = null;
    target.mTvRingTone = null;
    target.mDragProgressViewVolume = null;
    target.mDragProgressViewVolume1 = null;
    target.mRcyMusic = null;
    target.mCbAutoSwitch = null;
    target.mCbColorModel = null;
    target.mCbBlackWhiteModel = null;
    target.mRadioModel1 = null;
    target.mRadioModel2 = null;
    target.mRadioModel3 = null;
    target.mTvSurplusSpace = null;
    target.mRlFormat = null;
    target.mBtnYunToBuy = null;
    target.mCbYunModel = null;
    target.mHsvSdSaveModel = null;
    target.mTvNotSdcard = null;
    target.mLlSdInformation = null;
    target.mLlSdFormat = null;
    target.mPbFormatUpgrade = null;
    target.mTvFormatState = null;
    target.mTvWarning = null;
    target.mTvYunState = null;
    target.mTvSnCode = null;
    target.mTvWifiMacAddress = null;
    target.mTvFirmwareVersion = null;
    target.mPbUpgrade = null;
    target.mTvUpgrade = null;
    target.mTvDeviceName = null;
    target.mTvNewFirmwareVersion = null;
    target.mLlNewFirmwareVersion = null;
    target.mTvDeviceId = null;
    target.mLlPacify = null;
    target.mLlAudio = null;
    target.mLlNight = null;
    target.mLlSd = null;
    target.mLlDeviceInfo = null;
    target.mLlPrivacySetting = null;
    target.mCbPrivacyPeriod = null;
    target.mRlAiBack = null;
    target.mRb1mini = null;
    target.mRb2mini = null;
    target.mRb3mini = null;
    target.mRb4mini = null;
    target.mRb5mini = null;
    target.mLlVolume = null;
    target.mDragProgressViewPreviewVolume = null;
    target.mRcyRingTone = null;
    target.mRlRec = null;
    target.mTvRecTime = null;
    target.mTvStopRec = null;
    target.mCbVoice = null;
    target.mRcyTimeList = null;
    target.mCbStopAf = null;
    target.mCbActivity = null;
    target.mTvAddBabyArea = null;
    target.mRlAddBabyArea = null;
    target.mTvAddBabyAreaTips = null;
    target.mBtnAddBabyAreaSuccess = null;
    target.mBtnAddBabyAreaCancel = null;
    target.mApvAddArea = null;
    target.mRlDeviceOffLine = null;

    // Listeners are removed through the views saved in this binding, because the activity fields
    // were nulled above and some clickable views never had one; each anonymous listener holds the
    // activity, so a listener left on a view would keep the activity reachable from that view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivTemperatureView.setOnClickListener(null);
    ivTemperatureView = null;
    ivPlayBackView.setOnClickListener(null);
    ivPlayBackView = null;
    ivNotifyView.setOnClickListener(null);
    ivNotifyView = null;
    cbMusicView.setOnClickListener(null);
    cbMusicView = null;
    ivRecView.setOnClickListener(null);
    ivRecView = null;
    ivCutPhotoView.setOnClickListener(null);
    ivCutPhotoView = null;
    cbLightView.setOnClickListener(null);
    cbLightView = null;
    cbVolumeView.setOnClickListener(null);
    cbVolumeView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    cbSoundRecordingView.setOnClickListener(null);
    cbSoundRecordingView = null;
    ivAiView.setOnClickListener(null);
    ivAiView = null;
    rbDefaultView.setOnClickListener(null);
    rbDefaultView = null;
    rb1080pView.setOnClickListener(null);
    rb1080pView = null;
    rbForwardDefaultView.setOnClickListener(null);
    rbForwardDefaultView = null;
    rbReverseDisplayView.setOnClickListener(null);
    rbReverseDisplayView = null;
    cbCryingView.setOnClickListener(null);
    cbCryingView = null;
    cbKickTheQuiltView.setOnClickListener(null);
    cbKickTheQuiltView = null;
    cbFaceView.setOnClickListener(null);
    cbFaceView = null;
    cbPersonView.setOnClickListener(null);
    cbPersonView = null;
    cbLaughterView.setOnClickListener(null);
    cbLaughterView = null;
    rlPacifyView.setOnClickListener(null);
    rlPacifyView = null;
    rlAudioView.setOnClickListener(null);
    rlAudioView = null;
    rlMediaView.setOnClickListener(null);
    rlMediaView = null;
    rlNightView.setOnClickListener(null);
    rlNightView = null;
    rlPrivacyView.setOnClickListener(null);
    rlPrivacyView = null;
    rlSdView.setOnClickListener(null);
    rlSdView = null;
    rlDeviceInfoView.setOnClickListener(null);
    rlDeviceInfoView = null;
    ivRebootView.setOnClickListener(null);
    ivRebootView = null;
    cbNightBreathingLightView.setOnClickListener(null);
    cbNightBreathingLightView = null;
    cbSoothingMusicView.setOnClickListener(null);
    cbSoothingMusicView = null;
    cbAutoSwitchView.setOnClickListener(null);
    cbAutoSwitchView = null;
    cbColorModelView.setOnClickListener(null);
    cbColorModelView = null;
    cbBlackWhiteModelView.setOnClickListener(null);
    cbBlackWhiteModelView = null;
    radioModel1View.setOnClickListener(null);
    radioModel1View = null;
    radioModel2View.setOnClickListener(null);
    radioModel2View = null;
    radioModel3View.setOnClickListener(null);
    radioModel3View = null;
    rlFormatView.setOnClickListener(null);
    rlFormatView = null;
    btnYunToBuyView.setOnClickListener(null);
    btnYunToBuyView = null;
    cbYunModelView.setOnClickListener(null);
    cbYunModelView = null;
    tvUpgradeView.setOnClickListener(null);
    tvUpgradeView = null;
    cbPrivacyPeriodView.setOnClickListener(null);
    cbPrivacyPeriodView = null;
    rlAiBackView.setOnClickListener(null);
    rlAiBackView = null;
    rb1miniView.setOnClickListener(null);
    rb1miniView = null;
    rb2miniView.setOnClickListener(null);
    rb2miniView = null;
    rb3miniView.setOnClickListener(null);
    rb3miniView = null;
    rb4miniView.setOnClickListener(null);
    rb4miniView = null;
    rb5miniView.setOnClickListener(null);
    rb5miniView = null;
    tvStopRecView.setOnClickListener(null);
    tvStopRecView = null;
    cbVoiceView.setOnClickListener(null);
    cbVoiceView = null;
    cbStopAfView.setOnClickListener(null);
    cbStopAfView = null;
    cbActivityView.setOnClickListener(null);
    cbActivityView = null;
    tvAddBabyAreaView.setOnClickListener(null);
    tvAddBabyAreaView = null;
    tvAddAreaSuccessView.setOnClickListener(null);
    tvAddAreaSuccessView = null;
    tvAddAreaCancelView.setOnClickListener(null);
    tvAddAreaCancelView = null;
    // Listener-only views, referenced nowhere else, are cleared the same way; skipping them would
    // leave their listeners pointing at the activity.
    rlMediaBackView.setOnClickListener(null);
    rlMediaBackView = null;
    rlAudioBackView.setOnClickListener(null);
    rlAudioBackView = null;
    rlDeviceBackView.setOnClickListener(null);
    rlDeviceBackView = null;
    rlNightBackView.setOnClickListener(null);
    rlNightBackView = null;
    rlPacifyBackView.setOnClickListener(null);
    rlPacifyBackView = null;
    rlSdBackView.setOnClickListener(null);
    rlSdBackView = null;
    rlPrivacySettingBackView.setOnClickListener(null);
    rlPrivacySettingBackView = null;
    rlDeviceSettingBackView.setOnClickListener(null);
    rlDeviceSettingBackView = null;
    // Final cleanup step: after it, every listener set by the constructor is gone and every saved
    // view is null, so this object holds no view or activity reference.
    rlAddDateView.setOnClickListener(null);
    rlAddDateView = null;
  }
}
