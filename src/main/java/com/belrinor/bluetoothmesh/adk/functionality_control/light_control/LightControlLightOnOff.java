package com.belrinor.bluetoothmesh.adk.functionality_control.light_control;

/**
 * Available States: {@link #OFF_OR_STANDBY}, {@link #NOT_OFF_AND_NOT_STANDBY}
 */
public enum LightControlLightOnOff
{
    /**
     * Raw value 0 covers both the off and the standby states; raw value 1 means the light is
     * neither off nor in standby.
     */
    OFF_OR_STANDBY(0x00),
    NOT_OFF_AND_NOT_STANDBY(0x01);

    private int value;

    LightControlLightOnOff(int value)
    {
        this.value = value;
    }

    /**
     * Gets corresponding LightControlLightOnOff value from the provided constant value
     *
     * @param value Raw register value refering to LightControlLightOnOff
     * @return LightControlLightOnOff
     */
    public static LightControlLightOnOff fromValue(int value)
    {
        for (LightControlLightOnOff state : LightControlLightOnOff.values())
        {
            if (state.getValue() == value)
                return state;
        }
        // Any raw value other than 0 or 1 gives null, so callers must check the result before
        // using it.
        return null;
    }

    /**
     * Gets constant value for LightControlLightOnOff
     *
     * @return Constant value
     */
    public int getValue()
    {
        return value;
    }
}
