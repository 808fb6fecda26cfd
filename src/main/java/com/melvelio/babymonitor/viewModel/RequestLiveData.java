/*
 * Holds one of four integer request states for observers, starting in the idle state; setValue and
 * postValue are overridden only to keep them protected, so writers must be subclasses or classes
 * in this package.
 */
package com.melvelio.babymonitor.viewModel;

import androidx.annotation.IntDef;
import androidx.lifecycle.LiveData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestLiveData extends LiveData<Integer> {
    public static final int REQUEST_IDLE_STATE = 0;
    public static final int REQUEST_FAIL_STATE = 1;
    public static final int REQUEST_SUCCESS_STATE = 2;
    public static final int REQUESTING_STATE = 3;

    /**
     * Source-only annotation limiting annotated int values to the four state constants.
     */
    @IntDef({REQUEST_IDLE_STATE, REQUEST_FAIL_STATE, REQUEST_SUCCESS_STATE, REQUESTING_STATE})
    @Retention(RetentionPolicy.SOURCE)

    @interface REQUEST_STATE {
    }

    public RequestLiveData() {
        super();
        setValue(REQUEST_IDLE_STATE);
    }
    @Override
    protected void setValue(Integer state) {
        super.setValue(state);
    }
    @Override
    protected void postValue(Integer state) {
        super.postValue(state);
    }
}
