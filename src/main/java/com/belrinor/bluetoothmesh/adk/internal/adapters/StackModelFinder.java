/*
 * Looks up local stack models by SIG model id or by vendor identifiers. Most lookups go through
 * getModel, which queries element 0 through the MainThreadRunner. getTimeModel and both
 * getVendorModel overloads call the stack directly on the caller's thread. Stack errors reach the
 * caller as ApiException.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters;

import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SigModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.Stack;

import java.util.Set;

public class StackModelFinder {
    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    /**
     * The property's own model is returned only if some model in the set has an id equal to one of
     * the property's supported identifiers. For example, a set holding a model whose id matches
     * one supported identifier leads to a lookup of property.getModelIdentifier(), not of the
     * matched id.
     */
    public Model getSigModel(GenericProperty property, Set<SigModelImpl> sigModelImplList) throws ApiException {
        for (SigModelImpl sigModel : sigModelImplList) {
            for (ModelIdentifier modelIdentifier : property.getSupportedModelIdentifiers()) {
                if (sigModel.getId() == modelIdentifier.getId()) {
                    return getModel(property.getModelIdentifier().getId());
                }
            }
        }

        // Reached when the set is empty or when no id in it matches any supported identifier.
        throw new ApiException("Can not find model");
    }

    /**
     * Skips the supported-identifier check and looks up the property's model directly.
     */
    public Model getSigModel(GenericProperty property) throws ApiException {
        return getModel(property.getModelIdentifier().getId());
    }

    public Model getLCModel() throws ApiException {
        return getModel(ModelIdentifier.LightLCClient.getId());
    }

    public Model getSceneModel() throws ApiException {
        return getModel(ModelIdentifier.SceneClient.getId());
    }

    public Model getSigModel(ModelIdentifier modelIdentifier) throws ApiException {
        return getModel(modelIdentifier.getId());
    }


    public Model getTimeModel() throws ApiException {
        // Queries element 0 like getModel does, but without the MainThreadRunner, so it runs on
        // the calling thread.
        return getStack().mesh_stack_bt_sig_model(0, ModelIdentifier.TimeClient.getId());
    }

    public Model getSchedulerModel() throws ApiException {
        return getModel(ModelIdentifier.SchedulerClient.getId());
    }

    public Model getVendorModel(LocalVendorModel localVendorModel) throws ApiException {
        // Uses the element index carried by the local vendor model, whereas the VendorModel
        // overload always uses element 0.
        return getStack().mesh_stack_vendor_model(localVendorModel.getIndexOfElement(), localVendorModel.getCompanyIdentifier(), localVendorModel.getAssignedModelIdentifier());
    }

    public Model getVendorModel(VendorModel vendorModel) throws ApiException {
        return getStack().mesh_stack_vendor_model(0, vendorModel.vendorCompanyIdentifier(), vendorModel.vendorAssignedModelIdentifier());
    }

    /**
     * Every SIG lookup here targets element 0, and an ApiException from the stack propagates out
     * of run to the caller.
     */
    private Model getModel(final int modelId) throws ApiException {
        return getMainThreadRunner().run(new ApiExceptionThrowingCallable<Model>() {
            @Override
            public Model call() throws ApiException {
                return getStack().mesh_stack_bt_sig_model(0, modelId);
            }
        });
    }
}
