// Stand-in for the vivo push client: initialize() makes a regId; turnOnPush and bindAlias answer
// on the main looper with a state code (0 = success). Keeps the regId and the bound alias in memory.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient sInstance;

    private String mRegId;
    private String mAlias;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public void initialize() throws VivoPushException {
        if (mRegId == null) {
            mRegId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    // Push can be turned on only once initialize() has made the regId.
    public void turnOnPush(ActionListener listener) {
        int state = mRegId != null ? 0 : 1;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
    }

    public void bindAlias(String alias, ActionListener listener) {
        mAlias = alias;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(0));
    }

    public String getRegId() {
        return mRegId;
    }

    public interface ActionListener {
        void onStateChanged(int state);
    }
}
