package com.belrinor.bluetoothmesh.adk.internal.adapters;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.internal.util.NoExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Stack;

/**
 * This class is a wrapper for Stack operations concerning sequence numbers.
 * <p>
 * The Stack instance is taken from the mesh.
 */
public class SequenceNumberAdapter {

    /**
     * Returns the local sequence number.
     *
     * @throws ApiException when the stack call fails
     */
    public int get() throws ApiException {
        // The stack call runs through the MainThreadRunner and its result is handed back to the
        // calling thread; a stack failure reaches the caller as an ApiException.
        return getMainThreadRunner().run(new ApiExceptionThrowingCallable<Integer>() {
            @Override
            public Integer call() throws ApiException {
                // Index 0 is passed on every stack call here, so get, set and getWrapCount all
                // read or change the same counter.
                return getStack().mesh_stack_seq(0);
            }
        });
    }

    /**
     * Sets the given sequence number as the local sequence number.
     */
    public void set(final int sequenceNumber) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_seq_set(0, sequenceNumber);
            }
        });
    }

    /**
     * Returns number of times the local sequence number wrapped.
     */
    public int getWrapCount() {
        // No checked exception is declared on this path, so a failing call cannot be reported to
        // the caller as an ApiException.
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Integer>() {
            @Override
            public Integer call() {
                return getStack().mesh_stack_seq_wrap_count(0);
            }
        });
    }

    /**
     * A new runner is made on each call; this method and getStack have package access so tests can
     * replace them.
     */
    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }
}
