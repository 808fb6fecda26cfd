/*
 * Lists media groups in a single-column list. MediaGroupPresenter supplies the header text and the
 * adapter back through setTitle and setAdapter. The data is reloaded each time the activity
 * restarts.
 */
package com.melvelio.babymonitor.activity.media;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.MediaGroupAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.MediaGroupPresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MediaGroupView;
import com.melvelio.babymonitor.widget.GridSpacingItemDecoration;

public class MediaGroupActivity extends BaseActivity implements MediaGroupView {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rcy_group_list)
    RecyclerView mRcyList;

    private MediaGroupPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_media_group;
    }

    @Override
    public void init() {
        backUp(mIvBack);
        mRcyList.setLayoutManager(new LinearLayoutManager(this));
        // One span with dp_15 spacing and no edge padding gives an even gap between rows.
        mRcyList.addItemDecoration(new GridSpacingItemDecoration(1, (int) UiUtil.getDimension(R.dimen.dp_15), false));
        mPresenter = new MediaGroupPresenter(this,this);
    }

    @Override
    public String getTitleText() {
        // init never calls the base setTitle(TextView), so the header text comes only from
        // setTitle(String).
        return null;
    }

    @Override
    protected void onRestart() {
        // onRestart runs only when the activity returns from the stopped state, not on first
        // creation. This refreshes the groups after another screen on top of it closes.
        mPresenter.loadData();
        super.onRestart();
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setAdapter(MediaGroupAdapter adapter) {
        mRcyList.setAdapter(adapter);
    }
}
