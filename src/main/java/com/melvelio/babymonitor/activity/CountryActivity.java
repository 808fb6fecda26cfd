/*
 * Shows a searchable country list for a CountryPresenter that fills the list through getListView.
 * init binds the back button and title, builds the presenter, and then routes every search edit
 * and row tap to it. Search text is trimmed and upper-cased before each search call.
 */
package com.melvelio.babymonitor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.CountryPresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.CountryView;
import com.melvelio.babymonitor.widget.CountryListView;

public class CountryActivity extends BaseActivity implements CountryView {

    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.input_search_query)
    EditText mInputSearchQuery;
    @BindView(R.id.listview)
    CountryListView mListview;

    private CountryPresenter mPresenter;

    /**
     * Last query sent to the presenter, already trimmed and upper-cased; it is overwritten on
     * every edit.
     */
    private String mSearchString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_country;
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.choose_country);
    }

    @Override
    public void init() {
        setTitle(mTvTitle);
        backUp(mRlBack);
        mListview.setFastScrollEnabled(true);
        // The presenter is created before the text and click listeners are attached, so neither
        // listener can fire while mPresenter is still null.
        mPresenter = new CountryPresenter(this,this);
        mPresenter.init();
        mInputSearchQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s and normalizes it, e.g. " fr " becomes "FR";
                // clearing the box sends an empty string.
                mSearchString = mInputSearchQuery.getText().toString().trim().toUpperCase();
                mPresenter.search(mSearchString);
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Only the tapped row position goes to the presenter; the clicked view and row id
                // are ignored.
                mPresenter.returnCheckData(position);
            }

        });
    }

    @Override
    public CountryListView getListView() {
        return mListview;
    }
}
