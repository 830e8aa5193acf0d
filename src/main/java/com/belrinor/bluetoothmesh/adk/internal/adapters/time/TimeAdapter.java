/*
 * Routes time-model client traffic between callers and the low-level mesh stack. The public get
 * and set methods register a pending request with its callback, then send the matching time client
 * command. message receives every incoming status from the stack and hands it to each registered
 * request it matches. Pending requests live in four synchronized lists (unicast, multicast,
 * element notifications and group notifications), shared by all callers of the process-wide
 * instance. Unicast entries leave their list once answered, while multicast and notification
 * entries stay until removeHandler cancels them; notification entries also hold a stack model
 * subscription, dropped once no entry uses that model.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.time;

import android.util.Log;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeElementPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeRoleSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeTaiUtcDeltaSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeZoneSet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.Stack;
import com.belrinor.bluetoothmesh.adk_low.TimeCallback;
import com.belrinor.bluetoothmesh.adk_low.TimeClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter is itself the TimeCallback handed to the stack when the time client is created,
 * which is how incoming statuses reach message.
 */
public class TimeAdapter implements TimeCallback {

    private static String TAG = "TimeAdapter";
    /**
     * Process-wide instance returned by getInstance; setInstance swaps it, and later callers of
     * getInstance see the replacement.
     */
    private static TimeAdapter adapter = new TimeAdapter();
    /**
     * Static, so one low-level time client serves every adapter instance; it stays null until the
     * first getClient call creates it.
     */
    private static TimeClient client = null;

    /**
     * Each list is synchronized per call; the response lookups hold its lock while they iterate.
     */
    final List<Value> unicastCallbacks = Collections.synchronizedList(new ArrayList<Value>());
    /**
     * Pending group get and set requests. A response does not remove an entry here, because
     * answers from several group members can match the same request; only
     * removeHandler(TimeGroupHandler) takes one out.
     */
    final List<Value> multicastCallbacks = Collections.synchronizedList(new ArrayList<Value>());
    /**
     * Subscriptions to publications from a single element; an entry stays until
     * removeHandler(TimeElementPublicationHandler) cancels it.
     */
    final List<Value> elementNotificationCallbacks = Collections.synchronizedList(new ArrayList<Value>());
    /**
     * Subscriptions to publications from a group; an entry stays until
     * removeHandler(TimeGroupPublicationHandler) cancels it.
     */
    final List<Value> groupNotificationCallbacks = Collections.synchronizedList(new ArrayList<Value>());

    private TimeAdapter() {
    }

    public static TimeAdapter getInstance() {
        return adapter;
    }

    /**
     * The static client is not reset here, so a replacement instance shares the time client that
     * already exists.
     */
    public static void setInstance(TimeAdapter adapter) {
        TimeAdapter.adapter = adapter;
    }

