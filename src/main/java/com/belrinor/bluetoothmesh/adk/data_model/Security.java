package com.belrinor.bluetoothmesh.adk.data_model;

/**
 * Represents security level
 */
public enum Security {
    /**
     * Only two levels. Declaration order makes the ordinal of LOW lower than that of HIGH.
     */
    LOW,
    HIGH
}
