/*
 * Unregisters group handlers from the per-model adapter singletons, choosing the adapter by the
 * argument's static type at compile time. Most overloads post the removal to the main looper
 * through one shared Handler, so the call returns at once and removals run later in the order they
 * were posted. The TimeGroupHandler overload is static and calls its adapter directly on the
 * caller's thread.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.functionality_control.GenericGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeGroupHandler;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.SchedulerAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeAdapter;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlGroupHandlerPrivate;

public class ControlRemoveHandler {

    /**
     * Bound to the main looper once in the static initializer and shared by every instance, so
     * posted removals from all instances run on the main thread in one queue.
     */
    private static Handler mainThread;

    static {
        mainThread = new Handler(Looper.getMainLooper());
    }

    /**
     * Implementations of the private marker interface are removed from the sensor adapter.
     */
    public void removeHandler(final ControlGroupHandlerPrivate handler) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                SensorAdapter.getInstance().removeHandler(handler);
            }
        });
    }

    public void removeHandler(final SceneGroupHandler handler) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                SceneAdapter.getInstance().removeHandler(handler);
            }
        });
    }

    public void removeHandler(final LightControlGroupHandler handler) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                LightControlAdapter.getInstance().removeHandler(handler);
            }
        });
    }

    /**
     * Unlike the other overloads, this one does not post. It runs synchronously on the calling
     * thread, so it is not ordered against removals still waiting in the main-thread queue.
     */
    public static void removeHandler(TimeGroupHandler handler) {
        TimeAdapter.getInstance().removeHandler(handler);
    }

    /**
     * The handler is captured by the Runnable and removed only when the main looper runs it, not
     * during this call.
     */
    public void removeHandler(final GenericGroupHandler handler) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                GenericAdapter.getInstance().removeHandler(handler);
            }
        });
    }

    /**
     * The scheduler handler is removed the same deferred way, on the main thread.
     */
    public void removeHandler(final SchedulerGroupHandler handler) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                SchedulerAdapter.getInstance().removeHandler(handler);
            }
        });

    }
}
