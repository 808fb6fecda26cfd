/*
 * Lists notification messages with paging from the load-more base. Each row picks its icon from
 * the message type and uses a lighter text color for read messages. The time is shown as month-day
 * for the current year and as a full date otherwise. The date formats and the calendar are created
 * once per adapter and reused on every bind. Row taps and delete taps recover the bean from the
 * view tag and pass it to the presenter.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.NotifyMessageDataBean;
import com.melvelio.babymonitor.presenter.MessageNotifyPresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageNotifyAdapter extends LoadMoreAdapter<NotifyMessageDataBean> implements View.OnClickListener  {
    private final MessageNotifyPresenter mPresenter;
    /**
     * The stored time string must match yyyy-MM-dd HH:mm:ss to be parsed.
     */
    private final SimpleDateFormat parseFormat;
    private final SimpleDateFormat formatNowYear;
    private final SimpleDateFormat formatPreYear;
    private final Calendar mCalendar;
    /**
     * Read once in the constructor from the same calendar that convert later reuses for each
     * parsed date.
     */
    private final int nowYear;

    public MessageNotifyAdapter(Context context, List<NotifyMessageDataBean> messages, RecyclerView view, MessageNotifyPresenter presenter) {
        super(context,view, messages);
        mPresenter = presenter;
        parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        formatNowYear = new SimpleDateFormat("MM-dd",Locale.CHINA);
        formatPreYear = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        mCalendar = Calendar.getInstance(Locale.CHINA);
        mCalendar.setTime(new Date());
        nowYear = mCalendar.get(Calendar.YEAR);
    }

    @Override
    protected void loadMore() {
        mPresenter.loadMoreMessage();
    }

    @Override
    protected ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.get(mContext, parent, R.layout.rcy_message_notify_item);
        viewHolder.itemView.setOnClickListener(this);
        TextView tvDelete = (TextView) viewHolder.getView(R.id.tv_delete);
        // Listeners are set once when the holder is created. convert only refreshes the tags they
        // read.
        tvDelete.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    protected void convert(ViewHolder holder, int viewType, NotifyMessageDataBean notifyMessageBean) {
        ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
        TextView tvType = (TextView) holder.getView(R.id.tv_type);
        TextView tvHint = (TextView) holder.getView(R.id.tv_hint);
        TextView tvDelete = (TextView) holder.getView(R.id.tv_delete);
        TextView tvTime = (TextView) holder.getView(R.id.tv_date);
        tvDelete.setTag(notifyMessageBean);
        holder.itemView.setTag(notifyMessageBean);
        int id=0;
        // Three type strings map to icons. The third case falls through to default, so any other
        // type gets that same icon.
        switch (notifyMessageBean.getType()){
            case "官方消息":
                id=R.mipmap.setting_ic_tongzhi;
                break;
            case "系统消息":
                id=R.mipmap.setting_ic_shengji;
                break;
            case "营销消息":
            default:
                id=R.mipmap.setting_ic_fabu;
                break;
        }
        // Any non-zero read flag uses the lighter color. Both branches set both colors, so a
        // recycled row never keeps the previous row's state.
        if(notifyMessageBean.getReadxd()!=0) {
            tvType.setTextColor(UiUtil.getColor(R.color.color_BCC7D4));
            tvHint.setTextColor(UiUtil.getColor(R.color.color_BCC7D4));
        }else{
            tvType.setTextColor(UiUtil.getColor(R.color.color_404E74));
            tvHint.setTextColor(UiUtil.getColor(R.color.color_404E74));
        }
        Picasso.with(mContext)
                .load(id)
                .into(ivPhoto);
        tvType.setText(notifyMessageBean.getType());
        tvHint.setText(notifyMessageBean.getTitle());
        try {
            // A time in the current year is shown as MM-dd, and a time in any other year as
            // yyyy-MM-dd.
            Date date = parseFormat.parse(notifyMessageBean.getVtime());
            mCalendar.setTime(date);
            int year = mCalendar.get(Calendar.YEAR);
            if(year!=nowYear){
                tvTime.setText(formatPreYear.format(date));
            }else{
                tvTime.setText(formatNowYear.format(date));
            }
        } catch (ParseException e) {
            // When parsing fails, the date view's text is left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        NotifyMessageDataBean messageBean = (NotifyMessageDataBean) v.getTag();
        if(v.getId() == R.id.tv_delete){
            mPresenter.messageItemDelete(messageBean);
        }else{
            mPresenter.messageItemClick(messageBean);
        }
    }

    @Override
    protected int getItemType(NotifyMessageDataBean notifyMessageBean, int position) {
        // All rows share type 0, so createHolder ignores viewType.
        return 0;
    }
}
