/*
 * Fills each row of a contact-style list with a country name, reusing ContactListAdapter's row
 * handling and overriding only how a single row is bound.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.bean.CountryViewBean;
import com.melvelio.babymonitor.constants.ContactItemInterface;
import com.tuya.smart.android.common.utils.L;

import java.util.List;

public class CountryAdpater extends ContactListAdapter {
    private static final String TAG = "CountryAdpater";

    public CountryAdpater(Context context, int layoutId, List<ContactItemInterface> data) {
        super(context, layoutId, data);
    }

    @Override
    public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
        TextView countryItem = (TextView) parentView.findViewById(R.id.nameView);
        // Items of any other type are skipped, so nameView's text is not set for them.
        if (!(item instanceof CountryViewBean)) {
            return;
        }
        CountryViewBean nameViewBean = (CountryViewBean) item;
        countryItem.setText(nameViewBean.getCountryName());
        L.d(TAG, "countryItem" + countryItem);
    }
}
