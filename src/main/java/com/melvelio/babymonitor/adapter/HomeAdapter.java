/*
 * Binds each home wrapper to a row showing the home name, a check mark when the wrapper is checked
 * and a join prompt when the home's status is 1. Taps are forwarded with the position and row view
 * to the ItemClickListener supplied by the caller.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.event.ItemClickListener;
import com.melvelio.babymonitor.presenter.MainPresenter;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public class HomeAdapter extends BaseAdapter<MainPresenter.HomeWrapper> {
    private ItemClickListener mListener;
    public HomeAdapter(Context context, List<MainPresenter.HomeWrapper> data, ItemClickListener listener) {
        super(context, R.layout.rcy_home_item, data, true);
        mListener= listener;
    }

    @Override
    public void convert(ViewHolder holder, MainPresenter.HomeWrapper homeBeanWrapper) {
        TextView homeName = holder.getView(R.id.tv_home_name);
        ImageView duigou = holder.getView(R.id.iv_duigou);
        View joinTv = holder.getView(R.id.tv_to_join);

        HomeBean homeBean = homeBeanWrapper.getHomeBean();
        homeName.setText(homeBeanWrapper.getHomeBean().getName());
        // Status 1 is the only value that shows the join prompt; any other status hides it.
        joinTv.setVisibility(homeBean.getHomeStatus()==1?View.VISIBLE:View.GONE);
        duigou.setVisibility(homeBeanWrapper.isChecked()?View.VISIBLE:View.GONE);
    }


    @Override
    public void itemClickListener(ViewHolder holder, MainPresenter.HomeWrapper homeBeanWrapper, int position) {
        mListener.onItemClickListener(position,holder.itemView);
    }

}
