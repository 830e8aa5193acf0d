/*
 * Carries a device status change as an event payload, and toMap puts its three fields into a fresh
 * map that Event.toMap nests under its "payload" key.
 */
package com.calvoria.cololight_pair_plugin.model;

import java.util.HashMap;

/**
 * A managed device's status change, sent as a map keyed identifier, status and message.
 */
public class BluetoothStatusPayload extends EventPayload {
    private final String identifier;

    private final int status;

    private final String message;

    public BluetoothStatusPayload(String identifier, int status, String message) {
        this.identifier = identifier;
        this.status = status;
        this.message = message;
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("identifier", identifier);
        // The int is boxed to an Integer in the map, and a null message is still stored under its
        // key.
        map.put("status", status);
        map.put("message", message);
        return map;
    }
}
