/*
 * Formats lists as comma-joined text.
 */
package com.calvoria.hanoi;

import android.text.TextUtils;

import java.util.List;

public class StringUtils {
	/** The items joined by commas, e.g. "arm64-v8a,armeabi-v7a". */
	public static String toString(List list) {
		// Each item is written with its toString, and an empty list gives an empty string.
		return TextUtils.join(",", list);
	}
}
