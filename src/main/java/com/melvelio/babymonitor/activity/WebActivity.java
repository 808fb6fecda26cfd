/*
 * Shows web content for a WebPresenter, which drives it through the WebView view interface: GET
 * loads, POST loads with a body, raw HTML and title changes. The chrome client that moves the
 * progress bar and copies the page title is installed lazily on the first URL load. init also
 * marks the activity's result as RESULT_OK.
 */
package com.melvelio.babymonitor.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.WebPresenter;
import com.melvelio.babymonitor.view.WebView;

public class WebActivity extends BaseActivity implements WebView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.pb_loading)
    ProgressBar mPdLoading;
    @BindView(R.id.wv_main)
    android.webkit.WebView mWvMain;
    @BindView(R.id.rl_back)
    View mRlBack;

    private WebPresenter mPresenter;


    @Override
    public int returnContentView() {
        return R.layout.activity_web;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Set by settingClient so the chrome client is installed at most once, however many URLs are
     * loaded.
     */
    private boolean haveClientSetup;

    @Override
    public void init() {
        backUp(mRlBack);
        mPresenter = new WebPresenter(this,this);
        // Set up front and never changed here, so any exit reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
    }

    private void settingClient(){
        if (haveClientSetup){
            return;
        }
        haveClientSetup = true;
        mWvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again and updates it, e.g. a new
                // load after completion brings the bar back at its new progress.
                if (newProgress == 100) {
                    mPdLoading.setVisibility(View.GONE);
                } else {
                    if (mPdLoading.getVisibility() == View.GONE) {
                        mPdLoading.setVisibility(View.VISIBLE);
                    }
                    mPdLoading.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                // A received page title overwrites any title set earlier through setTitle.
                mTvTitle.setText(title);
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        settingClient();
        mWvMain.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, byte[] bytes) {
        settingClient();
        mWvMain.postUrl(url, bytes);
    }

    /**
     * Skips settingClient, so HTML shown before any URL load gets no progress bar or title
     * updates.
     */
    @Override
    public void loadData(String data) {
        mWvMain.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
