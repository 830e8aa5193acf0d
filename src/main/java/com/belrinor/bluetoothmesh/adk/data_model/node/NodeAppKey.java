/*
 * Holds one app key index and whether that entry is marked updated.
 */
package com.belrinor.bluetoothmesh.adk.data_model.node;

public interface NodeAppKey {
    int getAppKeyIndex();

    boolean isUpdated();
}
