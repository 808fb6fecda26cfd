/*
 * Collects a feedback text and up to three attached files, checks the text, and sends both through
 * SettingModel.feedback under the current user's uid. The presenter and CommitProblemAdapter share
 * one mDatas list. add and deleteFile change that list and notify the adapter, and commit reads it
 * to build the array of file paths. The view supplies the text, shows error hints and the loading
 * state, and is sent back on success. Files can be added or removed any number of times before
 * commit, which stops at the check if the text is empty or shorter than ten characters.
 */
package com.melvelio.babymonitor.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.CommitProblemAdapter;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.model.SettingModel;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.CommitProblemView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommitProblemPresenter {
    private CommitProblemView mView;
    /**
     * Shared by reference with the adapter, so each change here needs an adapter notify call
     * before it shows on screen.
     */
    private List<FileWarp> mDatas;
    private CommitProblemAdapter mAdapter;
    private final String TAG = "CommitProblemPresenter";


    public CommitProblemPresenter(CommitProblemView commitProblemView) {
        mView = commitProblemView;
        mDatas = new ArrayList<>();
        mAdapter = new CommitProblemAdapter(BaseApplication.getApplication(), this, mDatas);
        commitProblemView.setAdapter(mAdapter);
    }


    /**
     * Copies the view's text and the path of each attached file into a new CommitBean. With no
     * attachments, the path array stays the empty default.
     */
    private CommitBean getSaveParam() {
        CommitBean commitBean = new CommitBean();
        commitBean.setContent(mView.getProblemContent());
        if (!mDatas.isEmpty()) {
            List<String> files = new ArrayList<>();
            for (FileWarp fileWarp : mDatas) {
                files.add(fileWarp.mFile.getPath());
            }
            commitBean.setPath(files.toArray(new String[0]));
        }
        return commitBean;
    }

    /**
     * Both checks set the same hint, so an empty text and a nine-character text give the same
     * message. Any text of ten or more characters passes, e.g. "abcdefghij".
     */
    private boolean inputCheck(CommitBean commitBean) {
        boolean isCheckOk = true;

        if (TextUtils.isEmpty(commitBean.getContent())) {
            mView.setErrorHint(UiUtil.getString(R.string.question_describe_limit_10_500));
            isCheckOk = false;
        }

        if (commitBean.getContent().length() < 10) {
            mView.setErrorHint(UiUtil.getString(R.string.question_describe_limit_10_500));
            isCheckOk = false;
        }

        return isCheckOk;
    }

    public void add(String path) {
        // At most three attachments: a fourth call returns without adding or notifying.
        if (mDatas.size() >= 3) {
            return;
        }
        FileWarp fileWarp = new FileWarp();
        fileWarp.mFile = new File(path);
        mDatas.add(fileWarp);
        mAdapter.notifyDataSetChanged();
    }

    public void deleteFile(FileWarp fileWarp) {
        // indexOf relies on FileWarp's inherited identity equality, so the caller must pass the
        // same instance that sits in the list.
        int position = mDatas.indexOf(fileWarp);
        mAdapter.notifyItemRemoved(position);
        mDatas.remove(fileWarp);
    }

    public void goToPictureChooser() {
        mView.goToPictureChooser();
    }

    public void commit() {
        CommitBean commitBean = getSaveParam();

        // Returns before any loading state or network call if the text fails the check.
        if (!inputCheck(commitBean))
            return;
        SettingModel settingModel = new SettingModel();

        mView.showLoading();

        // The uid comes from the SDK's logged-in user. On failure the screen stays open with a
        // hint; on success the view is sent back.
        settingModel.feedback(TuyaHomeSdk.getUserInstance().getUser().getUid(), commitBean.getContent(), commitBean.getPath(), new SettingModel.RequestCallback() {
            @Override
            public void registerFail(Throwable error) {
                Log.e(TAG, "registerFail: 问题反馈提交失败");
                mView.setErrorHint(UiUtil.getString(R.string.commit_fail));
                mView.hideLoading();
            }

            @Override
            public void registerSuccess(BaseBean baseBean) {
                mView.goToBack();
                mView.hideLoading();
            }
        });

    }


    /**
     * Wraps one attached file; instances of it are what deleteFile looks up in mDatas.
     */
    public class FileWarp {
        public File mFile;
    }

    private class CommitBean {
        private String mContent;
        /**
         * Starts as an empty array so getPath is non-null when no files are attached, since
         * getSaveParam calls setPath only with a built array.
         */
        private String[] mPath = new String[0];

        public void setContent(String content) {
            mContent = content;
        }

        public void setPath(String[] path) {
            mPath = path;
        }

        public String getContent() {
            return mContent;
        }

        public String[] getPath() {
            return mPath;
        }
    }

}
