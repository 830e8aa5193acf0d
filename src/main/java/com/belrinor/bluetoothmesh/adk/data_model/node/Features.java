/*
 * Read-only view of four feature flags as boxed Boolean values, which may be null.
 */
package com.belrinor.bluetoothmesh.adk.data_model.node;

public interface Features {
    Boolean isRelayEnabled();
    Boolean isProxyEnabled();
    Boolean isFriendEnabled();
    Boolean isLowPower();
}
