package com.belrinor.bluetoothmesh.adk_low;

/**
 * Receives IV index events raised by the mesh stack.
 */
public interface StackIvCallback {
    /**
     * Carries both the network's and the node's IV index, in that order (as IvIndexAdapter
     * reads them), so the receiver can compare them.
     */
    void mesh_platform_iv_recovery_needed_event(int networkIvIndex, int localIvIndex);

    void mesh_platform_iv_update_event(int ivIndex, int transition);
}
