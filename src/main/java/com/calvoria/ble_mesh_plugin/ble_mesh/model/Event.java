/*
 * Pairs an event key with an optional payload. toMap flattens them into a map with "key", and adds
 * "payload" only when the payload is non-null.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.model;

import java.util.HashMap;

public class Event {
    String key;
    HashMap<String, Object> payload;

    public Event(String key, HashMap<String, Object> payload) {
        this.key = key;
        this.payload = payload;
    }

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", key);
        if (payload != null) {
            map.put("payload", payload);
        }

        return map;
    }
}
