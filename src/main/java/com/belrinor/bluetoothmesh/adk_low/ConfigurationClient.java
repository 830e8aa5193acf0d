package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import com.belrinor.bluetoothmesh.adk_low.callback.AppKeyCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.DCDCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.DefaultTtlCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.FriendPolltimeoutCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.FriendStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.HeartbeatPublicationCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.HeartbeatSubscriptionCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.IdentityStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ModelBoundCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ModelCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.NetKeyCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ProxyStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.PublishCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.RelayStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ResetCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.RetransmissionConfigurationCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.SNBCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.SubscriptionCallback;

import java.util.Arrays;

/**
 * Thin wrapper: each request is logged under Mesh.TAG and then passed unchanged to
 * ConfigurationClientNative. No argument is checked or converted here.
 */
public class ConfigurationClient {

    /**
     * Package-private, so only classes in this package can create an instance.
     */
    ConfigurationClient() {
    }

    /**
     * Cancels ongoing configuration
     *
     * @param handle the handle of the request to cancel
     *
     */
    public void mesh_configuration_client_cancel(int handle) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_cancel handle=" + handle);
        // The handle is the request ID returned by one of the request methods below. It is passed
        // through without checking whether that request is still pending.
        ConfigurationClientNative.mesh_configuration_client_cancel(handle);
    }

    /**
     * Resets the node.
     *
     * @param devKeyIndex  the index of the DevKey used to encrypt the message
     * @param netKeyIndex  the index of the NetKey used to encode the message
     * @param dst          destination address of the message
     * @param resetCallback callback that will receive result of reset function
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_reset(int devKeyIndex, int netKeyIndex, int dst, ResetCallback resetCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_reset dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + dst);
        // The int returned is the request ID that can later be passed to
        // mesh_configuration_client_cancel. The result comes back through resetCallback, not
        // through this return value.
        return ConfigurationClientNative.mesh_configuration_client_reset(devKeyIndex, netKeyIndex, dst, resetCallback);
    }

    /**
     * To read the Device Composition Data of the node identified by the destinationAddress.
     *
     * @param devKeyIndex        the index of the DevKey used to encrypt the message
     * @param netKeyIndex        the index of the NetKey used to encode the message
     * @param destinationAddress the 16-bit destination address of the targeted mesh node
     * @param page               The Device Composition Data page number to be retrieved.
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_dcd(int devKeyIndex, int netKeyIndex, int destinationAddress, int page, DCDCallback dcdCallback) throws ApiException {
        // The page number is passed through without a range check. Any limit comes from the native
        // layer or the node.
        Log.d(Mesh.TAG, "mesh_configuration_client_dcd dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " page=" + page);
        return ConfigurationClientNative.mesh_configuration_client_dcd(devKeyIndex, netKeyIndex, destinationAddress, page, dcdCallback);
    }

    /**
     * To read the current transmission count and intervals of the transmitted Network PDUs.
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_nettx(int devKeyIndex, int netKeyIndex, int destinationAddress, RetransmissionConfigurationCallback nettxCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_nettx dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress);
        // Only reads the state; use nettx_set to change it. Both report through
        // RetransmissionConfigurationCallback.
        return ConfigurationClientNative.mesh_configuration_client_nettx(devKeyIndex, netKeyIndex, destinationAddress, nettxCallback);
    }

    /**
     * To set the current transmission count and intervals of the transmitted Network PDUs.
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     * @param netTxCount           the number of times that transmissions are repeated
     * @param netTxInterval        the interval between transmissions
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_nettx_set(int devKeyIndex, int netKeyIndex, int destinationAddress, int netTxCount, int netTxInterval, RetransmissionConfigurationCallback nettxSetCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_nettx_set dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " count=" + netTxCount + " interval=" + netTxInterval);
        // Count and interval are passed as given, without scaling or range checks. Callers must
        // supply the values the native layer expects.
        return ConfigurationClientNative.mesh_configuration_client_nettx_set(devKeyIndex, netKeyIndex, destinationAddress, netTxCount, netTxInterval, nettxSetCallback);
    }

    /**
     * To fetch the current GATT Proxy state on the node's Configuration Server
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_gatt_proxy(int devKeyIndex, int netKeyIndex, int destinationAddress, ProxyStatusCallback gattProxyCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_gatt_proxy dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress);
        // The read and set variants share ProxyStatusCallback, so a handler can serve both. Use
        // the request ID to tell them apart.
        return ConfigurationClientNative.mesh_configuration_client_gatt_proxy(devKeyIndex, netKeyIndex, destinationAddress, gattProxyCallback);
    }

    /**
     * To set the current GATT Proxy state on the node's Configuration Server
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_gatt_proxy_set(int devKeyIndex, int netKeyIndex, int destinationAddress, int gattProxy, ProxyStatusCallback gattProxyCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_gatt_proxy_set dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " gatt_proxy=" + gattProxy);
        // gattProxy is an int state value passed through unchanged; this method does not limit it
        // to on or off.
        return ConfigurationClientNative.mesh_configuration_client_gatt_proxy_set(devKeyIndex, netKeyIndex, destinationAddress, gattProxy, gattProxyCallback);
    }

    /**
     * To get the current Friend state of a node.
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_friend(int devKeyIndex, int netKeyIndex, int destinationAddress, FriendStatusCallback friendCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_friend dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress);
        // Shares FriendStatusCallback with friend_set.
        return ConfigurationClientNative.mesh_configuration_client_friend(devKeyIndex, netKeyIndex, destinationAddress, friendCallback);
    }

    /**
     * To set the current Friend state of a node.
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     * @param friend               the Friend state
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_friend_set(int devKeyIndex, int netKeyIndex, int destinationAddress, int friend, FriendStatusCallback friendCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_friend_set dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " friend=" + friend);
        // The friend state is passed through as a raw int.
        return ConfigurationClientNative.mesh_configuration_client_friend_set(devKeyIndex, netKeyIndex, destinationAddress, friend, friendCallback);
    }

    /**
     * To get the current Relay state of a node.
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_relay(int devKeyIndex, int netKeyIndex, int destinationAddress, RelayStatusCallback relayCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_relay dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress);
        // Read-only counterpart of relay_set; both report through RelayStatusCallback.
        return ConfigurationClientNative.mesh_configuration_client_relay(devKeyIndex, netKeyIndex, destinationAddress, relayCallback);
    }

    /**
     * To set the current Relay state of a node.
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     * @param relay                the Relay state.
     * @param netTxCount           the number of times that transmissions are repeated
     * @param netTxInterval        the interval between transmissions
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_relay_set(int devKeyIndex, int netKeyIndex, int destinationAddress, int relay, int netTxCount, int netTxInterval, RelayStatusCallback relaySetCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_relay_set dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " relay=" + relay + " count=" + netTxCount + " interval=" + netTxInterval);
        // The relay state and its retransmit count and interval go in one request. A caller
        // changing only the relay state must still supply count and interval.
        return ConfigurationClientNative.mesh_configuration_client_relay_set(devKeyIndex, netKeyIndex, destinationAddress, relay, netTxCount, netTxInterval, relaySetCallback);
    }

    /**
     * To fetch current Node Identity state of a node
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     * @param subnetNetKeyIndex    the Subnet Net Key Index
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_identity(int devKeyIndex, int netKeyIndex, int destinationAddress, int subnetNetKeyIndex, IdentityStatusCallback identityCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_identity dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " index=" + subnetNetKeyIndex);
        // The subnet index picks which subnet's identity state is read. It can differ from
        // netKeyIndex, which only selects the key that encodes this message.
        return ConfigurationClientNative.mesh_configuration_client_identity(devKeyIndex, netKeyIndex, destinationAddress, subnetNetKeyIndex, identityCallback);

    }

    /**
     * To set node identity state on a node
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     * @param subnetNetKeyIndex    the Subnet Net Key Index
     * @param identity             the Node Identity state
     * @param identityCallback     callback receiving the result
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_identity_set(int devKeyIndex, int netKeyIndex, int destinationAddress, int subnetNetKeyIndex, int identity, IdentityStatusCallback identityCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_identity_set dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " index=" + subnetNetKeyIndex + " identity=" + identity);
        // The same split applies here: subnetNetKeyIndex is the target subnet, netKeyIndex the
        // transport key.
        return ConfigurationClientNative.mesh_configuration_client_identity_set(devKeyIndex, netKeyIndex, destinationAddress, subnetNetKeyIndex, identity, identityCallback);
    }

    /**
     * To add and bind an Application Key to a NetKeyIndex.
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     * @param bindNetKeyIndex      the Index of the NetKey that the AppKey will be bound to
     * @param appKeyIndex          the Index of the AppKey being added and bound
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_appkey_add(int devKeyIndex, int netKeyIndex, int destinationAddress, int bindNetKeyIndex, int appKeyIndex, AppKeyCallback appKeyCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_appkey_add dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " bind_net_key_index=" + bindNetKeyIndex + " app_key_index=" + appKeyIndex);
        // bindNetKeyIndex names the NetKey the new AppKey is tied to on the node. netKeyIndex only
        // encodes this configuration message, and the two may differ.
        return ConfigurationClientNative.mesh_configuration_client_appkey_add(devKeyIndex, netKeyIndex, destinationAddress, bindNetKeyIndex, appKeyIndex, appKeyCallback);
    }

    /**
     * To delete an Application Key from a NetKeyIndex.
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     * @param bindNetKeyIndex      the Index of the NetKey to which the AppKey being deleted is bound
     * @param appKeyIndex          the Index of the AppKey being deleted
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_appkey_delete(int devKeyIndex, int netKeyIndex, int destinationAddress, int bindNetKeyIndex, int appKeyIndex, AppKeyCallback appKeyCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_appkey_delete dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " bind_net_key_index=" + bindNetKeyIndex + " app_key_index=" + appKeyIndex);
        // Deletion names both the AppKey and the NetKey it is bound to, matching the pair used in
        // appkey_add.
        return ConfigurationClientNative.mesh_configuration_client_appkey_delete(devKeyIndex, netKeyIndex, destinationAddress, bindNetKeyIndex, appKeyIndex, appKeyCallback);
    }

    /**
     * To add a new Network Key.
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     * @param bindNetKeyIndex      the Index of the Network Key being added
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_netkey_add(int devKeyIndex, int netKeyIndex, int destinationAddress, int bindNetKeyIndex, NetKeyCallback netKeyCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_netkey_add dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " bind_net_key_index=" + bindNetKeyIndex);
        // bindNetKeyIndex here is the key being added to the node, not the key used to send the
        // request.
        return ConfigurationClientNative.mesh_configuration_client_netkey_add(devKeyIndex, netKeyIndex, destinationAddress, bindNetKeyIndex, netKeyCallback);
    }

    /**
     * To delete an existing Network Key.
     *
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node
     * @param bindNetKeyIndex      the Index of the NetKey being deleted
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_netkey_delete(int devKeyIndex, int netKeyIndex, int destinationAddress, int bindNetKeyIndex, NetKeyCallback netKeyCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_netkey_delete dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " bind_net_key_index=" + bindNetKeyIndex);
        // Deleting the NetKey that also carries this request may cut off later configuration
        // traffic over that key.
        return ConfigurationClientNative.mesh_configuration_client_netkey_delete(devKeyIndex, netKeyIndex, destinationAddress, bindNetKeyIndex, netKeyCallback);
    }

    /**
     * To bind an existing (added) Application Key to a model configured in an Element.
     *
     * @param devKeyIndex            the index of the DevKey used to encrypt the message
     * @param netKeyIndex            the index of the NetKey used to encode the message
     * @param destinationAddress     the 16-bit destination address of the targeted mesh node
     * @param elementAddress         the 16-bit address of the element
     * @param appKeyIndex            the Index of the AppKey bound to the model
     * @param vendorId               the ID of Vendor
     * @param modelId                the ID of Model
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_app_bind(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int appKeyIndex, int vendorId, int modelId, ModelCallback modelCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_model_app_bind dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " app_key_index=" + appKeyIndex + " vendor_id=" + vendorId + " model_id=" + modelId);
        // The AppKey must already be on the node, for example via appkey_add, before it can be
        // bound to a model. Vendor and model IDs are passed separately.
        return ConfigurationClientNative.mesh_configuration_client_model_app_bind(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, appKeyIndex, vendorId, modelId, modelCallback);
    }

    /**
     * To remove a binding between an AppKey and a model.
     *
     * @param devKeyIndex            the index of the DevKey used to encrypt the message
     * @param netKeyIndex            the index of the NetKey used to encode the message
     * @param destinationAddress     the 16-bit destination address of the targeted mesh node
     * @param elementAddress         the 16-bit address of the element
     * @param appKeyIndex            the Index of the AppKey being unbound
     * @param vendorId               the ID of Vendor
     * @param modelId                the ID of Model
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_app_unbind(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int appKeyIndex, int vendorId, int modelId, ModelCallback modelCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_model_app_unbind dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " app_key_index=" + appKeyIndex + " vendor_id=" + vendorId + " model_id=" + modelId);
        // Reverses model_app_bind for the same element, AppKey and model triple.
        return ConfigurationClientNative.mesh_configuration_client_model_app_unbind(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, appKeyIndex, vendorId, modelId, modelCallback);
    }

    /**
     * To get all app keys configured in the Model Application Key List of a model.
     *
     * @param devKeyIndex                 the index of the DevKey used to encrypt the message
     * @param netKeyIndex                 the index of the NetKey used to encode the message
     * @param destinationAddress          the 16-bit destination address of the targeted mesh node
     * @param elementAddress              the 16-bit address of the element
     * @param vendorId                    the ID of Vendor
     * @param modelId                     the ID of Model
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_app_get(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int vendorId, int modelId, ModelBoundCallback modelAppGetCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_model_app_get dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " vendor_id=" + vendorId + " model_id=" + modelId);

        // The bound AppKey list arrives through ModelBoundCallback rather than ModelCallback.
        return ConfigurationClientNative.mesh_configuration_client_model_app_get(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, vendorId, modelId, modelAppGetCallback);
    }

    /**
     * To get the Model Publication state of a model.
     *
     * @param devKeyIndex                 the index of the DevKey used to encrypt the message
     * @param netKeyIndex                 the index of the NetKey used to encode the message
     * @param destinationAddress          the 16-bit destination address of the targeted mesh node
     * @param elementAddress              the 16-bit address of the element
     * @param vendorId                    the ID of Vendor
     * @param modelId                     the ID of Model
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_publish(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int vendorId, int modelId, PublishCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_model_publish dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " vendor_id=" + vendorId + " model_id=" + modelId);
        // Read counterpart of model_publish_set; both use PublishCallback.
        return ConfigurationClientNative.mesh_configuration_client_model_publish(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, vendorId, modelId, callback);
    }

    /**
     * To set the Model Publication state of a model.
     *
     * @param devKeyIndex                 the index of the DevKey used to encrypt the message
     * @param netKeyIndex                 the index of the NetKey used to encode the message
     * @param destinationAddress          the 16-bit destination address of the targeted mesh node
     * @param elementAddress              the 16-bit address of the element
     * @param vendorId                    the ID of Vendor
     * @param modelId                     the ID of Model
     * @param parameters                  Publish Configuration Parameters
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_publish_set(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int vendorId, int modelId, PublishParameters parameters, PublishCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_model_publish_set dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " vendor_id=" + vendorId + " model_id=" + modelId + " parameters=" + parameters);
        // parameters is logged through its toString and handed to native code as the object
        // itself.
        return ConfigurationClientNative.mesh_configuration_client_model_publish_set(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, vendorId, modelId, parameters, callback);
    }

    /**
     * To get the Model Subscription List of a model.
     *
     * @param devKeyIndex                 the index of the DevKey used to encrypt the message
     * @param netKeyIndex                 the index of the NetKey used to encode the message
     * @param destinationAddress          the 16-bit destination address of the targeted mesh node.
     * @param elementAddress              the 16-bit address of the element
     * @param vendorId                    the ID of Vendor
     * @param modelId                     the ID of Model
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_subscription(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int vendorId, int modelId, SubscriptionCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_model_subscription dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " vendor_id=" + vendorId + " model_id=" + modelId);
        // Reads the whole list; the add, set, del and clear methods below change it.
        return ConfigurationClientNative.mesh_configuration_client_model_subscription(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, vendorId, modelId, callback);
    }

    /**
     * To add an address to a Subscription List of a model.
     *
     * @param devKeyIndex                 the index of the DevKey used to encrypt the message
     * @param netKeyIndex                 the index of the NetKey used to encode the message
     * @param destinationAddress          the 16-bit destination address of the targeted mesh node.
     * @param elementAddress              the 16-bit address of the element
     * @param vendorId                    the ID of Vendor
     * @param modelId                     the ID of Model
     * @param subscriptionAddress         the address to be added to the Subscription List
     * @param labelUuid                   the Label UUID of subscription address
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_subscription_add(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int vendorId, int modelId, int subscriptionAddress, byte[] labelUuid, SubscriptionCallback callback) throws ApiException {
        // labelUuid goes into the log through Arrays.toString, so a null array prints as "null"
        // rather than failing here.
        Log.d(Mesh.TAG, "mesh_configuration_client_model_subscription_add dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " vendor_id=" + vendorId + " model_id=" + modelId + " addr=" + subscriptionAddress + " va=" + Arrays.toString(labelUuid));
        // Adds one entry and keeps the existing entries.
        return ConfigurationClientNative.mesh_configuration_client_model_subscription_add(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, vendorId, modelId, subscriptionAddress, labelUuid, callback);
    }

    /**
     * To set the Subscription List of a model to a single address.
     *
     * @param devKeyIndex                 the index of the DevKey used to encrypt the message
     * @param netKeyIndex                 the index of the NetKey used to encode the message
     * @param destinationAddress          the 16-bit destination address of the targeted mesh node.
     * @param elementAddress              the 16-bit address of the element
     * @param vendorId                    the ID of Vendor
     * @param modelId                     the ID of Model
     * @param subscriptionAddress         the address to be set in the Subscription List
     * @param labelUuid                   the Label UUID of subscription address
     * @param callback                    callback for sub set function
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_subscription_set(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int vendorId, int modelId, int subscriptionAddress, byte[] labelUuid, SubscriptionCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_model_subscription_set dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " vendor_id=" + vendorId + " model_id=" + modelId + " addr=" + subscriptionAddress + " va=" + Arrays.toString(labelUuid));
        // Unlike add, set replaces the whole list with this single address.
        return ConfigurationClientNative.mesh_configuration_client_model_subscription_set(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, vendorId, modelId, subscriptionAddress, labelUuid, callback);
    }

    /**
     * To delete an address from a Subscription List of a model.
     *
     * @param devKeyIndex                     the index of the DevKey used to encrypt the message
     * @param netKeyIndex                     the index of the NetKey used to encode the message
     * @param destinationAddress              the 16-bit destination address of the targeted mesh node.
     * @param elementAddress                  the 16-bit address of the element
     * @param vendorId                        the ID of Vendor
     * @param modelId                         the ID of Model
     * @param subscriptionAddress             the address to be removed from the Subscription List
     * @param labelUuid                       the Label UUID of subscription address
     * @param callback                        callback for delete subscription
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_subscription_del(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int vendorId, int modelId, int subscriptionAddress, byte[] labelUuid, SubscriptionCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_model_subscription_del dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " vendor_id=" + vendorId + " model_id=" + modelId + " addr=" + subscriptionAddress + " va=" + Arrays.toString(labelUuid));
        // The address and labelUuid must match the entry to remove.
        return ConfigurationClientNative.mesh_configuration_client_model_subscription_del(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, vendorId, modelId, subscriptionAddress, labelUuid, callback);
    }

    /**
     * To remove all addresses from a Subscription List.
     *
     * @param devKeyIndex                     the index of the DevKey used to encrypt the message
     * @param netKeyIndex                     the index of the NetKey used to encode the message
     * @param destinationAddress              the 16-bit destination address of the targeted mesh node.
     * @param elementAddress                  the 16-bit address of the element
     * @param vendorId                        the ID of Vendor
     * @param modelId                         the ID of Model
     * @param callback                        callback for clearing subscription
     *
     * @returns Request ID of this operation
     */
    public int mesh_configuration_client_model_subscription_clear(int devKeyIndex, int netKeyIndex, int destinationAddress, int elementAddress, int vendorId, int modelId, SubscriptionCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_model_subscription_clear dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " elem_addr=" + elementAddress + " vendor_id=" + vendorId + " model_id=" + modelId);
        // Takes no address and empties the list.
        return ConfigurationClientNative.mesh_configuration_client_model_subscription_clear(devKeyIndex, netKeyIndex, destinationAddress, elementAddress, vendorId, modelId, callback);
    }

    /**
     * To set the current Secure Network Beacon state of a node.
     * @param devKeyIndex          the index of the DevKey used to encrypt the message
     * @param netKeyIndex          the index of the NetKey used to encode the message
     * @param destinationAddress   the 16-bit destination address of the targeted mesh node.
     * @param beacon               Secure Network Beacon state (true/false)
     * @param callback             callback of set beacon request
     *
     * @return Request ID of this operation
     */
    public int mesh_configuration_client_beacon_set(int devKeyIndex, int netKeyIndex, int destinationAddress, boolean beacon, SNBCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_beacon_set: dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " beacon=" + beacon);
        // The beacon state is a boolean here, while the proxy, friend and relay states above are
        // raw ints.
        return ConfigurationClientNative.mesh_configuration_client_beacon_set(devKeyIndex, netKeyIndex, destinationAddress, beacon, callback);
    }

    /**
     * To fetch the current Secure Network Beacon state of a node.
     * @param devKeyIndex             the index of the DevKey used to encrypt the message
     * @param netKeyIndex             the index of the NetKey used to encode the message
     * @param destinationAddress      the 16-bit destination address of the targeted mesh node.
     * @param callback                callback of get beacon request
     *
     * @return Request ID of this operation
     */
    public int mesh_configuration_client_beacon(int devKeyIndex, int netKeyIndex, int destinationAddress, SNBCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_beacon: dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress);
        // Read-only counterpart of beacon_set; both report through SNBCallback.
        return ConfigurationClientNative.mesh_configuration_client_beacon(devKeyIndex, netKeyIndex, destinationAddress, callback);
    }

    /**
     * To set the current Default TTL state on the Configuration Server of a remote node.
     * @param devKeyIndex              the index of the DevKey used to encrypt the message
     * @param netKeyIndex              the index of the NetKey used to encode the message
     * @param destinationAddress       the 16-bit destination address of the targeted mesh node
     * @param callback                 callback of set default ttl request
     *
     * @return Request ID of this operation
     */
    public int mesh_configuration_client_default_ttl_set(int devKeyIndex, int netKeyIndex, int destinationAddress, int default_ttl, DefaultTtlCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_default_ttl_set: dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " default_ttl=" + default_ttl);
        // default_ttl is passed through without a range check.
        return ConfigurationClientNative.mesh_configuration_client_default_ttl_set(devKeyIndex, netKeyIndex, destinationAddress, default_ttl, callback);
    }

    /**
     * To fetch the current Default TTL state of a node.
     * @param devKeyIndex             the index of the DevKey used to encrypt the message
     * @param netKeyIndex             the index of the NetKey used to encode the message
     * @param destinationAddress      the 16-bit destination address of the targeted mesh node
     * @param callback                callback of get default ttl request
     *
     * @return Request ID of this operation
     */
    public int mesh_configuration_client_default_ttl(int devKeyIndex, int netKeyIndex, int destinationAddress, DefaultTtlCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_default_ttl: dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress);
        return ConfigurationClientNative.mesh_configuration_client_default_ttl(devKeyIndex, netKeyIndex, destinationAddress, callback);
    }

    /**
     * To set the current Heartbeat Publication state of a node.
     * @param devKeyIndex             the index of the DevKey used to encrypt the message
     * @param netKeyIndex             the index of the NetKey used to encode the message
     * @param destinationAddress      the 16-bit destination address of the targeted mesh node.
     * @param callback                callback of set heartbeat publication request
     *
     * @return Request ID of this operation
     */
    public int mesh_configuration_client_heartbeat_publication_set(int devKeyIndex, int netKeyIndex, int destinationAddress, int pub_dst, int count_log, int period_log, int ttl, int features, int pub_net_key_index, HeartbeatPublicationCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_heartbeat_publication_set: dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " pub_dst=" + pub_dst + " count_log=" + count_log + " period_log=" + period_log + " ttl=" + ttl + " features=" + features + " pub_net_key_index=" + pub_net_key_index);
        // count_log and period_log are passed on as given, without conversion here. features is a
        // raw int that native code reads.
        return ConfigurationClientNative.mesh_configuration_client_heartbeat_publication_set(devKeyIndex, netKeyIndex, destinationAddress, pub_dst, count_log, period_log, ttl, features, pub_net_key_index, callback);
    }

    /**
     * To set the current Heartbeat Subscription state of a node.
     * @param devKeyIndex             the index of the DevKey used to encrypt the message
     * @param netKeyIndex             the index of the NetKey used to encode the message
     * @param destinationAddress      the 16-bit destination address of the targeted mesh node.
     * @param sub_src                 the source address of the subscription
     * @param sub_dst                 the destination address of the subscription
     * @param period                  the subscription period
     * @param callback                callback of set heartbeat subscription request
     *
     * @return Request ID of this operation
     */
    public int mesh_configuration_client_heartbeat_subscription_set_log(int devKeyIndex, int netKeyIndex, int destinationAddress, int sub_src, int sub_dst, int period, HeartbeatSubscriptionCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_heartbeat_subscription_set_log: dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress + " sub_src=" + sub_src + " sub_dst=" + sub_dst + " period=" + period);
        // Sets the subscription source, destination and period in one request. The period is
        // passed as given.
        return ConfigurationClientNative.mesh_configuration_client_heartbeat_subscription_set_log(devKeyIndex, netKeyIndex, destinationAddress, sub_src, sub_dst, period, callback);
    }

    /**
     * To get the current Heartbeat Subscription state of a node.
     * @param devKeyIndex             the index of the DevKey used to encrypt the message
     * @param netKeyIndex             the index of the NetKey used to encode the message
     * @param destinationAddress      the 16-bit destination address of the targeted mesh node.
     *
     * @return Request ID of this operation
     */
    public int mesh_configuration_client_heartbeat_subscription(int devKeyIndex, int netKeyIndex, int destinationAddress, HeartbeatSubscriptionCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_heartbeat_subscription: dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress);
        // Read counterparts of the heartbeat setters; each uses the same callback type as its
        // setter.
        return ConfigurationClientNative.mesh_configuration_client_heartbeat_subscription(devKeyIndex, netKeyIndex, destinationAddress, callback);
    }

    /**
     * To get the current Heartbeat Publication state of a node.
     * @param devKeyIndex             the index of the DevKey used to encrypt the message
     * @param netKeyIndex             the index of the NetKey used to encode the message
     * @param destinationAddress      the 16-bit destination address of the targeted mesh node
     *
     * @return Request ID of this operation
     */
    public int mesh_configuration_client_heartbeat_publication(int devKeyIndex, int netKeyIndex, int destinationAddress, HeartbeatPublicationCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_heartbeat_publication: dev_key_index=" + devKeyIndex + " net_key_index=" + netKeyIndex + " dst=" + destinationAddress);
        return ConfigurationClientNative.mesh_configuration_client_heartbeat_publication(devKeyIndex, netKeyIndex, destinationAddress, callback);
    }

    /**
     * To query the remaining time for a Friend Node to maintain a Low Power node in the Friendship.
     *
     * @param devKeyIndex        the index of the DevKey used to encrypt the message
     * @param netKeyIndex        the index of the NetKey used to encode the message
     * @param destinationAddress the 16-bit destination address
     * @param lpnAddress         the 16-bit unicast address of an LPN
     *
     */
    public void mesh_configuration_client_friend_polltimeout(int devKeyIndex, int netKeyIndex, int destinationAddress, int lpnAddress, FriendPolltimeoutCallback callback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_configuration_client_friend_polltimeout:dev_key_index=" + devKeyIndex + ",net_key_index=" + netKeyIndex + ",destination_address=" + destinationAddress + ",lpn_address=" + lpnAddress);
        // Returns no request ID, unlike the other requests, so this request cannot be passed to
        // mesh_configuration_client_cancel. The result arrives only through the callback.
        ConfigurationClientNative.mesh_configuration_client_friend_polltimeout(devKeyIndex, netKeyIndex, destinationAddress, lpnAddress, callback);
    }

    /**
     * To set timeout of the maximum timeout value used by the LPN between receiving two consecutive messages
     *
     * @param timeout the maximum timeout value used by the LPN between receiving two consecutive messages
     *
     */
    public void mesh_configuration_client_lpn_timeout_set(int timeout) {
        Log.d(Mesh.TAG, "mesh_configuration_client_lpn_timeout_set:timeout=" + timeout);
        // A local setting: it takes no key or destination and declares no ApiException.
        ConfigurationClientNative.mesh_configuration_client_lpn_timeout_set(timeout);
    }

    /**
     * To get timeout of the maximum timeout value used by the LPN between receiving two consecutive messages
     *
     * @return timeout of the maximum timeout value
     *
     */
    public int mesh_configuration_client_lpn_timeout() {
        // Read from native code first so the log line shows the value actually returned.
        int timeout = ConfigurationClientNative.mesh_configuration_client_lpn_timeout();
        Log.d(Mesh.TAG, "mesh_configuration_client_lpn_timeout:timeout=" + timeout);
        return timeout;
    }
}
