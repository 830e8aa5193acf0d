/*
 * Keeps the stack's replay protection list saved: every rpl_entry_updated event from the native
 * layer triggers a save of the list. The singleton registers itself as the native diagnostic
 * callback when the class is loaded. registerListener and unregisterListener switch event delivery
 * in the stack on and off. Each stack call runs through a fresh MainThreadRunner against the stack
 * fetched at call time.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Stack;
import com.belrinor.bluetoothmesh.adk_low.StackDiagEventCallback;
import com.belrinor.bluetoothmesh.adk_low.StackDiagEventCallbackNative;

public class DiagnosticEventAdapter implements StackDiagEventCallback {
    private static final String TAG = DiagnosticEventAdapter.class.getSimpleName();

    private static final DiagnosticEventAdapter instance = new DiagnosticEventAdapter();

    public static DiagnosticEventAdapter getInstance() {
        return instance;
    }

    /**
     * Private and only used by the eager static field, so the native callback is set exactly once,
     * at class load.
     */
    private DiagnosticEventAdapter() {
        StackDiagEventCallbackNative.setCallback(this);
    }

    public void registerListener() throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_diag_event_handler_register();
            }
        });
    }

    public void unregisterListener() throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_diag_event_handler_unregister();
            }
        });
    }

    public void saveRplList() throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_replay_protection_list_save();
            }
        });
    }

    @Override
    public void rpl_entry_updated(int address, boolean is_changed) {
        Logger.d(TAG, "Replay Protection List updated. Updated entry address: " + address);
        try {
            saveRplList();
        } catch (ApiException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fetched per call instead of cached, so it follows whatever mesh BluetoothMeshImpl holds at
     * that moment.
     */
    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

}
