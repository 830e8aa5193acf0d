/*
 * Connects the high-level control API to the low-level generic and vendor clients, and routes
 * incoming generic status messages back to whoever asked. Each get or set first records a
 * RequestCallbackBinding in the unicast or multicast list, then sends through the lazily created
 * Generic client; a send failure removes the binding and reports the error at once. Every status
 * reaches mesh_generic_client_impl_status, which fans it out to matching unicast bindings
 * (consumed), multicast bindings (kept until removeHandler) and a notification handler keyed by
 * element address and state type. Subscriptions and vendor sends use the same stack but do not
 * touch the binding lists.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.generic;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.GenericGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request.GenericControlGetRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request.GenericControlSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request.VendorControlSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Constants;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.ModelNotificationHandler;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Generic;
import com.belrinor.bluetoothmesh.adk_low.GenericCallback;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.Stack;
import com.belrinor.bluetoothmesh.adk_low.VendorClient;
import com.belrinor.bluetoothmesh.adk_low.callback.SendMessageCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GenericAdapter implements GenericCallback {

    /**
     * Delay passed with get requests, so they are sent immediately; set requests carry their own
     * delay.
     */
    private static final int NO_DELAY_MS = 0;

    /**
     * Shared singleton; setInstance swaps it, but statuses go to whichever instance last called
     * initGenericClient.
     */
    private static GenericAdapter instance = new GenericAdapter();

    /**
     * Static, so one Generic client serves every adapter instance; getClient creates it on first
     * use.
     */
    private static Generic client = null;

    /**
     * Synchronized lists guard single add and remove calls only; the status handlers iterate over
     * copies.
     */
    final List<RequestCallbackBinding> unicastMap = Collections.synchronizedList(new ArrayList<RequestCallbackBinding>());
    final List<RequestCallbackBinding> multicastMap = Collections.synchronizedList(new ArrayList<RequestCallbackBinding>());
    /**
     * At most one notification handler per element address and state type; a second subscribe for
     * the same pair replaces the first.
     */
    final ConcurrentHashMap<Pair<Integer, GenericStateType>, ControlAdapterValueGetHandler> notificationMap = new ConcurrentHashMap<>();

    private GenericAdapter() {}

    public static GenericAdapter getInstance() {
        return instance;
    }

    public static void setInstance(GenericAdapter genericAdapter) {
        instance = genericAdapter;
    }

    /**
     * Passes this adapter as the GenericCallback, so statuses reach
     * mesh_generic_client_impl_status here; each call creates and initializes a fresh client in
     * place of the old one.
     */
    public synchronized void initGenericClient() {
        client = BluetoothMeshImpl.getInstance().getMesh().createGeneric(this);
        client.mesh_generic_init_all();
    }

    public void getValue(GenericControlGetRequest request, GenericClientCallback callback) {
        // The binding is stored before the send, so a status that arrives while the call is still
        // running finds its callback.
        RequestCallbackBinding binding = addCallback(callback, new GenericClientRequest(request));

        try {
            getClient().mesh_generic_client_get(request.getModel(), request.getState().getKind(),
                    request.getAppKeyIndex(), request.getAddress(), Constants.NO_VIRTUAL_ADDRESS, NO_DELAY_MS);
        } catch (ApiException e) {
            // A binding sits in only one list, so one of these removes does nothing; removing from
            // both avoids checking which.
            unicastMap.remove(binding);
            multicastMap.remove(binding);
            callback.result(null, new ErrorType(e));
        }
    }

    public void getValueWithParams(GenericControlGetRequest request, GenericClientCallback callback) {
        RequestCallbackBinding binding = addCallback(callback, new GenericClientRequest(request));

        try {
            // Sends the whole GenericState rather than only its kind, for get messages that carry
            // parameters.
            getClient().mesh_generic_client_get_params(request.getModel(), request.getState(),
                    request.getAppKeyIndex(), request.getAddress(), Constants.NO_VIRTUAL_ADDRESS, NO_DELAY_MS);
        } catch (ApiException e) {
            unicastMap.remove(binding);
            multicastMap.remove(binding);
            callback.result(null, new ErrorType(e));
        }
    }

    public void setValue(GenericControlSetRequest request, GenericClientCallback callback) {
        RequestCallbackBinding binding = addCallback(callback, new GenericClientRequest(request));

        try {
            getClient().mesh_generic_client_set(
                    request.getModel(),
                    request.getAppKeyIndex(),
                    request.getAddress(),
                    Constants.NO_VIRTUAL_ADDRESS,
                    request.getGenericRequest(),
                    request.getTransitionMs(),
                    request.getDelayMs(),
                    request.getRequestReply(),
                    request.getTransactionId(), 0);

            // if no reply requested, respond right away
            if (!request.getRequestReply()) {
                // Without a reply the unicast binding is dropped, so a later matching status does
                // not reach this callback again.
                unicastMap.remove(binding);
                // A null response with a null error signals success without a status. A multicast
                // binding is left in place, so group statuses still arrive.
                callback.result(null, null);
            }

            // otherwise, it will be resolved when the status arrives
        } catch (ApiException e) {
            unicastMap.remove(binding);
            multicastMap.remove(binding);
            callback.result(null, new ErrorType(e));
        }
    }

    /**
     * Cancels only the first binding whose handler is this same object, compared by reference, and
     * tells its callback TASK_CANCELED; the break right after the remove ends the loop before it
     * steps over the changed list.
     */
    public <T> void removeHandler(GenericGroupHandler<T> handler) {
        for (RequestCallbackBinding binding : multicastMap) {
            if (binding.request.getHandler() == handler) {
                binding.callback.result(null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                multicastMap.remove(binding);
                break;
            }
        }
    }

    /**
     * A single status may satisfy pending unicast requests, multicast handlers and a notification
     * subscription all at once, in that order.
     */
    @Override
    public void mesh_generic_client_impl_status(Model model, int client, int server, GenericState current_state,
                                                GenericState target_state, int remaining_time_ms, int flags, int appkey_index) {

        GenericClientResponse response = new GenericClientResponse();
        response.setModel(model);
        response.setClient(client);
        response.setServer(server);
        response.setCurrentState(current_state);
        response.setTargetState(target_state);
        response.setRemainingMs(remaining_time_ms);
        // The flags argument is stored unchanged in the nonrelayed field.
        response.setNonrelayed(flags);
        response.setAppKeyIndex(appkey_index);

        processResponseForUnicast(response);
        processResponseForMulticast(response);
        processResponseForNotifications(response);
    }

    public void subscribeToRequest(final GenericControlGetRequest request) throws ApiException {
        // The map update and the stack subscription both run inside the main thread runner; an
        // ApiException from the stack reaches the caller.
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                Integer elementAddress = request.getElementAddress();
                GenericStateType genericStateType = request.getControlValueGetSigModel().getGenericStateType();

                // Keyed by element address, while processResponseForNotifications looks up the
                // status's server address; so a status from element 0x0005 with the same state
                // type reaches this handler.
                Pair key = new Pair(elementAddress, genericStateType);
                notificationMap.put(key, new ControlAdapterValueGetHandler(request, request.getNotificationHandler()));

                Model model = stackModelFinder().getSigModel(request.getControlValueGetSigModel());
                // Subscribes the SIG model to the request's address and virtual address, so
                // statuses published there are received.
                getStack().mesh_stack_model_subscription_add(model, request.getAddress(), request.getVirtualAddress());
            }
        });
    }

    public void unsubscribeFromRequest(final GenericControlGetRequest request) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                // Builds the same key as subscribeToRequest, so the handler registered for this
                // element and state type is dropped.
                Pair key = new Pair(request.getElementAddress(), request.getControlValueGetSigModel().getGenericStateType());
                notificationMap.remove(key);

                Model model = stackModelFinder().getSigModel(request.getControlValueGetSigModel());
                getStack().mesh_stack_model_subscription_del(model, request.getAddress(), request.getVirtualAddress());
            }
        });
    }

    /**
     * Group requests go to the multicast list and all others to the unicast list; the binding is
     * returned so a failed send can remove exactly this object.
     */
    private RequestCallbackBinding addCallback(GenericClientCallback callback, GenericClientRequest request) {
        RequestCallbackBinding binding = new RequestCallbackBinding(request, callback);
        if (request.isGroupRequest()) {
            multicastMap.add(binding);
        } else {
            unicastMap.add(binding);
        }
        return binding;
    }

    void processResponseForUnicast(GenericClientResponse response) {
        Set<RequestCallbackBinding> bindingsToRemove = new HashSet<>();

        // Iterates a copy, so callbacks may add or remove bindings without disturbing the loop.
        // Every matching binding is answered, so two identical pending gets both receive the same
        // response.
        for (RequestCallbackBinding binding : new ArrayList<>(unicastMap)) {
            if (checkBindingMatchesResponse(binding, response)) {
                binding.callback.result(response, null);

                // remove all unicast values immediately
                bindingsToRemove.add(binding);
            }
        }

        // Removal waits until all callbacks have run; bindings compare by reference, so only these
        // exact objects are removed.
        unicastMap.removeAll(bindingsToRemove);
    }

    void processResponseForMulticast(GenericClientResponse response) {
        // Multicast bindings are never removed here, so a group handler receives every matching
        // status until removeHandler cancels it.
        for (RequestCallbackBinding binding : new ArrayList<>(multicastMap)) {
            if (checkBindingMatchesResponse(binding, response)) {
                binding.callback.result(response, null);
            }
        }
    }

    void processResponseForNotifications(GenericClientResponse response) {
        // Example: a status from server 0x0005 whose current state has kind K looks up the pair
        // (0x0005, K); if nothing is subscribed for that pair, nothing happens.
        Pair pair = new Pair(response.getServer(), response.getCurrentState().getKind());
        ControlAdapterValueGetHandler handler = notificationMap.get(pair);
        if (handler != null) {
            handler.getHandler().notification(response);
        }
    }

    /**
     * A binding matches when the model id, the app key index and the expected state type agree,
     * and the server is either the request's address or one of its source addresses. Example: a
     * group get to 0xC000 with sources {0x0002, 0x0003} matches a status from 0x0003 through the
     * source set.
     */
    private boolean checkBindingMatchesResponse(RequestCallbackBinding binding, GenericClientResponse response) {
        boolean isModelEqual = (binding.request.getModel().getModelId() == response.getModel().getModelId());
        boolean isServerEqual = binding.request.getServerAddress() == response.getServer() || binding.request.getSourceAddresses().contains(response.getServer());
        boolean isAppKeyEqual = binding.request.getAppKeyIndex() == response.getAppKeyIndex();
        boolean isGenericTypeEqual = binding.request.getResponseType() == response.getCurrentState().getKind();
        return (isModelEqual && isServerEqual && isAppKeyEqual && isGenericTypeEqual);
    }


    // VENDOR

    public void setVendorValue(final VendorControlSetRequest<ControlValueSetVendorModel> request, final SetVendorValueCallback callback) {
        // Vendor sends keep no binding; the outcome arrives through the mapped
        // SendMessageCallback, while an ApiException is reported at once with success false.
        SendMessageCallback sendMessageCallback = map(request, callback);
        try {
            getVendor().mesh_vendor_model_send(
                    request.getModel(),
                    request.getAppKeyIndex(),
                    request.getAddress(),
                    Constants.NO_VIRTUAL_ADDRESS,
                    request.getMessage(),
                    request.getMessageFlags(),
                    sendMessageCallback);
        } catch (ApiException e) {
            callback.result(request, false, new ErrorType(e));
        }

    }

    public void vendorSubscribeToRequest(final VendorModel vendorModel, final int address) throws BluetoothMeshException {

        // Unlike the generic subscribe, failures surface here as BluetoothMeshException, as the
        // signature declares.
        getMainThreadRunner().runRethrowing(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                Model stackModel = stackModelFinder().getVendorModel(vendorModel);
                getStack().mesh_stack_model_subscription_add(stackModel, address, Constants.NO_VIRTUAL_ADDRESS);
            }
        });
    }

    public void vendorUnsubscribeFromRequest(final VendorModel vendorModel, final int address) throws BluetoothMeshException {

        getMainThreadRunner().runRethrowing(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                Model stackModel = stackModelFinder().getVendorModel(vendorModel);
                getStack().mesh_stack_model_subscription_del(stackModel, address, Constants.NO_VIRTUAL_ADDRESS);
            }
        });
    }


    /**
     * Adapts the stack's success and failure callbacks to SetVendorValueCallback, passing back the
     * original request; a failure code is wrapped in an ErrorType.
     */
    private SendMessageCallback map(final VendorControlSetRequest<ControlValueSetVendorModel> request, final SetVendorValueCallback callback) {
        return new SendMessageCallback() {
            @Override
            public void success() {
                callback.result(request, true, null);
            }

            @Override
            public void failure(int errorCode) {
                callback.result(request, false, new ErrorType(errorCode));
            }
        };
    }


    /**
     * Synchronized like initGenericClient on this instance, so the null check and the creation
     * happen as one step.
     */
    synchronized Generic getClient() {
        if (client == null) {
            initGenericClient();
        }
        return client;
    }

    VendorClient getVendor() {
        return BluetoothMeshImpl.getInstance().getMesh().getVendorClient();
    }

    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    /**
     * Each call builds a new finder; getMainThreadRunner likewise returns a new runner each time.
     */
    StackModelFinder stackModelFinder() {
        return new StackModelFinder();
    }

    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    public interface GenericClientCallback {
        /**
         * Either response or error is non-null, except for a set with no reply requested, which
         * gets both as null.
         */
        void result(GenericClientResponse response, ErrorType error);
    }

    public interface SetVendorValueCallback {
        /**
         * success is true only from the stack's success callback; error is set on a send failure
         * or an ApiException.
         */
        void result(VendorControlSetRequest<ControlValueSetVendorModel> request, boolean success, ErrorType error);
    }

    /**
     * Pairs a pending request with its callback. No equals is defined, so removal from lists and
     * sets matches by reference.
     */
    static class RequestCallbackBinding {
        private final GenericClientRequest request;
        private final GenericClientCallback callback;

        RequestCallbackBinding(GenericClientRequest request, GenericClientCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        public GenericClientRequest getRequest() {
            return request;
        }

        public GenericClientCallback getCallback() {
            return callback;
        }
    }

    /**
     * Pairs a subscribed get request with the handler for its notifications; only the handler is
     * read when a status arrives.
     */
    static class ControlAdapterValueGetHandler {
        private final GenericControlGetRequest request;
        private final ModelNotificationHandler handler;

        ControlAdapterValueGetHandler(GenericControlGetRequest request, ModelNotificationHandler handler) {
            this.request = request;
            this.handler = handler;
        }

        public GenericControlGetRequest getRequest() {
            return request;
        }

        public ModelNotificationHandler getHandler() {
            return handler;
        }
    }

}
