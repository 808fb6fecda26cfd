/*
 * Builds a confirmation dialog with a title, a message and up to two buttons from the
 * dialog_confirm_view layout. Builder collects texts, listeners, gravity and whether the
 * background dims; create inflates the layout, wires the buttons to the listeners and returns the
 * dialog. The constructor is private, so create is the only way to get one. The window is made
 * transparent, full width and content height with a 0.3 dim amount, and setDialogSize can change
 * the size afterwards.
 */
package com.melvelio.babymonitor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;

public class ConfirmDialog extends Dialog {

    private ConfirmDialog(Context context,int theme) {
        super(context,theme);

        // The transparent background lets the layout's own drawing show instead of the theme's
        // window background.
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.dimAmount = 0.3f;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Width and height are raw LayoutParams values, so MATCH_PARENT and WRAP_CONTENT work as well
     * as pixel sizes; the background and dim amount are applied again.
     */
    public void setDialogSize(int width, int height) {
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width; // 宽度
        lp.height = height; // 高度
        lp.dimAmount = 0.3f;
        dialogWindow.setAttributes(lp);
    }

    public static class Builder {
        private String mTitle;
        private String mContent;
        /**
         * Both buttons have default texts from string resources; setting a button's text to null
         * or empty hides that button in create.
         */
        private String mPositiveText = UiUtil.getString(R.string.confirm);
        private DialogInterface.OnClickListener mPositiveOnClickListener;
        private String mNegativeText = UiUtil.getString(R.string.cancel);
        private DialogInterface.OnClickListener mNegativeOnClickListener;
        /**
         * When true, create sets FLAG_DIM_BEHIND so the 0.3 dim applies; when false, it clears the
         * flag.
         */
        private boolean mHaveMask = true;
        private int mGravity = Gravity.CENTER_VERTICAL;

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder haveMask(boolean haveMask){
            mHaveMask = haveMask;
            return this;
        }
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setPositiveText(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder setNegativeOnClickListener(DialogInterface.OnClickListener onClickListener) {
            mNegativeOnClickListener = onClickListener;
            return this;
        }

        public void setPositiveOnClickListener(){

        }

        public Builder setPositiveOnClickListener(DialogInterface.OnClickListener onClickListener) {
            mPositiveOnClickListener = onClickListener;
            return this;
        }

        public ConfirmDialog create(Context context) {
            final View view = View.inflate(context, R.layout.dialog_confirm_view, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            // A null or empty title leaves whatever text the layout defines.
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }

            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(mContent);


            // AppTheme is the dialog theme; the constructor then applies the transparent,
            // full-width window settings.
            final ConfirmDialog dialog = new ConfirmDialog(context,R.style.AppTheme);

            TextView tvNegative = view.findViewById(R.id.tv_cancel);
            if (TextUtils.isEmpty(mNegativeText)) {
                tvNegative.setVisibility(View.GONE);
            } else {
                tvNegative.setText(mNegativeText);
                // Clicking does not dismiss the dialog by itself; the listener receives the dialog
                // and the button constant and must dismiss it if needed.
                tvNegative.setOnClickListener(v -> {
                    if (mNegativeOnClickListener != null) {
                        mNegativeOnClickListener.onClick(dialog,Dialog.BUTTON_NEGATIVE);
                    }
                });
            }

            TextView tvPositive = view.findViewById(R.id.tv_confirm);
            if (TextUtils.isEmpty(mPositiveText)) {
                tvPositive.setVisibility(View.GONE);
            } else {
                tvPositive.setText(mPositiveText);
                tvPositive.setOnClickListener(v -> {
                    if (mPositiveOnClickListener != null) {
                        mPositiveOnClickListener.onClick(dialog,Dialog.BUTTON_POSITIVE);
                    }
                });
            }

            Window window = dialog.getWindow();
            if(!mHaveMask){
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }else {
                window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            dialog.setContentView(view);
            // Gravity defaults to CENTER_VERTICAL, which centres the window vertically unless
            // setGravity changed it.
            window.setGravity(mGravity);
            return dialog;
        }
    }
}
