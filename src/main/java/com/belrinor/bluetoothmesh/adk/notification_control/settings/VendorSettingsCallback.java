/*
 * Deprecated callback pair for vendor models: one method receives an incoming vendor message, and
 * the other supplies the flags and message used for the model's publication.
 */
package com.belrinor.bluetoothmesh.adk.notification_control.settings;

import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;

@Deprecated
public interface VendorSettingsCallback {

    interface VendorPublicationSettings {
        int getFlags();
        byte[] getMessage();
    }

    void handleMessage(VendorModel vendorModel, int clientID, int serverID, int appkey_id, byte[] opcode, byte[] message, int rssi);

    VendorPublicationSettings publicationSettings(VendorModel vendorModel);

}
