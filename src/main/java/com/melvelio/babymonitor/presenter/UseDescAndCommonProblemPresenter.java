/*
 * Caches the web page URLs for four help entries (user agreement, privacy policy, usage
 * description and common problems) in mUrlList, where each slot holds a URL or one of two marker
 * strings. The constructor starts fetching the first two from SettingModel. goToWebByIndex opens
 * WebActivity at once when the URL is known. While a fetch is pending, it instead stores a
 * callback and the tapped index, so the fetch's response opens the page. Responses write into
 * their own slot and forward to mActionLoadDoneCallBack only when actionIndex matches that slot.
 */
package com.melvelio.babymonitor.presenter;

import android.os.Bundle;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.WebActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.DataBean;
import com.melvelio.babymonitor.model.SettingModel;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;

public class UseDescAndCommonProblemPresenter {

    /**
     * Slot positions in mUrlList, which are also the actionIndex values that goToWebByIndex
     * accepts.
     */
    public static final int INTO_USER_AGREEMENT_INDEX = 0;
    public static final int PRIVACY_POLICY_INDEX = 1;
    public static final int USE_DESC_INDEX = 2;
    public static final int COMMON_PROBLEM_INDEX = 3;

    /**
     * Set on each tap that lands on a loading slot and replaced by the next such tap, so only the
     * latest tap is answered.
     */
    private SettingModel.RequestDataCallback mActionLoadDoneCallBack;
    private String[] mUrlList = new String[4];
    /**
     * Stays -1 until a tap lands on a loading slot, and keeps its value after the response
     * arrives.
     */
    private int actionIndex = -1;
    // placeholder values stored in mUrlList until a real url is known
    private final String LOADING_STATE = "loading_state";
    private final String EMPTY_STATE = "empty_state";

    /**
     * getPageUrl runs once, while the loop is at the privacy index, and requests both the privacy
     * and the agreement URLs. The agreement slot is LOADING_STATE until its response arrives. Slots
     * 2 and 3 always stay empty.
     */
    public UseDescAndCommonProblemPresenter() {
        for (int i = 0; i < mUrlList.length; i++) {
            if (i == PRIVACY_POLICY_INDEX) {
                mUrlList[i] = LOADING_STATE;
                getPageUrl();
            } else {
                mUrlList[i] = i == INTO_USER_AGREEMENT_INDEX ? LOADING_STATE : EMPTY_STATE;
            }
        }
    }

    /**
     * actionIndex must be 0..3, or the array lookup throws. Taps on an EMPTY_STATE entry are
     * ignored, except for the agreement and privacy entries, which fetch the URLs again.
     */
    public void goToWebByIndex(BaseActivity act, int actionIndex) {
        // Example: the privacy slot is LOADING_STATE, so the tap shows loading and stores the
        // callback and index 1. When privacy() succeeds, the slot gets the URL and the stored
        // callback opens WebActivity with it.
        String url = mUrlList[actionIndex];
        if (url.equals(EMPTY_STATE)) {
            if (actionIndex != INTO_USER_AGREEMENT_INDEX && actionIndex != PRIVACY_POLICY_INDEX) {
                return;
            }
            mUrlList[actionIndex] = LOADING_STATE;
            url = LOADING_STATE;
            // Refetching sends both requests even if only one slot was empty. The LOADING_STATE
            // check in registerFail keeps any URL already stored in the other slot.
            getPageUrl();
        }
        if (url.equals(LOADING_STATE)) {
            act.showLoading();
            mActionLoadDoneCallBack = new SettingModel.RequestDataCallback() {
                @Override
                public void registerSuccess(DataBean dataBean) {
                    act.hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putString("target_url_key", dataBean.data);
                    bundle.putInt("load_type_key", -2);
                    IntentUtils.startActivityForParms(act, WebActivity.class, bundle);
                }

                @Override
                public void registerFail(Throwable throwable) {
                    act.hideLoading();
                    act.showToast(UiUtil.getString(R.string.loading_fail), -2);
                }
            };
            this.actionIndex = actionIndex;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("target_url_key", url);
            bundle.putInt("load_type_key", -2);
            IntentUtils.startActivityForParms(act, WebActivity.class, bundle);
        }
    }

    /**
     * Sends two independent requests. Each response writes only its own slot and answers a pending
     * tap only when actionIndex names that slot.
     */
    private void getPageUrl() {
        SettingModel model = new SettingModel();
        model.privacy(new SettingModel.RequestDataCallback() {
            @Override
            public void registerSuccess(DataBean dataBean) {
                // A success replaces the marker with the returned URL, so later taps open the page
                // directly.
                mUrlList[PRIVACY_POLICY_INDEX] = dataBean.data;
                if (actionIndex != -1 && actionIndex == PRIVACY_POLICY_INDEX) {
                    mActionLoadDoneCallBack.registerSuccess(dataBean);
                }
            }

            @Override
            public void registerFail(Throwable throwable) {
                // Falls back to EMPTY_STATE only while the slot is still loading, so the next tap
                // on it triggers a refetch.
                if (LOADING_STATE.equals(mUrlList[PRIVACY_POLICY_INDEX])) {
                    mUrlList[PRIVACY_POLICY_INDEX] = EMPTY_STATE;
                }
                if (actionIndex != -1 && actionIndex == PRIVACY_POLICY_INDEX) {
                    mActionLoadDoneCallBack.registerFail(throwable);
                }
            }
        });
        model.agreement(new SettingModel.RequestDataCallback() {
            @Override
            public void registerSuccess(DataBean dataBean) {
                // Same handling as the privacy reply, for slot 0.
                mUrlList[INTO_USER_AGREEMENT_INDEX] = dataBean.data;
                if (actionIndex != -1 && actionIndex == INTO_USER_AGREEMENT_INDEX) {
                    mActionLoadDoneCallBack.registerSuccess(dataBean);
                }
            }

            @Override
            public void registerFail(Throwable throwable) {
                // A URL already stored in the agreement slot is kept; only a loading marker
                // becomes EMPTY_STATE.
                if (LOADING_STATE.equals(mUrlList[INTO_USER_AGREEMENT_INDEX])) {
                    mUrlList[INTO_USER_AGREEMENT_INDEX] = EMPTY_STATE;
                }
                if (actionIndex != -1 && actionIndex == INTO_USER_AGREEMENT_INDEX) {
                    mActionLoadDoneCallBack.registerFail(throwable);
                }
            }
        });
    }

}
