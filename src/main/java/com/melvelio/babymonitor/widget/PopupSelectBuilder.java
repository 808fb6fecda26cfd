/*
 * Builds a PopupWindow that lists text items, one TextView per value, with an optional preselected
 * index and a click listener. Callers set the check index and listener first: create reads
 * mCurrentIndex while building the rows, and the click handler reads mListener at tap time.
 * createByStringIds only turns string resource ids into text and hands off to create. The returned
 * window is configured but not shown; the caller displays it.
 */
package com.melvelio.babymonitor.widget;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PopupSelectBuilder {

    /**
     * -1 means no row is highlighted; an index outside the list also highlights nothing.
     */
    private int mCurrentIndex = -1;
    private OnItemClickListener mListener;

    public PopupSelectBuilder() {
    }

    public PopupSelectBuilder setCheckIndex(int checkIndex) {
        this.mCurrentIndex = checkIndex;
        return this;
    }

    public PopupSelectBuilder setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public PopupWindow createByStringIds(BaseActivity activity, List<Integer> stringIds) {
        List<String> values;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            // Both branches resolve the ids in list order, so row positions match positions in
            // stringIds.
            values = stringIds.stream().map(UiUtil::getString).collect(Collectors.toList());
        }else {
            values = new ArrayList<>();
            for (Integer sId : stringIds) {
                values.add(UiUtil.getString(sId));
            }
        }
        return create(activity,values);
    }

    public PopupWindow create(BaseActivity activity, List<String> values) {
        PopupWindow popupWindow = new PopupWindow();
        View view = View.inflate(activity, R.layout.popup_select, null);
        LinearLayout llList = view.findViewById(R.id.ll_list);
        View.OnClickListener onClickListener = v -> {
            // The tag set in the loop holds the row's position in values, so one listener serves
            // every row. The popup is dismissed after the listener runs, and also when no listener
            // is set.
            int index = (int) v.getTag();
            if (mListener != null) {
                mListener.onClick(v, index);
            }
            popupWindow.dismiss();
        };
        for (int i = 0; i < values.size(); i++) {
            TextView itemView = (TextView) View.inflate(activity, R.layout.popup_select_item, null);
            itemView.setText(values.get(i));
            itemView.setTag(i);
            itemView.setOnClickListener(onClickListener);
            // Only the matching row gets the checked look; the other rows keep the look defined by
            // the item layout.
            if (mCurrentIndex != -1 && mCurrentIndex == i) {
                setItemCheck(true, itemView);
            }
            llList.addView(itemView);
        }
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setElevation(5);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * A checked row gets a trailing selected icon, accent text and a tinted background. Unchecking
     * resets it to no icon, dark text and a transparent background.
     */
    private void setItemCheck(boolean isCheck, TextView itemView) {
        if (isCheck) {
            itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, itemView.getContext().getDrawable(R.mipmap.device_setting_list_selected), null);
            itemView.setTextColor(UiUtil.getColor(R.color.color_00AFB9));
            itemView.setBackgroundColor(UiUtil.getColor(R.color.color_0F00AFB9));
        } else {
            itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            itemView.setTextColor(UiUtil.getColor(R.color.color_333333));
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * onClick receives the tapped row before the popup is dismissed.
     */
    public interface OnItemClickListener {
        /**
         * item点击事件监听
         *
         * @param itemView 点击的view
         * @param index    item位置
         */
        void onClick(View itemView, int index);

    }

}
