/*
 * Classifies a Wi-Fi frequency in MHz by band.
 */
package com.calvoria.cololight_pair_plugin.util;

public class NetUtil {
    /**
     * Whether a Wi-Fi frequency in MHz lies in the 5 GHz band (channels 4915 to 5885 MHz), which
     * EspTouch devices cannot hear.
     */
    public static boolean is5G(int frequency) {
        // Both bounds are exclusive: 4900 and 5900 give false, 5180 gives true and 2412 gives
        // false.
        return frequency > 4900 && frequency < 5900;
    }
}
