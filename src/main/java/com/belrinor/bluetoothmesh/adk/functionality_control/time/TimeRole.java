/*
 * Lists the time roles, each tied to an integer value from 0 to 3.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time;

public enum TimeRole {
    NONE(0),
    MESH_TIME_AUTHORITY(1),
    MESH_TIME_RELAY(2),
    MESH_TIME_CLIENT(3);

    private int value;

    TimeRole(int value) {
        this.value = value;
    }

    /**
     * Looks up a role by its integer value with a linear scan. A value outside 0 to 3 returns
     * null, so callers must check for it.
     */
    public static TimeRole fromValue(int value) {
        for(TimeRole role : TimeRole.values()) {
            if (role.getValue() == value)
                return role;
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
