/*
 * Shows a device's camera alarm messages as one list in which date headers (DateBean) are mixed
 * with CameraMessageBean rows, loaded 20 at a time by offset from CameraMessageBusiness. init must
 * run first: it reads the device id, name and p2p type from the activity's "bundleParms" bundle,
 * creates the lists and adapter, and clears the application's main message list for that device.
 * Each page is grouped under headers by comparing each message's date with the last header already
 * in the list. A select mode gathers messages in mSelectedList for batch deletion. Deletion
 * removes headers left with no messages through resetDateItem and lowers mCurrentCount, so the
 * next offset stays in step with the server.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.device.MessagePlayActivity;
import com.melvelio.babymonitor.adapter.MessageAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.CameraMessageBean;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MessageView;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心 处理类
 */
public class MessagePresenter implements Serializable {

    private static final String TAG = "MessagePresenter";

    /**
     * 消息列表
     */
    List<Object> mList;

    /**
     * 选中消息列表
     */
    List<CameraMessageBean> mSelectedList;

    /**
     * 适配器
     */
    MessageAdapter mMessageAdapter;

    /**
     * 每页数量
     */
    private static final int mPageSize = 20;

    /**
     * 加载的当前位置
     */
    private int mCurrentCount = 0;

    /**
     * 设备id
     */
    private String mDevId;
    /**
     * 设备名
     */
    private String mDevName;

    /**
     * p2p类型
     */
    private int mP2pType;

    /**
     * 上下文
     */
    BaseActivity mContext;
    /**
     * 是否加载完成
     */
    private boolean listLoadDone;
    /**
     * 是否正在加载
     */
    private boolean isLoading;
    /**
     * 视图层
     */
    private MessageView mMessageView;
    /**
     * 选择模式标记
     */
    private boolean mSelectModelState;

    public MessagePresenter(BaseActivity activity, MessageView messageView) {
        mContext = activity;
        mMessageView = messageView;
    }

    public void init() {
        // The launching intent must carry a "bundleParms" bundle. Keys that are missing fall back
        // to an empty string or -1.
        Bundle bundle = mContext.getIntent().getBundleExtra("bundleParms");
        mDevId = bundle.getString("intent_devid_key", "");
        mDevName = bundle.getString("device_name_key", "");
        mP2pType = bundle.getInt("type_key", -1);

        mSelectedList = new ArrayList<>();
        mList = new ArrayList<>();

        mMessageAdapter = new MessageAdapter(mContext, mList, mMessageView.getListView(), this);
        mMessageAdapter.setPreLoadCount(mPageSize);
        mMessageView.setAdapter(mMessageAdapter);

        BaseApplication application = BaseApplication.getApplication();
        application.clearMainMessageList(mDevId);
    }

