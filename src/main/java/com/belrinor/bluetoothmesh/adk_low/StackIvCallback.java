package com.belrinor.bluetoothmesh.adk_low;

/**
 * Receives IV index events raised by the mesh stack.
 */
public interface StackIvCallback {
    /**
     * Carries both the node's and the network's IV index so the receiver can compare them.
     */
    void mesh_platform_iv_recovery_needed_event(int nodeIvIndex, int networkIvIndex);

    void mesh_platform_iv_update_event(int ivIndex, int transition);
}
