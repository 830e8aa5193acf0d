/*
 * Adds to every time job a group handler and a cancel flag that starts false. Once cancel is
 * called, the flag stays true for the life of the job.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;

public abstract class TimeGroupJobBase<T, U extends TimeResponse> extends TimeJobBase<T> {

    private TimeGroupHandler<U> handler;
    private boolean canceled = false;

    public TimeGroupHandler<U> getHandler() {
        return handler;
    }

    public void setHandler(TimeGroupHandler<U> handler) {
        this.handler = handler;
    }

    /**
     * Both accessors are synchronized on the job, so a cancel made on one thread is visible to
     * isCanceled on another.
     */
    public synchronized void cancel(){
        canceled = true;
    }

    public synchronized boolean isCanceled(){
        return canceled;
    }
}
