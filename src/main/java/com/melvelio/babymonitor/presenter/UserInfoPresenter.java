/*
 * Loads the signed-in user's account, nickname and avatar into the view, and on save sends only
 * the fields that changed to the Tuya user service. It then synchronizes the user through
 * SettingModel before leaving the screen. getSaveParam sets how many answers to expect, and save
 * fires the avatar upload and the nickname update independently. Every success or error callback
 * bumps the shared resultCount. saveDone starts the sync once each field request has answered, and
 * closes the screen when the sync answers too.
 */
package com.melvelio.babymonitor.presenter;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.model.SettingModel;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.UserInfoView;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.File;

public class UserInfoPresenter {

    private UserInfoView mView;
    private User mOriginalUser; //原始用户信息
    /**
     * maxResultCount is the number of changed fields plus one for the sync step; resultCount
     * counts the answers received in the current save.
     */
    private int maxResultCount, resultCount;
    /**
     * Set by any failing field request so that saveDone skips the sync and only hides the loading
     * indicator.
     */
    private boolean mSaveFailed;

    public UserInfoPresenter(UserInfoView view) {
        this.mView = view;
        mOriginalUser = TuyaHomeSdk.getUserInstance().getUser();
        if(mOriginalUser == null) return;

        // Shows the part after the first '-', e.g. "86-123" gives "123"; with no '-' indexOf gives
        // -1, so the whole mobile string is shown.
        mView.setAccount(mOriginalUser.getMobile().substring(mOriginalUser.getMobile().indexOf('-')+1));
        mView.setNickName(mOriginalUser.getNickName());
        mView.setHeadPic(mOriginalUser.getHeadPic());
    }

    /**
     * Returns null when nobody is logged in or nothing differs from the stored user. Each
     * differing field adds one to maxResultCount and one more is added for the sync, so changing
     * both fields gives 3 and changing only the nickname gives 2.
     */
    private SaveBean getSaveParam() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if(user == null) return null;
        maxResultCount = 0;
        SaveBean saveBean = new SaveBean();
        if(!user.getHeadPic().equals(mView.getInputHeadPicPath())) { saveBean.setHeadPic(mView.getInputHeadPicPath()); maxResultCount++;} //用户头像对比
        // The saved nickname is trimmed but the comparison uses the untrimmed input, so input that
        // differs only by surrounding spaces still counts as a change.
        if(!user.getNickName().equals(mView.getInputNickName())) {saveBean.setNickName(mView.getInputNickName().trim()); maxResultCount++;} //用户昵称对比
        if(maxResultCount == 0) {
            return null; //如果没有改变信息，则不执行请求操作
        }else{
            maxResultCount++;
        }
        return saveBean;
    }

    private boolean inputCheck(SaveBean saveBean) {
        // The nickname is only checked when the original one was non-empty and a new one is being
        // saved; the new one must then be 1 to 18 characters.
        if(!mOriginalUser.getNickName().isEmpty() && saveBean.getNickName() != null && (saveBean.getNickName().isEmpty() || saveBean.getNickName().length() > 18)) {
            mView.showToast(UiUtil.getString(R.string.please_input_1_18_nickname), -2);
            return false;
        }
        //todo 头像验证
        if(saveBean.getHeadPic() != null && saveBean.getHeadPic().equals("")) { }
        return true;
    }

    public void save(BaseActivity act) {
        SaveBean saveBean = getSaveParam();
        // Nothing changed, so the screen is left without any request.
        if(saveBean == null) {
            mView.goToBack();
            return;
        }
        if(!inputCheck(saveBean)) {
            // Clears both counters so a rejected attempt leaves no counts behind for the next
            // save.
            maxResultCount = resultCount = 0;
            return;
        }

        resultCount = 0;
        mSaveFailed = false;
        mView.showLoading();

        // Both requests may be in flight at once and may answer in either order; only the shared
        // counters tie them together.
        if(saveBean.getHeadPic() != null) {

            TuyaHomeSdk.getUserInstance().uploadUserAvatar(new File(saveBean.getHeadPic()), new IBooleanCallback() {
                @Override
                public void onSuccess() {
                    saveDone();
                }

                @Override
                public void onError(String code, String s) {
                    mSaveFailed = true;
                    resultCount++;
                    // If this error is the last field answer, no sync will run to hide the loading
                    // indicator, so it is hidden here.
                    if(resultCount == maxResultCount - 1) mView.hideLoading();
                    ToastUtil.showToast(act, s, -2);
                }
            });
        }

        if(saveBean.getNickName() != null) {

            TuyaHomeSdk.getUserInstance().updateNickName(saveBean.getNickName(), new IReNickNameCallback() {
                @Override
                public void onSuccess() {
                    saveDone();
                }

                @Override
                public void onError(String s, String s1) {
                    mSaveFailed = true;
                    resultCount++;
                    if(resultCount == maxResultCount - 1) mView.hideLoading();
                    ToastUtil.showToast(act, s1, -2);
                }
            });
        }

    }

    //请求完成，同步用户数据
    private void saveDone() {
        resultCount++;
        // With both fields changed (maxResultCount 3), the second field answer brings resultCount
        // to 2 and starts the sync; the sync success re-enters here, reaches 3 and takes the else
        // branch to close the screen.
        if(resultCount == maxResultCount - 1) {
            if(mSaveFailed) {
                mView.hideLoading();
                return;
            }

            new SettingModel().synchronizeUser(TuyaHomeSdk.getUserInstance().getUser().getUid(), new SettingModel.RequestCallback() {
                @Override
                public void registerSuccess(BaseBean baseBean) {
                    saveDone();
                }

                @Override
                public void registerFail(Throwable throwable) {
                    // A failed sync still hides loading and leaves the screen, since the field
                    // updates themselves already succeeded.
                    mView.hideLoading();
                    mView.goToBack();
                }
            });

        }else if (resultCount == maxResultCount) {
            mView.hideLoading();
            mView.goToBack();
        }
    }

    private class SaveBean {

        private String mNickName;
        private String mHeadPic;

        public String getNickName() {
            return mNickName;
        }

        public String getHeadPic() {
            return mHeadPic;
        }

        public void setNickName(String name) {
            this.mNickName = name;
        }

        public void setHeadPic(String headPic) {
            this.mHeadPic = headPic;
        }
    }
}
