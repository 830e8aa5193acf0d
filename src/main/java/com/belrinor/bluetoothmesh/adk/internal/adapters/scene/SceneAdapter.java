/*
 * Sends scene get, register-get, store, delete and recall requests through a lazily created scene
 * client and routes the stack's replies back to per-request callbacks. Each pending request is
 * kept as a Value in one of four synchronized lists: unicast and multicast lists for commands
 * awaiting replies, and element and group lists for notification subscriptions. message() wraps
 * every incoming reply in a SceneClientResponse and offers it to all four lists. Unicast entries
 * are removed once answered, while multicast and notification entries stay after a reply until a
 * removeHandler call cancels them. Notification entries also add a model subscription on the
 * stack, which is dropped when no remaining entry uses that model.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.scene;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneElementPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneDelete;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneRecall;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneStore;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.SceneCallback;
import com.belrinor.bluetoothmesh.adk_low.SceneClient;
import com.belrinor.bluetoothmesh.adk_low.Stack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SceneAdapter implements SceneCallback {

    private static final String TAG = SceneAdapter.class.getSimpleName();

    /**
     * getInstance returns whichever adapter setInstance stored last, so callers that cache the old
     * reference keep using it.
     */
    private static SceneAdapter instance = new SceneAdapter();

    /**
     * Commands waiting for replies, split by request.isGroupRequest(); a unicast entry is removed
     * after its first matching reply, while a multicast entry is not.
     */
    final List<Value> unicastCallbacks = Collections.synchronizedList(new ArrayList<>());
    final List<Value> multicastCallbacks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Subscription entries added by addNotification; replies are delivered to them without
     * removing them.
     */
    final List<Value> elementNotificationCallbacks = Collections.synchronizedList(new ArrayList<>());
    final List<Value> groupNotificationCallbacks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Static, so it is shared by every adapter instance, including one installed through
     * setInstance.
     */
    private static SceneClient client = null;

    private SceneAdapter() {
    }

    public static SceneAdapter getInstance() {
        return instance;
    }

    public static void setInstance(SceneAdapter instanceToSet) {
        instance = instanceToSet;
    }

    /**
     * Creates the client on first use; later calls return the same client until initSceneClient
     * replaces it.
     */
    synchronized SceneClient getClient() throws ApiException {
        if (client == null) {
            initSceneClient();
        }
        return client;
    }

    /**
     * Registers this adapter as the callback for the new client, so its replies arrive in
     * message(), then initializes the client with the scene model that StackModelFinder locates on
     * the stack.
     */
    public synchronized void initSceneClient() throws ApiException {
        client = BluetoothMeshImpl.getInstance().getMesh().createSceneClient(this);
        Model sceneClientModel = getStackModelFinder().getSceneModel();
        client.mesh_scene_client_init(sceneClientModel);
    }

    /**
     * Cancels only the first multicast entry whose request carries this exact handler, which is
     * compared by reference. Its callback receives a TASK_CANCELED error before the entry is
     * dropped. Because the method returns right after the removal, the loop never continues over
     * the modified list.
     */
    public synchronized void removeHandler(SceneGroupHandler handler) {
        for (Value singleValue : multicastCallbacks) {
            if (singleValue.request.getHandler() == handler) {
                singleValue.callback.result(singleValue.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                multicastCallbacks.remove(singleValue);
                return;
            }
        }
    }

    /**
     * Cancels the first element subscription that uses this handler. It unsubscribes the model
     * only when no other notification entry still uses it.
     */
    public synchronized void removeHandler(SceneElementPublicationHandler handler) {
        for (Value singleValue : elementNotificationCallbacks) {
            if (singleValue.request.getElementPublicationHandler() == handler) {
                singleValue.callback.result(singleValue.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                elementNotificationCallbacks.remove(singleValue);
                // The removal above must happen first; otherwise shouldUnsubscribeModel would
                // still find this entry and keep the subscription alive.
                if (shouldUnsubscribeModel(singleValue.request.getModel())) {
                    unsubscribe(singleValue.request.getModel(), singleValue.request.getServerAddress(), null);
                }
                return;
            }
        }
    }

    /**
     * Same as the element version but for group subscriptions; the unsubscribe uses the request's
     * server address, which for a group request is the group address.
     */
    public synchronized void removeHandler(SceneGroupPublicationHandler handler) {
        for (Value singleValue : groupNotificationCallbacks) {
            if (singleValue.request.getGroupPublicationHandler() == handler) {
                singleValue.callback.result(singleValue.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                groupNotificationCallbacks.remove(singleValue);
                if (shouldUnsubscribeModel(singleValue.request.getModel())) {
                    unsubscribe(singleValue.request.getModel(), singleValue.request.getServerAddress(), null);
                }
                return;
            }
        }
    }

    // === Commands getters ===
    //  <editor-fold desc="Commands getters">

    public void get(SceneClientRequest request, SceneClientCallback callback) {
        // get always waits for a reply, so it registers unconditionally and does so before
        // sending, so message() can find the entry. If sending throws, the entry is removed and
        // the caller gets the error directly.
        addCallback(request, callback);

        try {
            Model model = request.getModel();
            int address = request.getServerAddress();
            int appKeyIndex = request.getAppKeyIndex();

            getClient().mesh_scene_client_get(model, address, appKeyIndex);
        } catch (ApiException e) {
            Logger.e(TAG, "get error: " + e.toString());
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Same register-send-rollback pattern as get, but queries the scene register instead.
     */
    public void getRegister(SceneClientRequest request, SceneClientCallback callback) {
        addCallback(request, callback);

        try {
            Model model = request.getModel();
            int address = request.getServerAddress();
            int appKeyIndex = request.getAppKeyIndex();

            getClient().mesh_scene_client_register_get(model, address, appKeyIndex);
        } catch (ApiException e) {
            Logger.e(TAG, "getRegister error: " + e.toString());
            removeCallback(request);
            callback.result(request, null, new ErrorType(e));
        }
    }

    //  </editor-fold>

    // === Commands ===
    //  <editor-fold desc="Commands">

    public void store(SceneClientRequest<SceneStore> rawRequest, SceneClientCallback callback) {
        SceneStore request = rawRequest.getRequest();

        // Only acknowledged requests are registered to wait for a reply. Unacknowledged ones are
        // completed at the end, with a null response and a null error, as soon as the send
        // returns.
        boolean needCallback = rawRequest.getFlags().getAcknowledged();
        if (needCallback) {
            addCallback(rawRequest, callback);
        }

        try {
            Model model = rawRequest.getModel();
            int address = rawRequest.getServerAddress();
            int appKeyIndex = rawRequest.getAppKeyIndex();
            int flags = parseFlags(rawRequest.getFlags());
            int scene = request.getScene().getNumber();

            getClient().mesh_scene_client_store(model, address, appKeyIndex, flags, scene);
        } catch (ApiException e) {
            Logger.e(TAG, "store error: " + e.toString());
            removeCallback(rawRequest);
            callback.result(rawRequest, null, new ErrorType(e));
            return;
        }

        // Reached only when the send succeeded; for acknowledged requests the result comes later
        // from message().
        if (!needCallback) {
            callback.result(rawRequest, null, null);
        }
    }

    /**
     * Same acknowledged and unacknowledged handling as store, but it sends a scene delete.
     */
    public void delete(SceneClientRequest<SceneDelete> rawRequest, SceneClientCallback callback) {
        SceneDelete request = rawRequest.getRequest();

        boolean needCallback = rawRequest.getFlags().getAcknowledged();
        if (needCallback) {
            addCallback(rawRequest, callback);
        }

        try {
            Model model = rawRequest.getModel();
            int address = rawRequest.getServerAddress();
            int appKeyIndex = rawRequest.getAppKeyIndex();
            int flags = parseFlags(rawRequest.getFlags());
            int scene = request.getScene().getNumber();

            getClient().mesh_scene_client_delete(model, address, appKeyIndex, flags, scene);
        } catch (ApiException e) {
            Logger.e(TAG, "delete error: " + e.toString());
            removeCallback(rawRequest);
            callback.result(rawRequest, null, new ErrorType(e));
            return;
        }

        if (!needCallback) {
            callback.result(rawRequest, null, null);
        }
    }

    /**
     * Same flow as store, but it also passes the transaction ID, transition time and delay. A
     * missing transition time or delay is sent as -1.
     */
    public void recall(SceneClientRequest<SceneRecall> rawRequest, SceneClientCallback callback) {
        SceneRecall request = rawRequest.getRequest();

        boolean needCallback = rawRequest.getFlags().getAcknowledged();
        if (needCallback) {
            addCallback(rawRequest, callback);
        }

        try {
            Model model = rawRequest.getModel();
            int address = rawRequest.getServerAddress();
            int appKeyIndex = rawRequest.getAppKeyIndex();
            int flags = parseFlags(rawRequest.getFlags());
            int scene = request.getScene().getNumber();
            int transactionId = request.getTransactionId();
            int transitionTime = parseOptional(request.getTransitionTime());
            int delay = parseOptional(request.getDelay());

            getClient().mesh_scene_client_recall(model, address, appKeyIndex, flags, scene, transactionId, transitionTime, delay);
        } catch (ApiException e) {
            Logger.e(TAG, "recall error: " + e.toString());
            removeCallback(rawRequest);
            callback.result(rawRequest, null, new ErrorType(e));
            return;
        }

        if (!needCallback) {
            callback.result(rawRequest, null, null);
        }
    }

    //  </editor-fold>

    // === Scene commands callback ===

    @Override
    public void message(Model model, int src, int dst, int appKeyIndex, EVENT_TYPE eventType, byte[] data) {
        SceneClientResponse response = new SceneClientResponse();
        response.setModel(model);
        response.setAppKeyIndex(appKeyIndex);
        response.setSrc(src);
        response.setDst(dst);
        response.setEventType(eventType);
        response.setData(data);

        // Every reply is offered to all four lists in this order. A single reply can therefore
        // finish a unicast command and also reach matching group commands and subscribers.
        processResponseForUnicast(response);
        processResponseForMulticast(response);
        processResponseForElementNotifications(response);
        processResponseForGroupNotifications(response);
    }

    // === Helpers ===

    private int parseFlags(SceneMessageFlags flags) {
        // Only the acknowledged flag is encoded, as bit 0x02: acknowledged gives 2, unacknowledged
        // gives 0.
        int flag = 0;
        if (flags.getAcknowledged()) {
            flag |= 0x02;
        }
        return flag;
    }

    // null means "not set" and is passed to the stack as -1
    private int parseOptional(Integer value) {
        if (value == null) {
            return -1;
        } else {
            return value;
        }
    }

    // === Callbacks ===

    private void addCallback(SceneClientRequest request, SceneClientCallback callback) {
        // Group requests go to the multicast list and all others to the unicast list;
        // removeCallback looks in the same list, chosen by the same test.
        Value callbackValue = new Value(request, callback);

        if (request.isGroupRequest()) {
            multicastCallbacks.add(callbackValue);
        } else {
            unicastCallbacks.add(callbackValue);
        }
    }

    /**
     * Finds the entry by request identity, even in the multicast list, so only the exact object
     * passed to addCallback is removed.
     */
    private void removeCallback(SceneClientRequest request) {
        if (request.isGroupRequest()) {
            SceneAdapter.Value singleValue = findUnicastValue(multicastCallbacks, request);

            if (singleValue != null) {
                multicastCallbacks.remove(singleValue);
            }
        } else {
            SceneAdapter.Value singleValue = findUnicastValue(unicastCallbacks, request);

            if (singleValue != null) {
                unicastCallbacks.remove(singleValue);
            }
        }
    }

    /**
     * Subscribes first, using the request's server address. If that throws, the caller receives
     * the error and no entry is stored.
     */
    public void addNotification(SceneClientRequest request, SceneClientCallback callback) {
        Value callbackValue = new Value(request, callback);

        try {
            subscribe(request.getModel(), request.getServerAddress(), null);
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
            return;
        }

        if (request.isGroupRequest()) {
            groupNotificationCallbacks.add(callbackValue);
        } else {
            elementNotificationCallbacks.add(callbackValue);
        }
    }

    /**
     * Runs the subscription add through MainThreadRunner. Unlike unsubscribe, it does not catch
     * the ApiException; it declares it so that addNotification can handle the failure.
     */
    void subscribe(Model model, int address, byte[] virtualAddress) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_model_subscription_add(model, address, virtualAddress);
            }
        });
    }

    /**
     * Stack failures are only logged at debug level, so removeHandler finishes its cancellation
     * even when unsubscribing fails.
     */
    void unsubscribe(Model model, int address, byte[] virtualAddress) {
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
     * Returns true only when neither notification list holds an entry with this same Model object;
     * models are compared by reference, not by model ID.
     */
    private boolean shouldUnsubscribeModel(Model model) {
        for (Value singleValue : elementNotificationCallbacks) {
            if (singleValue.request.getModel() == model) {
                return false;
            }
        }

        for (Value singleValue : groupNotificationCallbacks) {
            if (singleValue.request.getModel() == model) {
                return false;
            }
        }

        return true;
    }

    // === Internal callback handling ===

    private void processResponseForUnicast(SceneClientResponse response) {
        // Repeats until nothing matches, so one reply completes every pending unicast entry it
        // fits, not only the first. Each callback runs before its entry is removed.
        while (true) {
            SceneAdapter.Value singleValue = findUnicastValue(unicastCallbacks, response);

            if (singleValue == null) {
                break;
            }

            singleValue.callback.result(singleValue.request, response, null);

            unicastCallbacks.remove(singleValue);
        }
    }

    private void processResponseForMulticast(SceneClientResponse response) {
        // Multicast entries are only notified, never removed here, so they keep receiving replies
        // from other group members.
        List<Value> values = findMulticastValue(multicastCallbacks, response);

        for (SceneAdapter.Value singleValue : values) {
           singleValue.callback.result(singleValue.request, response, null);
        }
    }

    private void processResponseForElementNotifications(SceneClientResponse response) {
        List<Value> values = findMulticastValue(elementNotificationCallbacks, response);

        for (SceneAdapter.Value singleValue : values) {
            singleValue.callback.result(singleValue.request, response, null);
        }
    }

    private void processResponseForGroupNotifications(SceneClientResponse response) {
        List<Value> values = findMulticastValue(groupNotificationCallbacks, response);

        for (SceneAdapter.Value singleValue : values) {
            singleValue.callback.result(singleValue.request, response, null);
        }
    }

    /**
     * Match by object identity; returns null when the request was never added or has already been
     * removed.
     */
    Value findUnicastValue(List<Value> listToSearch, SceneClientRequest request) {
        for (SceneAdapter.Value singleValue : listToSearch) {
            if (singleValue.request == request) {
                return singleValue;
            }
        }
        return null;
    }

    /**
     * Scans a copy so the list can change during the scan. A reply matches when the model IDs
     * agree, the reply's src equals the server address, the app key indexes agree, and the request
     * payload accepts the reply. For example, a request to address 5 matches a reply with src 5
     * but not one with src 6.
     */
    private Value findUnicastValue(List<Value> listToSearch, SceneClientResponse response) {
        for (SceneAdapter.Value singleValue : new ArrayList<>(listToSearch)) {
            boolean modelMatch = singleValue.request.getModel().getModelId() == response.getModel().getModelId();
            boolean addressMatch = (singleValue.request.getServerAddress() == response.getSrc());
            boolean appKeyIndexMatch = singleValue.request.getAppKeyIndex() == response.getAppKeyIndex();
            boolean responseMatch = singleValue.request.getRequest().matchesResponse(response);

            boolean match = modelMatch && addressMatch && appKeyIndexMatch && responseMatch;
            if (match) {
                return singleValue;
            }
        }

        return null;
    }

    /**
     * Collects every match instead of the first one. It also accepts a reply whose src is in the
     * request's sourceAddresses. For example, with server address G and sourceAddresses {2, 3}, a
     * reply from 3 matches, while a reply from 4 does not unless 4 equals G.
     */
    private List<SceneAdapter.Value> findMulticastValue(List<SceneAdapter.Value> listToSearch, SceneClientResponse response) {
        List<SceneAdapter.Value> result = new ArrayList<>();

        for (SceneAdapter.Value singleValue : new ArrayList<>(listToSearch)) {
            boolean modelMatch = singleValue.request.getModel().getModelId() == response.getModel().getModelId();

            boolean addressMatch = (singleValue.request.getServerAddress() == response.getSrc()) ||
                    (singleValue.request.getSourceAddresses()!=null && singleValue.request.getSourceAddresses().contains(response.getSrc()));

            boolean appKeyMatch = singleValue.request.getAppKeyIndex() == response.getAppKeyIndex();
            boolean responseMatch = singleValue.request.getRequest().matchesResponse(response);

            boolean match = modelMatch && addressMatch && appKeyMatch && responseMatch;
            if (match) {
                result.add(singleValue);
            }
        }

        return result;
    }

    // Util
    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    StackModelFinder getStackModelFinder() {
        return new StackModelFinder();
    }

    // === Inner classes ===

    public interface SceneClientCallback {
        /**
         * On a reply the callback receives the response with a null error. On a send failure or
         * cancellation it receives a null response with an error. For an unacknowledged send both
         * are null.
         */
        void result(SceneClientRequest request, SceneClientResponse response, ErrorType error);
    }

    /**
     * Pairs a request with its callback; the fields are final, so an entry never changes after it
     * is added to a list.
     */
    class Value {
        private final SceneClientRequest request;
        private final SceneClientCallback callback;


        Value(SceneClientRequest request, SceneClientCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        public SceneClientRequest getRequest() {
            return request;
        }

        public SceneClientCallback getCallback() {
            return callback;
        }
    }
}
