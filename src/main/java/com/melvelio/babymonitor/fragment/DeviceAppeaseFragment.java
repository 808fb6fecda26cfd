/*
 * Shows and edits a device's soothing settings through DeviceAiSettingViewModel. LiveData
 * observers redraw the two switches, the duration label and the track list whenever the view model
 * changes, and clicks call back into the view model. Views are bound before init runs. The
 * observers follow the view lifecycle, so they stop with onDestroyView, which also unbinds the
 * views.
 */
package com.melvelio.babymonitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.device.DeviceAppeaseActivity;
import com.melvelio.babymonitor.adapter.DeviceAppeaseMusicAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.bean.MusicBean;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.DeviceAiSettingViewModel;
import com.melvelio.babymonitor.widget.PopupSelectBuilder;
import com.melvelio.babymonitor.widget.ReadonlyCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 of DeviceAppeaseActivity: breathing light, soothing duration, soothing music with its
 * track list, and the entry to the own-voice recording page. Views are bound by
 * DeviceAppeaseFragment_ViewBinding.
 */
public class DeviceAppeaseFragment extends Fragment {
    /**
     * Number of built-in tracks. A list of exactly MUSIC_COUNT + 1 rows is how showMusicList
     * recognizes that a recorded voice is present.
     */
    private static final int MUSIC_COUNT = 10;
    /**
     * Largest value offered in the duration popup; the choices run from 1 up to this.
     */
    private static final int MAX_DURATION = 5;

    ReadonlyCheckBox mRcbBreathingLight;
    TextView mTvBreathingLight;
    TextView mTvDuration;
    TextView mTvDurationValue;
    ImageView mIvDurationValue;
    ReadonlyCheckBox mRcbMusic;
    TextView mTvMusic;
    TextView mTvCurrentMusic;
    TextView mTvAfRecord;
    RecyclerView mRcyList;

    private DeviceAiSettingViewModel mViewModel;
    private DeviceAppeaseMusicAdapter mAdapter;
    private List<MusicBean> mMusicList = new ArrayList<>();
    private Unbinder mBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_appease, container, false);
        // The view model is looked up with the host activity as owner, not this fragment.
        mViewModel = ViewModelUtils.getViewModel(DeviceAiSettingViewModel.class, (BaseActivity) getActivity());
        // Binding must come before init, which uses mRcyList and the text views.
        mBinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        mAdapter = new DeviceAppeaseMusicAdapter(mViewModel, getContext(), mMusicList);
        mRcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcyList.setAdapter(mAdapter);
        // Observing with the view's lifecycle detaches the observers when the view is destroyed,
        // so a re-created view does not stack duplicate observers.
        LifecycleOwner owner = getViewLifecycleOwner();
        mViewModel.breathingLampIsOn.observe(owner, dp -> setCheckBox(dp, mRcbBreathingLight, mTvBreathingLight));
        mViewModel.appeaseMusicIsOn.observe(owner, dp -> setCheckBox(dp, mRcbMusic, mTvMusic));
        mViewModel.appeaseDuration.observe(owner, dp -> {
            if (dp != null) mTvDurationValue.setText(getString(R.string.device_appease_duration_value, dp.getData()));
        });
        // The voice flag changes the row numbering and the current track changes the check mark,
        // so either one rebuilds the whole list.
        mViewModel.haveAudio.observe(owner, haveAudio -> showMusicList());
        mViewModel.currentAppeaseMusic.observe(owner, dp -> showMusicList());
    }

    /**
     * State 3 is a value just sent by the app: the row stays locked until the device reports.
     */
    private void setCheckBox(DeviceDpBean<Boolean> dp, ReadonlyCheckBox checkBox, TextView textView) {
        if (dp == null) return;
        boolean waiting = dp.getState() == 3;
        checkBox.setEnabled(!waiting);
        textView.setEnabled(!waiting);
        // While waiting, the box keeps its earlier mark; it is set only from a value the device
        // has reported.
        if (!waiting) checkBox.setChecked(dp.getData());
    }

    /**
     * Tracks 1..10; a recorded voice comes first when there is one (11 rows), which is the
     * numbering DeviceAppeaseMusicAdapter plays by.
     */
    private void showMusicList() {
        mMusicList.clear();
        // Adding the voice row first puts it at index 0 and shifts the tracks to indexes 1 to 10.
        if (mViewModel.haveAudio.getValue()) mMusicList.add(musicBean(getString(R.string.device_appease_own_voice)));
        for (int i = 1; i <= MUSIC_COUNT; i++) {
            mMusicList.add(musicBean(getString(R.string.device_appease_music_name, i)));
        }
        // The label is cleared first so it stays empty when no row matches the current id.
        mTvCurrentMusic.setText("");
        DeviceDpBean<Integer> current = mViewModel.currentAppeaseMusic.getValue();
        for (int i = 0; current != null && i < mMusicList.size(); i++) {
            // With 11 rows, index 0 gets id 10 and index i gets id i, so id 3 marks index 3 (track
            // 3, after the voice row). Because the loop stops at the first match, id 10 marks
            // index 0. With 10 rows, index i gets id i + 1, so id 3 marks index 2.
            int musicId = mMusicList.size() == MUSIC_COUNT + 1 ? (i == 0 ? MUSIC_COUNT : i) : i + 1;
            if (musicId == current.getData()) {
                // Rows are new objects on every rebuild, so no mark set by an earlier call carries
                // over.
                mMusicList.get(i).setChecked(true);
                mTvCurrentMusic.setText(mMusicList.get(i).getMusic());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private MusicBean musicBean(String name) {
        MusicBean bean = new MusicBean();
        bean.setMusic(name);
        return bean;
    }

    /**
     * Offers 1..MAX_DURATION minutes below the value, the current one marked.
     */
    private void showDurationSelect() {
        List<String> values = new ArrayList<>();
        for (int i = 1; i <= MAX_DURATION; i++) {
            values.add(getString(R.string.device_appease_duration_value, i));
        }
        DeviceDpBean<Integer> current = mViewModel.appeaseDuration.getValue();
        // Durations are 1-based and popup indexes 0-based: a current value of 3 marks index 2, and
        // picking index 4 sends 5. With no known duration, -1 is passed.
        new PopupSelectBuilder()
                .setCheckIndex(current == null ? -1 : current.getData() - 1)
                .setOnItemClickListener((itemView, index) -> mViewModel.setDuration(index + 1))
                .create((BaseActivity) getActivity(), values)
                .showAsDropDown(mIvDurationValue);
    }

    /**
     * Each switch sends the opposite of the box's current mark, so a tap toggles it; the box
     * itself stays read-only.
     */
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_breathing_light:
                mViewModel.breathingLight(!mRcbBreathingLight.isChecked());
                break;
            case R.id.tv_duration:
                showDurationSelect();
                break;
            case R.id.tv_music:
                mViewModel.switchSoothingMusic(!mRcbMusic.isChecked());
                break;
            case R.id.tv_af_record:
                ((DeviceAppeaseActivity) getActivity()).changeFragment(DeviceAppeaseActivity.APPEASE_RECORD_FRAGMENT);
                break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the fragment can outlive its view, and onCreateView binds
        // again.
        mBinder.unbind();
    }
}