    /**
     * 获取消息列表
     */
    public void getMessageList() {
        if (isLoading) {
            return;
        }
        CameraMessageBusiness cameraMessageBusiness = new CameraMessageBusiness();
        isLoading = true;
        // Refresh is disabled while a later page loads. In select mode it is already off and must
        // stay off, so it is left alone there.
        if ((mCurrentCount != 0) && !mSelectModelState) {
            mMessageView.enableRefresh(false);
        }
        cameraMessageBusiness.getAlarmDetectionMessageList(getParams().toString(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                mMessageView.closeRefresh();
                // If the first load fails, the rows are cleared. If a later load fails,
                // mCurrentCount is kept, so a retry uses the same offset.
                if (mCurrentCount == 0) {
                    mMessageAdapter.setLoadDoneState(false);
                    mList.clear();
                    mMessageAdapter.notifyDataSetChanged();
                    isLoading = false;
                    return;
                }
                mMessageAdapter.loadFail();
                isLoading = false;
                if (!mSelectModelState) {
                    mMessageView.enableRefresh(true);
                }
                if (jsonObject == null) {
                    return;
                }
                Log.d(TAG, "getMessageList.onFailure: " + jsonObject.toJSONString());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                isLoading = false;
                if (!mSelectModelState) {
                    mMessageView.enableRefresh(true);
                }
                try {
                    // The "datas" field holds a JSON array, which Gson turns into the page of
                    // CameraMessageBean items.
                    String result = jsonObject.getString("datas");
                    Type type = new TypeToken<List<CameraMessageBean>>() {
                    }.getType();
                    List<CameraMessageBean> temList = new Gson().fromJson(result, type);
                    if (!temList.isEmpty()) {
                        // Old rows are cleared only when the response arrives, so they stay
                        // visible while a refresh is running.
                        if (mCurrentCount == 0) {
                            mMessageAdapter.setLoadDoneState(false);
                            mList.clear();
                        }
                        // Comparing against the last header already in the list means a page that
                        // continues the previous page's day adds no duplicate header.
                        DateBean lastDateBean = getLastDate();
                        int listSize = mList.size();
                        for (CameraMessageBean messageBean : temList) {
                            // The text before the first space of the date-time is split on '-':
                            // part 0 is the year, and parts 1 and 2 become month and day with
                            // localized suffixes.
                            String date = messageBean.getDateTime().substring(0, messageBean.getDateTime().indexOf(" "));
                            String[] arr = date.split("-");
                            DateBean dateBean = new DateBean();
                            dateBean.mYear = arr[0];
                            dateBean.mMonthAndDay = arr[1] + UiUtil.getString(R.string.month) + arr[2] + UiUtil.getString(R.string.day);
                            // The first header in an empty list always shows its year.
                            if (lastDateBean == null) {
                                dateBean.mYearText = dateBean.mYear;
                                mList.add(dateBean);
                                lastDateBean = dateBean;
                            } else if (!lastDateBean.mMonthAndDay.equals(dateBean.mMonthAndDay)
                                    || !lastDateBean.mYear.equals(dateBean.mYear)) { //不同日期，或不同年份
                                // A header shows its year only when the year differs from the
                                // previous header, so later headers in the same year show only
                                // month and day.
                                if (!lastDateBean.mYear.equals(dateBean.mYear)) { //不同年份、显示年份
                                    dateBean.mYearText = dateBean.mYear;
                                }
                                mList.add(dateBean);
                                lastDateBean = dateBean;
                            }
                            mList.add(messageBean);

                        }
                        // A page shorter than mPageSize ends paging. For example, receiving 13
                        // items sets listLoadDone.
                        if (temList.size() < mPageSize) {
                            mMessageAdapter.setLoadDoneState(true);
                            listLoadDone = true;
                        }
                        // mCurrentCount counts messages only, not headers, because it is the
                        // server offset sent in getParams.
                        mCurrentCount += temList.size();
                        // listSize includes headers, so the inserted range covers both the new
                        // headers and the new messages.
                        if (listSize == 0) {
                            mMessageAdapter.notifyDataSetChanged();
                        } else {
                            mMessageAdapter.notifyItemRangeInserted(listSize, mList.size() - listSize);
                        }

                        Log.e(TAG, "getMessageList.onSuccess -> result = " + result);
                    } else {
                        // An empty first page leaves an empty list. An empty page at any offset
                        // marks the list as fully loaded.
                        if (mCurrentCount == 0) {
                            mList.clear();
                            mMessageAdapter.notifyDataSetChanged();
                        }
                        mMessageAdapter.setLoadDoneState(true);
                        listLoadDone = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mMessageView.closeRefresh();
                }
            }
        });
    }

