/*
 * Drives a native Lua runtime from Android through one worker HandlerThread. initSDK tears down
 * any earlier state, builds a fresh worker, HanoiNative and syncor, runs native init on that
 * worker, and reports back through postResult on the main looper. getVersion, forwardPlateCall and
 * each tick are posted to workerHandler, so they run one at a time in post order and rely on
 * initSDK having created that handler. The Synchronized variants block the caller on a
 * CountDownLatch until the worker's answer arrives. startLooper drives HanoiNative.onTick every 16
 * ms by having a Timer post each tick to the worker.
 */
package com.calvoria.hanoi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class HanoiApi {

	static final String VERSION = "0.2";

	volatile boolean sdkReady = false;
	Timer timer;
	TimerTask tickTask;
	HandlerThread workerThread;
	Handler workerHandler;
	HanoiNative hanoiNative;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	PlateCallSyncor plateCallSyncor;

	private HanoiApi() {}
	static HanoiApi instance;

	/**
	 * Creates the single instance lazily on the first call and returns that same object
	 * afterwards.
	 */
	public static HanoiApi getInstance() {
		if (instance == null) {
			instance = new HanoiApi();
		}
		return instance;
	}

	/**
	 * The permission check runs on the calling thread before any teardown, so a failed check
	 * leaves a running SDK untouched and calls the callback directly on the calling thread with
	 * {false, message}.
	 */
	public synchronized void initSDK(Map sdkEnv, int debugLogLevel, String debugHanoiRootPath, IntfHanoiResult callback) {
		String errMsg;
		if ((errMsg=checkHotDevPermission(sdkEnv)) != null) {
			Log.e(HanoiNative.TAG, errMsg);
			if (callback!=null) callback.onResult(new Object[] {false, errMsg});
			return;
		}

		// Stops ticks, joins the old worker and frees the old native state before new ones are
		// made, so a repeated initSDK never leaves two workers or two native instances alive.
		unInitSDK();
		initWorker();
		workerHandler.post(()->{
            String errMsg1 = hanoiNative.initSDK (sdkEnv);
            Object[] r;
			if (errMsg1!=null) {
				r= new Object[] {false, errMsg1} ;
				sdkReady =false;
			}
			else {
				r= new Object[] {true};
				sdkReady =true;
			}
			// The callback gets {true} on success or {false, message}, and sdkReady is set on the
			// worker before the result is posted.
			postResult(callback, r);
		});
	}
	/**
	 * Blocks the calling thread until the init result arrives, then hands that result to callback
	 * on the calling thread rather than posting it to the main looper.
	 */
	public synchronized void initSDKSynchronized(Map sdkEnv, int debugLogLevel, String debugHanoiRootPath, IntfHanoiResult callback) {
		PlateCallResultHolder holder= new PlateCallResultHolder();
		// A local syncor is armed before initSDK replaces the shared one, so release and await
		// act on the same latch.
		PlateCallSyncor initSyncor = new PlateCallSyncor();
		initSyncor.arm();
		initSDK(sdkEnv, debugLogLevel, debugHanoiRootPath, result -> {
			holder.result= result;
			initSyncor.release();
		});
		initSyncor.await();
		if (callback!=null) callback.onResult(holder.result);
	}

	public synchronized void setContext(Context c) {
		SdkRef.getInstance().setContext(c);
	}
	public synchronized void setDebugHanoiRootPath(String hHanoiRootPath) {
		throw new RuntimeException("Not support setDebugHanoiRootPath() on android.");
	}

	/**
	 * Posts the lookup to the worker and returns a single string, for example
	 * "HanoiNativeVersion=13;HanoiApiVersion=0.2;".
	 */
	public synchronized void getVersion(IntfHanoiResult callback) {
		workerHandler.post(()->{
            String androidVer= hanoiNative.getHanoiNativeVersion();
            postResult (callback, new Object[] {androidVer+"HanoiApiVersion="+VERSION+";"});
		});
	}

	/**
	 * A second call without stopLooper reports {false, message} and keeps the first ticker. The
	 * Timer thread only posts each tick, so onTick always runs on the worker and never overlaps
	 * other worker tasks.
	 */
	public synchronized void startLooper(IntfHanoiResult callback) {
		if (tickTask != null) {
			postResult(callback, new Object[]{false, "initSDK failed: startLooper: ticker already started."});
			return;
		}
		tickTask = new TimerTask() {
			@Override
			public void run () {
				workerHandler.post(()->{
						hanoiNative.onTick();
					});

			}
		};
		timer = new Timer();
		// No initial delay, then a period of 16 ms, about 60 ticks per second.
		timer.schedule(tickTask, 0, 16);
		postResult(callback, new Object[]{true});
	}
	/**
	 * Safe to call when nothing runs; it always reports {true}.
	 */
	public synchronized void stopLooper(IntfHanoiResult callback) {
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
		if (tickTask!=null) {
			tickTask.cancel();
			tickTask = null;
		}
		postResult(callback, new Object[]{true});
	}

	/**
	 * Order matters: ticks stop first so the Timer posts no more work, then the worker quits and
	 * is joined so no queued task can touch hanoiNative after its native unInitSDK. Looper.quit
	 * drops tasks still waiting in the queue.
	 */
	public synchronized void unInitSDK() {
		stopLooper(null);
		if (workerThread!=null) {
			workerThread.quit();
			try {
				workerThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so callers can still see the interrupt.
				Thread.currentThread().interrupt();
			}
			workerThread=null;
		}
		if (hanoiNative!=null) {
			hanoiNative.unInitSDK();
			hanoiNative =null;
		}
		workerHandler = null;
		plateCallSyncor = null;
		sdkReady = false;
	}

	/**
	 * Packs params to MessagePack on the worker, passes the bytes to native code, then unpacks the
	 * reply. The reply must decode to a list whose first element is a Boolean status. On success
	 * the callback gets the rest of the list, e.g. a reply of [true, 5, "ok"] yields {5, "ok"}.
	 */
	public synchronized void forwardPlateCall(Object[] params, IntfHanoiResult callback) {
		workerHandler.post(()->{
			ObjPacker packer= new ObjPacker();
			boolean bPack = packer.pack(params);
			if (!bPack) {
				// 有参数太复杂，序列化时出错;
				postResult(callback, new Object[]{false});
				return;
			}

			byte[] params2 = packer.toByteArray();

			// If the native result is malformed or reports failure, a log is written and the
			// callback gets {false}, as for a packing failure.
			hanoiNative.forwardPlateCall (params2, result -> {
				if (!(result instanceof byte[])) {
					Log.e(HanoiNative.TAG, "forwardPlateCall should return a byte[]");
					postResult(callback, new Object[]{false});
					return;
				}
				ObjUnpacker unpacker= new ObjUnpacker((byte[]) result);
				Object objUnpacked = unpacker.unpack();
				List unpackedList;
				if (objUnpacked instanceof List &&
						(unpackedList=(List)objUnpacked).size()>=1 && unpackedList.get(0) instanceof Boolean) {
				} else {
					Log.e(HanoiNative.TAG, "forwardPlateCall should return {bool,...}");
					postResult(callback, new Object[]{false});
					return;
				}
				if (!((Boolean) unpackedList.get(0)) ) {
					// When the reply has exactly two elements the second is read as the error
					// text.
					Log.e(HanoiNative.TAG, "forwardPlateCall native failed: " + (unpackedList.size()==2? (String)unpackedList.get(1): "unknown"));
					postResult(callback, new Object[]{false});
					return;
				}
				// Drops the status flag so only payload values reach the callback.
				unpackedList = unpackedList.subList(1, unpackedList.size());
				Object[] arrObjUnpacked = unpackedList.toArray(new Object[unpackedList.size()]);
				postResult(callback, arrObjUnpacked);
			});
		});
	}
	/**
	 * Returns the payload array, or null when packing fails or the reply is malformed or reports
	 * failure, because holder.result is then never set. It uses the shared plateCallSyncor created
	 * by initWorker.
	 */
	public synchronized Object[] forwardPlateCallSynchronized(Object[] params) {
		PlateCallResultHolder holder= new PlateCallResultHolder();
		plateCallSyncor.arm();
		workerHandler.post(()->{
			ObjPacker packer= new ObjPacker();
			boolean bPack = packer.pack(params);
			if (!bPack) {
				// 有参数太复杂，序列化时出错;
				holder.result = null;
				plateCallSyncor.release();
				return;
			}
			byte[] params2 = packer.toByteArray();
			hanoiNative.forwardPlateCall (params2, result-> {
				try {
					if (!(result instanceof byte[])) {
						Log.e(HanoiNative.TAG, "plateCall should return a byte[]");
						return;
					}
					ObjUnpacker unpacker= new ObjUnpacker((byte[]) result);
					Object objUnpacked = unpacker.unpack();
					List unpackedList;
					if (objUnpacked instanceof List &&
							(unpackedList=(List)objUnpacked).size()>=1 && unpackedList.get(0) instanceof Boolean) {
					} else {
						Log.e(HanoiNative.TAG, "forwardPlateCall should return {bool, ...}");
						return;
					}
					if (!((Boolean) unpackedList.get(0)) ) {
						Log.e(HanoiNative.TAG, "plateCall native failed: " + (unpackedList.size()==2? ((String)unpackedList.get(1)): "Unknown error"));
						return;
					}
					unpackedList = unpackedList.subList(1, unpackedList.size());
					holder.result = unpackedList.toArray(new Object[unpackedList.size()]);
				} finally {
					// Releasing in finally wakes the waiting caller on every exit path, including
					// the early returns above.
					plateCallSyncor.release();
				}
			});
		});
		// Waits until the worker or the native callback releases the latch armed above.
		plateCallSyncor.await();
		return holder.result;
	}

	/**
	 * Returns an error message, or null when the check passes. The check applies only when
	 * VAR_IS_HOTDEV is the Boolean.TRUE instance, and it then needs a context from SdkRef and
	 * granted READ_EXTERNAL_STORAGE.
	 */
	private String checkHotDevPermission(Map sdkEnv) {
		if (sdkEnv!=null && sdkEnv.get("VAR_IS_HOTDEV") == Boolean.TRUE) { // 判断sdkEnv的VAR_IS_HOTDEV是否为true
			Context ctx= SdkRef.getInstance().getContext();
			if (ctx==null) {
				return "No context to check permissions.";
			}
			if (ctx.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				return "In HOTDEV mode, App should request permissions before initialize HanoiSDK.(android.permission.READ_EXTERNAL_STORAGE)";
			}
		}
		return null;
	}
	/**
	 * A null callback drops the result; otherwise the callback always runs on the main thread.
	 */
	private void postResult(IntfHanoiResult callback, Object[] result) {
		if (callback!=null)
			mainHandler.post(() -> {
				callback.onResult(result);
			});
	}

	/**
	 * Builds the worker thread, its handler, a new HanoiNative and a new syncor together, so each
	 * init starts with fresh objects.
	 */
	private void initWorker() {
		workerThread= new HandlerThread("HanoiApi-Thread");
		workerThread.start();
		workerHandler= new Handler(workerThread.getLooper());
		hanoiNative = new HanoiNative();
		plateCallSyncor = new PlateCallSyncor();
	}

	/**
	 * One-shot latch wrapper: arm replaces the latch with a fresh count of 1, release counts it
	 * down, and await blocks until then. Before the first arm both await and release do nothing.
	 * An interrupt during await prints the trace and returns at once.
	 */
	static class PlateCallSyncor {
		CountDownLatch latch;
		void await() {
			if (latch!=null)
				try {
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
		void arm() {
			latch = new CountDownLatch(1);
		}
		void release() {
			if (latch!=null)
				latch.countDown();
		}
	}
	/**
	 * Builds text such as "call[0]=a,[1]=2," with a trailing comma and logs it at debug level.
	 */
	private void logArgs(String hMethod, Object[] args) {
		StringBuilder msg= new StringBuilder(hMethod);
		for (int i=0; i<args.length; i++)
			msg.append("[").append(i).append("]=").append(args[i]).append(',');
		Log.d(HanoiNative.TAG, msg.toString());
	}

	/**
	 * Carries the result out of a worker lambda to the thread that waits for it.
	 */
	static class PlateCallResultHolder {
		Object[] result;
	}

}
