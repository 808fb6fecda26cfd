/*
 * Manages the app language. When constructed, it reads the saved choice from SharedPreferences
 * under "language_setting_key" (defaulting to "default") and shows it in the view. On save, it
 * applies the view's checked value to the application's resource configuration and then stores it
 * under the same key. The values "default", "en" and "zh" select Locale.getDefault(), Locale.ROOT
 * and Locale.CHINESE. Any other value leaves the locale unchanged but is still saved.
 */
package com.melvelio.babymonitor.presenter;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;
import com.melvelio.babymonitor.view.LanguageSettingView;

import java.util.Locale;

/**
 * 语言设置P层
 */
public class LanguageSettingPresenter {
    private final LanguageSettingView mView;

    /**
     * @param languageSettingView 语言设置的view
     */
    public LanguageSettingPresenter(LanguageSettingView languageSettingView) {
        this.mView = languageSettingView;
        //设置当前的语言设置
        languageSettingView.setCurrentLanguage(getNowLanguage());
    }

    /**
     * 保存界面选择的语言设置
     */
    public void saveLanguageSetting(){
        String checkedLanguage = mView.getCheckedLanguage();
        // The locale is switched first and the same string is stored afterwards, so getNowLanguage
        // returns it the next time the presenter is created.
        switchAppLanguage(checkedLanguage);
        //保存语言设置
        SharedPreferencesUtils.setParam(BaseApplication.getApplication(),
                "language_setting_key", checkedLanguage);

    }

    /**
     * 根据语言的配置进行语言的切换
     * @param checkedLanguage 语言的设置
     */
    private void switchAppLanguage(String checkedLanguage) {
        Resources resources = BaseApplication.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        switch (checkedLanguage) {
            case "default":
                //跟随系统
                configuration.setLocale(Locale.getDefault());
                break;
            case "en":
                //英文
                configuration.setLocale(Locale.ROOT);
                break;
            case "zh":
                //中文
                configuration.setLocale(Locale.CHINESE);
                break;
            default:
                break;
        }
        // The edited Configuration object has no effect on resource lookups until it is passed
        // back here.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * @return 获取当前应用的语言
     */
    private String getNowLanguage(){
        //获取app的语言设置
        return (String) SharedPreferencesUtils.getParam(BaseApplication.getApplication(),
                "language_setting_key", "default");
    }
}
