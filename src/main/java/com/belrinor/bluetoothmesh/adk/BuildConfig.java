package com.belrinor.bluetoothmesh.adk;

/**
 * Build constants of the library module.
 */
public final class BuildConfig {
    public static final String BUILD_NUMBER = "0";
}
