// Stand-in for the Tuya camera SDK's audio helper: switches the phone's audio mode for camera talk and back.
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {
    public static void getModel(Context context) {
        audio(context).setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public static void changeToNomal(Context context) {
        audio(context).setMode(AudioManager.MODE_NORMAL);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
