/*
 * Mutable holder that pairs a byte array of opcodes with a VendorSettingsCallback. Each setter
 * stores the given reference as is, and both fields stay null until they are set.
 */
package com.belrinor.bluetoothmesh.adk.notification_control.settings;

@Deprecated
public class VendorRegistrationSettings {
    private byte[] opCodes;
    private VendorSettingsCallback vendorCallback;

    public byte[] getOpCodes() {
        return opCodes;
    }

    public void setOpCodes(byte[] opCodes) {
        this.opCodes = opCodes;
    }

    public VendorSettingsCallback getVendorCallback() {
        return vendorCallback;
    }

    public void setVendorCallback(VendorSettingsCallback vendorCallback) {
        this.vendorCallback = vendorCallback;
    }
}
