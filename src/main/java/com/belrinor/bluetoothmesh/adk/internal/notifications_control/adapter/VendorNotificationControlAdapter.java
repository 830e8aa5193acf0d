/*
 * Links local vendor models to the vendor client: it answers queries, registers and unregisters
 * models, and sends incoming vendor messages to the handler of the matching request. One shared
 * instance keeps a map of registered requests keyed by company identifier and assigned model
 * identifier. registerSettings installs this object as the client's vendor callback and fills that
 * map. message then reads the map to route each delivery. Stack calls run through a
 * MainThreadRunner, whose ApiException propagates to the caller.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request.VendorNotificationRequest;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.VendorNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.LocalVendorSettingsMessageHandler;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.PublishParameters;
import com.belrinor.bluetoothmesh.adk_low.VendorCallback;
import com.belrinor.bluetoothmesh.adk_low.VendorClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter class between internal Java layer and native function layer
 */
public class VendorNotificationControlAdapter implements VendorCallback {

    private static final VendorNotificationControlAdapter instance = new VendorNotificationControlAdapter();
    /**
     * One entry per company and model identifier pair; registering the same model again replaces
     * the earlier request, so only the latest handler receives messages.
     */
    private final Map<Pair<Integer, Integer>, VendorNotificationRequest> registeredCallbacks = new HashMap<>();

    public static VendorNotificationControlAdapter getInstance() {
        return instance;
    }

    VendorClient vendorClient() {return BluetoothMeshImpl.getInstance().getMesh().getVendorClient();}

    /**
     * A new runner is created on every call; no runner state is kept between operations.
     */
    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    StackModelFinder stackModelFinder() {return new StackModelFinder();}

    /**
     * Throws before any lookup when the request has no local vendor model, so a failed
     * registration never leaves a partial key in the map.
     */
    private Pair<Integer, Integer> getKey(VendorNotificationRequest request) throws ApiException {
        if (request.getLocalVendorModel() == null) throw new ApiException("Missing vendor model");
        return new Pair<>(
            request.getLocalVendorModel().getCompanyIdentifier(),
            request.getLocalVendorModel().getAssignedModelIdentifier());
    }

    /**
     * Resolves the stack Model for the request's local vendor model, after the same missing-model
     * check as getKey.
     */
    private Model getModel(VendorNotificationRequest request) throws ApiException {
        if (request.getLocalVendorModel() == null) throw new ApiException("Missing vendor model");
        return stackModelFinder().getVendorModel(request.getLocalVendorModel());
    }

    /**
     * Blocks until the runner returns the stack's int answer, then turns it into a boolean.
     */
    public VendorNotificationResponse isRegistered(final VendorNotificationRequest request) throws ApiException {
        Integer isRegistered = getMainThreadRunner().run(new ApiExceptionThrowingCallable<Integer>() {
            @Override
            public Integer call() throws ApiException {
                Model model = getModel(request);
                return vendorClient().mesh_vendor_model_registered(model);
            }
        });
        VendorNotificationResponse response = new VendorNotificationResponse();
        // Any nonzero value, for example 1, counts as registered; only 0 gives false.
        response.setAreHandlersRegistered(isRegistered != 0);
        return response;
    }

    public VendorNotificationResponse getPublicationSettings(final VendorNotificationRequest request) throws ApiException {
        PublishParameters publishParameters = getMainThreadRunner().run(new ApiExceptionThrowingCallable<PublishParameters>() {
            @Override
            public PublishParameters call() throws ApiException {
                Model model = getModel(request);
                return vendorClient().mesh_vendor_model_publish_setting(model);
            }
        });
        VendorNotificationResponse response = new VendorNotificationResponse();
        response.setPublishParameters(publishParameters);
        return response;
    }

    /**
     * The vendor callback is set and the map entry stored before the native register call, so a
     * message delivered right after registration already finds its request.
     */
    public void registerSettings(final VendorNotificationRequest request) throws ApiException {
        vendorClient().setVendorCallback(this);
        registeredCallbacks.put(getKey(request), request);
        try {
            getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
                @Override
                public void run() throws ApiException {
                    Model model = getModel(request);
                    vendorClient().mesh_vendor_model_register(model, request.getOpCodes());
                }
            });
        } catch (ApiException e) {
            // Undoes the map entry when registration fails, then rethrows so the caller still sees
            // the original exception.
            registeredCallbacks.remove(getKey(request));
            throw e;
        }
    }

    /**
     * If the native unregister throws, the exception escapes before the map is touched, so the
     * request stays registered locally.
     */
    public void unregisterSettings(final VendorNotificationRequest request) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                Model model = getModel(request);
                vendorClient().mesh_vendor_model_unregister(model);
            }
        });
        // Only reached after the stack accepted the unregister, which keeps the map in step with
        // the stack.
        registeredCallbacks.remove(getKey(request));
    }

    @Override
    public void message(Model model, int src, int dst, int opcode, byte[] parameters,
                        byte[] data_vendor, int rssi) {
        // The lookup key uses the model's vendor id and model id, so it only hits when these equal
        // the company and assigned model identifiers used in getKey.
        Pair<Integer, Integer> key = new Pair<>(model.getVendorId(), model.getModelId());
        VendorNotificationRequest request = registeredCallbacks.get(key);
        // Messages for models with no registered request, or whose request has no handler, are
        // dropped without any report.
        if (request != null) {
            LocalVendorSettingsMessageHandler localVendorSettingsMessageHandler = request.getLocalVendorSettingsMessageHandler();
            if (localVendorSettingsMessageHandler != null) {
                // Passes the request's own local vendor model instead of the stack Model, together
                // with the untouched message fields.
                localVendorSettingsMessageHandler.message(request.getLocalVendorModel(), src, dst, opcode, parameters, data_vendor, rssi);
            }
        }
    }
}
