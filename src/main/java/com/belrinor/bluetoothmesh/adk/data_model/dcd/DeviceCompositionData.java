/*
 * Read-only accessors for a device's composition data: four integer values and four flags
 * reporting which features the device supports.
 */
package com.belrinor.bluetoothmesh.adk.data_model.dcd;

public interface DeviceCompositionData {

    int getCid();

    int getPid();

    int getVid();

    int getCrpl();

    boolean supportsRelay();
    boolean supportsProxy();
    boolean supportsFriend();
    boolean supportsLowPower();
}
