/*
 * Runs configuration-client operations that add or delete application keys and network keys on a
 * remote node. Each public method first wraps the caller's callback into a low-level callback,
 * then starts the operation on the configuration client of the BluetoothMeshImpl singleton. The
 * caller's callback runs once per operation: with an error if the call throws ApiException,
 * otherwise with the success or failure outcome reported by the low-level callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.node_control.adapter;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.request.GroupGenericRequest;
import com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.request.SubnetGenericRequest;
import com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.response.GroupGenericResponse;
import com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.response.SubnetGenericResponse;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.ConfigurationClient;
import com.belrinor.bluetoothmesh.adk_low.callback.AppKeyCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.NetKeyCallback;

public class NodeControlAdapter {
  ConfigurationClient configurationClient() {
    // The client is looked up on every call, so the BluetoothMeshImpl singleton and its mesh must
    // already be set up when any operation starts.
    return BluetoothMeshImpl.getInstance().getMesh().getConfigurationClient();
  }

  public interface GroupCallback {
    /**
     * Receives the original request back. Exactly one of response and error is non-null.
     */
    void result(GroupGenericRequest request, GroupGenericResponse response, ErrorType error);
  }

  public void bindAppKeyToNode(GroupGenericRequest request, GroupCallback callback) {
    // The low-level callback is built before the call so that it can return the same request
    // object to the caller.
    AppKeyCallback status = map(request, callback);
    try {
      configurationClient()
          .mesh_configuration_client_appkey_add(
              request.getDeviceKeyIndex(),
              request.getCryptoSubnetKeyIndex(),
              request.getDevicePrimaryElementAddress(),
              request.getBindSubnetKeyIndex(),
              request.getApplicationKeyIndex(),
              status);
    } catch (ApiException reason) {
      // A synchronous failure is reported at once with a null response. In that case the low-level
      // callback is not expected to fire.
      callback.result(request, null, new ErrorType(reason));
    }
  }

  public void unbindAppKeyFromNode(GroupGenericRequest request, GroupCallback callback) {
    // Takes the same arguments as the add path and uses the same callback mapping, so success and
    // failure are reported exactly as for binding.
    AppKeyCallback status = map(request, callback);
    try {
      configurationClient()
          .mesh_configuration_client_appkey_delete(
              request.getDeviceKeyIndex(),
              request.getCryptoSubnetKeyIndex(),
              request.getDevicePrimaryElementAddress(),
              request.getBindSubnetKeyIndex(),
              request.getApplicationKeyIndex(),
              status);
    } catch (ApiException reason) {
      callback.result(request, null, new ErrorType(reason));
    }
  }

  public interface SubnetCallback {
    /**
     * Mirrors GroupCallback for network-key operations: the request comes back with either a
     * response or an error.
     */
    void result(SubnetGenericRequest request, SubnetGenericResponse response, ErrorType error);
  }

  public void addNodeToSubnet(SubnetGenericRequest request, SubnetCallback callback) {
    // Unlike the app-key calls, no application key index is passed, so only the device key, the
    // crypto subnet, the element address and the bound subnet index are used.
    NetKeyCallback status = map(request, callback);
    try {
      configurationClient()
          .mesh_configuration_client_netkey_add(
              request.getDeviceKeyIndex(),
              request.getCryptoSubnetKeyIndex(),
              request.getDevicePrimaryElementAddress(),
              request.getBindSubnetKeyIndex(),
              status);
    } catch (ApiException reason) {
      callback.result(request, null, new ErrorType(reason));
    }
  }

  public void removeNodeFromSubnet(SubnetGenericRequest request, SubnetCallback callback) {
    // Uses the same arguments and the same callback mapping as addNodeToSubnet, but calls the
    // netkey delete operation.
    NetKeyCallback status = map(request, callback);
    try {
      configurationClient()
          .mesh_configuration_client_netkey_delete(
              request.getDeviceKeyIndex(),
              request.getCryptoSubnetKeyIndex(),
              request.getDevicePrimaryElementAddress(),
              request.getBindSubnetKeyIndex(),
              status);
    } catch (ApiException reason) {
      callback.result(request, null, new ErrorType(reason));
    }
  }

  private AppKeyCallback map(GroupGenericRequest request, GroupCallback callback) {
    return new AppKeyCallback() {
      @Override
      public void success(int keyIndex, int unicastAddress) {
        // The key index and unicast address from the stack are discarded. The caller receives only
        // a fresh, empty GroupGenericResponse.
        callback.result(request, new GroupGenericResponse(), null);
      }

      @Override
      public void failure(int errorCode) {
        // The numeric stack error code is wrapped in an ErrorType, and the response is left null.
        callback.result(request, null, new ErrorType(errorCode));
      }
    };
  }

  private NetKeyCallback map(SubnetGenericRequest request, SubnetCallback callback) {
    return new NetKeyCallback() {
      @Override
      public void success(int keyIndex, int unicastAddress) {
        // As in the app-key mapping, the returned keyIndex and unicastAddress are dropped, and a
        // new SubnetGenericResponse signals success.
        callback.result(request, new SubnetGenericResponse(), null);
      }

      @Override
      public void failure(int errorCode) {
        // The failure code becomes an ErrorType, and the response is left null.
        callback.result(request, null, new ErrorType(errorCode));
      }
    };
  }
}
