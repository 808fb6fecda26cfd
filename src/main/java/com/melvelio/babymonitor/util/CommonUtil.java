package com.melvelio.babymonitor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

/**
 * App language, e-mail check and the phone's country.
 */
public class CommonUtil {

    /**
     * Applies the language saved by LanguageSettingPresenter ("language_setting_key").
     */
    public static void switchLanguage(Context context) {
        String language = (String) SharedPreferencesUtils.getParam(context, "language_setting_key", "default");
        switchLanguage(context, language);
    }

    /**
     * Applies a language code to the context's resources without saving it: "default" follows the
     * system, "en" uses the unqualified resources, "zh" Chinese; other codes leave the locale.
     */
    public static void switchLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        switch (language) {
            case "default":
                configuration.setLocale(Locale.getDefault());
                break;
            case "en":
                configuration.setLocale(Locale.ROOT);
                break;
            case "zh":
                configuration.setLocale(Locale.CHINESE);
                break;
            default:
                break;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * @return the upper-case ISO country of the SIM, else of the phone's locale, else defaultIso
     */
    public static String getCountryCode(Context context, String defaultIso) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(iso) ? defaultIso : iso.toUpperCase(Locale.ROOT);
    }
}
