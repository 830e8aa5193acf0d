package com.belrinor.bluetoothmesh.adk.functionality_control.light_control;

/**
 * Mutable holder for the acknowledged choice; a new instance starts unacknowledged because the
 * field defaults to false.
 */
public class LightControlMessageFlags
{
    /**
     * Controls if an acknowledged message is expected to be sent.
     */
    private boolean acknowledged;

    /**
     * Gets LightControlMessageFlags
     * @param acknowledged Controls if the acknowledged message is expected to be send.
     * @return LightControlMessageFlags
     */
    public static LightControlMessageFlags withAcknowledged(boolean acknowledged)
    {
        LightControlMessageFlags messageFlags = new LightControlMessageFlags();
        messageFlags.setAcknowledged(acknowledged);
        return messageFlags;
    }

    public boolean getAcknowledged()
    {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged)
    {
        this.acknowledged = acknowledged;
    }
}
