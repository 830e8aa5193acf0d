/*
 * Mutable holder for one acknowledge-required flag, which starts false as Java defaults a boolean
 * field.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.sensor;

public class SensorMessageFlags {
    private boolean acknowledgeRequired;

    public boolean getAcknowledgeRequired() {
        return acknowledgeRequired;
    }

    public void setAcknowledgeRequired(boolean acknowledgeRequired) {
        this.acknowledgeRequired = acknowledgeRequired;
    }

}
