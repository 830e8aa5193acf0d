/*
 * Handle for an active subscription; cancel ends it.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

public interface MeshTask {
    void cancel();
}
