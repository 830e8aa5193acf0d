/*
 * Read-only view of a device key: raw key bytes and its index.
 */
package com.belrinor.bluetoothmesh.adk.data_model.key;

public interface DevKey {

    byte[] getKey();

    int getKeyIndex();

}
