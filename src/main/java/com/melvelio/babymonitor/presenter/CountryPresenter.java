/*
 * Backs a country list. init loads the full list from CountryUtils and shows it, search filters it
 * on a background AsyncTask, and returnCheckData hands the tapped entry back to the calling
 * activity and closes it. mContactList holds all entries. mFilterList and mInSearchMode are
 * replaced only in onPostExecute, on the main thread, and together decide which list a tapped
 * position refers to. Starting a new search cancels any unfinished task, so only the latest
 * keyword's result reaches the screen. init must run before search or returnCheckData, since both
 * read mContactList.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.CountryAdpater;
import com.melvelio.babymonitor.bean.CountryViewBean;
import com.melvelio.babymonitor.constants.ContactItemInterface;
import com.melvelio.babymonitor.util.CountryUtils;
import com.melvelio.babymonitor.view.CountryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the country picker. The chosen entry goes back to the caller through the KEY and
 * VALUE result extras, and its name as "name".
 */
public class CountryPresenter {
    private CountryView mCountryView;
    private Activity mActivity;
    public static final String KEY = "key";
    public static final String VALUE = "value";
    private List<ContactItemInterface> mContactList;
    private SearchListTask mCurSearchTask;
    /**
     * True only while the last finished search had a non-empty keyword; it picks the list that
     * returnCheckData indexes.
     */
    private boolean mInSearchMode;
    private Object mSearchLock;
    /**
     * Replaced as a whole by the finishing task's own list, never edited in place.
     */
    List<ContactItemInterface> mFilterList = new ArrayList<>();
    public static final String TAG = "CountryPresenter";

    public CountryPresenter(Activity activity, CountryView countryView) {
        mActivity = activity;
        mCountryView = countryView;
    }

    public void init() {
        // Each adapter built later outside search mode reuses this same list object.
        mContactList = CountryUtils.getSampleContactList();
        CountryAdpater countryAdpater = new CountryAdpater(mActivity, R.layout.country_list_item, mContactList);
        mCountryView.getListView().setAdapter(countryAdpater);
    }

    public void search(String keyword) {
        // A task still pending or running is cancelled. AsyncTask then skips its onPostExecute, so
        // a stale result never replaces a newer one.
        if (null != mCurSearchTask) {
            if (mCurSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    mCurSearchTask.cancel(true);
                } catch (Exception e) {
                    Log.i(TAG, "Fail to cancel running search task");
                }

            }
        }
        // An AsyncTask instance can run only once, so each keyword gets a new task.
        mCurSearchTask = new SearchListTask();
        mCurSearchTask.execute(keyword);
    }

    private class SearchListTask extends AsyncTask<String, Void, String> {
        private final List<ContactItemInterface> mResultList = new ArrayList<>();
        private boolean mResultSearchMode;

        protected String doInBackground(String... str) {

            // Each task fills its own list, which onPostExecute then puts on show.
            String keyword = str[0];
            // An empty keyword means no search: the result list stays empty and onPostExecute
            // shows the full list again.
            mResultSearchMode = keyword.length() > 0;
            if (mResultSearchMode) {
                // Match against the country name, or against the pinyin for Chinese entries
                for (ContactItemInterface contact : mContactList) {
                    // Assumes every entry from CountryUtils is a CountryViewBean; any other type
                    // throws ClassCastException here.
                    CountryViewBean countryViewBean = (CountryViewBean) contact;
                    // Names are upper-cased, but the keyword is compared exactly as passed in, so
                    // "CHI" matches "China". Pinyin is tried only when the name misses, so no
                    // entry is added twice.
                    if (countryViewBean.getCountryName().toUpperCase().indexOf(keyword) > -1) {
                        mResultList.add(contact);
                    } else if (countryViewBean.isChinese()) {
                        if (countryViewBean.getPinyin().toUpperCase().indexOf(keyword) > -1){
                            mResultList.add(contact);
                        }
                    }
                }

            }

            return null;

        }

        protected void onPostExecute(String str) {
            // Holds the presenter's lock while the mode flag and the filtered list switch
            // together.
            synchronized (CountryPresenter.this) {
                mFilterList = mResultList;
                mInSearchMode = mResultSearchMode;
                // A fresh adapter is set each time so the adapter and the list view carry the same
                // search-mode flag.
                if (mInSearchMode) {
                    CountryAdpater countryAdpater = new CountryAdpater(mActivity, R.layout.country_list_item, mFilterList);
                    countryAdpater.setInSearchMode(true);
                    mCountryView.getListView().setInSearchMode(true);
                    mCountryView.getListView().setAdapter(countryAdpater);
                } else {
                    CountryAdpater countryAdpater = new CountryAdpater(mActivity, R.layout.country_list_item, mContactList);
                    countryAdpater.setInSearchMode(false);
                    mCountryView.getListView().setInSearchMode(false);
                    mCountryView.getListView().setAdapter(countryAdpater);
                }

            }
        }
    }

    /**
     * The position indexes the list on show: mFilterList in search mode, else mContactList.
     */
    public void returnCheckData(int position) {
        ContactItemInterface item = (mInSearchMode ? mFilterList : mContactList).get(position);
        Intent intent = new Intent();
        // Key and number come from ContactItemInterface; the name needs the CountryViewBean cast.
        intent.putExtra(KEY, item.getKey());
        intent.putExtra(VALUE, item.getNumber());
        intent.putExtra("name", ((CountryViewBean) item).getCountryName());
        // RESULT_OK with these extras reaches the caller's onActivityResult once finish closes
        // this activity.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
}
