/*
 * Captures microphone audio as 8 kHz mono 16-bit PCM on a background thread, turns each read
 * buffer into a frequency spectrum with a real FFT, and reduces the spectrum to three band levels
 * that reach a MusicListener as a MusicEvent. initialize must run first: it sizes the buffer,
 * creates the AudioRecord and prepares a screen-bright wake lock. beginWork starts recording,
 * replaces any running worker and holds the wake lock. endWork clears the worker's run flag, stops
 * recording and releases the lock, and destroy also releases the recorder. The worker reads the
 * outer object's recorder, buffer size and listener fields.
 */
package com.calvoria.mslict;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.PowerManager;
import android.util.Log;

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D;

public class MusicManagement
{
	private static final String TAG = "MusicManagement";
	private static boolean DEBUG;
	
	/**
	 * Sample rate in Hz, passed to AudioRecord and used in calculateRGBMode1 to turn the peak bin
	 * index into a logged frequency.
	 */
	static final int frequency = 8000; //采样率
	private MusicListener mMusicListener;
	private AudioRecord mAudioRecord;
	private AudioRecordRunnable mRunnable;
	/**
	 * Minimum recorder buffer in bytes. With 16-bit samples the worker reads half this many shorts
	 * per pass, so 1024 bytes give 512 samples and a 512-point FFT.
	 */
	private int mRecordBufSizeInBytes;
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	
	public interface MusicListener {
		void onMusic(MusicManagement mgr, final MusicEvent event);
	};
	public static class MusicEvent {
		//添加需要传递的参数
		float relaX, relaY, relaZ;
		@Override
		public String toString() {
			return "(" + relaX + "," + relaY + "," + relaZ + ")";
		}
	};

	public MusicListener getMusicListener() {
		return mMusicListener;
	}
	public void setMusicListener(MusicListener musicListener) {
		this.mMusicListener = musicListener;
	}
	
	/**
	 * Returns 0 on success and -1 when no buffer size is reported for this format or any step
	 * throws. The wake lock is only created when the power service is available, which is why
	 * beginWork and endWork check it for null.
	 */
	public synchronized int initialize(Context context) {
		try {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setMicrophoneMute(false);
			
			//编码制式
			int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO; //单声道
			int audioEncoding = AudioFormat.ENCODING_PCM_16BIT; //量化位数

			mRecordBufSizeInBytes = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding); //计算最小缓冲区大小
			// getMinBufferSize returns a negative error code when the rate, channel and encoding
			// combination is unsupported.
			if (mRecordBufSizeInBytes <= 0) {
				Log.e(TAG, "Fail to initialize MusicManagement, hardware not support 1.");
				return -1;
			}
			
			mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, //关于AudioSource，这里是麦克风
					    frequency, channelConfiguration, audioEncoding, //指定音频数据的采样率、通道数和编码方式以及缓冲区
					    mRecordBufSizeInBytes); 
			if (mAudioRecord == null) {
				Log.e(TAG, "Fail to initialize MusicManagement, hardware not support 2.");
				return -1;
			}
			
			mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (mPowerManager != null) {
				mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Fail to initialize MusicManagement, hardware not support 3.");
			return -1;
		}
		return 0;
	}
	
	/**
	 * Stops work first, so the worker leaves its loop and recording halts before the recorder is
	 * released. After this, beginWork returns -1 until initialize succeeds again.
	 */
	public synchronized void destroy() {
		endWork();
		if (mAudioRecord != null) {
			try {
				mAudioRecord.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAudioRecord = null;
		}
	}
	
	/**
	 * Returns -1 if initialize has not succeeded or startRecording throws. A failure to acquire
	 * the wake lock is only logged, and the method still returns 0.
	 */
	public synchronized int beginWork() {
		if (mAudioRecord != null) {
			try {
				mAudioRecord.startRecording(); //start recording
				// Any worker from an earlier call is told to stop before a new one starts, so once
				// the old worker finishes its current pass only one loop reads from the recorder.
				if (mRunnable != null)
					mRunnable.mIsRun = false;
				mRunnable = new AudioRecordRunnable();
				new Thread(mRunnable).start();
				
				if (mWakeLock != null) {
					//缓存锁，让屏幕变亮 全亮
					try {
						// The isHeld check stops repeated beginWork calls from acquiring the lock
						// twice, so the single release in endWork frees it.
						if (!mWakeLock.isHeld()        ) {
							mWakeLock.acquire();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		} else {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Every step checks for null, so this can run before beginWork or twice in a row. Clearing the
	 * flag ends the worker's loop only after its current read and processing pass.
	 */
	public synchronized void endWork() {
		if (mRunnable != null)
			mRunnable.mIsRun = false;
		if (mAudioRecord != null) {
			try {
				mAudioRecord.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mWakeLock != null) {
			//缓存锁，让屏幕变亮 全亮
			try {
				if (mWakeLock.isHeld()) {
					mWakeLock.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public synchronized boolean isWorking() {
		return ((mRunnable != null) && mRunnable.mIsRun);
	}

	
	/**
	 * One capture loop per beginWork call. It keeps the recorder reference taken at construction
	 * and builds the FFT plan for the sample count once.
	 */
	private class AudioRecordRunnable implements Runnable {
		/**
		 * volatile, so a flag cleared by endWork or beginWork on another thread is seen at the
		 * loop's next check.
		 */
		private volatile boolean mIsRun = true;
		private DoubleFFT_1D fftTransformer;
		private final AudioRecord mRecord;
		//构造函数
		public AudioRecordRunnable() {
			fftTransformer = new DoubleFFT_1D(mRecordBufSizeInBytes / 2);
			mRecord = mAudioRecord;
		}
		@Override
		public void run() {
			// Both arrays are allocated once per worker and reused on every pass.
			short[] buffer = new short[mRecordBufSizeInBytes / 2];
			double[] toTransform = new double[buffer.length];
			while (mIsRun) {
				int audioRead;
				try {
					audioRead = mRecord.read(buffer, 0, buffer.length);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				// On an error code the loop logs and retries the read instead of exiting. Only a
				// cleared flag or an exception from read ends the loop.
				if (audioRead < 0) { //-3:ERROR_INVALID_OPERATION; -2:ERROR_BAD_VALUE; -1:ERROR
					Log.e(TAG, "Fail to read content from AudioRecord");
					continue;
				}
				
				try {
					long ms1 = System.currentTimeMillis();
					// time domain data
					for (int i = 0; i < buffer.length && i < audioRead; i++) {
						// Dividing by 32768 scales 16-bit samples into [-1, 1). For example, 16384
						// becomes 0.5.
						toTransform[i] = (double) buffer[i] / 32768.0; //transform to double
					}
					//频域
					// now frequency domain data
					fftTransformer.realForward(toTransform);
					
					long ms2 = System.currentTimeMillis();
					if (DEBUG) {
						Log.e(TAG, "FFT Transform CostTime: " + (ms2 - ms1) + "(ms)");
					}
					// realForward packs the spectrum in place. For an even length, slots 0 and 1
					// hold the real parts at zero frequency and at half the sample rate, and slots
					// 2k and 2k+1 hold the real and imaginary parts of bin k. This loop turns bins
					// 1 to n/2-1 into magnitudes and leaves magnitude[0] at 0. With 512 samples, k
					// runs 1 to 255 over 256 slots, and each bin is 8000/512 = 15.625 Hz wide.
					float[] magnitude = new float[buffer.length / 2];
					for (int k = 1, i = 2; i < buffer.length; i += 2, k++) {
						if (k == magnitude.length)
							break;
						magnitude[k] = (float) Math.hypot(toTransform[i], toTransform[i + 1]);

					}
					// The three returned values become relaX, relaY and relaZ, for the low, middle
					// and high bands.
					float[] relatedAmpl = calculateRGBMode1(magnitude, magnitude.length);
					
					// 发布最新取得的MusicEvent包含的内容，让每个人都能知道
					if (mMusicListener != null) {
						MusicEvent evt = new MusicEvent();
						evt.relaX = relatedAmpl[0];
						evt.relaY = relatedAmpl[1];
						evt.relaZ = relatedAmpl[2];
						if (DEBUG)
							Log.e(TAG, "Fire MusicEvent " + evt);
						// The listener runs on this worker thread, not on the caller's thread. An
						// exception it throws is caught below, so the loop continues.
						mMusicListener.onMusic(MusicManagement.this, evt);
					}
				} catch (Exception e) {
					Log.e(TAG, "Fail to deal audio record, cause exception");
					e.printStackTrace();
				}
				
			}
		}
		
		/**
		 * Returns low, middle and high band levels between 0 and levelMeter. The strongest band
		 * equals levelMeter, which lies in [0, 1] and follows the average magnitude.
		 */
		private float[] calculateRGBMode1(float[] magnitudes, int len) {
			float maxM = 0;
			int iMaxM = 0;
			float avgM = 0;
			// 计算最大峰值，最大峰值位置
			for (int i = 1; i < len; i++) {
				if (magnitudes[i] > maxM) {
					maxM = magnitudes[i];
					iMaxM = i;
				}
				avgM += magnitudes[i];
			}
			// The sum covers slots 1 to len-1 but is divided by len, so the unused slot 0 counts
			// toward the average.
			avgM /= len;
			int maxFreq = iMaxM * frequency / len; //频率
			// Loudness scale: the average is capped at 5 and divided by 5. An average of 2.5 gives
			// 0.5, and any average of 5 or more gives 1.
			float levelMeter = Math.min(5, avgM);
			levelMeter /= 5;
			if (DEBUG)
				Log.e(TAG, "BufSizeInBytes="+mRecordBufSizeInBytes+", MaxIndex=" + iMaxM + ", MaxValue=" + maxM + ", AvgValue=" + avgM + ", FreqOnMaxPeak=" + maxFreq + ", LevelMeter=" + levelMeter);
			// 计算几个频段的频率及其幅度
			float[] freqCatRat= {0.12f, 0.18f, 0.7f};
			float[] freqCat = {0, 0, 0};
			float maxAmpl = 0;
			
			// j carries over from band to band, so the bands are consecutive runs of bins starting
			// at slot 1. With len 256, the 12%, 18% and 70% shares cover slots 1-31, 32-78 and
			// 79-255; the last band stops early when j reaches len.
			int j = 1;
			for (int i = 0; i < 3; i++) {
				for (int k = 0; k < freqCatRat[i] * len; k++, j++) {
					if (j == len)
						break;
					freqCat[i] += magnitudes[j];
				}
				// Raising each sum to the sixth power widens the gaps between bands: a band with
				// twice another's sum ends up 64 times larger.
				freqCat[i] = (float) Math.pow(freqCat[i], 6);
				if (maxAmpl < freqCat[i])
					maxAmpl = freqCat[i];
			}
			// When the middle band is strongest, the weaker outer band is set to zero. If the two
			// outer bands are equal, both stay.
			if (maxAmpl == freqCat[1]) {
				if (freqCat[0] < freqCat[2])
					freqCat[0] = 0;
				else if (freqCat[2] < freqCat[0])
					freqCat[2] = 0;
			}
			// In silence every band is 0. The 0.1 divisor stops 0/0 from giving NaN, so all three
			// results come out as 0.
			if (maxAmpl == 0)
				maxAmpl = 0.1f;
			for (int i = 0; i < 3; i++) {
				freqCat[i] = freqCat[i] / maxAmpl * levelMeter;
			}
			return freqCat;
		}
	};
}
