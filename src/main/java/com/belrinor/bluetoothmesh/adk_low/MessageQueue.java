/*
 * Thin wrapper that passes a message id and parameter back into the native stack.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class MessageQueue {

    public void mesh_stack_message_deliver(int messageId, int param) {
        MessageQueueNative.mesh_stack_message_deliver(messageId, param);
    }
}
