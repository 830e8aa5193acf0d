/*
 * Binds or unbinds a group's application key on every local model the stack holds. Each call posts
 * its work to a handler, the main looper unless replaced, so it returns before any binding has
 * changed. The posted task walks the stack's model list from the first entry and logs per-model
 * failures instead of throwing them.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.Stack;

public class StackLocalModels {
    private static String TAG = "StackLocalModels";
    /**
     * Runs the posted binding work; it is created on the main looper when the instance is built.
     */
    private Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    /**
     * Replaces the handler, so later calls post their work to the given thread instead of the main
     * one.
     */
    void setUserThread(Handler uiThreadHandler) {
        this.uiThreadHandler = uiThreadHandler;
    }

    public void bindToGroup(final GroupImpl group) {
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The key is read when the task runs, not when it is posted, so a key change made
                // in between is picked up.
                final AppKey appKey = group.getAppKey();

                // Passing null starts the walk at the first model; each later call takes the
                // previous model, and the loop ends when the stack returns null.
                Model model = getStack().mesh_stack_iterate_models(null);
                while (model != null) {
                    // A failure on one model is logged and the walk moves on, so the remaining
                    // models still get the binding.
                    try {
                        getStack().mesh_stack_model_binding_add(model, appKey.getKeyIndex());
                    } catch (ApiException e) {
                        Logger.e(TAG, "bindToGroup error:" + e.toString());
                    }
                    model = getStack().mesh_stack_iterate_models(model);
                }
            }
        });
    }

    public void unbindFromGroup(final GroupImpl group) {
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final AppKey appKey = group.getAppKey();

                Model model = getStack().mesh_stack_iterate_models(null);
                while (model != null) {
                    // This is the same walk as in bindToGroup; removal failures are logged per
                    // model and do not stop the loop.
                    try {
                        getStack().mesh_stack_model_binding_del(model, appKey.getKeyIndex());
                    } catch (ApiException e) {
                        Logger.e(TAG, "unbindFromGroup error:" + e.toString());
                    }
                    model = getStack().mesh_stack_iterate_models(model);
                }
            }
        });
    }
}
