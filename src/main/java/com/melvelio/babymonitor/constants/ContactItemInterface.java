package com.melvelio.babymonitor.constants;

/**
 * An entry of an indexed contact-style list (the country list).
 */
public interface ContactItemInterface {
    /**
     * Key the list is sorted and indexed by.
     */
    String getItemForIndex();

    /**
     * ISO country code, e.g. "CN".
     */
    String getKey();

    /**
     * Dialing code as digits, e.g. "86".
     */
    String getNumber();
}
