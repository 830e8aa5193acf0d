/*
 * Sets up and drives the native Lua runtime. initSDK stores the environment, copies assets, checks
 * that a marker file can be read in full, starts native Lua at the Lua root, and outside hot-dev
 * mode preloads modules and installs a loader for an architecture-specific lsd file. It then runs
 * the scripts from buildInitScripts, which turn the environment map into Lua globals before
 * booting the app. The other public methods pass straight through to NativeCall.
 */
package com.calvoria.hanoi;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HanoiNative {

	public static final String TAG = "HanoiNative";

	static final int LEVEL_ALL = 0;
	static final int LEVEL_INFO = 1;
	static final int LEVEL_ERROR = 2;
	/**
	 * Sent to native code during initSDK and used as the VAR_LOG_LEVEL default.
	 */
	static int logLevel = LEVEL_INFO; // 默认输出 LogLevel.Info及以上;

	private final NativeCall nativeCall=new NativeCall();
	private String lsdFileName=null;

	/**
	 * In hot-dev mode preload.lua is the marker file, otherwise the lsd file. It fails when the
	 * file is missing, when any exception occurs, or when one read returns fewer bytes than the
	 * file length.
	 */
	private boolean checkAssetsCompleted() {
		String strBasePath = PathUtils.getLuaRootPath();
		String f = null;
		FileInputStream inputStream = null;
		try {
			if (SdkRef.getInstance().isHotDev()) {
				// Hotdev模式，用preload.lua判定
				f = strBasePath + "/preload.lua";
			}
			else {
				f = strBasePath + "/" + getLsdFileName();
			}

			File file=new File(f);
			if (!file.exists()) {
				Log.e(TAG, "checkAssetsCompleted() failed, file not exist:" + f);
				return false;
			}

			inputStream = new FileInputStream(file);
			int nLen = (int) file.length();
			byte[] buffer = new byte[nLen];

			int nReadLen = inputStream.read(buffer);
			if (nReadLen != nLen) {
				Log.e(TAG, "checkAssetsCompleted() failed, read file failed(size not match):" + f + ",file-size=" + nLen);
				return false;
			}
		} catch (IOException e) {
			Log.e(TAG, "checkAssetsCompleted() failed, read file failed:" + f + "," + e);
			return false;
		} catch (Throwable e) {
			Log.e(TAG, "checkAssetsCompleted() failed, exception:" + e);
			return false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Throwable e2) {
			}
		}

		return true;
	}


	/**
	 * Cached after the first call; native arch 64 picks "ls.lsd" and any other value picks
	 * "ls_b64.lsd", and the choice is logged once together with the device ABIs.
	 */
	private String getLsdFileName() {
		if (lsdFileName ==null) {
			int arch = nativeCall.getNDKArch();
			if (arch == 64)
				lsdFileName = "ls.lsd";
			else
				lsdFileName = "ls_b64.lsd";

			Log.i(HanoiNative.TAG, String.format("Device ABIs=%s, NDK.Arch=%d, LSD=%s",
					StringUtils.toString(Arrays.asList(Build.SUPPORTED_ABIS)),
					arch, lsdFileName));
		}
		return lsdFileName;
	}
	public String getHanoiNativeVersion() {
		return "HanoiNativeVersion=" + Build.VERSION.RELEASE + ";";
	}

	/*
     * 初始化系统
     * @return String error_message
     */
	public String initSDK (Map sdkEnvDict) {
		// Returns null on success, or the message of the first stage that failed; later stages do
		// not run after a failure. The environment goes into SdkRef first because the later steps
		// read from SdkRef.
		SdkRef.getInstance().setSdkEnv(sdkEnvDict);
		// copy files from assets to hanoi root;
		if (!PathUtils.copyFoldersFromAssets(sdkEnvDict)) {
			String errMsg = "initSDK failed: copyFoldersFromAssets failed.";
			Log.e(TAG, errMsg);
			return errMsg;
		}
		if (!checkAssetsCompleted()) {
			String errMsg = "initSDK failed:" + String.format("Need sync assets to %s on this device by HOTDEV.", PathUtils.getWritablePath());
			Log.e(TAG, errMsg);
			return errMsg;
		}

		// The log level is sent before native init so that init already logs at that level.
		nativeCall.setLogLevel(logLevel);
		String luaRootDir = PathUtils.getLuaRootPath();
		boolean ok = nativeCall.initSDK(luaRootDir);
		Log.i(TAG, "set luaRootPath to " + luaRootDir);
		if (!ok) {
			String errMsg = "initSDK failed: nativeCall.initSDK failed.";
			Log.e(TAG, errMsg);
			return errMsg;
		}

		String hBootstrap;
		if (!SdkRef.getInstance().isHotDev()) {
			Log.i(TAG, "not running in HOTDEV mode.");
			if (!nativeCall.luaPreloadModules()) {
				String errMsg = "initSDK failed: nativeCall.luaPreloadModules failed.";
				Log.e(TAG, errMsg);
				return errMsg;
			}

			// 非Hotdev模式: 设置从lsd文件加载的loader
			hBootstrap = String.format("require('setuploader').setupLoader('%s/%s')", luaRootDir, getLsdFileName());
			// With a root of "/data/app/lua" on a 64-bit build this runs
			// require('setuploader').setupLoader('/data/app/lua/ls.lsd').
			if (!nativeCall.doLuaString(hBootstrap)) {
				String errMsg = "initSDK failed: setup loader failed.";
				Log.e(TAG, errMsg);
				return errMsg;
			}
			System.out.println("Succeed set loader from " + hBootstrap);
		} else {
			Log.i(TAG, "running in HOTDEV mode");
		}

		// Scripts run in list order, and the first one that returns false stops init.
		for (String hInitScript : buildInitScripts()) {
			boolean ok1 = nativeCall.doLuaString (hInitScript);
			Log.d(TAG, "run lua: " + hInitScript+", result:"+ok1);
			if (!ok1) {
				String errMsg = "initSDK failed: start LuaEngine failed.";
				Log.e(TAG, errMsg);
				return errMsg;
			}
		}
		return null;
	}

	public void unInitSDK() {
		nativeCall.unInitSDK();
	}
	public void forwardPlateCall(byte[] params, INativeCallback callback) {
		nativeCall.forwardPlateCall(callback, params);
	}
	public void setNotificationCallback(INativeCallback callback) {
		nativeCall.setNotificationCallback(callback);
	}
	/**
	 * Called once per tick on the worker thread; the Lua result is ignored.
	 */
	public void onTick() {
		nativeCall.doLuaString("require('preload').onTick()");
	}

	/**
	 * Strings are single-quoted, numbers and booleans are written as they are, e.g.
	 * "VAR_OSTypeName='android'" and "VAR_LOG_LEVEL=1"; any other type is logged and becomes nil.
	 */
	private static String formatEnvVar (String key, Object valObj) {
		if (valObj instanceof String) {
			return String.format("%s='%s'", key, valObj);
		}
		else if (valObj instanceof Number || valObj instanceof Boolean) {
			return String.format("%s=%s", key, valObj);
		}
		else {
			Log.e(TAG, "Not support data type in sdkEnv, set to nil.\n"+key+"="+valObj+"("+valObj.getClass().getName()+")");
			return String.format("%s=nil", key);
		}
	}
	/*
        * @return list of scripts to run
     */
	private static List<String> buildInitScripts() {
		// Defaults are added only for keys the caller did not set, except VAR_OSTypeName, which is
		// always "android". The list holds "jit.off()", one assignment per key, then the guarded
		// initLuaApp call.
		Map<String, Object> sdkEnvDict= SdkRef.getInstance().getSdkEnvVars();
		sdkEnvDict.put("VAR_OSTypeName", "android");
		if (!sdkEnvDict.containsKey("VAR_IS_HOTDEV")) {
			sdkEnvDict.put("VAR_IS_HOTDEV", SdkRef.getInstance().isHotDev());
		}
		if (!sdkEnvDict.containsKey("VAR_LOG_LEVEL")) {
			sdkEnvDict.put("VAR_LOG_LEVEL", logLevel);
		}
		if (!sdkEnvDict.containsKey("VAR_LUA_ROOT")) {
			sdkEnvDict.put("VAR_LUA_ROOT", SdkRef.getInstance().isHotDev()? PathUtils.getLuaRootPath():"");
		}
		if (!sdkEnvDict.containsKey("VAR_JOY_DIR")) {
			sdkEnvDict.put("VAR_JOY_DIR", "");
		}

		if (!sdkEnvDict.containsKey("VAR_DOC_ROOT")) {
			sdkEnvDict.put("VAR_DOC_ROOT", PathUtils.getAppDocRoot());
		}
		if (!sdkEnvDict.containsKey("VAR_SHOW_HANOI_LOADINFO")) {
			sdkEnvDict.put("VAR_SHOW_HANOI_LOADINFO", false);
		}
		// Sorting fixes the order of the assignment scripts no matter how the map orders its keys.
		String private_key_order[] = sdkEnvDict.keySet().toArray(new String[]{});
		Arrays.sort(private_key_order);
		// Two extra slots for the jit.off line and the final xpcall line.
		List<String> ret = new ArrayList<>(sdkEnvDict.size() + 2);
		ret.add("jit.off()");
		for (String key : private_key_order) {
			Object val = sdkEnvDict.get(key);
			ret.add(formatEnvVar(key, val));
		}

		// 打印Lua崩溃堆栈
		ret.add("xpcall(function() require('preload').initLuaApp() end, function(err) print('FATAL LUA ERROR:'..tostring(err)); print(debug.traceback()); end)");
		return ret;
	}
	/**
	 * True when the current level number is equal to or above level.
	 */
	private boolean isLogLevelAtLeast(int level) {
		return logLevel >= level;
	}
}
