/*
 * Builds the SDK's paths from the Context held by SdkRef, and fills the Lua root by walking
 * assets/hanoi recursively. getWritablePath reads SdkRef's Context on every call, so
 * SdkRef.setContext must run before any path is asked for, or the call throws
 * NullPointerException. copyFoldersFromAssets is the entry point and copyAssetFolder walks the
 * tree, making folders and streaming files. Any IOException stops the walk partway and makes the
 * entry point return false.
 */
package com.calvoria.hanoi;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Where the SDK keeps its files: the Lua root is the folder "hanoi" in the app's writable root, and
 * it is filled from the app's assets/hanoi.
 */
public class PathUtils {
	static final String LUA_FOLDER = "hanoi";

	public static String getWritablePath() {
		return SdkRef.getInstance().getContext().getFilesDir().getAbsolutePath();
	}

	public static String getLuaRootPath() {
		return getWritablePath() + "/" + LUA_FOLDER;
	}

	/** The app's documents live in its writable root. */
	public static String getAppDocRoot() {
		return getWritablePath();
	}

	/**
	 * Copies assets/hanoi into the Lua root, replacing what is there. In HOTDEV mode nothing is
	 * copied: the developer syncs the Lua sources to the device.
	 */
	public static boolean copyFoldersFromAssets(Map sdkEnv) {
		// The check reads the map passed in, not SdkRef's stored copy, and a null map or a
		// non-Boolean value counts as off.
		if (sdkEnv != null && Boolean.TRUE.equals(sdkEnv.get("VAR_IS_HOTDEV"))) {
			return true;
		}
		try {
			copyAssetFolder(SdkRef.getInstance().getContext().getAssets(), LUA_FOLDER, new File(getLuaRootPath()));
			return true;
		} catch (IOException e) {
			Log.e(HanoiNative.TAG, "copyFoldersFromAssets() failed: " + e);
			return false;
		}
	}

	private static void copyAssetFolder(AssetManager assets, String assetPath, File dest) throws IOException {
		// A folder lists its children's names, while a file lists none, and so does an empty
		// folder, which therefore also takes the file branch.
		String[] names = assets.list(assetPath);
		if (names == null || names.length == 0) {
			// A file: list() names no children.
			try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
				byte[] buffer = new byte[8192];
				int n;
				// Copies chunk by chunk until read returns -1 at the end of the stream, and both
				// streams are closed on exit, even when an exception is thrown.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			}
			return;
		}
		// A folder that already exists is reused, so files in it whose names are not among the
		// assets stay. A plain file in its place makes mkdirs fail and ends the copy.
		if (!dest.isDirectory() && !dest.mkdirs()) {
			throw new IOException("cannot create " + dest);
		}
		for (String name : names) {
			// Each child's asset path is parent/name, for example hanoi/a/b.lua, mirrored as the
			// same relative path under dest.
			copyAssetFolder(assets, assetPath + "/" + name, new File(dest, name));
		}
	}
}
