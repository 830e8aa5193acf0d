/*
 * Read-only view of a subnet's minimum security level and its key refresh phase and timestamp.
 */
package com.belrinor.bluetoothmesh.adk.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.data_model.Security;

public interface SubnetSecurity {
    Security getMinSecurity();

    Integer getKeyRefreshPhase();

    Long getKeyRefreshTimestamp();
}
