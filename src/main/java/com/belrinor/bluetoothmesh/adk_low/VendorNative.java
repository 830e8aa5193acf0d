/*
 * Declares the JNI functions behind VendorClient for vendor model registration, sending and
 * publish settings; the package-private class keeps them reachable only from this package, and
 * each one declares ApiException.
 */
package com.belrinor.bluetoothmesh.adk_low;

import com.belrinor.bluetoothmesh.adk_low.callback.SendMessageCallback;

@SuppressWarnings("JniMissingFunction")
class VendorNative {

    static native int mesh_vendor_model_registered(Model model) throws ApiException;

    static native void mesh_vendor_model_register(Model model, byte[] opcode_ptr) throws ApiException;

    static native void mesh_vendor_model_unregister(Model model) throws ApiException;

    static native void mesh_vendor_model_send(Model model, int appKeyIndex, int dst, byte[] va,
                                            byte[] message, int message_flags, SendMessageCallback sendMessageCallback) throws ApiException;

    static native PublishParameters mesh_vendor_model_publish_setting(Model model) throws ApiException;
}
