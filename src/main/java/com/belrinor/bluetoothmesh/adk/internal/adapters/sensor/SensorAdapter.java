/*
 * Bridges sensor client requests to a single low-level SensorClient and routes its replies back to
 * each caller's callback. Each get or set call first records the request and callback under a key
 * built from the model id, app key index and sensor event type, plus the server address for
 * non-group requests, then sends through the client, which is created on first use with this
 * adapter as its callback. When the client reports a message, message builds a response and
 * processResponse looks it up in both maps: each matching group request whose source addresses
 * include the sender is notified and kept, while a unicast match is notified once and removed.
 * Send failures and handler removal report through the same callback with an error and no
 * response.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.sensor;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorMessageFlags;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlGroupHandlerPrivate;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.SensorCallback;
import com.belrinor.bluetoothmesh.adk_low.SensorClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SensorClient requests adapter
 */
public class SensorAdapter implements SensorCallback {

    private static String TAG = SensorAdapter.class.getSimpleName();
    /**
     * Created eagerly when the class loads; getInstance returns whatever setInstance last stored.
     */
    private static SensorAdapter sensorAdapter = new SensorAdapter();

    /**
     * Callback for SensorClient requests
     */
    public interface SensorClientCallback {
        /**
         * Result of sensorClient get/Set functions
         *
         * @param request  That was sent.
         * @param response Result of given request.
         * @param error    If any error
         */
        void result(SensorClientRequest request, SensorClientResponse response, ErrorType error);
    }



    /**
     * Pairs a pending request with the callback that receives its result; this is the value type
     * of both maps.
     */
    class SensorAdapterValue {

        private final SensorClientRequest sensorClientRequest;
        private final SensorClientCallback sensorClientCallback;

        SensorAdapterValue(SensorClientRequest sensorClientRequest, SensorClientCallback sensorClientCallback) {
            this.sensorClientRequest = sensorClientRequest;
            this.sensorClientCallback = sensorClientCallback;
        }

        public SensorClientRequest getSensorClientRequest() {
            return sensorClientRequest;
        }

        public SensorClientCallback getSensorClientCallback() {
            return sensorClientCallback;
        }
    }

    /**
     * Key for non-group requests, built from the request's server address and matched against the
     * sender of a reply. For example, a request for model 4 at server 5 with app key 0 is found by
     * a reply from src 5 on model 4, app key 0 and the same event type.
     */
    class SensorAdapterUnicastKey {
        int modelId;
        int src;
        int appKeyIndex;
        SENSOR_EVENT_TYPE sensorEventType;

        SensorAdapterUnicastKey(int modelId, int src, int appKeyIndex, SENSOR_EVENT_TYPE sensorEventType) {
            this.modelId = modelId;
            this.src = src;
            this.appKeyIndex = appKeyIndex;
            this.sensorEventType = sensorEventType;
        }

        /**
         * Compares by value so that a key rebuilt from an incoming reply equals the one stored for
         * the request; hashCode below uses the same four fields to keep the two consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SensorAdapterUnicastKey that = (SensorAdapterUnicastKey) o;
            return modelId == that.modelId &&
                    src == that.src &&
                    appKeyIndex == that.appKeyIndex &&
                    sensorEventType == that.sensorEventType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(modelId, src, appKeyIndex, sensorEventType);
        }
    }

    /**
     * Key for group requests: it leaves out any address, since replies come from several group
     * members, and filtering by sender happens in processResponse instead.
     */
    class SensorAdapterMulticastKey {
        int modelId;
        int appKeyIndex;
        SENSOR_EVENT_TYPE sensorEventType;

        SensorAdapterMulticastKey(int modelId, int appKeyIndex, SENSOR_EVENT_TYPE sensorEventType) {
            this.modelId = modelId;
            this.appKeyIndex = appKeyIndex;
            this.sensorEventType = sensorEventType;
        }

        /**
         * Value comparison over the three fields, matching hashCode, so keys built from replies
         * find stored group entries.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SensorAdapterMulticastKey that = (SensorAdapterMulticastKey) o;
            return modelId == that.modelId &&
                    appKeyIndex == that.appKeyIndex &&
                    sensorEventType == that.sensorEventType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(modelId, appKeyIndex, sensorEventType);
        }
    }



    /**
     * Holds all pending group requests that share one multicast key, in insertion order; the list
     * is changed in place by addCallback, removeCallback and removeHandler.
     */
    class SensorAdapterMulticastValue {
        private final List<SensorAdapterValue> sensorAdapterValues = new ArrayList<>();