    /**
     * 获取最后一个Date
     *
     * @return DateBean
     */
    private DateBean getLastDate() {
        // Scans backwards from the end to find the header that the next message would fall under.
        // Returns null when the list has no header.
        if (mList.isEmpty()) {
            return null;
        }
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i) instanceof DateBean) {
                return (DateBean) mList.get(i);
            }
        }
        return null;
    }

    /**
     * 获取参数
     *
     * @return JSONObject
     */
    private JSONObject getParams() {
        // Times are Unix seconds. The window runs from 0 to now, and limit and offset select one
        // page from it.
        long time = System.currentTimeMillis() / 1000;
        JSONObject params = new JSONObject();
        params.put("msgSrcId", mDevId);
        params.put("startTime", 0L);
        params.put("endTime", time);
        params.put("msgType", 4);
        params.put("limit", mPageSize);
        params.put("offset", mCurrentCount);
        return params;
    }

    /**
     * 消息点击事件
     *
     * @param item 消息
     */
    public void messageItemClick(CameraMessageBean item) {
        if (mSelectModelState) {
            addSelectedItem(item);
            return;
        }

        // Messages less than 60 seconds old are refused. For example, at now = 1000 s the cutoff
        // is 940, so a message stamped 950 only shows a toast.
        int currentMinute = (int) (System.currentTimeMillis() / 1000) - 60;
        if (currentMinute <= item.getTime()) {
            mMessageView.showToast(UiUtil.getString(R.string.check_message_alert_one_minute), -2);
            return;
        }
        Bundle tempBundle = mContext.getIntent().getBundleExtra("bundleParms");
        // If the flag is absent, the device is treated as offline.
        boolean deviceOffLine = tempBundle.getBoolean("device_off_line_key", true);
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid_key", mDevId);
        bundle.putInt("type_key", mP2pType);
        bundle.putString("device_name_key", mDevName);
        bundle.putBoolean("device_off_line_key", deviceOffLine);
        bundle.putSerializable("CAMERA_MESSAGE_BEAN_KEY", item);
        IntentUtils.startActivityForParms(mContext, MessagePlayActivity.class, bundle);
    }

    /**
     * 添加选中项
     *
     * @param message 消息
     */
    public void addSelectedItem(CameraMessageBean message) {
        // Selecting an item enters select mode implicitly. Deselecting the last selected item
        // leaves it again.
        if (!mSelectModelState) {
            switchSelectModel(true);
        }
        int index = mList.indexOf(message);
        if (message.isSelected()) {
            message.setIsSelected(false);
            mMessageAdapter.notifyItemChanged(index);
            mSelectedList.remove(message);
            if (mSelectedList.isEmpty()) {
                switchSelectModel(false);
            }
        } else {
            message.setIsSelected(true);
            mSelectedList.add(message);
            mMessageAdapter.notifyItemChanged(index);
        }
    }

    /**
     * 获取选择模式状态
     *
     * @return boolean
     */
    public boolean getSelectModelState() {
        return mSelectModelState;
    }

    /**
     * 切换编辑模式
     *
     * @param selectModel 编辑模式
     */
    public void switchSelectModel(boolean selectModel) {
        // Leaving select mode unflags and forgets every selected bean. Refresh is set to the
        // opposite of the mode, and the whole adapter is redrawn so that every row updates its
        // selection display.
        mSelectModelState = selectModel;
        if (!selectModel && !mSelectedList.isEmpty()) {
            for (CameraMessageBean bean : mSelectedList) {
                bean.setIsSelected(false);
            }
            mSelectedList.clear();
        }
        mMessageView.enableRefresh(!selectModel);
        mMessageAdapter.notifyDataSetChanged();
        mMessageView.switchSelectModel(selectModel);
    }

    /**
     * 全选
     */
    public void allChoose() {
        // The selection is rebuilt from scratch so no message is added twice. Header rows are
        // skipped.
        mSelectedList.clear();
        for (Object object : mList) {
            if (object instanceof CameraMessageBean) {
                CameraMessageBean info = (CameraMessageBean) object;
                mSelectedList.add(info);
                info.setIsSelected(true);
                mMessageAdapter.notifyItemChanged(mList.indexOf(object));
            }
        }
    }


    /**
     * 删除选中
     */
    public void deleteSelected() {
        View view = DialogUtils.inflateView(mContext, R.layout.dialog_delete_view);
        Dialog dialog = DialogUtils.createDialogFour(view);
        TextView showDialogTextView = view.findViewById(R.id.text);
        showDialogTextView.setText(UiUtil.getString(R.string.the_operate_delete_message));
        view.findViewById(R.id.rl_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.rl_confirm).setOnClickListener(v -> {
            // The selected ids are joined with commas, and the trailing comma is removed before
            // the request is sent.
            StringBuilder builder = new StringBuilder();
            for (CameraMessageBean bean : mSelectedList) {
                builder.append(bean.getId());
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            new CameraMessageBusiness().deleteAlarmDetectionMessageList(builder.toString(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    ToastUtil.showToast(mContext, R.string.delete_fail);
                    switchSelectModel(false);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // Each bean goes through resetDateItem while it is still in the list, because
                    // the header check depends on the bean's current index.
                    for (CameraMessageBean bean : mSelectedList) {
                        resetDateItem(mList.indexOf(bean));
                        mList.remove(bean);
                    }
                    // The offset drops by the number of messages deleted, so the next page does
                    // not skip server items.
                    mCurrentCount -= mSelectedList.size();
                    // This also clears the selection and redraws the whole list, which shows the
                    // removed rows and headers.
                    switchSelectModel(false);
                }
            });
            dialog.dismiss();
        });
    }

    /**
     * 重设date列表的值
     *
     * @param removedIndex 移除列表的下标
     */
    final void resetDateItem(int removedIndex) {
        // A header is removed only when the deleted message is its only entry, meaning a header
        // sits just before it and another header or the end of the list follows it. If that header
        // showed a year and the next header is in the same year, the year text moves to the next
        // header so the year still appears. Example: [A with year, m1, B without year, m2];
        // deleting m1 drops A and sets B's year text.
        if (removedIndex == -1) {
            return;
        }
        if (!(mList.get(removedIndex - 1) instanceof DateBean)) {
            return;
        }
        // A message at the last index has nothing after it to check.
        if (removedIndex != mList.size() - 1) {
            //该项不是最后一项时、才做相邻判断
            if (!(mList.get(removedIndex + 1) instanceof DateBean)) {
                return;
            }
        }
        DateBean dateBean = (DateBean) mList.get(removedIndex - 1);
        if (dateBean.mYearText.equals("")) {
            //和列表中前一个日期同一年份
            mList.remove(dateBean);
            return;
        }
        if (removedIndex != mList.size() - 1) {
            DateBean tempDateBean = (DateBean) mList.get(removedIndex + 1);
            if (tempDateBean.mYear.equals(dateBean.mYear)) {
                tempDateBean.mYearText = tempDateBean.mYear;
            }
        }
        mList.remove(dateBean);
    }

    /**
     * 删除消息
     *
     * @param message 消息
     */
    public void messageItemDelete(CameraMessageBean message) {
        View view = DialogUtils.inflateView(mContext, R.layout.dialog_delete_view);
        Dialog dialog = DialogUtils.createDialogFour(view);
        TextView showDialogTextView = view.findViewById(R.id.text);
        showDialogTextView.setText(UiUtil.getString(R.string.the_operate_delete_message));
        view.findViewById(R.id.rl_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.rl_confirm).setOnClickListener(v -> {
            // Deletes a single message by id after confirmation. The list is changed only when the
            // server reports success.
            new CameraMessageBusiness().deleteAlarmDetectionMessageList("" + message.getId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    ToastUtil.showToast(mContext, R.string.delete_fail);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    int index = mList.indexOf(message);
                    resetDateItem(index);
                    mList.remove(message);
                    // One message is removed, so the server offset goes down by one.
                    mCurrentCount--;
                    // 日期项也可能被移除或修改，整体刷新
                    mMessageAdapter.notifyDataSetChanged();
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

    public void refresh() {
        listLoadDone = false;
        mCurrentCount = 0;
        getMessageList();
    }

    /**
     * 时间
     */
    public class DateBean {

        public String mYear;

        public String mMonthAndDay;

        /**
         * 展示的文本(和上一项date的year字段值相比)
         */
        public String mYearText;

        /**
         * An empty mYearText means the header shows no year. resetDateItem checks for exactly this
         * empty value.
         */
        public DateBean() {
            mYearText = "";
        }
    }

}