    /**
     * Registers the callback before sending the time get, so the entry is already in place when
     * the status reaches message. If the stack rejects the call, the entry is withdrawn and the
     * callback is told at once, with a null response and the exception wrapped in an ErrorType.
     * getZone, getRole, getTaiUtcDelta and the set methods follow the same pattern.
     */
    public void get(TimeClientRequest request, TimeClientCallback callback) {
        addCallback(request, callback);
        try {
            getClient().mesh_time_client_get_time(request.getElement(), request.getServerAddress(), request.getAppKeyIndex());
        } catch (ApiException e) {
            Log.e(TAG, "get error: " + e.toString());
            // Without this removal, a failed send would leave behind an entry that a later
            // matching status could still answer.
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    public void getZone(TimeClientRequest request, TimeClientCallback callback) {
        addCallback(request, callback);
        try {
            getClient().mesh_time_client_get_time_zone(request.getElement(), request.getServerAddress(), request.getAppKeyIndex());
        } catch (ApiException e) {
            Log.e(TAG, "getZone error: " + e.toString());
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    public void getRole(TimeClientRequest request, TimeClientCallback callback) {
        addCallback(request, callback);
        try {
            getClient().mesh_time_client_get_time_role(request.getElement(), request.getServerAddress(), request.getAppKeyIndex());
        } catch (ApiException e) {
            Log.e(TAG, "getRole error: " + e.toString());
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    public void getTaiUtcDelta(TimeClientRequest request, TimeClientCallback callback) {
        addCallback(request, callback);
        try {
            getClient().mesh_time_client_get_tai_utc_delta(request.getElement(), request.getServerAddress(), request.getAppKeyIndex());
        } catch (ApiException e) {
            Log.e(TAG, "getTaiUtcDelta error: " + e.toString());
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Sends every field of the TimeSet in one command; the time authority flag goes to the stack
     * as 1 or 0 through convertBooleanToInt.
     */
    public void set(TimeClientRequest<TimeSet> request, TimeClientCallback callback) {
        TimeSet set = request.getRequest();
        addCallback(request, callback);
        try {
            getClient().mesh_time_client_set_time(
                    request.getElement(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    set.getTaiSeconds(),
                    set.getSubseconds(),
                    set.getUncertainty(),
                    convertBooleanToInt(set.getTimeAuthority()),
                    set.getTaiUtcDelta(),
                    set.getTimeZoneOffset());
        } catch (ApiException e) {
            Log.e(TAG, "set error: " + e.toString());
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Passes the new offset and the TAI time of the change as separate arguments, read from the
     * TimeZoneSet payload.
     */
    public void setZone(TimeClientRequest<TimeZoneSet> request, TimeClientCallback callback) {
        TimeZoneSet zoneSet = request.getRequest();
        addCallback(request, callback);
        try {
            getClient().mesh_time_client_set_time_zone(
                    request.getElement(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    zoneSet.getTimeZoneOffsetNew(),
                    zoneSet.getTaiOfZoneChange());
        } catch (ApiException e) {
            Log.e(TAG, "setZone error: " + e.toString());
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Passes the new delta and the TAI time of the change as separate arguments, read from the
     * TimeTaiUtcDeltaSet payload.
     */
    public void setTaiUtcDelta(TimeClientRequest<TimeTaiUtcDeltaSet> request, TimeClientCallback callback) {
        TimeTaiUtcDeltaSet tuSet = request.getRequest();
        addCallback(request, callback);
        try {
            getClient().mesh_time_client_set_tai_utc_delta(
                    request.getElement(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    tuSet.getTaiUtcDeltaNew(),
                    tuSet.getTaiOfDeltaChange());
        } catch (ApiException e) {
            Log.e(TAG, "setTaiUtcDelta error: " + e.toString());
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * The role enum is sent as its numeric value from getValue.
     */
    public void setRole(TimeClientRequest<TimeRoleSet> request, TimeClientCallback callback) {
        TimeRoleSet roleSet = request.getRequest();
        addCallback(request, callback);
        try {
            getClient().mesh_time_client_set_time_role(
                    request.getElement(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    roleSet.getTimeRole().getValue());
        } catch (ApiException e) {
            Log.e(TAG, "setRole error: " + e.toString());
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Creates the client lazily on first use. The method is synchronized on the adapter, so two
     * threads calling at once do not both run initTimeClient. An ApiException from initialization
     * propagates to the calling get or set method, which reports it through the callback.
     */
    synchronized TimeClient getClient() throws ApiException {
        if (client == null) {
            initTimeClient();
        }
        return client;
    }


    /**
     * Creates the time client with this adapter as its callback, then initializes it on the
     * element of the model StackModelFinder returns. Calling this again replaces the shared static
     * client.
     */
    public synchronized void initTimeClient() throws ApiException {
        client = BluetoothMeshImpl.getInstance().getMesh().createTimeClient(this);
        Model timeModel = new StackModelFinder().getTimeModel();
        client.mesh_time_client_init(timeModel.getElem());
    }

    /**
     * Cancels the first pending multicast request tied to the handler: its callback gets
     * TASK_CANCELED with no response, then the entry is dropped. Handlers are compared by
     * identity, and nothing happens if none matches.
     */
    public synchronized void removeHandler(TimeGroupHandler handler) {
        for (Value value : multicastCallbacks) {
            if (value.request.getHandler() == handler) {
                value.callback.result(value.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                multicastCallbacks.remove(value);
                // Leaving the loop right after the removal is required, because continuing the
                // for-each over the modified list could throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Applies the same cancellation to an element publication subscription, then drops the stack
     * subscription if no remaining notification entry uses the model.
     */
    public synchronized void removeHandler(TimeElementPublicationHandler handler) {
        for (Value value : elementNotificationCallbacks) {
            if (value.request.getElementPublicationHandler() == handler) {
                value.callback.result(value.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                elementNotificationCallbacks.remove(value);

                // Checked after the removal, so the entry being cancelled no longer counts; a
                // model still used by another element or group subscription keeps its stack
                // subscription.
                if (isModelNotUsed(value.request.getModel())) {
                    unsubscribe(value.request.getModel(), value.request.getServerAddress(), null);
                }
                break;
            }
        }
    }

    /**
     * Group counterpart of the element version; the subscription is dropped for the group address
     * stored in the request.
     */
    public synchronized void removeHandler(TimeGroupPublicationHandler handler) {
        for (Value value : groupNotificationCallbacks) {
            if (value.request.getGroupPublicationHandler() == handler) {
                value.callback.result(value.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                groupNotificationCallbacks.remove(value);

                if (isModelNotUsed(value.request.getModel())) {
                    unsubscribe(value.request.getModel(), value.request.getServerAddress(), null);
                }
                break;
            }
        }
    }

    /**
     * Files a get or set request under multicast or unicast according to isGroupRequest;
     * notification requests go through addNotification instead.
     */
    private void addCallback(TimeClientRequest request, TimeClientCallback callback) {
        Value value = new Value(request, callback);
        if (request.isGroupRequest()) {
            multicastCallbacks.add(value);
        } else {
            unicastCallbacks.add(value);
        }
    }

    /**
     * Finds the entry by the identity of the request object, not by response matching, so only the
     * entry added for this exact request is removed; an absent entry is ignored.
     */
    private void removeCallback(TimeClientRequest request) {
        if (request.isGroupRequest()) {
            Value value = findUnicastValue(multicastCallbacks, request);
            if (value != null) {
                multicastCallbacks.remove(value);
            }
        } else {
            Value value = findUnicastValue(unicastCallbacks, request);
            if (value != null) {
                unicastCallbacks.remove(value);
            }
        }
    }

    /**
     * Wraps the raw event in a TimeClientResponse and offers it to all four lists in turn. One
     * response can therefore satisfy a pending unicast request, several group requests and
     * notification subscriptions at the same time. The data array is passed on as received.
     */
    @Override
    public void message(int element, int src, int dst, int app_key_index, EVENT_TYPE type, byte[] data) {
        TimeClientResponse response = new TimeClientResponse();
        response.setElement(element);
        response.setAppKeyIndex(app_key_index);
        response.setSrc(src);
        response.setDst(dst);
        response.setEventType(type);
        response.setData(data);

        processResponseForUnicast(response);
        processResponseForMulticast(response);
        processResponseForElementNotifications(response);
        processResponseForGroupNotifications(response);
    }

    /**
     * Subscribes the model to the server or group address first and registers the callback only if
     * that succeeds; on failure the callback gets the error and nothing is stored. Each call
     * subscribes again, even when the model already has a subscription.
     */
    public void addNotification(TimeClientRequest request, TimeClientCallback callback) {
        Value value = new Value(request, callback);
        try {
            subscribe(request.getModel(), request.getServerAddress(), null);
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
            return;
        }

        if (request.isGroupRequest()) {
            groupNotificationCallbacks.add(value);
        } else {
            elementNotificationCallbacks.add(value);
        }
    }

    /**
     * Runs the stack subscription add through MainThreadRunner. The runnable type lets the stack's
     * ApiException be thrown, and subscribe declares it so addNotification can report a failed
     * subscription.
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
     * Also runs through MainThreadRunner, but a failure is only logged: the removeHandler callers
     * have already cancelled the entry and have no callback left to report to.
     */
    void unsubscribe(final Model model, final int address, final byte[] virtualAddress) {
        getMainThreadRunner().run(new Runnable() {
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
     * Returns true only when no element or group notification entry holds this same Model object.
     * The comparison is by reference, so an equal but distinct Model counts as unused, and pending
     * get and set entries are not considered.
     */
    private boolean isModelNotUsed(Model model) {
        for (Value value : elementNotificationCallbacks) {
            if (value.request.getModel() == model) {
                return false;
            }
        }

        for (Value value : groupNotificationCallbacks) {
            if (value.request.getModel() == model) {
                return false;
            }
        }

        return true;
    }


    /**
     * Answers every pending unicast request the response matches, one at a time: each found entry
     * gets the response and is removed, then the search restarts on the shorter list. No iteration
     * is open while a callback runs, so a callback that changes the lists cannot disturb it.
     * Example: if two identical gets to the same server are pending, one status answers both and
     * leaves the list without them.
     */
    private void processResponseForUnicast(TimeClientResponse response) {
        Value value = findUnicastValue(unicastCallbacks, response);
        while (value != null) {
            value.callback.result(value.request, response, null);
            unicastCallbacks.remove(value);
            value = findUnicastValue(unicastCallbacks, response);
        }
    }

    /**
     * Collects matches under the list lock and runs the callbacks after releasing it. Each entry
     * stays in place, so later answers from other group members reach it too.
     */
    private void processResponseForMulticast(TimeClientResponse response) {
        List<Value> values = findMulticastValue(multicastCallbacks, response);
        for (Value value : values) {
            value.callback.result(value.request, response, null);
        }
    }

    /**
     * Delivers each matching element publication to its subscriber; entries are never removed
     * here.
     */
    private void processResponseForElementNotifications(TimeClientResponse response) {
        List<Value> values = findMulticastValue(elementNotificationCallbacks, response);
        for (Value value : values) {
            value.callback.result(value.request, response, null);
        }
    }

    /**
     * Delivers each matching group publication to its subscriber; entries are never removed here.
     */
    private void processResponseForGroupNotifications(TimeClientResponse response) {
        List<Value> values = findMulticastValue(groupNotificationCallbacks, response);
        for (Value value : values) {
            value.callback.result(value.request, response, null);
        }
    }

    /**
     * Identity lookup used by removeCallback; returns null when the request object is not in the
     * list.
     */
    Value findUnicastValue(List<Value> values, TimeClientRequest request) {
        for (Value value : values) {
            if (value.request == request) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the first entry, in list order, whose request matches the response, holding the
     * list's lock for the scan as iteration over a synchronized list requires.
     */
    private Value findUnicastValue(List<Value> values, TimeClientResponse response) {
        synchronized (values) {
            for (Value value : values) {
                if (value.matchesResponse(response)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list of all matching entries, so the caller can run callbacks without the lock
     * held; the list is empty when none match.
     */
    private List<Value> findMulticastValue(List<Value> values, TimeClientResponse response) {
        List<Value> matches = new ArrayList<>();
        synchronized (values) {
            for (Value value : values) {
                if (value.matchesResponse(response)) {
                    matches.add(value);
                }
            }
        }
        return matches;
    }

    /**
     * Creates a new runner per call. This method, getStack, subscribe and unsubscribe are
     * package-private and non-final, so a subclass in this package can replace them.
     */
    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }


    /**
     * Pairs a request with the callback to notify; both are fixed at construction, and each Value
     * is one entry in an adapter list.
     */
    static class Value {
        private final TimeClientRequest request;
        private final TimeClientCallback callback;

        Value(TimeClientRequest request, TimeClientCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        /**
         * A response matches when its source is the request's server address or one of its group
         * source addresses, its element and app key index equal the request's, and the payload's
         * own matchesResponse accepts it. Example: a group request to 0xC001 with sources {5, 6}
         * accepts a status from source 6 on the same element and key, but not one from source 7.
         */
        boolean matchesResponse(TimeClientResponse response) {
            boolean isAddressCorrect = request.getServerAddress() == response.getSrc() ||
                    (request.getSourceAddresses() != null && request.getSourceAddresses().contains(response.getSrc()));

            boolean isElementCorrect = request.getElement() == response.getElement();
            boolean isAppKeyCorrect = request.getAppKeyIndex() == response.getAppKeyIndex();
            boolean isRequestCorrect = request.getRequest().matchesResponse(response);

            return isElementCorrect && isAddressCorrect && isAppKeyCorrect && isRequestCorrect;
        }

        public TimeClientRequest getRequest() {
            return request;
        }

        public TimeClientCallback getCallback() {
            return callback;
        }
    }

    private int convertBooleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * The callback receives either a response with a null error or a null response with an error,
     * as every call in this adapter shows; cancellations arrive as TASK_CANCELED.
     */
    public interface TimeClientCallback {
        void result(TimeClientRequest request, TimeClientResponse response, ErrorType error);
    }
}
