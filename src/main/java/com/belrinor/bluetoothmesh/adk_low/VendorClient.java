/*
 * Gives applications instance methods for vendor models: checking and changing registration,
 * sending a message, and reading publish settings. Each method logs its arguments and calls the
 * VendorNative method of the same name, letting ApiException propagate; the callback lives in
 * VendorCallbackNative's static field, so every instance shares it.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import com.belrinor.bluetoothmesh.adk_low.callback.SendMessageCallback;

import java.util.Arrays;

public class VendorClient {

    public VendorCallback getVendorCallback() {
        return VendorCallbackNative.getVendorCallback();
    }

    public void setVendorCallback(VendorCallback vendorCallback) {
        VendorCallbackNative.setVendorCallback(vendorCallback);
    }

    public int mesh_vendor_model_registered(Model model) throws ApiException {
        Log.d(Mesh.TAG, "mesh_vendor_model_registered model=" + model);
        return VendorNative.mesh_vendor_model_registered(model);
    }

    /**
     * Arrays.toString turns a null opcode array into the text null, so logging does not fail on it
     * before the native call.
     */
    public void mesh_vendor_model_register(Model model, byte[] opcode_ptr) throws ApiException {
        Log.d(Mesh.TAG, "mesh_vendor_model_register model=" + model + " opcodePtr=" + Arrays.toString(opcode_ptr));
        VendorNative.mesh_vendor_model_register(model, opcode_ptr);
    }

    public void mesh_vendor_model_unregister(Model model) throws ApiException {
        Log.d(Mesh.TAG, "mesh_vendor_model_unregister model=" + model);
        VendorNative.mesh_vendor_model_unregister(model);
    }

    /**
     * The SendMessageCallback is passed straight to native code, not stored here; the log line
     * omits the model.
     */
    public void mesh_vendor_model_send(Model model, int appKeyIndex, int dst, byte[] va,
                                       byte[] message, int message_flags, SendMessageCallback sendMessageCallback) throws ApiException {
        Log.d(Mesh.TAG, "mesh_vendor_model_send appKeyIndex=" + appKeyIndex + " dst=" + dst + " va=" + Arrays.toString(va) + " message=" + Arrays.toString(message) + " messageFlags=" + message_flags);
        VendorNative.mesh_vendor_model_send(model, appKeyIndex, dst, va, message, message_flags, sendMessageCallback);
    }

    public PublishParameters mesh_vendor_model_publish_setting(Model model) throws ApiException {
        Log.d(Mesh.TAG, "mesh_vendor_model_publish_setting model=" + model);
        return VendorNative.mesh_vendor_model_publish_setting(model);
    }
}
