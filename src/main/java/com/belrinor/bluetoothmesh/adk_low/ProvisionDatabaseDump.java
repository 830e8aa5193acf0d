/*
 * Immutable pair of a raw provisioner database byte array and an entry count, both stored as given
 * with no checks.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class ProvisionDatabaseDump {

    private final byte[] data;
    private final int entries;

    public ProvisionDatabaseDump(byte[] data, int entries) {
        this.data = data;
        this.entries = entries;
    }

    public byte[] getData() {
        return data;
    }

    public int getEntries() {
        return entries;
    }
}
