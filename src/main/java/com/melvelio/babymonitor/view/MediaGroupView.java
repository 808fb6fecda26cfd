/*
 * Contract for the cloud file group screen: it sets a list adapter and a title.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.adapter.MediaGroupAdapter;

/**
 * @Description: 云端文件分组页面View
 */
public interface MediaGroupView {

    void setAdapter(MediaGroupAdapter adapter);

    void setTitle(String deviceName);
}
