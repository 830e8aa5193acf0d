/*
 * Carries one message from a device as an event payload, and toMap flattens its three fields into
 * a fresh map that Event.toMap nests under its "payload" key.
 */
package com.calvoria.cololight_pair_plugin.model;

import java.util.HashMap;

/**
 * A message from a managed device, sent as a map keyed identifier, command and data (the bytes).
 */
public class BluetoothMessagePayload extends EventPayload {
    private final String identifier;

    private final String command;

    private final byte[] data;

    public BluetoothMessagePayload(String identifier, String command, byte[] data) {
        this.identifier = identifier;
        this.command = command;
        this.data = data;
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("identifier", identifier);
        map.put("command", command);
        // The map holds the same array as the field, not a copy, so later writes to the caller's
        // array show in the map.
        map.put("data", data);
        return map;
    }
}
