/*
 * Binds CancellationActivity's title, back view, toolbar and text fields, and sends clicks on
 * btn_commit to nextStep. The one-argument constructor looks up views in the window's decor view,
 * so the layout must already be in place. Each required lookup throws when the id is absent.
 * unbind clears the fields and the one listener, and it may run only once.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class CancellationActivity_ViewBinding implements Unbinder {
    private CancellationActivity target;

    private View nextStepView;

    public CancellationActivity_ViewBinding(CancellationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // mIvBack and mBaseToolbar are declared as plain View, so findRequiredView is used without
        // a type cast.
        target.mIvBack = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mBaseToolbar = Utils.findRequiredView(source, R.id.base_toolbar, "field 'mBaseToolbar'");
        target.mTvContext = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'mTvContext'", TextView.class);
        // btn_commit has no field and is wired only for nextStep.
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'nextStep'");
        nextStepView = view;
        // ButterKnife's debouncing listener ignores a tap that follows another too closely. This
        // screen adds no further click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextStep(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CancellationActivity target = this.target;
        // target is cleared here, so a repeated unbind fails with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvBack = null;
        target.mBaseToolbar = null;
        target.mTvContext = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        nextStepView.setOnClickListener(null);
        nextStepView = null;
    }
}
