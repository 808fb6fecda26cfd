/*
 * Shows one media type as a three-column grid with a date filter and a selection mode for deleting
 * items. MediaLibraryDetailsPresenter drives the data and calls back with the title, media type,
 * date labels, adapter, empty hint and selection count. Tapping a date label opens a popup that is
 * built once; its year, month and day pickers feed reloadByDate. Selection mode is switched by
 * asking the presenter, and the visible state changes only when setChooseState is called back.
 */
package com.melvelio.babymonitor.activity.media;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.DeviceMediaAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.MediaLibraryDetailsPresenter;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MediaLibraryDetailsView;
import com.melvelio.babymonitor.widget.GridSpacingItemDecoration;
import com.melvelio.babymonitor.widget.PickerScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MediaLibraryActivity extends BaseActivity implements MediaLibraryDetailsView {
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_manage)
    TextView mTvManage;
    @BindView(R.id.rcy_media_list)
    RecyclerView mRcyMediaList;
    @BindView(R.id.tv_empty_hint)
    TextView mTvEmptyHint;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.iv_more_icon)
    ImageView mIvMoreIcon;
    @BindView(R.id.tv_more_text)
    TextView mTvMoreText;
    @BindView(R.id.rl_more)
    View mRlMore;
    @BindView(R.id.ll_param)
    View mLlParam;

    private MediaLibraryDetailsPresenter mPresenter;
    /**
     * Type 0 is treated as pictures and any other value as videos. It is read only when the query
     * bar is first built, so a later change does not relabel the reset button.
     */
    private int mType;
    /**
     * Built on the first showQueryBar and reused after that.
     */
    private PopupWindow mQueryBar;
    /**
     * Kept in step with the last setChooseState call. It decides both the toggle direction and
     * whether date taps are ignored.
     */
    private boolean mChooseState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_media_library;
    }

    @Override
    public void init() {
        backUp(mRlBack);
        mRcyMediaList.setLayoutManager(new GridLayoutManager(this, 3));
        mRcyMediaList.addItemDecoration(new GridSpacingItemDecoration(3, UiUtil.dpToPx(3), false));
        mPresenter = new MediaLibraryDetailsPresenter(this,this);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @OnClick({R.id.iv_more_icon, R.id.tv_date, R.id.tv_manage, R.id.tv_month})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more_icon:
                delComfirm();
                break;
            case R.id.tv_month:
            case R.id.tv_date:
                // The date filter cannot be opened while items are being selected.
                if (mChooseState)
                    return;
                showQueryBar();
                break;
            case R.id.tv_manage:
                // Only asks the presenter to switch modes. mChooseState changes when
                // setChooseState is called back.
                mPresenter.setChooseState(!mChooseState);
                break;
        }
    }

    /**
     * 初始化查询栏
     */
    public void initQueryBar() {
        mQueryBar = new PopupWindow();
        View queryBarView = View.inflate(this, R.layout.layout_media_library_query_bar, null);
        TextView tv_reset = queryBarView.findViewById(R.id.tv_reset);
        tv_reset.setText(UiUtil.getString(mType == 0 ?R.string.all_picture : R.string.all_video));

        mQueryBar.setContentView(queryBarView);
        // -1 is MATCH_PARENT, so the popup spans the full width.
        mQueryBar.setWidth(-1);
        mQueryBar.setOutsideTouchable(true);
        mQueryBar.setHeight((int) getResources().getDimension(R.dimen.dp_300));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        int nowYear = calendar.get(Calendar.YEAR);
        List<String> yearList = new ArrayList<>();
        // Years run from 2021 up to and including the current year. Two years after 2021 the list
        // holds three entries; before 2021 it would be empty.
        for (int i = 2021; i <= nowYear; i++) {
            yearList.add(String.valueOf(i));
        }
        List<String> monthList = new ArrayList<>();
        // Months are "1" to "12" without leading zeros, so setSelected below must pass the same
        // unpadded form.
        for (int i = 1; i <= 12; i++) {
            monthList.add(i + "");
        }

        TextView tvDate = queryBarView.findViewById(R.id.tv_date);
        View tvConfirm = queryBarView.findViewById(R.id.tv_confirm);
        PickerScrollView ssYear = queryBarView.findViewById(R.id.ss_year);
        PickerScrollView ssMonth = queryBarView.findViewById(R.id.ss_month);
        PickerScrollView ssDay = queryBarView.findViewById(R.id.ss_day);
        ssYear.setData(yearList);
        ssMonth.setData(monthList);
        // Confirm passes the three picked strings to the presenter and closes the popup. Reset
        // sends empty values in place of a date.
        tvConfirm.setOnClickListener(v -> {
            mPresenter.reloadByDate(ssYear.getSelected(), ssMonth.getSelected(), ssDay.getSelected());
            mQueryBar.dismiss();
        });
        tv_reset.setOnClickListener(v -> {
            mPresenter.reloadByDate("","","");
            mQueryBar.dismiss();
        });

        // Builds the label as year, year suffix, month, month suffix, day and day suffix. Picking
        // year "2021", month "3" and day "15" gives 2021 + year string + 3 + month string + 15 +
        // day string.
        PickerScrollView.onSelectListener dayListener = selected -> {
            String date = ssYear.getSelected() + UiUtil.getString(R.string.year) + ssMonth.getSelected() + UiUtil.getString(R.string.month) + selected + UiUtil.getString(R.string.day);
            tvDate.setText(date);
        };
        // Ignores its argument and reads both pickers, so one listener serves year and month
        // changes alike. The day list is rebuilt first so its length matches the new month, and
        // then the label is refreshed with the current day.
        PickerScrollView.onSelectListener monthListener = selected -> {
            ssDay.setData(getDays(ssYear.getSelected(), ssMonth.getSelected()));
            dayListener.onSelect(ssDay.getSelected());
        };
        ssYear.setOnSelectListener(monthListener);
        ssMonth.setOnSelectListener(monthListener);
        ssDay.setOnSelectListener(dayListener);

        // Calendar.MONTH is zero-based while the month list starts at 1
        ssMonth.setSelected((calendar.get(Calendar.MONTH) + 1) + "");
        ssYear.setSelected(calendar.get(Calendar.YEAR) + "");
        // Passes null because monthListener ignores its argument. The call fills the day picker
        // and the label for the preset year and month.
        monthListener.onSelect(null);

    }

    public void showQueryBar() {
        if (mQueryBar == null)
            initQueryBar();
        // The popup is anchored to the media list.
        mQueryBar.showAsDropDown(mRcyMediaList, 0, 0, Gravity.BOTTOM);
    }

    private List<String> getDays(String year, String month) {
        List<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 stops Calendar from rolling over. For example, on the 31st, asking
        // for month "2" would otherwise slide into March. parseInt throws on a value that is not a
        // number.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1, 0, 0, 0);
        // getActualMaximum gives the real length of the month, so a leap-year February yields 29
        // entries and April yields 30.
        for (int i = 1; i <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            days.add(i + "");
        }
        return days;
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setMediaType(int type) {
        this.mType = type;
    }

    @Override
    public RecyclerView getMediaListView() {
        return mRcyMediaList;
    }

    @Override
    public void setDate(String month, String date) {
        mTvMonth.setText(month);
        mTvDate.setText(date);
    }

    @Override
    public GridLayoutManager getGridLayoutManager() {
        // The cast relies on the GridLayoutManager set in init.
        return (GridLayoutManager) mRcyMediaList.getLayoutManager();
    }

    @Override
    public void showEmptyHint(boolean isShow) {
        mTvEmptyHint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdapter(DeviceMediaAdapter adapter) {
        mRcyMediaList.setAdapter(adapter);
    }

    @Override
    public void setChooseState(boolean isChoose) {
        // In selection mode the action bar is shown and the date row is hidden; outside it the
        // opposite holds.
        mTvManage.setText(isChoose ? R.string.complete : R.string.manage);
        mRlMore.setVisibility(isChoose ? View.VISIBLE : View.GONE);
        mLlParam.setVisibility(isChoose ? View.GONE : View.VISIBLE);
        this.mChooseState = isChoose;
    }

    @Override
    public void onChooseChange(int chooseCount) {
        // With nothing chosen, the delete icon is hidden so deletion cannot start on an empty
        // selection.
        if (chooseCount == 0) {
            mTvMoreText.setText(R.string.choose_project);
            mIvMoreIcon.setVisibility(View.GONE);
            return;
        }
        // The format string takes the count as its only argument, so choosing 3 items fills in 3.
        String chooseText = String.format(UiUtil.getString(R.string.already_choose), chooseCount);
        mTvMoreText.setText(chooseText);
        mIvMoreIcon.setVisibility(View.VISIBLE);
    }

    private void delComfirm() {
        View dialogView = DialogUtils.inflateView(this, R.layout.dialog_delete_view);
        Dialog dialog = DialogUtils.createDialogFour(dialogView);
        TextView tvText = dialogView.findViewById(R.id.text);
        // Media type 0 shows the photo deletion text; any other value shows the video text.
        if (mPresenter.getMediaType() == 0) {
            tvText.setText(UiUtil.getString(R.string.the_operate_delete_photo));
        } else {
            tvText.setText(UiUtil.getString(R.string.the_operate_delete_video));
        }
        dialogView.findViewById(R.id.rl_cancel).setOnClickListener(v -> dialog.dismiss());
        // RESULT_OK is set right after deletion is requested, without waiting for it to finish, so
        // the caller is told something changed.
        dialogView.findViewById(R.id.rl_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            showLoading();
            mPresenter.delChooseData();
            setResult(RESULT_OK);
        });
    }
}
