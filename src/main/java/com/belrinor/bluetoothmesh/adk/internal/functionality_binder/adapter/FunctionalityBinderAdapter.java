/*
 * Wraps the configuration client's model application-key get, bind and unbind calls. It turns
 * request objects into positional arguments and low-level callbacks into this adapter's callback
 * interfaces. Each public method first builds a low-level callback with an overloaded map, then
 * starts the client call. If the call throws ApiException, the caller's callback runs at once with
 * a null response and an ErrorType wrapping the exception. Otherwise the result arrives later
 * through the mapped callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.request.FunctionalityBinderGenericRequestGet;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.request.FunctionalityBinderGenericRequestSet;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.response.FunctionalityBinderGenericResponseGet;
import com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.response.FunctionalityBinderGenericResponseSet;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.ConfigurationClient;
import com.belrinor.bluetoothmesh.adk_low.callback.ModelBoundCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ModelCallback;

/**
 * Stateless: it holds no fields, and the client is looked up again on every call.
 */
public class FunctionalityBinderAdapter {

    public interface GetModelApplicationKeyBindingsCallback {
        void result(FunctionalityBinderGenericRequestGet request, FunctionalityBinderGenericResponseGet response, ErrorType error);
    }

    public interface SetModelApplicationKeyBindingsCallback {
        void result(FunctionalityBinderGenericRequestSet request, FunctionalityBinderGenericResponseSet response, ErrorType error);
    }

    public void getModelBindings(FunctionalityBinderGenericRequestGet request, GetModelApplicationKeyBindingsCallback callback) {
        // The low-level callback is built before the try block so that it already exists when the
        // client call needs it, and it holds the request and callback for the later reply.
        ModelBoundCallback callbackLow = map(request, callback);
        try {
            // The get call names the model's element by index, while bind and unbind name it by
            // address.
            configurationClient().mesh_configuration_client_model_app_get(
                    request.getDeviceKeyIndex(),
                    request.getCryptoSubnetKeyIndex(),
                    request.getDevicePrimaryElementAddress(),
                    request.getElementIndexForModel(),
                    request.getVendorId(),
                    request.getModelId(),
                    callbackLow
            );
        } catch (ApiException e) {
            // An exception from the call is reported through the same callback as an asynchronous
            // failure, with a null response, so callers handle both failure paths in one place.
            callback.result(request, null, new ErrorType(e));
        }
    }

    public void setModelBinding(FunctionalityBinderGenericRequestSet request, SetModelApplicationKeyBindingsCallback callback) {
        ModelCallback callbackLow = map(request, callback);
        try {
            // Arguments follow the client's order: device key, subnet key, primary element
            // address, model element address, app key index, then vendor id before model id.
            configurationClient().mesh_configuration_client_model_app_bind(
                    request.getDeviceKeyIndex(),
                    request.getCryptoSubnetKeyIndex(),
                    request.getDevicePrimaryElementAddress(),
                    request.getElementAddressForModel(),
                    request.getApplicationKeyIndexToBind(),
                    request.getVendorId(),
                    request.getModelId(),
                    callbackLow
            );
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Unbind takes the same request type as bind, and applicationKeyIndexToBind here names the key
     * to remove.
     */
    public void setModelUnbinding(FunctionalityBinderGenericRequestSet request, SetModelApplicationKeyBindingsCallback callback) {
        ModelCallback callbackLow = map(request, callback);
        try {
            configurationClient().mesh_configuration_client_model_app_unbind(
                    request.getDeviceKeyIndex(),
                    request.getCryptoSubnetKeyIndex(),
                    request.getDevicePrimaryElementAddress(),
                    request.getElementAddressForModel(),
                    request.getApplicationKeyIndexToBind(),
                    request.getVendorId(),
                    request.getModelId(),
                    callbackLow
            );
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
        }
    }

    public ConfigurationClient configurationClient() {
        // Looked up through the BluetoothMeshImpl singleton on each call, so the mesh it returns
        // must be set up before any adapter method runs.
        return BluetoothMeshImpl.getInstance().getMesh().getConfigurationClient();
    }

    /**
     * Mapping for get replies: on success the array of bound key indexes is stored in a new
     * response without further processing.
     */
    private ModelBoundCallback map(final FunctionalityBinderGenericRequestGet request, final GetModelApplicationKeyBindingsCallback callback) {
        return new ModelBoundCallback() {
            @Override
            public void success(int[] indicesOfBoundApplicationKeys) {
                FunctionalityBinderGenericResponseGet response = new FunctionalityBinderGenericResponseGet();
                response.setIndexesOfBoundAppKeys(indicesOfBoundApplicationKeys);
                callback.result(request, response, null);
            }

            @Override
            public void failure(int status) {
                // On failure the response is null and the numeric status is wrapped in ErrorType.
                callback.result(request,
                        null,
                        new ErrorType(status)
                );
            }
        };
    }

    /**
     * Mapping for bind and unbind replies: unlike get, failure still passes a non-null empty
     * response, so callers must test the error argument, not the response, to detect failure.
     */
    private ModelCallback map(final FunctionalityBinderGenericRequestSet request, final SetModelApplicationKeyBindingsCallback callback) {
        return new ModelCallback() {
            @Override
            public void success() {
                callback.result(request, new FunctionalityBinderGenericResponseSet(), null);
            }

            @Override
            public void failure(int status) {
                callback.result(request, new FunctionalityBinderGenericResponseSet(), new ErrorType(status));
            }
        };
    }
}
