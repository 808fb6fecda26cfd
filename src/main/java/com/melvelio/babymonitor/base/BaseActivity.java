/*
 * Base screen that applies the saved language and status bar colour, inflates the subclass layout,
 * binds views and then hands over to init(). It also keeps a first-in-first-out queue of hint
 * toasts, a single loading dialog, and helpers for the title and back button. Subclasses supply
 * returnContentView() and getTitleText(). The activity serves as its own BaseView, Activity and
 * LifecycleOwner.
 */
package com.melvelio.babymonitor.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.app.Constant;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.presenter.BasePresenter;
import com.melvelio.babymonitor.util.CommonUtil;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.HintToastOwner;
import com.melvelio.babymonitor.widget.SmallToast;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements HintToastOwner, BaseView {
    private Unbinder mBind;
    private ProgressDialog mLoadingDialog;

    /**
     * Entries added by addToastQueue wait here until nextToast takes them one at a time, in the
     * order they were added; duplicates are kept.
     */
    private List<HintToastData> mToastQueue;//toast等待队列

    private boolean mIsExit=false;//是否准备退出application

    //获取当前标题文字
    public abstract String getTitleText();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //切换语言
        CommonUtil.switchLanguage(this);
        //调用顶部黑暗模式
        StatusBarUtil.setStatusBarMode(this, true, R.color.color_E7EEF6);

        // The language is switched before the layout is inflated, so the inflated views read
        // strings in the chosen locale.
        setContentView(returnContentView());
        //添加到全局activity管理
        Constant.attachActivity(this);
        // Binding needs the views created by setContentView, so it must come after it.
        mBind=ButterKnife.bind(this);
        // The queue is created before init(), so a subclass may queue toasts from its own init().
        mToastQueue=new LinkedList<>();
        init();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy(), while its window still belongs
        // to a live activity; hideLoading also nulls the field.
        hideLoading();
        super.onDestroy();
        mBind.unbind();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied again on each start, so a language chosen on another screen shows when this one
        // comes back to the front.
        CommonUtil.switchLanguage(this);
    }

    //设置一个textview为标题
    public void setTitle(TextView title){
        // getTitleText() is read twice; if either the view or the text is null, the view keeps its
        // current text.
        if (title==null||getTitleText()==null){
            return;
        }
        title.setText(getTitleText());
    }

    /**
     * 在oncreate中调用的初始化函数
     */
    public abstract void init();

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void clearToastQueue() {
        mToastQueue.clear();
    }

    @Override
    public void nextToast() {
        // Each call shows at most one toast, the oldest in the queue, and removes it before
        // showing; an empty queue does nothing.
        if (mToastQueue.isEmpty()){
            return;
        }
        HintToastData hintToastData = mToastQueue.get(0);
        mToastQueue.remove(0);
        ToastUtil.showToast(this,hintToastData.hint,hintToastData.state,hintToastData.hasMark);
    }

    @Override
    public void addToastQueue(String hint, int state, boolean hasMark) {
        HintToastData data=new HintToastData();
        data.hint=hint;data.state=state;data.hasMark=hasMark;
        // This only queues the hint; nothing is shown until nextToast is called.
        mToastQueue.add(data);
    }

    public void backUp(View backView){
        if (backView==null){
            return;
        }
        // A null view is ignored; otherwise a click just finishes this activity.
        backView.setOnClickListener(v -> {
            finish();
        });
    }

    public void showToast(String hint, int state) {
        ToastUtil.showToast(this, hint, state);
    }

    public void showSmallToast(String hint) {
        SmallToast.makeToast(this, hint);
    }

    public void showSmallToast(String hint, int state) {
        SmallToast.makeToast(this, hint, state);
    }

    // A screen may react to a response code with the presenter that got it.
    public void checkBaseResponse(BaseBean bean, BasePresenter basePresenter) {

    }

    // No analytics library is present: events are logged.
    public void analyticLogEvent(String event, Bundle params) {
        Log.d("analytic", event + " " + params);
    }

    /**
     * 设置view可见
     */
    public static void setViewVisible(View view){
        // The view must not be null; visibility is set only when it differs from the wanted value.
        if (view.getVisibility()!= View.VISIBLE){
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置view不可见
     */
    public static void setViewGone(View view){
        if (view.getVisibility()!=View.GONE){
            view.setVisibility(View.GONE);
        }
    }

    public void showDialog(String text) {

    }

    public void hideDialog() {

    }

    public void onError(int code, String message) {

    }

    public void showLoading(){
        // Only one dialog exists at a time: a call while one is showing does nothing, and
        // hideLoading clears the field so the next call builds a new dialog.
        if (mLoadingDialog!=null){
            return;
        }
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(UiUtil.getString(R.string.now_loading));
        mLoadingDialog.show();
    }

    public void hideLoading(){
        if (mLoadingDialog==null){
            return;
        }
        mLoadingDialog.dismiss();
        mLoadingDialog=null;
    }

    public void showLoadingView() {

    }

    public abstract int returnContentView();

    @Override
    public Activity getActivity() {
        // Returns this activity itself, so callers holding only the interface still reach the live
        // activity and its lifecycle.
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
