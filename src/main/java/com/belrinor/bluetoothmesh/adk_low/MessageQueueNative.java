/*
 * Declares the native call that MessageQueue uses to hand a message id and context back to the
 * stack.
 */
package com.belrinor.bluetoothmesh.adk_low;

class MessageQueueNative {
    static native void mesh_stack_message_deliver(int messageId, int context);
}
