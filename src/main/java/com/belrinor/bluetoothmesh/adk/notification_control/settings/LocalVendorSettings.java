/*
 * Pairs a byte array of op codes with the handler for local vendor messages. Both are stored by
 * reference exactly as passed in, and the getters return those same references.
 */
package com.belrinor.bluetoothmesh.adk.notification_control.settings;

public class LocalVendorSettings {
    private byte[] opCodes;
    private LocalVendorSettingsMessageHandler localVendorSettingsMessageHandler;

    public LocalVendorSettings(byte[] opCodes, LocalVendorSettingsMessageHandler localVendorSettingsMessageHandler) {
        this.opCodes = opCodes;
        this.localVendorSettingsMessageHandler = localVendorSettingsMessageHandler;
    }

    public byte[] getOpCodes() {
        return opCodes;
    }

    public LocalVendorSettingsMessageHandler getLocalVendorSettingsMessageHandler() {
        return localVendorSettingsMessageHandler;
    }
}
