package com.belrinor.bluetoothmesh.adk_low;

/**
 * Timer scheduling is delegated to the platform. When a timeout expires,
 * MessageQueue.mesh_stack_message_deliver should be called.
 */
public interface MessageQueueCallback {

    /**
     * Arguments in the order MeshMessageQueue reads them: context, the id passed back to
     * mesh_stack_message_deliver, then the delay in ms.
     */
    int mesh_platform_message_schedule(int context, int messageId, int timeoutMs);

    void mesh_platform_message_cancel(int messageId);
}
