/*
 * Adds a cancel flag to group scene jobs; once set it stays set, and reads and writes are
 * synchronized on the job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base;

public abstract class SceneGroupJobBase extends SceneJobBase {
    private boolean canceled = false;

    public synchronized void cancel() {
        this.canceled = true;
    }

    public synchronized boolean isCanceled() {
        return this.canceled;
    }
}
