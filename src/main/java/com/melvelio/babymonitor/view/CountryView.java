package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.widget.CountryListView;

/**
 * @Description: 国家选择页面View
 */
public interface CountryView {

    /**
     * 获取国家选择列表
     */
    CountryListView getListView();

}
