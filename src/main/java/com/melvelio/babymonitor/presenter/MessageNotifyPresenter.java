/*
 * Drives a paged list of notification messages fetched through SettingModel for the signed-in
 * user, with mList backing a MessageNotifyAdapter. init must run before anything else because it
 * creates the list and adapter and reads the uid that every request sends. getMessageList asks for
 * page mPage + 1 and passes the presenter itself as the callback; registerSuccess or registerFail
 * then appends or replaces rows and decides whether more pages remain. isLoading allows one list
 * request at a time, listLoadDone stops loadMoreMessage after the last page, and refresh restarts
 * from page 0. Opening a message stores it in currentMessage, so detailsReadDone can mark it read
 * when the details screen returns OK.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.MessageNotifyAdapter;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.NotifyMessageBean;
import com.melvelio.babymonitor.bean.NotifyMessageDataBean;
import com.melvelio.babymonitor.model.SettingModel;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MessageNotifyView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

public class MessageNotifyPresenter implements SettingModel.RequestNotifyMessageCallback {

    private static final String TAG = MessageNotifyPresenter.class.getSimpleName();

    /**
     * The view should start the details screen with this request code, because detailsReadDone
     * ignores results that carry any other code.
     */
    public static final int DETAILS_READ_REQUEST_CODE = 1575;

    /**
     * 消息列表
     */
    List<NotifyMessageDataBean> mList;

    /**
     * 适配器
     */
    MessageNotifyAdapter mMessageAdapter;

    /**
     * 当前页
     */
    private int mPage = 0;

    /**
     * 视图层
     */
    final MessageNotifyView mMessageView;
    /**
     * 上下文
     */
    private final Context mActitivtyContext;
    /**
     * 是否加载完成
     */
    private boolean listLoadDone;
    /**
     * 是否正在加载
     */
    private boolean isLoading;

    /**
     * User id read from the Tuya SDK in init and sent with the list, read and delete requests.
     */
    private String mUid;

    /**
     * Set by messageItemClick and cleared by the read-mark callback, so detailsReadDone knows
     * which row to update.
     */
    private NotifyMessageDataBean currentMessage;

    public MessageNotifyPresenter(Activity activity, MessageNotifyView messageView) {
        mMessageView = messageView;
        mActitivtyContext = activity;
    }

    public void init() {
        mList = new ArrayList<>();
        mMessageAdapter = new MessageNotifyAdapter(BaseApplication.getApplication(), mList,
                mMessageView.getListView(), this);
        mMessageAdapter.setPreLoadCount(20);
        mMessageView.setAdapter(mMessageAdapter);
        mUid = TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    /**
     * Expected to receive the activity result. It acts only on DETAILS_READ_REQUEST_CODE with
     * RESULT_OK, and only while a clicked message is still remembered.
     */
    public void detailsReadDone(int requestCode, int resultCode) {
        if (requestCode != DETAILS_READ_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return;
        }
        // notifyMessageRead
        if (null == currentMessage) {
            return;
        }

        new SettingModel().notifyMessageRead(mUid, "" + currentMessage.getId(), new SettingModel.RequestCallback() {
            @Override
            public void registerSuccess(BaseBean baseBean) {
                if (baseBean.code != 200) {
                    return;
                }
                // The row is flagged read locally and redrawn at its current index, so the list
                // does not have to be reloaded.
                currentMessage.setReadxd(1);
                mMessageAdapter.notifyItemChanged(mList.indexOf(currentMessage));
                currentMessage = null;
            }

            @Override
            public void registerFail(Throwable throwable) {
                currentMessage = null;
            }
        });

    }


    /**
     * 获取消息列表
     */
    public void getMessageList() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Pull-to-refresh is disabled while a later page loads, so a refresh can't be dropped
        // and the later page taken for the first; the callbacks turn it back on.
        if (mPage != 0) {
            mMessageView.enableRefresh(false);
        }
        // mPage counts the pages already loaded, while the server pages start at 1. A fresh list
        // therefore requests page 1.
        new SettingModel().messageGet(mUid, mPage + 1, this);
    }

    public void messageItemClick(NotifyMessageDataBean message) {
        currentMessage = message;

        Bundle bundle = new Bundle();
        bundle.putInt("load_type_key", -1);
        bundle.putString("base_data_key", message.getContent());
        bundle.putString("base_data_title_key", message.getTitle());
        mMessageView.goToMessageDetails(bundle);

    }

    public void messageItemDelete(NotifyMessageDataBean message) {
        View view = DialogUtils.inflateView(mActitivtyContext, R.layout.dialog_delete_view);
        Dialog dialog = DialogUtils.createDialogFour(view);
        TextView showDialogTextView = view.findViewById(R.id.text);
        showDialogTextView.setText(UiUtil.getString(R.string.the_operate_delete_message));
        view.findViewById(R.id.rl_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.rl_confirm).setOnClickListener(v -> {
            new SettingModel().deleread(mUid, message.getId(), new SettingModel.RequestCallback() {

                @Override
                public void registerSuccess(BaseBean baseBean) {
                    if (baseBean.code != 200) {
                        mMessageView.showErrorToast(UiUtil.getString(R.string.delete_fail));
                        return;
                    }
                    // The index is read before the removal because notifyItemRemoved needs the
                    // position the row held while it was still in the list.
                    int index = mList.indexOf(message);
                    mMessageAdapter.notifyItemRemoved(index);
                    mList.remove(message);
                }

                @Override
                public void registerFail(Throwable throwable) {
                    mMessageView.showErrorToast(UiUtil.getString(R.string.delete_fail));
                }
            });
            dialog.dismiss();
        });
    }

    public void loadMoreMessage() {
        if (!listLoadDone) {
            getMessageList();
        }
    }

    /**
     * A reset page makes the next success clear the old rows before appending. The call does
     * nothing if a load is already running.
     */
    public void refresh() {
        listLoadDone = false;
        mPage = 0;
        getMessageList();
    }


    @Override
    public void registerSuccess(NotifyMessageBean notifyMessageBean) {
        isLoading = false;
        mMessageView.enableRefresh(true);
        // isLoading is already cleared and mPage is left unchanged, so the next load retries the
        // same page.
        if (notifyMessageBean.getCode() != 200) {
            mMessageView.showErrorToast(notifyMessageBean.getMsg());
            mMessageView.closeRefresh();
            return;
        }
        try {
            if (mPage == 0) {
                mMessageAdapter.setLoadDoneState(false);
                mList.clear();
            }
            // Reaching the last page ends paging. For example, current_page 3 with last_page 3
            // sets listLoadDone, and loadMoreMessage then stops requesting.
            if (notifyMessageBean.getData().getCurrent_page() == notifyMessageBean.getData().getLast_page()) {
                mMessageAdapter.setLoadDoneState(true);
                listLoadDone = true;
            }
            int listSize = mList.size();
            mList.addAll(notifyMessageBean.getData().getData());

            // An empty list (first page or refresh) is fully redrawn. Otherwise only the new range
            // is announced: 20 existing rows plus 20 received gives notifyItemRangeInserted(20,
            // 20).
            if (listSize == 0) {
                mMessageAdapter.notifyDataSetChanged();
            } else {
                mMessageAdapter.notifyItemRangeInserted(listSize, mList.size() - listSize);
            }

            // mPage advances only after the rows are appended, so an exception above leaves the
            // page to be fetched again.
            mPage++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMessageView.closeRefresh();
        }
    }

    @Override
    public void registerFail(Throwable throwable) {
        // If the first page fails, the list is emptied. If a later page fails, the adapter shows
        // its load-failure state and refresh is turned back on, while mPage stays the same so a
        // retry asks for that page again.
        if (mPage == 0) {
            mMessageAdapter.setLoadDoneState(false);
            mList.clear();
            mMessageAdapter.notifyDataSetChanged();
            isLoading = false;
            mMessageView.closeRefresh();
            return;
        }
        mMessageAdapter.loadFail();
        isLoading = false;
        mMessageView.enableRefresh(true);
    }


}
