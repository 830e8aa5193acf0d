/*
 * Logs and forwards provisioner operations to ProvisionerNative. These cover lifecycle, session
 * creation, out-of-band setup, network and application key creation, and a device database keyed
 * by uuid. mesh_provisioner_init returns a node handle; Mesh keeps it and later passes it to
 * mesh_provisioner_deinit. Calls that change state log before forwarding, while the ddb queries
 * log after, so their log line shows the native result. Every method except
 * mesh_provisioner_ddb_size declares ApiException and lets it propagate.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import java.util.Arrays;

public class Provisioner {

    /**
     * Package-private, so instances come from Mesh, which keeps a single one.
     */
    Provisioner() { }

    public int mesh_provisioner_init(ProvisionerConfig config ) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_init");
        return ProvisionerNative.mesh_provisioner_init(config);
    }

    public void mesh_provisioner_deinit(int node_handle ) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_deinit");
        ProvisionerNative.mesh_provisioner_deinit(node_handle);
    }

    /**
     * The uuid is logged with Arrays.toString, which prints signed bytes, so a byte 0xF0 appears
     * as -16.
     */
    public void mesh_prov_provisioner_create_session(int net_key_index, byte[] uuid, int attention_timer_in_s) throws ApiException {
        Log.d(Mesh.TAG, "mesh_prov_provisioner_create_session netKeyIndex=" + net_key_index + " uuid=" + Arrays.toString(uuid) + " attentionTimerInS=" + attention_timer_in_s);
        ProvisionerNative.mesh_prov_provisioner_create_session(net_key_index, uuid, attention_timer_in_s);
    }

    /**
     * All seven values pass to native code unchanged; Java does not check min_size against
     * max_size.
     */
    public void mesh_provisioner_set_oob_requirements(byte[] uuid, int public_key, int auth_methods, int output_actions, int input_actions, int min_size, int max_size) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_set_oob_requirements uuid=" + Arrays.toString(uuid) + " public_key=" + public_key + " auth_methods=" + auth_methods + " output_actions=" + output_actions + " input_actions=" + input_actions + " min_size=" + min_size + " max_size=" + max_size );
        ProvisionerNative.mesh_provisioner_set_oob_requirements(uuid, public_key, auth_methods, output_actions, input_actions, min_size, max_size);
    }

    /**
     * Only the uuid is logged; the data bytes go to native code without being logged.
     */
    public void mesh_provisioner_oob_auth(byte[] uuid, byte[] data) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_oob_auth uuid=" + Arrays.toString(uuid));
        ProvisionerNative.mesh_provisioner_oob_auth(uuid, data);
    }

    public void mesh_provisioner_oob_pkey(byte[] uuid, byte[] data) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_oob_pkey uuid=" + Arrays.toString(uuid) + " data=" + Arrays.toString(data));
        ProvisionerNative.mesh_provisioner_oob_pkey(uuid, data);
    }

    public void mesh_provisioner_initialize_network(int address, int iv_index) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_initialize_network + address=" + address + "ivi=" + iv_index);
        ProvisionerNative.mesh_provisioner_initialize_network(address, iv_index);
    }

    /**
     * The log shows only the key index, never the net_key bytes.
     */
    public void mesh_provisioner_create_network(int net_key_index, byte[] net_key) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_create_network keyIndex=" + net_key_index);
        ProvisionerNative.mesh_provisioner_create_network(net_key_index, net_key);
    }

    /**
     * The application key is tied to net_key_index; as with the network key, only the indexes are
     * logged.
     */
    public void mesh_provisioner_create_appkey(int app_key_index, int net_key_index, byte[] appkey) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_create_appkey keyIndex=" + app_key_index + " netKeyIndex=" + net_key_index);
        ProvisionerNative.mesh_provisioner_create_appkey(app_key_index, net_key_index, appkey);
    }

    /**
     * Returns the native int unchanged; this method does not interpret it as true or false.
     */
    public  int mesh_provisioner_ddb_exists(byte[] uuid) throws ApiException {
        int exists = ProvisionerNative.mesh_provisioner_ddb_exists(uuid);
        Log.d(Mesh.TAG, "mesh_provisioner_ddb_exists uuid=" + Arrays.toString(uuid) + " result=" + exists);
        return exists;
    }

    /**
     * Every argument except device_key appears in the log.
     */
    public  void mesh_provisioner_ddb_add(byte[] uuid, byte[] device_key, int net_key_index, int address, int elements_num) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_ddb_add: uuid=" + Arrays.toString(uuid) + " netKeyIndex=" + net_key_index + " address=" + address + " elementsNum=" + elements_num);
        ProvisionerNative.mesh_provisioner_ddb_add(uuid, device_key, net_key_index, address, elements_num);
    }

    public  void mesh_provisioner_ddb_delete(byte[] uuid) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_ddb_delete uuid=" + Arrays.toString(uuid));
        ProvisionerNative.mesh_provisioner_ddb_delete(uuid);

    }
    /**
     * String concatenation logs a null result as "null", and the result is returned as is.
     */
    public  ProvisionerDeviceInfo mesh_provisioner_ddb_get(byte[] uuid) throws ApiException {
        ProvisionerDeviceInfo provisionerDeviceInfo = ProvisionerNative.mesh_provisioner_ddb_get(uuid);
        Log.d(Mesh.TAG, "mesh_provisioner_ddb_get uuid=" + Arrays.toString(uuid) + " result=" + provisionerDeviceInfo);
        return provisionerDeviceInfo;
    }

    /**
     * Unlike the other methods, this one declares no ApiException, so callers need no try block.
     */
    public  int mesh_provisioner_ddb_size() {
        int size = ProvisionerNative.mesh_provisioner_ddb_size();
        Log.d(Mesh.TAG, "mesh_provisioner_ddb_size result=" + size);
        return size;
    }
}
