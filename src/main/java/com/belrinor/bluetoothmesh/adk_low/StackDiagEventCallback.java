package com.belrinor.bluetoothmesh.adk_low;

/**
 * Notified when a replay protection list entry for source_address changes.
 */
public interface StackDiagEventCallback {
    void rpl_entry_updated(int source_address, boolean high_seq_num);
}
