/*
 * Defines the listener that receives time model events, each tagged with an EVENT_TYPE decoded
 * from an integer code.
 */
package com.belrinor.bluetoothmesh.adk_low;

public interface TimeCallback {
    enum EVENT_TYPE {
        MESH_TIME_EVENT_TIME_GET,
        MESH_TIME_EVENT_TIME_SET,
        MESH_TIME_EVENT_TIME_STATUS,
        MESH_TIME_EVENT_TIME_ZONE_GET,
        MESH_TIME_EVENT_TIME_ZONE_SET,
        MESH_TIME_EVENT_TIME_ZONE_STATUS,
        MESH_TIME_EVENT_TAI_UTC_DELTA_GET,
        MESH_TIME_EVENT_TAI_UTC_DELTA_SET,
        MESH_TIME_EVENT_TAI_UTC_DELTA_STATUS,
        MESH_TIME_EVENT_TIME_ROLE_GET,
        MESH_TIME_EVENT_TIME_ROLE_SET,
        MESH_TIME_EVENT_TIME_ROLE_STATUS;

        /**
         * Codes are ordinal plus one, so MESH_TIME_EVENT_TIME_GET is 1 and
         * MESH_TIME_EVENT_TIME_ROLE_STATUS is 12; reordering or inserting constants changes every
         * later code.
         */
        int getCode() {
            return ordinal() + 1;
        }

        /**
         * Linear search over the twelve constants; 0, negatives and anything above 12 return null.
         */
        static EVENT_TYPE fromCode(int code) {
            for (EVENT_TYPE type: values()) {
                if (type.getCode() == code)
                    return type;
            }
            return null;
        }
    }

    void message(int element, int src, int dst, int appKeyIndex, EVENT_TYPE eventType, byte[] data);
}
