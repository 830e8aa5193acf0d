/*
 * Runs jobs one at a time through a visitor. Queued jobs go into a priority queue on a single
 * scheduled worker thread; the current job is handed to the visitor on the user thread (the main
 * looper unless replaced). A job stays current until jobDone reports it, its timeout fires or
 * abort is set, and then the next job is polled. A wrong-state error reported through jobDone
 * retries a clone of the job after errorTimeout milliseconds, up to maxRetryCount times. Jobs that
 * do not queue skip all of this and run or complete directly on the user thread.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.ErrorCode;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FlowControl {
    private static final String TAG = FlowControl.class.getSimpleName();

    private final int timeout;
    private final int errorTimeout;
    private final int maxRetryCount;

    private final FlowControlVisitor visitor;

    /**
     * This single thread is where the queue, currentJob and retryCount are changed, so those
     * updates never race each other.
     */
    private final ScheduledExecutorService flowControlThread = Executors.newSingleThreadScheduledExecutor();
    /**
     * Polls the highest priority first, and equal priorities in the order they were added.
     */
    private final OrderedPriorityQueue<FlowControlVisitable> jobQueue = new OrderedPriorityQueue<>(1, new FlowControlVisitableComparator());

    private Handler userThread = new Handler(Looper.getMainLooper());
    private FlowControlVisitable currentJob = null;
    private int retryCount = 0;
    private boolean shouldAbort = false;

    public FlowControl(FlowControlVisitor visitor, int timeout, int errorTimeout, int maxRetryCount) {
        Logger.v(TAG, "FlowControl: visitor " + visitor + " timeout " + timeout + " errorTimeout " + errorTimeout + " maxRetryCount " + maxRetryCount);

        visitor.setFlowControl(this);
        this.visitor = visitor;

        this.timeout = timeout;
        this.errorTimeout = errorTimeout;
        this.maxRetryCount = maxRetryCount;
    }

    public void setShouldAbort(boolean value) {
        this.shouldAbort = value;
    }

    void setUserThread(Handler handler) {
        this.userThread = handler;
    }

    public void enqueueJob(FlowControlVisitable job) {
        if(job.shouldQueue()) {
            flowControlThread.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "enqueueJob: " + job);
                    jobQueue.add(job);

                    // A new job starts at once only when none is running; otherwise it waits until
                    // the current one ends.
                    if(currentJob == null) {
                        doNextJob();
                    }
                }
            });
        } else {
            userThread.post(new Runnable() {
                @Override
                public void run() {
                    job.accept(visitor);
                }
            });
        }
    }

    public void jobDone(final FlowControlVisitable job, final ErrorType error, final Runnable completion) {
        if(job.shouldQueue()) {
            flowControlThread.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "jobDone: " + job + " error " + error);
                    // Reports for a job that is no longer current (timed out, or replaced by a
                    // retry clone) are ignored, and their completion is never posted.
                    if(job == currentJob) {

                        if(error != null && error.getErrorCode() != null) {
                            if(error.getErrorCode() == getWrongStateErrorCode()) {
                                // On a successful retry, the completion is not posted and the next
                                // job is not started; the clone stays current.
                                if (tryToRetryJob()) {
                                    return;
                                }
                            }
                        }

                        Logger.d(TAG, "jobDone");
                        if(completion != null) {
                            userThread.post(completion);
                        }

                        doNextJob();
                    }
                }
            });
        } else {
            if(completion != null) {
                userThread.post(completion);
            }
        }
    }

    private void doNextJob() {
        Logger.d(TAG, "doNextJob");
        currentJob = jobQueue.poll();
        if(currentJob != null) {
            // Each new job starts with a fresh retry budget.
            retryCount = 0;
            doCurrentJob();
        }
    }

    private void doCurrentJob() {
        Logger.v(TAG, "doCurrentJob");
        // With abort set, timeout is called on the worker thread and the next job is polled, so
        // the whole queue drains this way without being run.
        if(shouldAbort) {
            Log.e(TAG, "job aborted");
            currentJob.timeout();
            doNextJob();
        } else {
            userThread.post(new Runnable() {
                @Override
                public void run() {
                    if(currentJob.shouldTimeout()) {
                        // The timer is armed on the user thread just before the job is handed to
                        // the visitor.
                        setupTimeout();
                    }
                    currentJob.accept(visitor);
                }
            });
        }
    }

    private void doCurrentJobDelayed() {
        flowControlThread.schedule(new Runnable() {
            @Override
            public void run() {
                doCurrentJob();
            }
        }, errorTimeout, TimeUnit.MILLISECONDS);
    }

    private void setupTimeout() {
        // Captured so the timer acts only if this same job is still current; timers of finished
        // jobs or replaced clones are not cancelled, but they do nothing when they fire.
        final FlowControlVisitable referenceJob = currentJob;
        flowControlThread.schedule(new Runnable() {
            @Override
            public void run() {
                if(referenceJob == currentJob) {
                    Logger.d(TAG, "setupTimeout: timeout");
                    userThread.post(new Runnable() {
                        @Override
                        public void run() {
                            referenceJob.timeout();
                        }
                    });
                    doNextJob();
                }
            }
        }, timeout, TimeUnit.MILLISECONDS);
    }

    private boolean tryToRetryJob() {
        if(retryCount < maxRetryCount) {
            Logger.d(TAG, "tryToRetryJob: retry");
            // Runs after the current worker task. With maxRetryCount 3, retryCount goes 0→1→2→3
            // over three retries, so the job is attempted at most four times.
            flowControlThread.submit(new Runnable() {
                @Override
                public void run() {
                    retryCount++;

                    // clone job to run it again
                    currentJob = currentJob.cloneVisitable();
                    doCurrentJobDelayed();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Value that jobDone compares reported error codes against to decide whether to retry.
     */
    int getWrongStateErrorCode() {
        return ErrorCode.bg_err_wrong_state();
    }
}
