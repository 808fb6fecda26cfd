/*
 * Builds a letter index for a fast-scroll list once, in the constructor, from the items it is
 * given. Each item's section is the first character of its index key, and the first position where
 * each letter appears is recorded. mSections keeps the letters in the order they first appear, and
 * mStarts holds their start positions in that same order. For the keys "ALBANIA", "ANGOLA",
 * "BRAZIL", the sections are A and B and mStarts is [0, 2]. Items added later are not indexed, and
 * unsorted input gives repeated letters no extra sections.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.melvelio.babymonitor.constants.ContactItemInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * List adapter over sorted contact items, indexed by the first letter of getItemForIndex() ("#" for
 * anything but A-Z). Subclasses fill each row. In search mode there are no sections.
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
    private final int mLayoutId;
    private boolean mInSearchMode;
    // section letter -> position of its first item, in list order
    private final Map<String, Integer> mSections = new LinkedHashMap<>();
    /**
     * Index i holds the start of the i-th entry of getSections(), so both are read with the same
     * section number.
     */
    private final List<Integer> mStarts;

    public ContactListAdapter(Context context, int layoutId, List<ContactItemInterface> items) {
        super(context, layoutId, items);
        mLayoutId = layoutId;
        for (int i = 0; i < items.size(); i++) {
            String letter = sectionOf(items.get(i));
            // Only the first item of each letter is recorded, which makes later items of that
            // letter part of the same section.
            if (!mSections.containsKey(letter)) {
                mSections.put(letter, i);
            }
        }
        mStarts = new ArrayList<>(mSections.values());
    }

    public abstract void populateDataForRow(View parentView, ContactItemInterface item, int position);

    public void setInSearchMode(boolean inSearchMode) {
        mInSearchMode = inSearchMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
        populateDataForRow(view, getItem(position), position);
        return view;
    }

    private static String sectionOf(ContactItemInterface item) {
        String key = item.getItemForIndex();
        // Locale.ROOT keeps upper-casing the same on every device. A null or empty key, or a first
        // letter outside A-Z (such as 'Ñ'), goes to "#".
        char c = key == null || key.isEmpty() ? '#' : key.toUpperCase(Locale.ROOT).charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public Object[] getSections() {
        return mInSearchMode ? new String[0] : mSections.keySet().toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int section) {
        if (mStarts.isEmpty()) {
            return 0;
        }
        // Out-of-range numbers are clamped: with 3 sections, section 5 gives the start of the
        // third and -1 gives the first.
        return mStarts.get(Math.max(0, Math.min(section, mStarts.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Keeps the last section whose start is at or below the position: with starts [0, 2],
        // position 1 gives 0 and position 3 gives 1.
        for (int i = 0; i < mStarts.size() && mStarts.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }
}
