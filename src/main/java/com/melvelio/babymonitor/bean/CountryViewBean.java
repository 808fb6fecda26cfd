package com.melvelio.babymonitor.bean;

import com.melvelio.babymonitor.constants.ContactItemInterface;

/**
 * One country of the country list: its name in the app's language, the pinyin of a Chinese name
 * (the name itself otherwise), the ISO code (key, e.g. "CN") and the dialing code (number).
 */
public class CountryViewBean implements ContactItemInterface {
    private String countryName;
    private String pinyin;
    private boolean chinese;
    private String key;
    private String number;

    public CountryViewBean(String countryName, String pinyin, boolean chinese, String key, String number) {
        this.countryName = countryName;
        this.pinyin = pinyin;
        this.chinese = chinese;
        this.key = key;
        this.number = number;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isChinese() {
        return chinese;
    }

    /**
     * Sort and index key: the upper-cased pinyin (or name).
     */
    @Override
    public String getItemForIndex() {
        return pinyin.toUpperCase();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getNumber() {
        return number;
    }
}
