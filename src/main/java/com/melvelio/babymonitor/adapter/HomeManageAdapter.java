/*
 * Lists homes for management, showing edit and delete icons or a join prompt depending on each
 * home's status and admin flag. Taps are sent to HomeManagePresenter. The edit icon, delete icon
 * and row all carry the HomeBean as tag and share onClick, which picks the presenter call by view
 * id.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.presenter.HomeManagePresenter;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public class HomeManageAdapter extends BaseAdapter<HomeBean> implements View.OnClickListener {

    private HomeManagePresenter managePresenter;
    public HomeManageAdapter(Context context, List<HomeBean> data, HomeManagePresenter presenter) {
        super(context, R.layout.rcy_manage_home_item, data, false);
        managePresenter = presenter;
    }

    @Override
    public void convert(ViewHolder holder, HomeBean bean) {
        TextView homeName = holder.getView(R.id.tv_home_name);
        TextView joinTv = holder.getView(R.id.tv_to_join);

        ImageView edit = holder.getView(R.id.iv_edit);
        ImageView delete = holder.getView(R.id.iv_delete);

        homeName.setText(bean.getName());

        joinTv.setVisibility(bean.getHomeStatus()==1?View.VISIBLE:View.GONE);
        // Edit appears only for admins of homes whose status is not 1. Delete appears for any home
        // whose status is not 1, so a status-1 home shows just the join prompt.
        if(!bean.isAdmin()){
            edit.setVisibility(View.GONE);
        }else{
            edit.setVisibility(bean.getHomeStatus()==1?View.GONE:View.VISIBLE);
        }
        delete.setVisibility(bean.getHomeStatus()==1?View.GONE:View.VISIBLE);

        edit.setTag(bean);
        delete.setTag(bean);
        holder.itemView.setTag(bean);
        edit.setOnClickListener(this);
        delete.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        HomeBean homeBean = (HomeBean) view.getTag();
        switch (view.getId()){
            case R.id.iv_delete:
                managePresenter.showDeleteDialog(homeBean);
                break;
            case R.id.iv_edit:
                managePresenter.showEditDialog(homeBean);
                break;
            default:
                // Row taps count only for status-1 homes, which go to handleHomeInvitation; taps
                // on other rows are ignored.
                if(homeBean.getHomeStatus()!=1)return;
                managePresenter.handleHomeInvitation(homeBean);
                break;
        }
    }
}
