/*
 * An immutable record of one provisioned device: key indexes, mesh address and element count. The
 * native ddb lookup returns it, and getters and toString expose the values.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class ProvisionerDeviceInfo {
    private final int devKeyIndex;
    private final int netKeyIndex;
    private final int meshAddress;
    private final int numElements;

    /**
     * Package-private, so code outside this package cannot build instances and only receives them,
     * for example from ProvisionerNative.mesh_provisioner_ddb_get.
     */
    ProvisionerDeviceInfo(int devKeyIndex, int netKeyIndex, int meshAddress, int numElements) {
        this.devKeyIndex = devKeyIndex;
        this.netKeyIndex = netKeyIndex;
        this.meshAddress = meshAddress;
        this.numElements = numElements;
    }

    public int getDevKeyIndex() {
        return devKeyIndex;
    }

    public int getNetKeyIndex() {
        return netKeyIndex;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getNumElements() {
        return numElements;
    }

    /**
     * Prints all four values as decimal ints, which makes it suitable for the Mesh.TAG debug logs.
     */
    @Override
    public String toString() {
        return "ProvisionerDeviceInfo{" +
                "devKeyIndex=" + devKeyIndex +
                ", netKeyIndex=" + netKeyIndex +
                ", meshAddress=" + meshAddress +
                ", numElements=" + numElements +
                '}';
    }
}
