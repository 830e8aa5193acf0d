/*
 * Outcome of an ESP provisioning attempt with an optional IP and BSSID, flattened by toMap.
 */
package com.calvoria.cololight_pair_plugin.model;

import java.util.HashMap;

public class EspProvisionResult extends EventPayload {
    private final EspProvisionStatus status;
    private final String ip;
    private final String bssid;

    public EspProvisionResult(EspProvisionStatus status, String ip, String bssid) {
        this.status = status;
        this.ip = ip;
        this.bssid = bssid;
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        // Status travels as its enum ordinal (success 0, failed 1), and a null status throws here.
        map.put("status", status.ordinal());
        // An absent ip or bssid leaves its key out instead of storing null.
        if (ip != null) {
            map.put("ip", ip);
        }
        if (bssid != null) {
            map.put("bssid", bssid);
        }
        return map;
    }
}