        public List<SensorAdapterValue> getSensorAdapterValues() {
            return sensorAdapterValues;
        }
    }

    /**
     * Holds one pending request per unicast key: addCallback overwrites an earlier entry with the
     * same key, and that earlier callback is then no longer reached by replies.
     */
    final ConcurrentHashMap<SensorAdapterUnicastKey, SensorAdapterValue> unicastCallbacks = new ConcurrentHashMap<>();
    /**
     * Group requests stay here after replies arrive, so several group members can answer one
     * request; they leave only through removeCallback or removeHandler.
     */
    final ConcurrentHashMap<SensorAdapterMulticastKey, SensorAdapterMulticastValue> multicastCallbacks = new ConcurrentHashMap<>();

    /**
     * Shared by all instances and created lazily by getSensorClient.
     */
    private static SensorClient sensorClient = null;

    private SensorAdapter() {

    }

    public static SensorAdapter getInstance() {
        return sensorAdapter;
    }

    public static void setInstance(SensorAdapter sensorAdapter){
        SensorAdapter.sensorAdapter = sensorAdapter;
    }

    /**
     * Creates the client on the first call; later calls return the same one until initSensorClient
     * runs again. An ApiException from creation reaches the request methods, which handle it like
     * a send failure.
     */
    synchronized SensorClient getSensorClient() throws ApiException {
        if (sensorClient == null) {
            initSensorClient();
        }

        return sensorClient;
    }

    /**
     * Registers this adapter as the client's callback, so replies arrive in message; the client is
     * initialised right after creation, and calling this again replaces the stored client.
     */
    public synchronized void initSensorClient() throws ApiException {
        sensorClient = BluetoothMeshImpl.getInstance().getMesh().createSensorClient(this);
        sensorClient.mesh_sensor_client_init();
    }

