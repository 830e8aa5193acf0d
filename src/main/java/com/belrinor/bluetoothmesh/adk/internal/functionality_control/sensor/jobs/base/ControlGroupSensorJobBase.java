/*
 * Gives group sensor jobs a cancel flag, guarded by the job's own lock so a cancel on one thread
 * is seen on others.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base;

public abstract class ControlGroupSensorJobBase extends ControlSensorJobBase {

    private boolean canceled = false;

    public void cancel() {
        synchronized (this) {
            canceled = true;
        }
    }

    public boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    }
}
