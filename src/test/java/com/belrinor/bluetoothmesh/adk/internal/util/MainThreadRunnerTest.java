/*
 * Checks that MainThreadRunner runs a callable on the main looper and hands back its result. It
 * runs inline when already on the main thread and waits otherwise, and an ApiException thrown
 * under runRethrowing reaches the caller wrapped in BluetoothMeshException.
 */
package com.belrinor.bluetoothmesh.adk.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainThreadRunnerTest {

    /**
     * One shared instance, so assertSame can prove that the wrapped cause is this exact object.
     */
    private static final ApiException FAILURE = new ApiException("error 7");

    @Test
    public void runsInlineOnTheMainThread() {
        // The cast picks the no-exception overload of run; the test body already runs on
        // Robolectric's main thread, so the lambda sees the main looper.
        Integer value = new MainThreadRunner().run((NoExceptionThrowingCallable<Integer>) () -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            return 5;
        });
        assertEquals(Integer.valueOf(5), value);
    }

    @Test
    public void anotherThreadWaitsForTheMainLooperAndGetsValueAndException() throws Exception {
        AtomicReference<Object> value = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Both calls are made from this other thread, so each must wait for the main looper;
        // whatever the second call throws is kept for the asserts.
        Thread caller = new Thread(() -> {
            try {
                value.set(new MainThreadRunner().run((ApiExceptionThrowingCallable<Looper>) Looper::myLooper));
                new MainThreadRunner().runRethrowing(() -> {
                    throw FAILURE;
                });
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        caller.start();
        // The caller blocks until the main looper runs its work, so this loop must keep idling the
        // looper; join(5) rechecks every 5 ms until the thread ends.
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(5);
        }

        assertSame(Looper.getMainLooper(), value.get());
        assertEquals(BluetoothMeshException.class, failure.get().getClass());
        assertSame(FAILURE, failure.get().getCause());
    }
}
