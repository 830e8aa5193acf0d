/*
 * Connects the stack's IV index features to the app. IV update and recovery-needed events from the
 * native layer go to replaceable handlers. Getters and setters expose the current IV index,
 * recovery mode, update procedure state and test mode. The singleton installs default handlers
 * before registering as the native callback: the default recovery handler switches recovery mode
 * on and the default update handler does nothing. Every stack call goes through a new
 * MainThreadRunner against the stack looked up at call time.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.iv_index.IvIndexRecoveryNeededHandler;
import com.belrinor.bluetoothmesh.adk.configuration_control.iv_index.IvUpdateHandler;
import com.belrinor.bluetoothmesh.adk.configuration_control.iv_index.IvUpdateState;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.internal.util.NoExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Stack;
import com.belrinor.bluetoothmesh.adk_low.StackIvCallback;
import com.belrinor.bluetoothmesh.adk_low.StackIvCallbackNative;

public class IvIndexAdapter implements StackIvCallback {
    private static final String TAG = IvIndexAdapter.class.getSimpleName();

    private static final IvIndexAdapter instance = new IvIndexAdapter();

    public static IvIndexAdapter getInstance() {
        return instance;
    }

    /**
     * Handlers are assigned before setCallback, so an event arriving right after registration
     * never finds them null.
     */
    private IvIndexAdapter(){
        initDefaultHandlers();
        StackIvCallbackNative.setCallback(this);
    }

    /**
     * Public and replaceable through the setters; setting either to null makes the matching event
     * method throw NullPointerException.
     */
    public IvIndexRecoveryNeededHandler recoveryNeededHandler;
    public IvUpdateHandler updateHandler;

    void initDefaultHandlers() {
        recoveryNeededHandler = new IvIndexRecoveryNeededHandler() {
            @Override
            public void handle(int networkIvIndex, int localIvIndex) {
                // A failure is logged only, so the event callback that invoked this handler still
                // returns normally.
                try {
                    setRecoveryModeState(true);
                } catch (ApiException e) {
                    Logger.d("IvIndexRecoveryNeededHandler", "IV Index Recovery initialization failed: " + e.getMessage());
                }
            }
        };

        updateHandler = new IvUpdateHandler() {
            @Override
            public void handle(int networkIvIndex, IvUpdateState updateState) {
                /* no action */
            }
        };
    }

    public void setRecoveryNeededHandler(IvIndexRecoveryNeededHandler handler) {
        this.recoveryNeededHandler = handler;
    }

    public void setUpdateHandler(IvUpdateHandler handler) {
        this.updateHandler = handler;
    }

    @Override
    public void mesh_platform_iv_update_event(int networkIvIndex, int updateState) {
        // The raw int flag is turned into an IvUpdateState once, and that value is both logged and
        // handed to the handler.
        IvUpdateState state = IvUpdateState.fromFlag(updateState);
        Logger.d(TAG, "StackIvCallback: mesh_platform_iv_update_event: ivindex=" + networkIvIndex + " state=" + state);
        updateHandler.handle(networkIvIndex, state);
    }

    @Override
    public void mesh_platform_iv_recovery_needed_event(int networkIvIndex, int localIvIndex) {
        Logger.d(TAG, "StackIvCallback: mesh_platform_iv_recovery_needed_event: network_ivindex=" + networkIvIndex + " node_ivindex=" + localIvIndex);
        // Both IV index values are passed through unchanged, so a replacement handler can compare
        // them itself.
        recoveryNeededHandler.handle(networkIvIndex, localIvIndex);
    }

    public void requestUpdate() throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_ivindex_update_request();
            }
        });
    }

    /**
     * Reads the stack's IV index through the runner and returns it boxed.
     */
    public Integer getCurrentIndex() {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Integer>() {
            @Override
            public Integer call() {
                return getStack().mesh_stack_iv_index();
            }
        });
    }

    public void setCurrentIndex(final int index) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_iv_index_set(index);
            }
        });
    }

    public boolean getRecoveryModeState() {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Boolean>() {
            @Override
            public Boolean call() {
                return getStack().mesh_stack_ivindex_recovery();
            }
        });
    }

    public void setRecoveryModeState(final boolean state) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_ivindex_recovery_set(state);
            }
        });
    }

    public boolean getUpdateProcedureState() {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Boolean>() {
            @Override
            public Boolean call() {
                return getStack().mesh_stack_ivindex_update_state();
            }
        });
    }

    /**
     * Unlike the other setters, this one catches the ApiException and only logs it, so callers
     * cannot tell the update state was not set.
     */
    public void setUpdateProcedureState(final boolean state) {
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                try {
                    getStack().mesh_stack_ivindex_update_state_set(state);
                } catch (ApiException e) {
                    Logger.e(TAG, "setUpdateProcedureState:error=" + new ErrorType(e));
                }
            }
        });
    }

    public boolean getUpdateTestModeState() {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Boolean>() {
            @Override
            public Boolean call() {
                return getStack().mesh_stack_ivindex_update_test_mode();
            }
        });
    }

    public void setUpdateTestModeState(final boolean state) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_ivindex_update_test_mode_set(state);
            }
        });
    }

    /**
     * Looked up on every call, never cached.
     */
    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }
}
