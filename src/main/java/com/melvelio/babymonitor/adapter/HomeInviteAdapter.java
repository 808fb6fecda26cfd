/*
 * Lists home invitations, showing agree and reject buttons for pending ones and a status text for
 * answered ones. Each button carries its HomeInviteBean as a tag, so the single onClick handler
 * can find the invitation and pass it, with the host as BaseView, to
 * HomeInviteViewModel.showHomeInviteDialog. Both buttons lead to the same call, and the handler
 * does not tell which one was tapped.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.HomeInviteBean;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.viewModel.HomeInviteViewModel;

import java.util.List;

public class HomeInviteAdapter extends BaseAdapter<HomeInviteBean> implements View.OnClickListener {

    private HomeInviteViewModel mViewModel;

    public HomeInviteAdapter(Context context, List<HomeInviteBean> datas,
                             HomeInviteViewModel viewModel) {
        super(context, R.layout.rcy_home_invite_item, datas, false);
        mViewModel = viewModel;
    }

    @Override
    public void convert(ViewHolder holder, HomeInviteBean homeInviteBean) {
        TextView textView = (TextView) holder.getView(R.id.tv_invite_text);
        View agreeView = holder.getView(R.id.iv_agree);
        View rejectView = holder.getView(R.id.iv_reject);

        TextView state = (TextView) holder.getView(R.id.tv_status);
        // Status 1 shows the action buttons; status 2 shows the accepted text, and any other value
        // shows the rejected text.
        if (homeInviteBean.getHomeStatus() == 1) {
            state.setVisibility(View.GONE);
            agreeView.setVisibility(View.VISIBLE);
            rejectView.setVisibility(View.VISIBLE);
        } else {
            state.setVisibility(View.VISIBLE);
            agreeView.setVisibility(View.GONE);
            rejectView.setVisibility(View.GONE);

            state.setText(homeInviteBean.getHomeStatus() == 2 ? R.string.home_invite_accept_state :
                    R.string.home_invite_reject_state);
        }

        // The home's name fills the invitation format string, so getHomeBean must not return null
        // here.
        String result = String.format(UiUtil.getString(R.string.home_invite_text),
                homeInviteBean.getHomeBean().getName());
        textView.setText(result);

        // Tags are set again on each bind, so a recycled row's buttons always point at the bean it
        // currently shows.
        agreeView.setTag(homeInviteBean);
        rejectView.setTag(homeInviteBean);
        agreeView.setOnClickListener(this);
        rejectView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        HomeInviteBean homeInviteBean = (HomeInviteBean) view.getTag();
        // The view's context must be an activity that implements BaseView, or this cast throws
        // ClassCastException.
        BaseView baseView = (BaseView) view.getContext();
        mViewModel.showHomeInviteDialog(homeInviteBean, baseView);
    }
}
