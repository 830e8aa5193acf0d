/*
 * Defines what the app must supply for the mesh stack to use GATT: connecting a handle to a
 * service, sending bytes, closing and reporting MTU. Each service constant bundles three UUIDs,
 * read through its getters.
 */
package com.belrinor.bluetoothmesh.adk_low;

import java.util.UUID;

@SuppressWarnings("unused")
public interface ConnectionCallback {


    void mesh_platform_gatt_connect(int connectionHandle, CONNECTION_SERVICE service);

    boolean mesh_platform_gatt_send(int connectionHandle, byte[] data);

    void mesh_platform_gatt_close(int connectionHandle);

    int mesh_platform_gatt_mtu(int connectionHandle);

    /**
     * ConnectionCallbackNative picks a constant by array index, so PROXY must stay at 0 and
     * PROVISIONING at 1.
     */
    enum CONNECTION_SERVICE {
        /**
         * Each UUID is a 16-bit value expanded into the Bluetooth base UUID, listed as service,
         * then data in, then data out, matching the constructor order.
         */
        PROXY(UUID.fromString("00001828-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00002add-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00002ade-0000-1000-8000-00805f9b34fb")),
        PROVISIONING(UUID.fromString("00001827-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00002adb-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00002adc-0000-1000-8000-00805f9b34fb"));

        private UUID service;
        private UUID dataIn;
        private UUID dataOut;

        CONNECTION_SERVICE(UUID service, UUID dataIn, UUID dataOut) {
            this.service = service;
            this.dataIn = dataIn;
            this.dataOut = dataOut;
        }

        public UUID getService() {
            return service;
        }

        public UUID getDataIn() {
            return dataIn;
        }

        public UUID getDataOut() {
            return dataOut;
        }
    }
}
