/*
 * Shows camera messages as a paged list on top of the load-more footer of its base class. The list
 * mixes date header rows and message rows, and each row's type is chosen from its item's class.
 * The list therefore holds DateBean headers and CameraMessageBean messages side by side. Message
 * rows carry their bean as the view tag, so the click, delete and long-press handlers can hand it
 * to the presenter. Selection markers are redrawn from the presenter's select-mode state on each
 * bind.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.CameraMessageBean;
import com.melvelio.babymonitor.presenter.MessagePresenter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessageAdapter extends LoadMoreAdapter<Object> implements View.OnClickListener,
        View.OnLongClickListener{
    /**
     * Row types returned by getItemType. Both differ from each other and from the base adapter's
     * footer sentinel.
     */
    private static final int TYPE_DATE = -1;
    private static final int TYPE_MESSAGE = -2;
    private MessagePresenter mPresenter;

    public MessageAdapter(Context context, List<Object> list,RecyclerView view,MessagePresenter presenter) {
        super(context,view, list);
        mPresenter = presenter;
    }

    @Override
    protected void loadMore() {
        // Called whenever the base adapter reaches the footer, the footer retry or the preload
        // position.
        mPresenter.loadMoreMessage();
    }

    @Override
    protected ViewHolder createHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_DATE) {
            return ViewHolder.get(mContext, parent, R.layout.rcy_message_date_item);
        }else{
            ViewHolder viewHolder = ViewHolder.get(mContext, parent, R.layout.rcy_message_item);
            // Listeners are attached once per message holder. The clicked bean is read back from
            // the itemView tag that convert sets on each bind.
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.itemView.setOnLongClickListener(this);
            return viewHolder;
        }
    }

    @Override
    protected void convert(ViewHolder holder, int viewType, Object data) {
        if(viewType == TYPE_DATE) {
            MessagePresenter.DateBean dateBean = (MessagePresenter.DateBean) data;
            TextView tvYear = (TextView) holder.getView(R.id.tv_year);
            TextView tvMonth = (TextView) holder.getView(R.id.tv_month);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMonth.getLayoutParams();
            tvMonth.setText(dateBean.mMonthAndDay);
            if(dateBean.mYearText.equals("")){
                tvYear.setVisibility(View.GONE);
                // TvYear隐藏后间隔距离就不对，这里用tvMonth的间距来设置。
                layoutParams.topMargin=mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
                tvMonth.setLayoutParams(layoutParams);
            }else{
                tvYear.setVisibility(View.VISIBLE);
                tvYear.setText(dateBean.mYearText);
                // Resetting the margin to 0 matters because a recycled holder may still carry the
                // 10dp margin from a header that had no year.
                layoutParams.topMargin=0;
                tvMonth.setLayoutParams(layoutParams);
            }
        }else{
            CameraMessageBean bean = (CameraMessageBean) data;
            ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
            TextView tvType = (TextView) holder.getView(R.id.tv_type);
            TextView tvHint = (TextView) holder.getView(R.id.tv_hint);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            TextView tvDelete = (TextView) holder.getView(R.id.tv_delete);
            // The delete button gets the bean as its tag and this adapter as its listener on every
            // bind, so onClick can tell it apart from the row by view id.
            tvDelete.setTag(data);
            tvDelete.setOnClickListener(this);
            holder.itemView.setTag(data);

            ImageView ivChoose = (ImageView) holder.getView(R.id.iv_choose);
            // In select mode every message row shows a marker, checked or empty according to the
            // bean. Outside select mode the marker is hidden.
            if(mPresenter.getSelectModelState()){
                ivChoose.setVisibility(View.VISIBLE);
                if(bean.isSelected())
                    ivChoose.setImageResource(R.mipmap.media_ic_photo_xuanze);
                else
                    ivChoose.setImageResource(R.mipmap.circle);
            }else{
                ivChoose.setVisibility(View.GONE);
            }

            // Until one load has succeeded, the thumbnail shows a placeholder while it loads. On
            // success the bean is flagged, so later binds load without the placeholder. An error
            // leaves the flag unset, so the next bind takes this path again.
            if(!bean.picIsLoadDone()) {
                Picasso.with(mContext).load(bean.getAttachPics())
                        .placeholder(R.mipmap.ic_tupianjiazai)
                        .resize(100,100)
                        .into(ivPhoto, new Callback() {
                            @Override
                            public void onSuccess() {
                                bean.setPicLoadDone(true);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }else{
                Picasso.with(mContext).load(bean.getAttachPics())
                        .resize(100,100)
                        .into(ivPhoto);
            }
            tvType.setText(bean.getMsgTitle());
            String msgContent = bean.getMsgContent();
            // Null or empty content becomes an empty string, which clears text left over from a
            // recycled row.
            tvHint.setText(TextUtils.isEmpty(msgContent) ? "" : msgContent);
            tvTime.setText(bean.getDateTime());
        }
    }

    @Override
    protected int getItemType(Object o, int position) {
        return o instanceof MessagePresenter.DateBean ? TYPE_DATE : TYPE_MESSAGE;
    }

    @Override
    public void onClick(View v) {
        // Only message rows and their delete buttons use this listener, and both carry a
        // CameraMessageBean as their tag, so the cast holds.
        CameraMessageBean messageBean = (CameraMessageBean) v.getTag();
        if(v.getId() == R.id.tv_delete){
            mPresenter.messageItemDelete(messageBean);
        }else{
            mPresenter.messageItemClick(messageBean);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        CameraMessageBean messageBean = (CameraMessageBean) v.getTag();
        mPresenter.addSelectedItem(messageBean);
        // Returning false leaves the long press unconsumed, so Android also delivers onClick to
        // this row when the finger lifts.
        return false;
    }
}
