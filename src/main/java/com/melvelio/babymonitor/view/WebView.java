/*
 * Contract for a screen that shows web content loaded from a URL (optionally with a byte body) or
 * from raw data, plus its title.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.base.BaseView;

/**
 * 打开网页Activity
 */

public interface WebView extends BaseView {
    void loadUrl(String url);
    void loadUrl(String url,byte[] postData);
    void loadData(String data);
    void setTitle(String title);
}
