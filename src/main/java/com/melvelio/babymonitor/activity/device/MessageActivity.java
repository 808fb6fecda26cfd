/*
 * Shows the warning message list. init sets the title and back button, builds a vertical
 * RecyclerView with spacing and a right-slide delete helper, creates a MessagePresenter with this
 * activity as its view, and asks the presenter for the list. Pull-to-refresh calls the presenter's
 * refresh. The screen switches between a normal mode and a select mode, in which the title bar is
 * swapped for a cancel, select-all and delete toolbar and slide deletion is turned off. Back and
 * all three toolbar buttons hand control to the presenter, which holds whether select mode is on.
 */
package com.melvelio.babymonitor.activity.device;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.MessageAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.MessagePresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MessageView;
import com.melvelio.babymonitor.widget.GridSpacingItemDecoration;
import com.melvelio.babymonitor.widget.RightSlideRemoveHelper;

/**
 * @名字 MessageActivity
 * @描述 消息列表
 */

public class MessageActivity extends BaseActivity implements MessageView {

    @BindView(R.id.rl_back)
    RelativeLayout mBackView;

    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.base_title_bar)
    RelativeLayout mBaseTitleBar;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.tv_all_choose)
    TextView mTvAllChoose;

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    @BindView(R.id.rl_more_tool_bar)
    RelativeLayout mRlMoreToolBar;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    @BindView(R.id.rcy_message)
    RecyclerView mRcyMessage;

    /**
     * Created in init and disabled while select mode is on, so a slide gesture cannot remove an
     * item during multi-selection.
     */
    private RightSlideRemoveHelper mHelper;

    /**
     * Assigned in init, so onBackPressed and onViewClick depend on init having run before them.
     */
    private MessagePresenter mPresenter;

    @Override
    public int returnContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets RESULT_OK up front, so a caller that started this activity for a result gets OK
        // whenever it finishes, unless a later setResult replaces it.
        setResult(RESULT_OK);
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.warning_message);
    }

    @Override
    public void init() {
        setTitle(mTitleView);
        backUp(mBackView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRcyMessage.setLayoutManager(linearLayoutManager);

        // One column with 3 dp spacing between message rows.
        mRcyMessage.addItemDecoration(new GridSpacingItemDecoration(1, UiUtil.dpToPx(3), false));
        mHelper = new RightSlideRemoveHelper(mRcyMessage, R.id.tv_delete);
        // The helper is given the refresh layout along with the RecyclerView and the id tv_delete.
        mHelper.setSwipRefresh(mSrlRefresh);

        // This activity is passed for both constructor arguments.
        mPresenter = new MessagePresenter(this, this);
        // init runs before getMessageList, and both run before the refresh listener is attached,
        // so a pull cannot call refresh before the presenter exists.
        mPresenter.init();
        mPresenter.getMessageList();

        mSrlRefresh.setOnRefreshListener(() -> {
            mPresenter.refresh();
        });




    }


    /**
     * A true value enters select mode: the helper is disabled, the title bar fades out and the
     * toolbar fades in. False reverses all three.
     */
    @Override
    public void switchSelectModel(boolean boo) {
        mHelper.enabled(!boo);
        if (!boo) {
            mBaseTitleBar.startAnimation(getFadeInAnimation(mBaseTitleBar));
            mRlMoreToolBar.startAnimation(getFadeOutAnimation(mRlMoreToolBar));
        } else {
            mBaseTitleBar.startAnimation(getFadeOutAnimation(mBaseTitleBar));
            mRlMoreToolBar.startAnimation(getFadeInAnimation(mRlMoreToolBar));
        }
    }


    @Override
    public RecyclerView getListView() {
        return mRcyMessage;
    }

    /**
     * 渐显动画
     */
    private Animation getFadeInAnimation(final View view) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return anim;
    }

    /**
     * 渐隐
     */
    private Animation getFadeOutAnimation(final View view) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return anim;
    }


    @Override
    public void setAdapter(MessageAdapter adapter) {
        mRcyMessage.setAdapter(adapter);
    }

    @Override
    public void closeRefresh() {
        // The field is null after unbinding, so a late call does nothing rather than throw.
        if (mSrlRefresh != null) {
            mSrlRefresh.setRefreshing(false);//停止加载
        }
    }

    @Override
    public void enableRefresh(boolean boo) {
        // Same null guard as above; false blocks the pull gesture and true allows it again.
        if(mSrlRefresh!=null){
            mSrlRefresh.setEnabled(boo);
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode, Back only leaves select mode; a second Back then closes the activity.
        if (mPresenter.getSelectModelState()) {
            mPresenter.switchSelectModel(false);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_all_choose, R.id.tv_delete})
    public void onViewClick(View view) {
        // These three ids are the toolbar buttons that are shown only in select mode.
        switch (view.getId()) {
            case R.id.tv_cancel:
                mPresenter.switchSelectModel(false);
                break;
            case R.id.tv_all_choose:
                mPresenter.allChoose();
                break;
            case R.id.tv_delete:
                mPresenter.deleteSelected();
                break;
        }
    }
}
