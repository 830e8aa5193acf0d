/*
 * Maps the two proxy filter modes, accept list and reject list, to raw values 0 and 1.
 * fromRawValue searches the constants and throws IllegalArgumentException for any other number.
 */
package com.belrinor.bluetoothmesh.adk.connectable_device;

public enum FilterType {
    /**
     * White list mode
     */
    ACCEPT_LIST(0),
    /**
     * Black list mode
     */
    REJECT_LIST(1);

    private final int rawValue;

    FilterType(int value) {
        rawValue = value;
    }

    public int getRawValue() {
        return rawValue;
    }

    public static FilterType fromRawValue(int rawValue) {
        for (FilterType type: FilterType.values()) {
            if (type.rawValue == rawValue) {
                return type;
            }
        }
        throw new IllegalArgumentException();
    }
}
