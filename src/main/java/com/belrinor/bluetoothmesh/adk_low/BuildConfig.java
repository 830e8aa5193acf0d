package com.belrinor.bluetoothmesh.adk_low;

/**
 * Build constants of the library module.
 */
public final class BuildConfig {
    public static final String BUILD_NUMBER = "0";
}
