/*
 * Adds or removes the binding between a local vendor model and an application key in the low-level
 * stack. Each call first looks up the stack's Model object for the given LocalVendorModel, then
 * passes that model and the key's index to the stack. Both steps run inside
 * MainThreadRunner.runRethrowing, and the public methods declare BluetoothMeshException for any
 * failure raised there.
 */
package com.belrinor.bluetoothmesh.adk.internal.cryptography_binder;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.Stack;

public class LocalModelBindingAdapter {

    /**
     * Package-private factory; each call builds a fresh finder, and a subclass in this package can
     * override it.
     */
    StackModelFinder getStackModelFinder() {
        return new StackModelFinder();
    }

    /**
     * Looked up on every call from the BluetoothMeshImpl singleton, so it uses whatever stack the
     * mesh holds at that moment.
     */
    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    public void bind(LocalVendorModel localVendorModel, AppKey appKey) throws BluetoothMeshException {
        getMainThreadRunner().runRethrowing(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                // The lookup sits inside the runnable, so it runs under the same runner as the
                // stack call, and its ApiException is handled the same way.
                Model stackModel = getStackModelFinder().getVendorModel(localVendorModel);
                // Only the key's index is passed to the stack, not the AppKey object.
                getStack().mesh_stack_model_binding_add(stackModel, appKey.getKeyIndex());
            }
        });
    }

    public void unbind(LocalVendorModel localVendorModel, AppKey appKey) throws BluetoothMeshException {
        getMainThreadRunner().runRethrowing(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                // Same lookup as in bind, but here the binding is deleted instead of added.
                Model stackModel = getStackModelFinder().getVendorModel(localVendorModel);
                getStack().mesh_stack_model_binding_del(stackModel, appKey.getKeyIndex());
            }
        });
    }
}
