// Stand-in for Espressif's EspTouch library (no registry serves it): told of each device that
// answers a running EsptouchTask.
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
