/*
 * Groups a node's security level, blacklist and beacon flags, and its sets of net-key and app-key
 * entries.
 */
package com.belrinor.bluetoothmesh.adk.data_model.node;

import com.belrinor.bluetoothmesh.adk.data_model.Security;

import java.util.Set;

public interface NodeSecurity {
    Security getSecurity();

    Boolean isBlacklisted();

    Boolean isSecureNetworkBeacon();

    Set<NodeNetKey> getNetKeys();

    Set<NodeAppKey> getAppKeys();
}
