/*
 * Forwards a provisioner's out-of-band requirements for one device to the mesh stack and reports
 * the result through a callback. setOOBRequirements posts the work to a handler, which by default
 * is bound to the main looper. The stack call and both callback methods therefore run on that
 * handler's thread, not on the caller's. The singleton instance holds that handler, and
 * setUserThread can replace it.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.provisioning;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Provisioner;

/**
 * Adapter for calling OOB requirements in provisioner by ADK
 */
public class ProvisioningOOBAdapter {

    private static ProvisioningOOBAdapter provisioningOOBAdapter = new ProvisioningOOBAdapter();

    /**
     * Bound to the main looper at first; setUserThread swaps it, which changes where all work
     * posted afterwards runs.
     */
    private Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    ProvisioningOOBAdapter() {
    }

    public static ProvisioningOOBAdapter getInstance() {
        return provisioningOOBAdapter;
    }

    void setUserThread(Handler handler) {
        uiThreadHandler = handler;
    }

    public Provisioner getProvisioner() {
        return BluetoothMeshImpl.getInstance().getMesh().getProvisioner();
    }

    /**
     * Returns at once and reaches the stack only when the posted runnable executes. The
     * provisioner is looked up inside the runnable, so the one current at that moment is used. An
     * ApiException becomes callback.error; success is reported only when the stack call returns
     * normally.
     */
    public void setOOBRequirements(byte[] uuid, ProvisionerOOBRequirements provisionerOOBRequirements, SetOOBRequirementsCallback callback) {
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getProvisioner().mesh_provisioner_set_oob_requirements(
                            uuid,
                            provisionerOOBRequirements.getPublicKey(),
                            provisionerOOBRequirements.getAuthMethods(),
                            provisionerOOBRequirements.getOutputActions(),
                            provisionerOOBRequirements.getInputActions(),
                            provisionerOOBRequirements.getMinSize(),
                            provisionerOOBRequirements.getMaxSize());
                    callback.success();
                } catch (ApiException e) {
                    callback.error(new ErrorType(e));
                }
            }
        });
    }

    public interface SetOOBRequirementsCallback {
        void success();
        void error(ErrorType errorType);
    }
}
