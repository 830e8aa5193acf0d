/*
 * Keeps one process-wide instance whose Context and environment map are read and written under
 * that instance's lock, so a value set on one thread is seen by the others.
 */
package com.calvoria.hanoi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the SDK shares across its classes: the application Context and the sdk environment
 * that initSDK was given. The environment is kept as a copy that callers may add to.
 */
public class SdkRef {
	private static final SdkRef instance = new SdkRef();
	private Context context;
	private Map<String, Object> sdkEnvVars = new HashMap<>();

	private SdkRef() {}

	public static SdkRef getInstance() {
		return instance;
	}

	public synchronized void setContext(Context context) {
		this.context = context;
	}

	public synchronized Context getContext() {
		return context;
	}

	public synchronized void setSdkEnv(Map sdkEnv) {
		// Copying means later changes to the caller's map do not reach the SDK, and a null map
		// yields an empty one, so isHotDev then returns false.
		sdkEnvVars = sdkEnv == null ? new HashMap<>() : new HashMap<String, Object>(sdkEnv);
	}

	public synchronized Map<String, Object> getSdkEnvVars() {
		// Returns the stored map itself, so entries a caller adds are seen by isHotDev and by
		// later readers.
		return sdkEnvVars;
	}

	/** HOTDEV mode is on when the environment's VAR_IS_HOTDEV is true. */
	public synchronized boolean isHotDev() {
		return Boolean.TRUE.equals(sdkEnvVars.get("VAR_IS_HOTDEV"));
	}
}
