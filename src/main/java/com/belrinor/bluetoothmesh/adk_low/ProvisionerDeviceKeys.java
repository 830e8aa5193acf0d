/*
 * Value holder for a device key together with its device-key index and network-key index. Only
 * code in the same package can build it, through the constructor; everyone else reads it through
 * the getters and a toString that prints the key bytes.
 */
package com.belrinor.bluetoothmesh.adk_low;

import java.util.Arrays;

public class ProvisionerDeviceKeys {
    private final byte[] dev_key;
    private final int devkey_index;
    private final int netkey_index;


    /**
     * The array is stored without a copy and getDev_key returns that same array, so writing into
     * either one changes this object's key.
     */
    ProvisionerDeviceKeys(byte[] dev_key, int devkey_index, int netkey_index) {
        this.dev_key = dev_key;
        this.devkey_index = devkey_index;
        this.netkey_index = netkey_index;
    }

    public byte[] getDev_key() {
        return dev_key;
    }

    public int getDevkey_index() {
        return devkey_index;
    }

    public int getNetkey_index() {
        return netkey_index;
    }

    @Override
    public String toString() {
        return "ProvisionerDeviceKeys{" +
                "dev_key=" + Arrays.toString(dev_key) +
                ", devkey_index=" + devkey_index +
                ", netkey_index=" + netkey_index +
                '}';
    }
}
