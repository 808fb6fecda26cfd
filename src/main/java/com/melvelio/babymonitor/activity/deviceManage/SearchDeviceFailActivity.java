/*
 * Tells the user that adding a device failed and offers a way back to AddDeviceActivity. onResume
 * reads two string extras, the error code and the error message, and uses them to choose which
 * error panel to show. The back row, the back button and the system back key all return through
 * the same CLEAR_TOP and SINGLE_TOP intent.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchDeviceFailActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    TextView mBtnBack;
    @BindView(R.id.ll_error_timeout)
        LinearLayout mLlErrorTimeout;
    @BindView(R.id.ll_error_other)
        LinearLayout mLlErrorOther;
    @BindView(R.id.tv_error_hint)
        TextView mTvErrorHint;
    @Override
    public int returnContentView() {
        return R.layout.activity_search_device_fail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void init() {

        setTitle(R.string.add_device_fail);
    }
    @OnClick({R.id.btn_back, R.id.rl_back})
    public void onClick(View view) {
        Intent intent = new Intent(this, AddDeviceActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to the AddDeviceActivity already in the task (keeping
        // its home) and finishes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, AddDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        // Missing keys fall back to empty strings, so the code check below gets "" and not null.
        String errorCode = bundle.getString("device_add_error_code_key", "");
        String errorMsg = bundle.getString("device_add_error_key", "");
        // Only the code "1007" swaps the timeout panel for the other-error panel; any other code
        // leaves the layout's default visibility.
        if (errorCode.equals("1007")) {
            mLlErrorOther.setVisibility(View.VISIBLE);
            mLlErrorTimeout.setVisibility(View.GONE);
            try {
                // The message is read as a JSON array, and the errorMsg field of its first element
                // is shown; for example [{"errorMsg":"x"}] shows x.
                JSONArray array = new JSONArray(errorMsg);
                // An empty array leaves the hint text as the layout set it.
                if (array.length() == 0) return;
                errorMsg = array.getJSONObject(0).getString("errorMsg");
                mTvErrorHint.setText(errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or a missing errorMsg field clears the hint instead of showing
                // the raw message.
                mTvErrorHint.setText("");
            }
        }

    }
}
