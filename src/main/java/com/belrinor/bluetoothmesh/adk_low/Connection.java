/*
 * Feeds GATT link events into the mesh stack; constructing an instance registers the
 * ConnectionCallback that native code uses to connect, send, close and query MTU.
 */
package com.belrinor.bluetoothmesh.adk_low;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Connection {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private final ConnectionCallbackNative connectionCallbackNative;


    Connection(ConnectionCallback connectionCallback) {
        this.connectionCallbackNative = new ConnectionCallbackNative(connectionCallback);
    }


    public void mesh_gatt_event(int connectionHandle, State state, byte[] data) {
        // State is sent as its ordinal, so reordering the constants changes the value native code
        // sees: CONNECTED is 0, DISCONNECTED 1, DATA 2.
        ConnectionNative.mesh_gatt_event(connectionHandle, state.ordinal(), data);
    }

    public enum State {
        CONNECTED,
        DISCONNECTED,
        DATA
    }
}
