package com.belrinor.bluetoothmesh.adk_low;

/**
 * Notified when a replay protection list entry for address changes; is_changed as
 * DiagnosticEventAdapter reads it.
 */
public interface StackDiagEventCallback {
    void rpl_entry_updated(int address, boolean is_changed);
}
