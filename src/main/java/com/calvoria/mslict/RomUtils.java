/*
 * Identifies the device maker by lowercasing Build.BRAND and comparing it with fixed brand names;
 * isMiui and isHuawei each accept two brand strings.
 */
package com.calvoria.mslict;

import android.text.TextUtils;

public class RomUtils
{
	public static boolean isMiui() {
		String brand = android.os.Build.BRAND;
		return (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi"));
	}
	public static boolean isMeizu() {
		return (TextUtils.equals(android.os.Build.BRAND.toLowerCase(), "meizu"));
	}
	public static boolean isHuawei() {
		String brand = android.os.Build.BRAND;
		return (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor"));
	}
	
}
