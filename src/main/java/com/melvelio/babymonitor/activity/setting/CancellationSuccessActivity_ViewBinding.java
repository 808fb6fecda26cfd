/*
 * Binds CancellationSuccessActivity's toolbar, back view and title fields from the layout, looking
 * them up in the decor view when only the activity is given. Clicks are not wired here because the
 * activity sets its own back listener. unbind only clears the fields.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class CancellationSuccessActivity_ViewBinding implements Unbinder {
    private CancellationSuccessActivity target;

    public CancellationSuccessActivity_ViewBinding(CancellationSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if its id is missing from the layout.
     */
    public CancellationSuccessActivity_ViewBinding(CancellationSuccessActivity target, View source) {
        this.target = target;

        target.mBaseToolbar = Utils.findRequiredView(source, R.id.base_toolbar, "field 'mBaseToolbar'");
        target.mIvBack = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        CancellationSuccessActivity target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBaseToolbar = null;
        target.mIvBack = null;
        target.mTvTitle = null;
    }
}
