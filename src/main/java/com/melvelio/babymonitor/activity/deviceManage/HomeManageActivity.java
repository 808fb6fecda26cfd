/*
 * Shows the list of homes and hosts the dialogs for adding, renaming, deleting or leaving a home
 * and for answering an invitation. The activity only builds these dialogs and hands each choice to
 * HomeManagePresenter, which gets this activity as its HomeManageView and the list through
 * getListView. onStart and onStop forward the activity's lifecycle to the presenter that init
 * creates.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.HomeManagePresenter;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.HomeManageView;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * 家庭管理
 */
public class HomeManageActivity extends BaseActivity implements HomeManageView {
    private String TAG="HomeManageActivity";
    @BindView(R.id.rcy_home_list)
    RecyclerView mRcyHomeList;
    @BindView(R.id.rl_back)
    View         mRlBack;
    @BindView(R.id.tv_title)
    TextView     mTvTitle;

    /**
     * Set in init and used by every dialog button and by onStart and onStop, so nothing here may
     * call it before init has run.
     */
    private HomeManagePresenter mPresenter;

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.home_manage);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_home_manage;
    }

    @Override
    public void init() {
        backUp(mRlBack);
        setTitle(mTvTitle);
        // A RecyclerView lays out no items until it has a layout manager; this one gives a
        // vertical list.
        mRcyHomeList.setLayoutManager(new LinearLayoutManager(this));
        mPresenter = new HomeManagePresenter(this, this);
    }


    @OnClick(R.id.tv_add)
    public void onClick(View view) {
        // A null home puts editHome into add mode: the name field starts empty and confirm calls
        // addHome instead of editHome.
        editHome(null);
    }

    @Override
    public void handleHomeInvitation(HomeBean item) {
        //处理邀请
        View dialogView = DialogUtils.inflateView(this, R.layout.dialog_delete_view);
        RelativeLayout rlConfirm = dialogView.findViewById(R.id.rl_confirm);
        ((TextView) rlConfirm.getChildAt(0)).setText(UiUtil.getString(R.string.accepting_an_invitation));
        RelativeLayout rlCancle = dialogView.findViewById(R.id.rl_cancel);
        ((TextView) rlCancle.getChildAt(0)).setText(UiUtil.getString(R.string.refuse_to_join));
        Dialog dialog = DialogUtils.createDialogH(dialogView);
        // Clearing FLAG_NOT_FOCUSABLE once the dialog is shown lets its window take input focus.
        dialog.setOnShowListener(dialogInterface -> dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        TextView textViewContent = dialogView.findViewById(R.id.text);
        TextView textViewHint    = dialogView.findViewById(R.id.tv_hint);
        textViewHint.setText(UiUtil.getString(R.string.invitation_confirmation));
        // The string's format placeholder receives the invited home's name.
        textViewContent.setText(String.format(UiUtil.getString(R.string.you_have_an_invitation_to_confirm), item.getName()));
        rlConfirm.setOnClickListener(view -> {
            dialog.dismiss();
            // The dialog is dismissed before delegating; true accepts the invitation and false
            // refuses it.
            mPresenter.handleHomeInvitation(item, true);
        });
        rlCancle.setOnClickListener(view -> {
            dialog.dismiss();
            mPresenter.handleHomeInvitation(item, false);
        });
    }

    @Override
    public void deleteHome(HomeBean item) {
        View dialogView = DialogUtils.inflateView(this, R.layout.dialog_delete_view);
        View confirmView = dialogView.findViewById(R.id.rl_confirm);
        View cancleView = dialogView.findViewById(R.id.rl_cancel);
        Dialog dialog = DialogUtils.createDialogH(dialogView);
        TextView textViewContent = dialogView.findViewById(R.id.text);
        TextView textViewHint = dialogView.findViewById(R.id.tv_hint);
        // Role 2 gets the delete-and-clear-data wording and any other role gets the leave-home
        // wording; both confirm through the same presenter deleteHome call.
        if (item.getRole() == 2) {
            textViewContent.setText(UiUtil.getString(R.string.deleting_the_home_will_clear_the_data));
            textViewHint.setText(UiUtil.getString(R.string.sure_delete_home));
        } else {
            textViewContent.setText(UiUtil.getString(R.string.you_cant_operate_without_your_family));
            textViewHint.setText(UiUtil.getString(R.string.sure_leave_home));
        }
        confirmView.setOnClickListener(view -> {
            dialog.dismiss();
            mPresenter.deleteHome(item);
        });
        cancleView.setOnClickListener(view -> dialog.dismiss());
    }

    @Override
    public void editHome(HomeBean item) {
        View dialogView = DialogUtils.inflateView(this, R.layout.dialog_edit_home);
        View confirmView = dialogView.findViewById(R.id.rl_confirm);
        View cancleView = dialogView.findViewById(R.id.rl_cancel);
        EditText etName = dialogView.findViewById(R.id.et_home_name);
        if (item != null) etName.setText(item.getName());
        Dialog dialog = DialogUtils.createDialogFour(dialogView);
        // The flag is cleared after show so the dialog window can take focus and the name field
        // can get keyboard input.
        dialog.setOnShowListener(dialogInterface -> dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        confirmView.setOnClickListener(view -> {
            boolean res;
            String  name;
            // A null Editable is treated as an empty name, so the presenter never receives null.
            if (etName.getText() == null)
                name = "";
            else name = etName.getText().toString();
            if (item == null) {
                res = mPresenter.addHome(name);
            } else {
                res = mPresenter.editHome(name, item);
            }
            // On false the dialog stays open, so the user can correct the name and confirm again.
            if (res) {
                dialog.dismiss();
            }
        });
        cancleView.setOnClickListener(view -> dialog.dismiss());
    }

    @Override
    public RecyclerView getListView() {

        return mRcyHomeList;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is started and stopped together with the activity's visible period.
        mPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }
}
