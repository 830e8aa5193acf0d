package com.belrinor.bluetoothmesh.adk_low;

/**
 * Receives incoming vendor model messages from native code.
 */
public interface VendorCallback {
    /**
     * va carries virtual address label bytes for messages sent to a virtual address.
     */
    void message(Model model, int element, int src, int dst, byte[] va, byte[] message, int message_flags);
}
