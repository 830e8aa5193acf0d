/*
 * Defines the contract of a job handled by the flow control. The job dispatches itself to a
 * visitor, reports its own timeout, supplies a retry copy and states its priority and whether it
 * is queued.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control;

/**
 * A job that FlowControl queues, runs through its visitor, times out and retries.
 */
public interface FlowControlVisitable {

    /**
     * Double dispatch: each job calls the visit overload for its own type.
     */
    void accept(FlowControlVisitor visitor);

    /**
     * A fresh copy of the job, run again when it ended with a wrong-state error.
     */
    FlowControlVisitable cloneVisitable();

    /**
     * Called when the job gets no answer in time; the job reports the failure itself.
     */
    void timeout();

    Priority getPriority();

    /**
     * False runs the job at once on the user thread, without ordering, timeout or retry.
     */
    boolean shouldQueue();

    boolean shouldTimeout();

    /**
     * Jobs with a higher value are run first.
     */
    enum Priority {
        /**
         * The only level, so every job currently has the same priority.
         */
        Normal(0);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
