/*
 * Reports a fixed false for isGooglePlayVersion, which MainActivity passes back to Flutter.
 */
package com.calvoria.quantum;

public class CommonUtil {
    public static boolean isGooglePlayVersion() {
        return false;
    }
}
