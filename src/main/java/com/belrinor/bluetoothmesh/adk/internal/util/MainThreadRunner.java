package com.belrinor.bluetoothmesh.adk.internal.util;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs work on the main looper and returns its result: inline when called on the main thread,
 * otherwise posted there while the calling thread waits. An ApiException of the work is thrown
 * to the caller.
 */
public class MainThreadRunner {

    public void run(final Runnable runnable) {
        // Adapts a plain Runnable to the callable overload, with a null result.
        run(new NoExceptionThrowingCallable<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null;
            }
        });
    }

    public void run(final ApiExceptionThrowingRunnable runnable) throws ApiException {
        // Adapts the runnable to the callable overload so that its ApiException still reaches the
        // caller.
        run(new ApiExceptionThrowingCallable<Void>() {
            @Override
            public Void call() throws ApiException {
                runnable.run();
                return null;
            }
        });
    }

    public <T> T run(final NoExceptionThrowingCallable<T> callable) {
        try {
            // The method reference turns the callable into a Callable for FutureTask, which
            // captures the result or exception.
            return execute(new FutureTask<>(callable::call));
        } catch (ApiException e) {
            // the work throws no ApiException
            throw new IllegalStateException(e);
        }
    }

    public <T> T run(final ApiExceptionThrowingCallable<T> callable) throws ApiException {
        return execute(new FutureTask<>(callable::call));
    }

    /**
     * As run, with the ApiException wrapped in a BluetoothMeshException.
     */
    public void runRethrowing(ApiExceptionThrowingRunnable runnable) throws BluetoothMeshException {
        try {
            run(runnable);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Called off the main thread, the work waits behind anything already queued on the main
     * looper, and the caller blocks until it has run.
     */
    private <T> T execute(FutureTask<T> task) throws ApiException {
        Looper mainLooper = Looper.getMainLooper();
        // Running inline on the main thread is required. Posting there and then waiting would
        // block the looper that has to run the task, so it would never finish.
        if (mainLooper.isCurrentThread()) {
            task.run();
        } else {
            new Handler(mainLooper).post(task);
        }
        try {
            // On the main thread the task has already run, so this returns at once.
            return task.get();
        } catch (ExecutionException e) {
            // Rethrows the original exception rather than the ExecutionException wrapper, so
            // callers see the same type as a direct call.
            Throwable cause = e.getCause();
            if (cause instanceof ApiException) {
                throw (ApiException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            // What remains can only be an Error: the callables throw ApiException at most, and
            // unchecked exceptions are handled above.
            throw (Error) cause;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that get cleared, so code further up the calling thread
            // can still see the interrupt.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
