// Stand-in for Espressif's EspTouch library (no registry serves it): one outcome of an
// EsptouchTask, a device that answered (its BSSID and address) or a run that found none.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    boolean isCancelled();

    String getBssid();

    InetAddress getInetAddress();
}
