/*
 * Contract for the language setting screen: it reads the checked language and shows the current
 * one.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.base.BaseView;

/**
 * @Description: 语言设置界面View
 */
public interface LanguageSettingView extends BaseView {
    String getCheckedLanguage();

    void setCurrentLanguage(String language);
}
