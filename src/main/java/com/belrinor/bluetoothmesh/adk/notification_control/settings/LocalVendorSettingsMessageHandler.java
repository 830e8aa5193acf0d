/*
 * Callback for one incoming local vendor model message, with its addresses, app key index, op
 * code, parameters and TTL.
 */
package com.belrinor.bluetoothmesh.adk.notification_control.settings;

import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;

public interface LocalVendorSettingsMessageHandler {

    void message(LocalVendorModel localVendorModel, int sourceAddress, int destinationAddress,
                 int appKeyIndex, byte[] opCode, byte[] parameters, int ttl);

}
