/*
 * Strips one pair of surrounding double quotes from text and returns anything else as it came.
 */
package com.calvoria.plugins.mobile_app_plugin.utils;

public class StringUtil {
    /**
     * Android puts an SSID that decodes as UTF-8 inside double quotes; this returns the text
     * without one pair of surrounding quotes, and any other text (or null) unchanged.
     */
    public static String cutQuotation(String text) {
        // The length check keeps a lone quote character, which both starts and ends with a quote,
        // from reaching substring(1, 0) and throwing.
        if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }
}
