/*
 * Connects mesh scheduler requests to a native scheduler client and routes its replies back to
 * per-request callbacks. get, getAction and setAction register a pending entry, then call the
 * native client. Replies come in through message(), which builds one response and offers it to
 * four callback lists. A unicast entry is used up by its first matching reply, while group and
 * notification entries stay until a remove method reports TASK_CANCELED and drops them.
 * Registering a notification first subscribes the model to the server address, and removing one
 * unsubscribes only once no notification entry still uses that model; the native client is created
 * lazily and kept in a static field.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerActionGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerActionSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerElementPublicationCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request.SchedulerClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.SchedulerCallback;
import com.belrinor.bluetoothmesh.adk_low.SchedulerClient;
import com.belrinor.bluetoothmesh.adk_low.Stack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchedulerAdapter implements SchedulerCallback {
    public static final String TAG = SchedulerAdapter.class.getSimpleName();

    /**
     * Passed as the flags argument of the native set-action call; 1 << 1 gives 2 for an
     * acknowledged request, 0 otherwise.
     */
    static final int UNACKNOWLEDGED = 0;
    static final int ACKNOWLEDGED = 1 << 1;

    /**
     * Static, so every instance installed through setInstance shares it; it stays null until
     * getSchedulerClient or initSchedulerClient creates it.
     */
    private static SchedulerClient schedulerClient;

    private static SchedulerAdapter instance = new SchedulerAdapter();

    /**
     * Pending non-group requests, each removed by the first matching response or when sending
     * fails.
     */
    final List<Value> unicastCallbacks = Collections.synchronizedList(new ArrayList<Value>());
    /**
     * Group requests stay here after matching responses; only removeHandler(SchedulerGroupHandler)
     * or a failed send removes them.
     */
    final List<Value> multicastCallbacks = Collections.synchronizedList(new ArrayList<Value>());
    /**
     * Notification entries added by addNotification; their models count toward isModelUsed and
     * decide when a subscription is deleted.
     */
    final List<Value> elementNotificationCallbacks = Collections.synchronizedList(new ArrayList<Value>());
    final List<Value> groupNotificationCallbacks = Collections.synchronizedList(new ArrayList<Value>());

    private SchedulerAdapter() {
    }

    public static SchedulerAdapter getInstance() {
        return instance;
    }

    public static void setInstance(SchedulerAdapter instance) {
        SchedulerAdapter.instance = instance;
    }

    /**
     * Builds a new runner on every call; subscribe and unsubscribe use it to run the stack calls.
     */
    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    /**
     * Handlers are compared by identity, so only the first entry holding this exact handler is
     * cancelled and removed. The immediate return also stops the loop right after the list is
     * changed.
     */
    public synchronized void removeHandler(SchedulerGroupHandler handler) {
        for (Value value : multicastCallbacks) {
            if (value.request.getHandler() == handler) {
                value.callback.result(value.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                multicastCallbacks.remove(value);
                return;
            }
        }
    }

    /**
     * The removed entry is gone before isModelUsed runs, so it does not keep its own model
     * subscribed. The subscription is deleted only when no element or group notification entry
     * holds the same Model object.
     */
    public synchronized void removeCallback(SchedulerElementPublicationCallback callback) {
        for (Value value : elementNotificationCallbacks) {
            if (value.request.getElementPublicationCallback() == callback) {
                value.callback.result(value.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                elementNotificationCallbacks.remove(value);
                if (!isModelUsed(value.request.getModel())) {
                    unsubscribe(value.request.getModel(), value.request.getServerAddress(), null);
                }
                return;
            }
        }
    }

    /**
     * Works like the element version: it cancels and removes the first entry with this handler,
     * then unsubscribes only if no notification entry still holds the model.
     */
    public synchronized void removeHandler(SchedulerGroupPublicationHandler handler) {
        for (Value value : groupNotificationCallbacks) {
            if (value.request.getGroupPublicationHandler() == handler) {
                value.callback.result(value.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                groupNotificationCallbacks.remove(value);
                if (!isModelUsed(value.request.getModel())) {
                    unsubscribe(value.request.getModel(), value.request.getServerAddress(), null);
                }
                return;
            }
        }
    }

    /**
     * Creates the client on first use, so callers never see null unless initSchedulerClient
     * throws.
     */
    synchronized SchedulerClient getSchedulerClient() throws ApiException {
        if (schedulerClient == null) {
            initSchedulerClient();
        }
        return schedulerClient;
    }

    /**
     * Registers this adapter as the native callback and binds the client to the element of the
     * scheduler model. Calling it again replaces the shared client.
     */
    public synchronized void initSchedulerClient() throws ApiException {
        schedulerClient = BluetoothMeshImpl.getInstance().getMesh().createSchedulerClient(this);
        Model schedulerModel = new StackModelFinder().getSchedulerModel();
        schedulerClient.mesh_scheduler_client_init(schedulerModel.getElem());
    }

    /**
     * The callback is added before the native call, so a reply to this request can find its entry.
     * If the call throws, the entry is removed and the callback gets the error with a null
     * response.
     */
    public void get(final SchedulerClientRequest<SchedulerGet> request, final SchedulerClientCallback callback) {
        addCallback(request, callback);
        try {
            getSchedulerClient().mesh_scheduler_client_get(request.getElemIndex(),
                    request.getServerAddress(),
                    request.getAppKeyIndex());
        } catch (ApiException e) {
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    public void getAction(final SchedulerClientRequest<SchedulerActionGet> request, final SchedulerClientCallback callback) {
        addCallback(request, callback);
        SchedulerActionGet schedulerRequest = request.getSchedulerRequest();
        try {
            getSchedulerClient().mesh_scheduler_client_get_action(request.getElemIndex(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    schedulerRequest.getIndex());
        } catch (ApiException e) {
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Only acknowledged requests wait for a reply. An unacknowledged one is reported with a null
     * response and null error as soon as the native call returns. If sending fails, removeCallback
     * finds no entry for it, and removing null leaves the list unchanged because add never stores
     * null.
     */
    public void setAction(SchedulerClientRequest<SchedulerActionSet> request, SchedulerClientCallback callback) {
        if (request.getFlags().isAcknowledged()) {
            addCallback(request, callback);
        }
        SchedulerActionSet schedulerRequest = request.getSchedulerRequest();
        try {
            getSchedulerClient().mesh_scheduler_client_set_action(request.getElemIndex()
                    , request.getServerAddress()
                    , request.getAppKeyIndex()
                    , request.getFlags().isAcknowledged() ? ACKNOWLEDGED : UNACKNOWLEDGED
                    , schedulerRequest.getIndex()
                    , schedulerRequest.getYear()
                    , schedulerRequest.getMonthsBitmap()
                    , schedulerRequest.getDay()
                    , schedulerRequest.getHour()
                    , schedulerRequest.getMinute()
                    , schedulerRequest.getSecond()
                    , schedulerRequest.getDaysOfWeekBitmap()
                    , schedulerRequest.getActionNumber()
                    , schedulerRequest.getTransitionTime()
                    , schedulerRequest.getScene()
            );
        } catch (ApiException e) {
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
            return;
        }
        if (!request.getFlags().isAcknowledged()) callback.result(request, null, null);
    }

    /**
     * Chooses the list from isGroupRequest, which decides whether the first matching response
     * removes the entry or the entry stays.
     */
    private void addCallback(SchedulerClientRequest request, SchedulerClientCallback callback) {
        Value value = new Value(request, callback);
        if (request.isGroupRequest()) {
            multicastCallbacks.add(value);
        } else {
            unicastCallbacks.add(value);
        }
    }

    /**
     * Looks in the same list that addCallback chose and matches the request by identity.
     */
    private void removeCallback(SchedulerClientRequest request) {
        if (request.isGroupRequest()) {
            Value value = findValue(multicastCallbacks, request);
            multicastCallbacks.remove(value);

        } else {
            Value value = findValue(unicastCallbacks, request);
            unicastCallbacks.remove(value);
        }
    }

    /**
     * Runs the stack subscription through the main-thread runner; any ApiException that reaches
     * the caller is turned into an error result by addNotification.
     */
    void subscribe(final Model model, final int address, final byte[] virtualAddress) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_model_subscription_add(model, address, virtualAddress);
            }
        });
    }

    /**
     * Errors here are only logged, so a failed deletion never reaches the caller's callback.
     */
    void unsubscribe(final Model model, final int address, final byte[] virtualAddress) {
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                try {
                    getStack().mesh_stack_model_subscription_del(model, address, virtualAddress);
                } catch (ApiException e) {
                    Logger.d(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Checks only the two notification lists and compares models by identity, so an equal but
     * separate Model object does not count.
     */
    boolean isModelUsed(Model model) {
        for (Value value : elementNotificationCallbacks) {
            if (value.request.getModel() == model) {
                return true;
            }
        }
        for (Value value : groupNotificationCallbacks) {
            if (value.request.getModel() == model) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subscribes before storing the entry, so a failed subscription reports the error and
     * registers nothing. Each call subscribes again, even when the same model and address are
     * already registered.
     */
    public void addNotification(SchedulerClientRequest request, SchedulerClientCallback callback) {
        try {
            subscribe(request.getModel(), request.getServerAddress(), null);
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
            return;
        }
        if (request.isGroupRequest()) {
            groupNotificationCallbacks.add(new Value(request, callback));
        } else {
            elementNotificationCallbacks.add(new Value(request, callback));
        }
    }

    @Override
    public void message(int elemIndex, int src, int dst, int appIndex, int messageFlags, EventType eventType, byte[] status) {
        SchedulerClientResponse response = new SchedulerClientResponse();
        response.setElemIndex(elemIndex);
        response.setSrc(src);
        response.setDst(dst);
        response.setAppIndex(appIndex);
        response.setMessageFlags(messageFlags);
        response.setEventType(eventType);
        response.setStatus(status);

        processResponseForUnicast(response);
        processResponseForMulticast(response);
        processResponseForElementNotifications(response);
        processResponseForGroupNotifications(response);
    }

    /**
     * Only the first matching unicast entry gets the response and is removed. A second identical
     * pending request waits for the next reply.
     */
    void processResponseForUnicast(SchedulerClientResponse response) {
        Value value = findUnicastValue(unicastCallbacks, response);
        if (value != null) {
            value.callback.result(value.request, response, null);
            unicastCallbacks.remove(value);
        }
    }

    /**
     * Matching group entries get every response and stay registered.
     */
    void processResponseForMulticast(SchedulerClientResponse response) {
        for (Value value : findMulticastValues(multicastCallbacks, response)) {
            value.callback.result(value.request, response, null);
        }
    }

    void processResponseForElementNotifications(SchedulerClientResponse response) {
        for (Value value : findMulticastValues(elementNotificationCallbacks, response)) {
            value.callback.result(value.request, response, null);
        }
    }

    void processResponseForGroupNotifications(SchedulerClientResponse response) {
        for (Value value : findMulticastValues(groupNotificationCallbacks, response)) {
            value.callback.result(value.request, response, null);
        }
    }

    /**
     * Matches the request by identity and returns null when it is absent.
     */
    Value findValue(List<Value> list, SchedulerClientRequest request) {
        for (Value value : list) {
            if (value.request == request) {
                return value;
            }
        }

        return null;
    }

    private Value findUnicastValue(List<Value> list, SchedulerClientResponse response) {
        // Iterates over a copy so that adds and removes on other threads cannot break the loop.
        for (Value value : new ArrayList<>(list)) {
            if (value.matchesResponse(response)) {
                return value;
            }
        }

        return null;
    }

    private List<Value> findMulticastValues(List<Value> list, SchedulerClientResponse response) {
        List<Value> result = new ArrayList<>();
        // Iterates over a copy for the same reason, and it also lets callbacks change the list
        // while results are delivered.
        for (Value value : new ArrayList<>(list)) {
            if (value.matchesResponse(response)) {
                result.add(value);
            }
        }

        return result;
    }

    static class Value {
        private final SchedulerClientCallback callback;
        private final SchedulerClientRequest request;

        Value(SchedulerClientRequest request, SchedulerClientCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        /**
         * A response matches when its source is the request's server address or appears in the
         * request's source addresses, when the element and app key indexes are equal, and when the
         * scheduler request accepts it. Example: server 5 with sources {6}, and a reply from 6
         * with equal element and app indexes, matches if the scheduler check passes; a reply from
         * 7 does not.
         */
        boolean matchesResponse(SchedulerClientResponse response) {
            boolean src = (request.getServerAddress() == response.getSrc()) || ((request.getSourceAddresses() != null) && (request.getSourceAddresses().contains(response.getSrc())));
            boolean elem = request.getElemIndex() == response.getElemIndex();
            boolean appIndex = request.getAppKeyIndex() == response.getAppIndex();
            boolean scheduler = request.getSchedulerRequest().matchesResponse(response);
            return src && elem && appIndex && scheduler;
        }

        public SchedulerClientRequest getRequest() {
            return request;
        }

        public SchedulerClientCallback getCallback() {
            return callback;
        }
    }

    /**
     * The response is null on failure, on cancellation or after an unacknowledged send, and
     * errorType is null on success.
     */
    public interface SchedulerClientCallback {
        void result(SchedulerClientRequest request, SchedulerClientResponse response, ErrorType errorType);
    }
}
