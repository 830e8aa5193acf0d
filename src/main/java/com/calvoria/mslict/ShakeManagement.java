/*
 * Listens to the accelerometer while working and passes each sample to a ShakeListener as a
 * ShakeEvent when the largest axis value has a magnitude of at least 0.5. initialize looks up the
 * sensor and prepares a screen-bright wake lock. beginWork registers this object with the sensor
 * manager and holds the lock, and endWork unregisters and releases it. mWorking records whether
 * registration succeeded, and destroy only calls endWork. Samples are used raw, with gravity
 * included.
 */
package com.calvoria.mslict;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.util.Log;

public class ShakeManagement implements SensorEventListener
{
	private static final String TAG = "ShakeManagement";
	private static boolean DEBUG;
	
	/**
	 * Requested sampling period in microseconds: 40,000 µs, about 25 samples per second. The
	 * platform treats it only as a hint.
	 */
	private static final int AccelerometerUpdateRate = 40 * 1000; // us
	/**
	 * Compared with the absolute value of the largest of the three axis readings, which are in
	 * m/s².
	 */
	private static final float MOTION_THRESHOLD = (float)0.5;
	
	/**
	 * volatile, so isWorking sees updates made by beginWork and endWork from other threads.
	 */
	private volatile boolean mWorking;
	private ShakeListener mShakeListener;
	private SensorManager mSensorManager;
	private Sensor mAccelerometerSensor;
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	
	public interface ShakeListener {
		void onShake(ShakeManagement mgr, final ShakeEvent event);
	};
	public static class ShakeEvent {
		//添加需要传递的参数
		float accelerationX, accelerationY, accelerationZ;
		@Override
		public String toString() {
			return "(" + accelerationX + "," + accelerationY + "," + accelerationZ + ")";
		}
	};
	public ShakeListener getShakeListener() {
		return mShakeListener;
	}
	public void setShakeListener(ShakeListener shakeListener) {
		this.mShakeListener = shakeListener;
	}
	
	/**
	 * Returns -1 when the device has no accelerometer; beginWork then returns -1 and endWork does
	 * nothing. The wake lock stays null if the power service is missing.
	 */
	public int initialize(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (mSensorManager == null || mAccelerometerSensor == null) {
			Log.e(TAG, "Device not support Accelerometer Sensor");
			return -1;
		}
		mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (mPowerManager != null) {
			mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
		}
		return 0;
	}
	
	public void destroy() {
		endWork();
	}
	
	/**
	 * If registration throws, returns -1 and leaves work marked as stopped. A wake-lock failure is
	 * only logged, and mWorking is set only after both steps.
	 */
	public int beginWork() {
		if (mSensorManager == null || mAccelerometerSensor == null)
			return -1;
		try {
			mSensorManager.registerListener(this, mAccelerometerSensor, AccelerometerUpdateRate);
			
			if (mWakeLock != null) {
				//缓存锁，让屏幕变亮 全亮
				try {
					// The isHeld check avoids a second acquire on repeated calls, so one release
					// in endWork frees the lock.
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
		mWorking = true;
		return 0;
	}
	
	/**
	 * Returns at once if initialize failed. Otherwise the flag is cleared even when unregistering
	 * throws, because that exception is caught first.
	 */
	public void endWork() {
		if (mSensorManager == null || mAccelerometerSensor == null)
			return;
		try {
			mSensorManager.unregisterListener(this);
			if (mWakeLock != null) {
				//缓存锁，让屏幕变亮 全亮
				try {
					if (mWakeLock.isHeld()        ) {
						mWakeLock.release();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWorking = false;
		
	}

	public boolean isWorking() {
		return mWorking;
	}

	
	/**
	 * Readings from any other sensor type are ignored. Because registerListener is called without
	 * a Handler, events and therefore onShake arrive on the main thread.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		//使用未去掉Gravity Force的原始加速度
		onSensorChangedPrimal(event);
	}
	float[] mGravities = {0, 0, 0};
	private void onSensorChangedReduleGravity(SensorEvent event) {
		float realAccelX = event.values[0];
		float realAccelY = event.values[1];
		float realAccelZ = event.values[2];
		if (DEBUG)
			Log.e(TAG, "Primal Acceleration: (" + realAccelX + "," + realAccelY + "," + realAccelZ + ")");
		float alpha = (float) 0.8;
		mGravities[0] = alpha * mGravities[0] + (1 - alpha) * realAccelX;
		mGravities[1] = alpha * mGravities[1] + (1 - alpha) * realAccelY;
		mGravities[2] = alpha * mGravities[2] + (1 - alpha) * realAccelZ;
		if (DEBUG)
			Log.e(TAG, "Calc GravityForce: (" + mGravities[0] + "," + mGravities[1] + "," + mGravities[2] + ")");
		float linearAccelX = realAccelX - mGravities[0];
		float linearAccelY = realAccelY - mGravities[1];
		float linearAccelZ = realAccelZ - mGravities[2];
		if (DEBUG)
			Log.e(TAG, "Calc LinearAcceleration: (" + linearAccelX + "," + linearAccelY + "," + linearAccelZ + ")");
		float linearAccel = Math.max(Math.max(linearAccelX, linearAccelY), linearAccelZ);
		if (DEBUG)
			Log.e(TAG, "Max LinearAcceleration: [" + linearAccel + "]");
		
		if (Math.abs(linearAccel) >= MOTION_THRESHOLD) {
			if (mShakeListener != null) {
				ShakeEvent evt = new ShakeEvent();
				evt.accelerationX = linearAccelX;
				evt.accelerationY = linearAccelY;
				evt.accelerationZ = linearAccelZ;
				mShakeListener.onShake(this, evt);
			}
		}
	}
	
	/**
	 * The signed maximum is taken before the absolute value, so a strongly negative axis only
	 * counts when all three are negative. For example, (-3, -2, -1) gives a max of -1 and fires,
	 * while (-5, 0.1, 0.2) gives 0.2 and does not. A device lying flat reads about (0, 0, 9.8) and
	 * fires on gravity alone.
	 */
	private void onSensorChangedPrimal(SensorEvent event) {
		float realAccelX = event.values[0];
		float realAccelY = event.values[1];
		float realAccelZ = event.values[2];
		if (DEBUG)
			Log.e(TAG, "Primal Acceleration: (" + realAccelX + "," + realAccelY + "," + realAccelZ + ")");
		float linearAccel = Math.max(Math.max(realAccelX, realAccelY), realAccelZ);
		if (Math.abs(linearAccel) >= MOTION_THRESHOLD) {
			if (mShakeListener != null) {
				ShakeEvent evt = new ShakeEvent();
				evt.accelerationX = realAccelX;
				evt.accelerationY = realAccelY;
				evt.accelerationZ = realAccelZ;
				mShakeListener.onShake(this, evt);
			}
		}
	}

	/**
	 * Accuracy changes are ignored; the method exists because SensorEventListener requires it.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
}
