/*
 * Builds the reply maps for method-channel results. Both methods put in "code" and "msg".
 * wrapResult also always adds "payload", even when it is null, while wrapErrResult never includes
 * it.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.model;

import java.util.HashMap;
import java.util.Map;

public class ResponseUtil {
    public static HashMap<String, Object> wrapErrResult(int code, String msg) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        return result;
    }

    public static HashMap<String, Object> wrapResult(int code, String msg, Map<String, Object> payload) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("payload", payload);
        return result;
    }
}
