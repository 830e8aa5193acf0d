package com.belrinor.bluetoothmesh.adk_low;

/**
 * Timer scheduling is delegated to the platform. When a timeout expires,
 * MessageQueue.mesh_stack_message_deliver should be called.
 */
public interface MessageQueueCallback {

    int mesh_platform_message_schedule(int messageId, int timeoutMs, int context);

    void mesh_platform_message_cancel(int messageId);
}
