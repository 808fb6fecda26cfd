/*
 * Builds a title-less dialog showing a tip that update() can replace; the nested builder only
 * stores the tip until create() builds the dialog with a given Context.
 */
package com.melvelio.babymonitor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.melvelio.babymonitor.R;

/**
 * Blocking loading dialog: a spinner and a tip text. Only cancel() (or dismiss()) closes it.
 */
public class LoadDialog extends Dialog {
    private final TextView mTvTips;

    private LoadDialog(Context context, String tips) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_load);
        // The transparent window background drops the default dialog frame so only the layout
        // draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        mTvTips = findViewById(R.id.tv_tips);
        mTvTips.setText(tips);
    }

    public void update(String tips) {
        mTvTips.setText(tips);
    }

    public static class Bulider {
        private String mTips;

        public Bulider setTips(String tips) {
            mTips = tips;
            return this;
        }

        public LoadDialog create(Context context) {
            return new LoadDialog(context, mTips);
        }
    }
}
