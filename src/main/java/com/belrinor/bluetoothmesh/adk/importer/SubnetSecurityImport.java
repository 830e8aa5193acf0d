/*
 * Carries a subnet's key refresh phase and timestamp and copies them into a new SubnetSecurityImpl
 * bound to a given subnet.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetSecurityImpl;

public class SubnetSecurityImport {

    private int keyRefreshPhase;
    private long keyRefreshTimestamp;

    SubnetSecurityImport(int keyRefreshPhase, long keyRefreshTimestamp) {
        this.keyRefreshPhase = keyRefreshPhase;
        this.keyRefreshTimestamp = keyRefreshTimestamp;
    }

    public int getKeyRefreshPhase() {
        return keyRefreshPhase;
    }

    public long getKeyRefreshTimestamp() {
        return keyRefreshTimestamp;
    }

    /**
     * The phase is not range-checked; both values are copied as given into the new object.
     */
    SubnetSecurityImpl performImport(SubnetImpl impl) {
        SubnetSecurityImpl subnetSecurityImpl = new SubnetSecurityImpl(impl);
        subnetSecurityImpl.setKeyRefreshPhase(keyRefreshPhase);
        subnetSecurityImpl.setKeyRefreshTimestamp(keyRefreshTimestamp);
        return subnetSecurityImpl;
    }
}
