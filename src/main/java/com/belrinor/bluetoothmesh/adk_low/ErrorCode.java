/*
 * Fetches two status code values from native code instead of hard-coding them in Java.
 */
package com.belrinor.bluetoothmesh.adk_low;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ErrorCode {
    public static native int bg_err_bt_error_success();

    public static native int bg_err_wrong_state();
}
