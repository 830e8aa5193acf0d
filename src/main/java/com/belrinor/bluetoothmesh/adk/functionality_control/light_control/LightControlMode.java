/*
 * Lists the two Light LC Mode values with their wire codes 0x00 and 0x01. fromValue maps a
 * received code back to a constant by scanning every constant and returns null for any other code.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control;

/**
 * Light LC Mode state: whether the controller is turned on.
 */
public enum LightControlMode
{
    OFF(0x00),
    ON(0x01);

    private int value;

    LightControlMode(int value)
    {
        this.value = value;
    }

    /**
     * Gets corresponding LightControlMode value from the provided constant value; null for any other value.
     */
    public static LightControlMode fromValue(int value)
    {
        for (LightControlMode mode : LightControlMode.values())
        {
            // Compares against the stored wire code, not the ordinal, so reordering the constants
            // does not change how a code maps.
            if (mode.getValue() == value)
                return mode;
        }
        return null;
    }

    public int getValue()
    {
        return value;
    }
}
