package com.belrinor.bluetoothmesh.adk.data_model.model;

/**
 * The credential flag is a Boolean value that identifies whether to use the Master security material
 * {@link #MASTER_SECURITY_MATERIALS} or the Friendship security material
 * {@link #FRIENDSHIP_SECURITY_MATERIALS}.
 */
public enum Credentials {

    /**
     * Master security material
     */
    MASTER_SECURITY_MATERIALS(0),

    /**
     * Friendship security material
     */
    FRIENDSHIP_SECURITY_MATERIALS(1),
    /**
     * The semicolon ends the constant list. The trailing comma before it lets constants be added
     * without editing the previous line.
     */
    ;

    private int value;

    Credentials(int value) {
        this.value = value;
    }

    /**
     * Converts an int to the corresponding {@link Credentials}.
     * @param value int to be converted.
     * @return {@link Credentials} value corresponding to provided int.
     */
    public static Credentials fromValue(int value) {
        // Linear scan over values(). With two constants the cost is negligible.
        for (Credentials element : values()) {
            if (element.getValue() == value)
                return element;
        }

        // Any value other than 0 or 1 yields null, not an exception, so callers must null-check
        // the result.
        return null;
    }

    /**
     * @return int corresponding to this {@link Credentials}
     */
    public int getValue() {
        return value;
    }
}
