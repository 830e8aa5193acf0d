/*
 * String constants that name event kinds; each value is spelled exactly like its field name.
 */
package com.calvoria.cololight_pair_plugin.event;

public class Events {
    public final static String onBleDiscovered = "onBleDiscovered";

    public final static String onBleDeviceMessageReceived = "onBleDeviceMessageReceived";

    public final static String onBleDeviceStatusChanged = "onBleDeviceStatusChanged";

    public final static String onEspProvisionResult = "onEspProvisionResult";
}
