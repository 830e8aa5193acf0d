package com.belrinor.bluetoothmesh.adk_low;

/**
 * Receives incoming vendor model messages from native code.
 */
public interface VendorCallback {
    /**
     * Arguments in the order VendorNotificationControlAdapter hands them on to
     * LocalVendorSettingsMessageHandler: source and destination address, AppKey index, opcode,
     * parameters, TTL.
     */
    void message(Model model, int sourceAddress, int destinationAddress, int appKeyIndex, byte[] opCode, byte[] parameters, int ttl);
}
