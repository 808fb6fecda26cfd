/*
 * Connects GuideActivity's mVp2Guide field to the vp2_guide view and disconnects it again. The
 * one-argument constructor looks the view up under the activity window's decor view, and unbind
 * may run only once.
 */
package com.melvelio.babymonitor.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        // Throws an exception naming mVp2Guide if the view is missing or is not a ViewPager2.
        target.mVp2Guide = Utils.findRequiredViewAsType(source, R.id.vp2_guide, "field 'mVp2Guide'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mVp2Guide = null;
    }
}
