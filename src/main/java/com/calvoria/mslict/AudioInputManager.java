/*
 * Captures microphone audio at 8000 Hz and turns each buffer into FFT magnitudes on a background
 * thread. Loud enough frames become scaled RGB colors, sent over UDP to groups of lights.
 * initialize prepares the recorder, wake lock and socket. startListening reads the target ip,
 * light count and optional password settings, then starts a fresh AudioRecordRunnable, and
 * stopListening or destroy halt it. The recording thread calls modeTimeSequence, which shares
 * lastValue, lastTime, count and the palette from setMode under the manager's lock, and also
 * reports a 0–1 level to the engine's GL thread.
 */
package com.calvoria.mslict;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.espressif.iot.esptouch.udp.UDPSocketClient;
import com.calvoria.quantum.udp.UdpAdapter;

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AudioInputManager {

    private static final String TAG = "AudioInputManager";

    private static final int MODE_TIME_SEQUENCE = 1;

    private static boolean DEBUG = false;

    /**
     * Returns 0 on success, or -1 when the buffer size query fails or any step throws.
     * startListening calls it again whenever the recorder is missing or not initialized, so it can
     * run several times and replaces the recorder, socket and wake lock each time.
     */
    public synchronized int initialize(Activity context) {
        activity = context;
        try {
            // Enable audio output
            AudioManager audiomanager = (AudioManager) Cocos2dxActivity.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Clears any mute left on the microphone so the recorder gets real input.
            audiomanager.setMicrophoneMute(false);

            udpSocketClient = new UDPSocketClient();

            // Get buf size
            recordBufSizeInBytes = AudioRecord.getMinBufferSize(frequency, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize reports errors as negative codes, so a non-positive size means this
            // rate and format cannot be recorded.
            if (recordBufSizeInBytes <= 0) {
                Log.e(TAG, "Fail to initialize, hardware not support 1.");
                return -1;
            }
            int chInConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            // Initialize record
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, chInConfig, AudioFormat.ENCODING_PCM_16BIT, recordBufSizeInBytes);
            if (audioRecord == null) {
                Log.e(TAG, "Fail to initialize, hardware not support 2.");
                return -1;
            }
            powerManager = (PowerManager) Cocos2dxActivity.getContext().getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // The screen-bright lock is acquired in startListening and released in
                // stopListening.
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Fail to initialize MusicManagement, hardware not support 3.");
            return -1;
        }
        return 0;
    }

    /**
     * Stops the loop and the recorder first, then frees the recorder; the null field makes the
     * next startListening rebuild it through initialize.
     */
    public synchronized void destroy() {
        this.stopListening();

        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioRecord = null;
        }
    }

    /**
     * Every entry overwrites ip and lightCount, so with several entries the last one in HashMap
     * order wins. An entry without a non-empty "pwd" clears pwdParams; otherwise "salt" and
     * "secuSN" are read, and missing numbers become 0.
     */
    private synchronized int startListening(HashMap<Object, HashMap<Object, Object>> params) {
        for (Map.Entry<Object, HashMap<Object, Object>> entry : params.entrySet()) {
            if (DEBUG) {
                Log.d(TAG, "startListening:  HashMap:" + entry.getKey() + entry.getValue());
            }
            ip = (String) entry.getValue().get("ip");
            lightCount = convertToInteger(entry.getValue().get("lightCount"));
            String pwd = (String) entry.getValue().get("pwd");
            if (pwd == null || TextUtils.isEmpty(pwd)) {
                pwdParams = null;
                continue;
            }
            pwdParams = new PwdParams();
            pwdParams.ip = ip;
            pwdParams.pwd = pwd;
            pwdParams.salt = convertToInteger(entry.getValue().get("salt"));
            pwdParams.secuSN = convertToInteger(entry.getValue().get("secuSN"));
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            initialize(activity);
        }
        try {
            audioRecord.startRecording();
            // The old loop sees its flag cleared and exits after its current iteration, so
            // repeated starts do not leave extra reader threads running.
            if (runnable != null) {
                runnable.isRun = false;
            }
            runnable = new AudioRecordRunnable();
            new Thread(runnable).start();


            try {
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    private synchronized int stopListening() {
        Log.d(TAG, "stopListening: ");
        if (runnable != null) {
            runnable.isRun = false;
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True only while a runnable exists with its flag set; stopping clears the flag but keeps the
     * reference.
     */
    public synchronized boolean isListening() {
        Log.d(TAG, "isListening: " + String.valueOf(runnable != null && runnable.isRun));
        return runnable != null && runnable.isRun;
    }


    static final int frequency = 8000;

    private AudioRecord audioRecord;

    /**
     * Buffer size in bytes; with 16-bit samples, half of it is both the samples per read and the
     * FFT length.
     */
    private int recordBufSizeInBytes;
    private AudioRecordRunnable runnable;

    private class AudioRecordRunnable implements Runnable {
        /**
         * volatile, so a false written from the manager's thread is seen on the loop's next check.
         */
        private volatile boolean isRun = true;
        /**
         * Captured at construction, so the loop keeps reading from this recorder even if the field
         * is later replaced.
         */
        private final AudioRecord record = audioRecord;

        private DoubleFFT_1D fftTransformer = new DoubleFFT_1D(recordBufSizeInBytes / 2);

        public AudioRecordRunnable() {
        }

        @Override
        public void run() {
            int halfBuf = recordBufSizeInBytes / 2;
            short[] buffer = new short[halfBuf];
            double[] transform = new double[halfBuf];
            while (isRun) {
                int readLen = record.read(buffer, 0, halfBuf);
                // A negative count is an error code from read; the loop logs it and retries at
                // once, without sleeping.
                if (readLen < 0) {
                    Log.e(TAG, "Fail to read content from AudioRecord");
                    continue;
                }
                try {
                    for (int i = 0; i < halfBuf; i++) {
                        if (i < readLen) {
                            // Dividing by 32768 maps 16-bit samples into [-1, 1): -32768 gives
                            // -1.0 and 16384 gives 0.5.
                            transform[i] = buffer[i] / 32768.0;
                        }
                    }
                    // realForward works in place: for even length n it stores Re[k] at index 2k
                    // and Im[k] at 2k+1, with Re[n/2] packed into index 1.
                    fftTransformer.realForward(transform);

                    int fftLen = halfBuf / 2;
                    float[] fftResult = new float[fftLen];
                    // magnitude of each complex frequency bin
                    for (int i = 1, j = 2; j < halfBuf && i < fftLen; i++, j += 2) {
                        fftResult[i] =
                                (float) Math.hypot(transform[j], transform[j + 1]);
                    }

                    // 时间区间模式
                    if (mode == MODE_TIME_SEQUENCE) {
                        modeTimeSequence(fftResult, fftLen);
                    }
                    Thread.sleep(10);
                } catch (Exception e) {
                    Log.e(TAG, "Fail to deal audio record, cause exception");
                    e.printStackTrace();
                }
            }
        }
    }

    private UDPSocketClient udpSocketClient;

    private int mode = MODE_TIME_SEQUENCE;

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    private float lastValue;

    private List<int[]> currColors;

    private String ip = "192.168.0.101";
    private int lightCount = 1;
    private PwdParams pwdParams;
    private int count;

    private Activity activity;

    public static final class PwdParams {
        public String ip;
        public String pwd;
        public int salt;
        public int secuSN;
    }

    private long lastTime;

    private static int convertToInteger(Object o) {
        if (o == null) {
            return 0;
        }
        try {
            return CommUtils.toInteger(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public synchronized int setMode(int mode, HashMap<Object, HashMap<Object, Object>> colors) {

        this.mode = mode;

        if (currColors == null) {
            currColors = new ArrayList<>();
        } else {
            currColors.clear();
        }
        for (Map.Entry<Object, HashMap<Object, Object>> entry : colors.entrySet()) {
            int[] col = {0, 0, 0};
            col[0] = convertToInteger(entry.getValue().get("r"));
            col[1] = convertToInteger(entry.getValue().get("g"));
            col[2] = convertToInteger(entry.getValue().get("b"));

            currColors.add(col);
        }
        return 0;
    }

    /**
     * Runs on the recording thread while holding the manager's lock, so setMode and the start and
     * stop calls wait until it returns, including its pauses between packets.
     */
    private synchronized void modeTimeSequence(float[] fftResult, int fftLen) {

        float maxV = 0;
        int maxI = 0;
        float tmpSum = 0f;
        for (int k = 1; k < fftLen; k++) {
            if (fftResult[k] > maxV) {
                maxV = fftResult[k];
                maxI = k;
            }
            tmpSum += fftResult[k];
        }
        // The sum covers bins 1 to fftLen-1 but is divided by fftLen, which counts bin 0 as a
        // zero.
        float currentValue = tmpSum / fftLen;
        float voiceFreq = Math.min(maxI * frequency / fftLen, 1200f);

        // Clamps the average to 0.6 and rescales it to 0–1: an average of 0.3 gives 0.5, and
        // anything at or above 0.6 gives 1.
        final float levelMeter = Math.min(0.6f, currentValue) / 0.6f;
        final long timeSpan = System.currentTimeMillis() - lastTime;
        // && binds before ||, so frames below 0.15 are always dropped, and a quieter frame within
        // 500 ms of the last accepted one is dropped too; with lastValue 0.4, a 0.3 frame after
        // 200 ms is skipped but one after 600 ms is sent.
        if (currentValue < 0.15 || timeSpan < 500 && currentValue < lastValue) {
            // 比上一次还小
            return;
        }

        // Updated only for accepted frames, so the gate compares against the last level that was
        // sent.
        lastValue = currentValue;

        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // The level reaches the native side on the engine's GL thread rather than on the
                // recording thread.
                JNIStub.OnAudioMgmtListening(levelMeter);
            }
        });

        int[] currColor = {0, 0, 0};
        int[] nextColor;

        if (currColors != null && currColors.size() > 0) {
            // count advances once per accepted frame, so a palette of three colors repeats every
            // three frames; an empty palette uses red.
            nextColor = currColors.get(count % currColors.size());
        } else {
            nextColor = new int[]{255, 0, 0};
        }

        // Scales the color by the level; with levelMeter 0.5, (255, 0, 0) becomes (127, 0, 0)
        // because the cast truncates.
        currColor[0] = (int) (nextColor[0] * levelMeter);
        currColor[1] = (int) (nextColor[1] * levelMeter);
        currColor[2] = (int) (nextColor[2] * levelMeter);
        count++;
        lastTime = System.currentTimeMillis();

        List<List<Integer>> lightIds = new ArrayList<>();
        int interval = 10;
        // Lights are split into up to 10 groups: with lightCount 25, dTime is 2, so group 1 holds
        // 1, 11, 21, group 5 holds 5, 15, 25 and group 6 holds 6, 16. Empty groups are left out.
        int dTime = (int) Math.ceil(lightCount / interval);
        for (int i = 1; i <= interval; i++) {
            List<Integer> ids = new ArrayList<>();
            for (int j = 0; j <= dTime; j++) {
                int id = i + j * interval;
                if (id <= lightCount) {
                    ids.add(id);
                }
            }
            if (ids.size() > 0) {
                lightIds.add(ids);
            }
        }

        for (int i = 0, isize = lightIds.size(); i < isize; i++) {
            // One packet per group carries its ids, the scaled color and the password settings,
            // which may be null, to port 8900 of the configured ip.
            byte[] data = UdpAdapter.parcelLightsRGB((ArrayList<Integer>) lightIds.get(i),
                    currColor, pwdParams);
            udpSocketClient.sendData(data, ip, 8900);
            // Pauses 50 ms between packets but not after the last, so ten groups add 450 ms to
            // this call.
            if (i != isize - 1) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
