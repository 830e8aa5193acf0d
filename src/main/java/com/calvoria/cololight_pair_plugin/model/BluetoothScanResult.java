/*
 * Immutable BLE scan record that toMap turns into a map keyed by the field names.
 */
package com.calvoria.cololight_pair_plugin.model;

import java.util.HashMap;

public class BluetoothScanResult extends EventPayload {
    private final String identifier;

    private final String deviceName;

    private final int mask;

    private final int rssi;

    /**
     * Argument order puts mask before deviceName, which differs from the field order.
     */
    public BluetoothScanResult(String identifier, int mask, String deviceName, int rssi) {
        this.identifier = identifier;
        this.mask = mask;
        this.deviceName = deviceName;
        this.rssi = rssi;
    }

    @Override
    public HashMap<String, Object> toMap() {
        // A null identifier or deviceName is stored as a null value rather than omitted, unlike
        // EspProvisionResult.
        HashMap<String, Object> map = new HashMap<>();
        map.put("identifier", identifier);
        map.put("deviceName", deviceName);
        map.put("mask", mask);
        map.put("rssi", rssi);
        return map;
    }
}