    /**
     * Cancels the first group request, in map iteration order, whose handler is the given one by
     * identity: its callback gets TASK_CANCELED with no response. Unicast requests are not
     * searched.
     */
    public synchronized void removeHandler(ControlGroupHandlerPrivate cghp) {
        for (Map.Entry<SensorAdapterMulticastKey, SensorAdapterMulticastValue> multicastEntry : multicastCallbacks.entrySet()) {

            List<SensorAdapterValue> sensorAdapterValues = multicastEntry.getValue().sensorAdapterValues;

            for (SensorAdapterValue sensorAdapterValue : sensorAdapterValues) {

                if (sensorAdapterValue.sensorClientRequest.getHandlerPrivate() == cghp) {
                    sensorAdapterValue.sensorClientCallback.result(
                            sensorAdapterValue.sensorClientRequest,
                            null,
                            new ErrorType(ErrorType.TYPE.TASK_CANCELED));
                    // Removing the entry and then returning at once means the for-each never
                    // continues over the changed list; the key is dropped once no group request is
                    // left under it.
                    sensorAdapterValues.remove(sensorAdapterValue);
                    if (sensorAdapterValues.isEmpty()) {
                        multicastCallbacks.remove(multicastEntry.getKey());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Registers before sending so a reply that arrives before the send returns still finds its
     * entry. On an ApiException, from sending or from creating the client, the entry is removed
     * and the callback gets the error with a null response.
     */
    public void get(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        addCallback(request, sensorClientCallback);

        try {
            getSensorClient().mesh_sensor_client_get(
                    request.getModel(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    request.getPropertyId());
        } catch (ApiException e) {
            Logger.e(TAG, "get error: " + e.toString());
            removeCallback(request);
            sensorClientCallback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Same register, send and undo-on-failure flow as get, for the descriptor request.
     */
    public void getDescriptor(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        addCallback(request, sensorClientCallback);

        try {
            getSensorClient().mesh_sensor_client_get_descriptor(
                    request.getModel(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    request.getPropertyId());
        } catch (ApiException e) {
            Logger.e(TAG, "getDescriptor error: " + e.toString());
            removeCallback(request);
            sensorClientCallback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Like get, but also sends the request data along with the property id.
     */
    public void getColumn(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        addCallback(request, sensorClientCallback);

        try {
            getSensorClient().mesh_sensor_client_get_column(
                    request.getModel(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    request.getPropertyId(),
                    request.getData());
        } catch (ApiException e) {
            Logger.e(TAG, "getColumn error: " + e.toString());
            removeCallback(request);
            sensorClientCallback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Same flow as getColumn, sending the request data with the property id.
     */
    public void getSeries(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        addCallback(request, sensorClientCallback);

        try {
            getSensorClient().mesh_sensor_client_get_series(
                    request.getModel(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    request.getPropertyId(),
                    request.getData());
        } catch (ApiException e) {
            Logger.e(TAG, "getSeries error: " + e.toString());
            removeCallback(request);
            sensorClientCallback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Same flow as get, for the cadence of the given property.
     */
    public void getCadence(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        addCallback(request, sensorClientCallback);

        try {
            getSensorClient().mesh_sensor_client_get_cadence(
                    request.getModel(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    request.getPropertyId());
        } catch (ApiException e) {
            Logger.e(TAG, "getCadence error: " + e.toString());
            removeCallback(request);
            sensorClientCallback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Same flow as get, for the settings list of the given property.
     */
    public void getSettings(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        addCallback(request, sensorClientCallback);

        try {
            getSensorClient().mesh_sensor_client_get_settings(
                    request.getModel(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    request.getPropertyId());
        } catch (ApiException e) {
            Logger.e(TAG, "getSettings error: " + e.toString());
            removeCallback(request);
            sensorClientCallback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Sends the setting property id in addition to the sensor property id.
     */
    public void getSetting(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        addCallback(request, sensorClientCallback);

        try {
            getSensorClient().mesh_sensor_client_get_setting(
                    request.getModel(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    request.getPropertyId(),
                    request.getSettingPropertyId());
        } catch (ApiException e) {
            Logger.e(TAG, "getSetting error: " + e.toString());
            removeCallback(request);
            sensorClientCallback.result(request, null, new ErrorType(e));
        }
    }

    /**
     * Only acknowledged sets are registered, since only they get a reply; an unacknowledged one
     * reports a null response and null error once the send returns without an exception.
     */
    public void setCadence(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        boolean willBeResponse = request.getFlags().getAcknowledgeRequired();
        if (willBeResponse) addCallback(request, sensorClientCallback);

        try {
            getSensorClient().mesh_sensor_client_set_cadence(
                    request.getModel(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    parseFlags(request.getFlags()),
                    request.getPropertyId(),
                    request.getData());
        } catch (ApiException e) {
            Logger.e(TAG, "setCadence error: " + e.toString());
            removeCallback(request);
            sensorClientCallback.result(request, null, new ErrorType(e));
            // Returning here keeps a failed send from also reporting success below.
            return;
        }

        // Unacknowledged messages get no response, so the result is reported right away
        if(!willBeResponse) sensorClientCallback.result(request, null, null);
    }

    /**
     * Same acknowledgement handling as setCadence, also passing the setting property id.
     */
    public void setSetting(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        boolean willBeResponse = request.getFlags().getAcknowledgeRequired();
        if (willBeResponse) addCallback(request, sensorClientCallback);

        try {
            getSensorClient().mesh_sensor_client_set_setting(
                    request.getModel(),
                    request.getServerAddress(),
                    request.getAppKeyIndex(),
                    parseFlags(request.getFlags()),
                    request.getPropertyId(),
                    request.getSettingPropertyId(),
                    request.getData());
        } catch (ApiException e) {
            Logger.e(TAG, "setSetting error: " + e.toString());
            removeCallback(request);
            sensorClientCallback.result(request, null, new ErrorType(e));
            return;
        }

        // Unacknowledged messages get no response, so the result is reported right away
        if(!willBeResponse) sensorClientCallback.result(request, null, null);
    }

    /**
     * Turns the flags into the integer passed to the low-level set calls: 2 when acknowledgement
     * is required, 0 otherwise.
     */
    private int parseFlags(SensorMessageFlags flags) {

        if (flags.getAcknowledgeRequired()) return 2;
        return 0;
    }

    /**
     * Group requests are appended to the list under their multicast key, which is created when
     * absent; other requests overwrite any entry under their unicast key.
     */
    private void addCallback(SensorClientRequest request, SensorClientCallback sensorClientCallback) {

        SensorAdapterValue sensorAdapterValue = new SensorAdapterValue(request, sensorClientCallback);

        if (request.isGroupRequest()) {
            SensorAdapterMulticastKey key = createMulticastKey(request);
            SensorAdapterMulticastValue value = multicastCallbacks.get(key);
            if (value == null) {
                value = new SensorAdapterMulticastValue();
            }
            value.sensorAdapterValues.add(sensorAdapterValue);
            // Stores a newly created list; for an existing list it maps the key to the same object
            // again.
            multicastCallbacks.put(key, value);
        } else {
            SensorAdapterUnicastKey key = createUnicastKey(request);
            unicastCallbacks.put(key, sensorAdapterValue);
        }
    }

    /**
     * For a group request this drops only the given request from the list under the key, and the
     * key itself once its list is empty.
     */
    private void removeCallback(SensorClientRequest request) {
        if (request.isGroupRequest()) {
            SensorAdapterMulticastKey key = createMulticastKey(request);
            SensorAdapterMulticastValue value = multicastCallbacks.get(key);
            if (value != null) {
                for (SensorAdapterValue sensorAdapterValue : value.sensorAdapterValues) {
                    // Matches by identity, so only this exact request object is removed, not
                    // another request with equal fields.
                    if (sensorAdapterValue.sensorClientRequest == request) {
                        value.sensorAdapterValues.remove(sensorAdapterValue);
                        // Breaking at once avoids continuing the for-each over a list that was
                        // just modified.
                        break;
                    }
                }
                if (value.sensorAdapterValues.isEmpty()) {
                    // The two-argument remove drops the key only while it still maps to this same
                    // list object.
                    multicastCallbacks.remove(key, value);
                }
            }
        } else {
            SensorAdapterUnicastKey key = createUnicastKey(request);
            unicastCallbacks.remove(key);
        }
    }

    private SensorAdapterUnicastKey createUnicastKey(SensorClientRequest request) {
        return new SensorAdapterUnicastKey(
                request.getModel().getModelId(),
                request.getServerAddress(),
                request.getAppKeyIndex(),
                request.getSensorEventType());
    }

    private SensorAdapterMulticastKey createMulticastKey(SensorClientRequest request) {
        return new SensorAdapterMulticastKey(
                request.getModel().getModelId(),
                request.getAppKeyIndex(),
                request.getSensorEventType());
    }

    /**
     * Entry point from the low-level client for each received sensor message; it copies all fields
     * into a response and routes it.
     */
    @Override
    public void message(Model model, int src, int dest, int appKeyIndex, int messageFlags, SENSOR_EVENT_TYPE messageType, int propertyId, byte[] data) {
        SensorClientResponse response = new SensorClientResponse();

        response.setModel(model);
        response.setAppKeyIndex(appKeyIndex);
        response.setSrc(src);
        response.setDst(dest);
        response.setMessageFlags(messageFlags);
        response.setMeshSensorEventType(messageType);
        response.setPropertyId(propertyId);
        response.setData(data);

        processResponse(response);
    }

    /**
     * Both maps are checked for each reply, so one message can reach group and unicast callbacks
     * alike; the unicast key takes the sender as its address, matching the request's server
     * address.
     */
    void processResponse(SensorClientResponse response) {

        SensorAdapterUnicastKey unicastKey = new SensorAdapterUnicastKey(
                response.getModel().getModelId(),
                response.getSrc(),
                response.getAppKeyIndex(),
                response.getMeshSensorEventType());

        SensorAdapterMulticastKey multicastKey = new SensorAdapterMulticastKey(
                response.getModel().getModelId(),
                response.getAppKeyIndex(),
                response.getMeshSensorEventType());

        SensorAdapterValue unicastCallback = unicastCallbacks.get(unicastKey);
        SensorAdapterMulticastValue multicastCallback = multicastCallbacks.get(multicastKey);

        if (multicastCallback != null) {
            for (SensorAdapterValue sensorAdapterValue : multicastCallback.getSensorAdapterValues()) {
                // Only group requests that listed this sender among their source addresses are
                // told; others under the same key are skipped but kept.
                if (sensorAdapterValue.sensorClientRequest.getSourceAddresses().contains(response.getSrc())) {
                    sensorAdapterValue.sensorClientCallback.result(sensorAdapterValue.sensorClientRequest, response, null);
                }
            }
        }

        if (unicastCallback != null) {

            unicastCallback.sensorClientCallback.result(unicastCallback.sensorClientRequest, response, null);
            // Removes the entry only if it still maps to this value, so a request registered under
            // the same key while the callback ran stays in place.
            unicastCallbacks.remove(unicastKey, unicastCallback);
        }
    }
}
