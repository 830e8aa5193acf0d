/*
 * Holds one net key index and whether that entry is marked updated.
 */
package com.belrinor.bluetoothmesh.adk.data_model.node;

public interface NodeNetKey {
    int getNetKeyIndex();

    boolean isUpdated();
}
