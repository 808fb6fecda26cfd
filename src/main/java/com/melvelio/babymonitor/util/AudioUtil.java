/*
 * Captures microphone audio to a raw PCM file, then packs it into a WAV file with a RIFF header.
 * One lazily created instance holds the recorder, the worker thread and the running flag. Calls
 * must go startRecord, recordData, stopRecord, then convertWaveFile: recordData reads the recorder
 * that startRecord made, and the WAV is built from whatever PCM file stopRecord left. Each
 * recording overwrites the previous PCM file, and each conversion overwrites the previous WAV.
 */
package com.melvelio.babymonitor.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.melvelio.babymonitor.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone into appData/temp/temp.pcm, and wraps it into
 * appData/temp/temp.wav (the file DeviceAiSettingViewModel uploads).
 */
public class AudioUtil {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static AudioUtil sInstance;

    private final File mPcmFile;
    private final File mWavFile;
    private final int mBufferSize;
    private AudioRecord mRecord;
    private Thread mRecordThread;
    /**
     * Volatile so that the worker's loop sees stopRecord clear it.
     */
    private volatile boolean mRecording;

    private AudioUtil() {
        // This is the app's own external files folder, which Constants treats as needing no
        // storage permission.
        File dir = new File(BaseApplication.getContext().getExternalFilesDir(null), "appData/temp");
        dir.mkdirs();
        mPcmFile = new File(dir, "temp.pcm");
        mWavFile = new File(dir, "temp.wav");
        // The smallest buffer the platform allows for this format. It sizes both the AudioRecord
        // and each read.
        mBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
    }

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized AudioUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AudioUtil();
        }
        return sInstance;
    }

    public void startRecord() {
        mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, mBufferSize);
        // recordData must follow this call: its loop runs only while this flag is true, and it
        // takes mRecord as it is at that moment.
        mRecord.startRecording();
        mRecording = true;
    }

    /**
     * Writes the microphone data to the PCM file on a worker thread until stopRecord.
     */
    public void recordData() {
        // Copied to a local so that the worker keeps this recorder after stopRecord sets mRecord
        // to null.
        AudioRecord record = mRecord;
        mRecordThread = new Thread(() -> {
            byte[] buffer = new byte[mBufferSize];
            try (FileOutputStream out = new FileOutputStream(mPcmFile)) {
                // Ends after the read in progress once stopRecord clears the flag;
                // try-with-resources then closes the file.
                while (mRecording) {
                    int read = record.read(buffer, 0, buffer.length);
                    // read returns 0 or a negative error code when there is no data, so only
                    // positive counts are written.
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                LogUtils.e("AudioUtil", "recordData", e);
            }
        });
        mRecordThread.start();
    }

    /**
     * Stops the microphone and waits for the worker to finish the PCM file. Does nothing when not
     * recording.
     */
    public void stopRecord() {
        if (mRecord == null) {
            return;
        }
        // The worker must finish its last read and close the file (join) before the recorder is
        // stopped and released, so it never reads from a released recorder.
        mRecording = false;
        try {
            mRecordThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the recorder is still stopped and released below.
            Thread.currentThread().interrupt();
        }
        mRecord.stop();
        mRecord.release();
        mRecord = null;
    }

    /**
     * Turns the last PCM recording into temp.wav (44-byte header) and deletes the PCM file. Does
     * nothing when there is no recording.
     */
    public void convertWaveFile() {
        if (!mPcmFile.exists()) {
            return;
        }
        // Taken before copying because the header needs the data size up front. For example, 10 s
        // of audio is 16000 × 2 × 10 = 320000 bytes.
        long dataLen = mPcmFile.length();
        byte[] buffer = new byte[8192];
        try (FileInputStream in = new FileInputStream(mPcmFile);
             FileOutputStream out = new FileOutputStream(mWavFile)) {
            out.write(wavHeader(dataLen));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LogUtils.e("AudioUtil", "convertWaveFile", e);
        }
        // Runs even when the copy failed, so a second call returns at once.
        mPcmFile.delete();
    }

    private static byte[] wavHeader(long dataLen) {
        int channels = 1;
        int bits = 16;
        // 16000 × 1 × 16 / 8 = 32000 bytes per second.
        long byteRate = (long) SAMPLE_RATE * channels * bits / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // RIFF chunk size is the 36 header bytes after this field plus the data, so 320000 data
        // bytes give 320036.
        putInt(h, 4, dataLen + 36);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        // Size of the fmt chunk body for PCM.
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        // The 16-bit fields for format, channels, block align and bits fit in their low byte; the
        // high bytes stay 0 from the new array.
        h[22] = (byte) channels;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        // Block align is the bytes per sample frame, which is 2 here.
        h[32] = (byte) (channels * bits / 8);
        h[34] = (byte) bits;
        put(h, 36, "data");
        putInt(h, 40, dataLen);
        return h;
    }

    private static void put(byte[] h, int at, String text) {
        for (int i = 0; i < 4; i++) {
            // Each character becomes one byte, and only the first four are written.
            h[at + i] = (byte) text.charAt(i);
        }
    }

    // little-endian 32-bit
    private static void putInt(byte[] h, int at, long value) {
        for (int i = 0; i < 4; i++) {
            // Writes the lowest byte first, so 16000 (0x3E80) becomes 0x80, 0x3E, 0, 0.
            h[at + i] = (byte) (value >> (8 * i));
        }
    }
}
