/*
 * JNI bindings to the "hanoi" library. A failed load is only logged, so the class still loads but
 * its native methods then throw UnsatisfiedLinkError.
 */
package com.calvoria.hanoi;

import android.util.Log;

public class NativeCall {

	static {
		try {
			System.loadLibrary ("hanoi");
			Log.i("NativeCall", ".loadLibrary(hanoi) succeed");
		}catch (Throwable e) {
			Log.e("NativeCall", ".loadLibrary(hanoi) failed, " + e);
			e.printStackTrace();
		}
	}

	native boolean setLogLevel(int level);
	native void setNotificationCallback (Object jResultCallback);
	native int getNDKArch ();
	native boolean luaPreloadModules ();
	native boolean initSDK (String luaRootDir);
	native boolean doLuaString (String hLuaCode);
	/**
	 * HanoiApi passes the MessagePack bytes built by ObjPacker here, and callback receives the
	 * reply bytes.
	 */
	native void forwardPlateCall (Object jResultCallback, byte[] jsonParams);
	native boolean unInitSDK();
}
