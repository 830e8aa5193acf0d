package com.belrinor.bluetoothmesh.adk.functionality_control.scene;

/**
 * Message metadata flags for scene control requests; a new instance starts unacknowledged because
 * a boolean field defaults to false.
 */
public class SceneMessageFlags {
    /**
     * Boolean value. True if a message is Acknowledged.
     */
    private boolean acknowledged;

    /**
     * Returns if a message is acknowledged or not
     * @return true if is acknowledged
     */
    public boolean getAcknowledged() {
        return acknowledged;
    }

    /**
     * Set Acknowledged flag
     * @param acknowledged - boolean value to set
     */
    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
}
