package com.melvelio.babymonitor.util;

import androidx.core.os.ConfigurationCompat;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.CountryViewBean;
import com.melvelio.babymonitor.constants.ContactItemInterface;
import com.melvelio.babymonitor.widget.ContactItemComparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The country list: every ISO country with a dialing code, named in the app's current language.
 */
public class CountryUtils {

    /**
     * @return CountryViewBean items (key = ISO code, number = dialing code), sorted by the pinyin of
     * Chinese names or by the name itself
     */
    public static List<ContactItemInterface> getSampleContactList() {
        Locale language = ConfigurationCompat.getLocales(
                BaseApplication.getContext().getResources().getConfiguration()).get(0);
        // the app's "en" setting is the root locale, whose country names are bare codes
        if (language.getLanguage().isEmpty()) {
            language = Locale.ENGLISH;
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        List<ContactItemInterface> list = new ArrayList<>();
        for (String iso : Locale.getISOCountries()) {
            int code = phoneUtil.getCountryCodeForRegion(iso);
            if (code == 0) {
                continue;
            }
            String name = new Locale("", iso).getDisplayCountry(language);
            boolean chinese = isChinese(name);
            list.add(new CountryViewBean(name, chinese ? pinyin(name) : name, chinese, iso, String.valueOf(code)));
        }
        Collections.sort(list, new ContactItemComparator());
        return list;
    }

    private static boolean isChinese(String text) {
        for (char c : text.toCharArray()) {
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }

    // upper-case toneless pinyin of each Chinese character; other characters are kept
    private static String pinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                LogUtils.e("CountryUtils", "pinyin", e);
            }
            builder.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return builder.toString();
    }
}
