/*
 * Lists the two Light LC Occupancy Mode values with their wire codes. fromValue turns a received
 * code into a constant by a linear scan over all constants.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control;

/**
 * Light LC Occupancy Mode state: whether the controller may turn the light on when occupancy is reported.
 */
public enum LightControlOccupancyMode
{
    OFF(0x00),
    ON(0x01);

    private int value;

    LightControlOccupancyMode(int value)
    {
        this.value = value;
    }

    /**
     * Gets corresponding LightControlOccupancyMode value from the provided constant value; null for any other value.
     */
    public static LightControlOccupancyMode fromValue(int value)
    {
        for (LightControlOccupancyMode mode : LightControlOccupancyMode.values())
        {
            if (mode.getValue() == value)
                return mode;
        }
        // A null here ends up as the mode of LightControlOccupancyModeStatusImpl, so a status
        // carrying an undefined byte reports no mode rather than failing.
        return null;
    }

    public int getValue()
    {
        return value;
    }
}
