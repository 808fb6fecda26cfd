/*
 * Contract for a host that queues hint toasts: messages are added, advanced with nextToast or
 * cleared, and the host supplies its Activity and LifecycleOwner.
 */
package com.melvelio.babymonitor.view;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

public interface HintToastOwner {

    void addToastQueue(String message, int duration, boolean showImg);

    void clearToastQueue();

    Activity getActivity();

    LifecycleOwner getLifecycleOwner();

    void nextToast();

    public static class HintToastData{

        public String hint;

        public int state;

        public boolean hasMark;

    }

}
