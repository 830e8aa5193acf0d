/*
 * Pairs an event key with an optional payload and turns both into a nested map, building new maps
 * on every call.
 */
package com.calvoria.cololight_pair_plugin.model;

import java.util.HashMap;

public class Event {
    String key;
    EventPayload payload;

    public Event(String key, EventPayload payload) {
        this.key = key;
        this.payload = payload;
    }

    /**
     * "payload" holds the payload's own map, and is left out when there is no payload.
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        // The key is always put, even when it is null.
        map.put("key", key);
        if (payload != null) {
            map.put("payload", payload.toMap());
        }

        return map;
    }
}
