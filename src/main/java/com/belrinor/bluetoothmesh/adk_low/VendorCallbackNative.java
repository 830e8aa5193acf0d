/*
 * Holds the one VendorCallback in a static field and forwards each vendor model message handler
 * call to it with all seven arguments in the same order; with no callback set, the call is logged
 * as an error and dropped.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

@SuppressWarnings("JniMissingFunction")
class VendorCallbackNative {
    private static VendorCallback vendorCallback;

    static VendorCallback getVendorCallback() {
        return vendorCallback;
    }

    static void setVendorCallback(VendorCallback vendorCallback) {
        VendorCallbackNative.vendorCallback = vendorCallback;
    }

    static void mesh_vendor_model_message_handler_fn_cb(Model model, int element, int src, int dst, byte[] va, byte[] message, int message_flags) {
        if(isCallbackNotNull())
            vendorCallback.message(model, element, src, dst, va, message, message_flags);
    }

    private static boolean isCallbackNotNull() {
        if(vendorCallback == null) {
            Log.e(Mesh.TAG, "Missing VendorCallback");
            return false;
        }

        return true;
    }
}
