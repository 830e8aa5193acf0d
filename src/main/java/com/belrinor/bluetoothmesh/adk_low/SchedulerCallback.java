/*
 * Receives scheduler messages; EventType converts one-based int codes into constants.
 */
package com.belrinor.bluetoothmesh.adk_low;

public interface SchedulerCallback {
    enum EventType {
        GET,
        ACTION_GET,
        ACTION_SET,
        STATUS,
        ACTION_STATUS,
        ;

        /**
         * Does a linear search over values(): code 3 returns ACTION_SET, and an unknown code such
         * as 0 or 6 returns null rather than throwing.
         */
        public static EventType getEventType(int code) {
            for (EventType eventType : EventType.values()) {
                if (eventType.getCode() == code) {
                    return eventType;
                }
            }
            return null;
        }

        /**
         * Derived from ordinal() + 1, so reordering or inserting constants changes the codes they
         * match.
         */
        int getCode() {
            return ordinal() + 1;
        }
    }


    void message(int elem_index, int src, int dst, int app_index, int message_flags, EventType type, byte[] status);
}
