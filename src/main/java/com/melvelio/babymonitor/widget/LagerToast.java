/*
 * Builds a large toast-style dialog with a title and subtitle, and dismisses it after 1.5 seconds
 * through the app's shared handler.
 */
package com.melvelio.babymonitor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.UiUtil;

public class LagerToast {


  /**
   * The returned instance holds the dialog but exposes no methods, so building it is all a caller
   * does.
   */
  public static LagerToast makeToast(Context context, String tileStr, String type) {
    return new LagerToast(context,tileStr,type);
  }

  private LagerToast(Context context, String tileStr, String type) {
    View contentView = DialogUtils.inflateView(context, R.layout.toast_large);
    TextView tv_title = contentView.findViewById(R.id.tv_toast_title);
    TextView tv_subtitle = contentView.findViewById(R.id.tv_toast_subtitle);
    tv_title.setText(tileStr);
    tv_subtitle.setText(type);
    mDialog = DialogUtils.createDialogH(context, contentView);
    // The method reference binds to the dialog created just above; its dismiss call runs 1500 ms
    // later on UiUtil's shared handler.
    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mDialog::dismiss, 1500);
  }

  private Dialog mDialog;



}
