/*
 * Shows the user's message list with pull-to-refresh and swipe-to-delete, driven by a
 * MessageNotifyPresenter. init builds the list, attaches a swipe helper tied to the refresh
 * layout, initialises the presenter and loads the first page. The presenter calls back to set the
 * adapter, stop or allow refreshing, show errors and open a message's details in WebActivity. The
 * result from that screen goes back to the presenter so it can process the read message.
 */
package com.melvelio.babymonitor.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.WebActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.MessageNotifyPresenter;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MessageNotifyView;
import com.melvelio.babymonitor.widget.RightSlideRemoveHelper;

public class MessageNotifyActivity extends BaseActivity implements MessageNotifyView {

  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.srl_refresh)
  SwipeRefreshLayout mSrlRefresh;
  @BindView(R.id.rl_back)
  RelativeLayout mBackView;
  @BindView(R.id.rcy_message)
  RecyclerView mRcyMessage;
  /**
   * Handles the right-slide gesture on rows, using the delete view's id to find each row's delete
   * button.
   */
  private RightSlideRemoveHelper mHelper;
  private MessageNotifyPresenter mPresenter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int returnContentView() {
    return R.layout.activity_message_notify;
  }

  @Override
  public String getTitleText() {
    return UiUtil.getString(R.string.message_notice);
  }

  @Override
  public void init() {
    backUp(mBackView);
    setTitle(mTvTitle);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRcyMessage.setLayoutManager(layoutManager);
    mHelper = new RightSlideRemoveHelper(mRcyMessage, R.id.tv_delete);
    // The helper is given the refresh layout so the two gestures can be coordinated.
    mHelper.setSwipRefresh(mSrlRefresh);
    mPresenter = new MessageNotifyPresenter(this, this);
    // init runs before getMessageList so the presenter is set up before the first load.
    mPresenter.init();
    //加载消息列表
    mPresenter.getMessageList();
    // A pull gesture asks the presenter for a refresh rather than reloading here.
    mSrlRefresh.setOnRefreshListener(() -> mPresenter.refresh());
  }


  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    mRcyMessage.setAdapter(adapter);
  }

  @Override
  public void closeRefresh() {
    // The null check skips the call when the refresh layout field is not set, for example once the
    // bound views have been cleared.
    if (mSrlRefresh != null) {
      mSrlRefresh.setRefreshing(false);
    }
  }

  @Override
  public void enableRefresh(boolean enable) {
    if (mSrlRefresh != null) {
      mSrlRefresh.setEnabled(enable);
    }
  }

  @Override
  public RecyclerView getListView() {
    return mRcyMessage;
  }

  @Override
  public void showErrorToast(String msg) {
    ToastUtil.showToast(this, msg, -2);
  }

  @Override
  public void goToMessageDetails(Bundle bundle) {
    // Opens the details with request code 1575 so their result comes back to onActivityResult.
    IntentUtils.startActivityforResultAndParms(this, WebActivity.class, 1575, bundle);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is passed on, so the presenter has to filter by request and result code itself.
    mPresenter.detailsReadDone(requestCode, resultCode);
  }
}
