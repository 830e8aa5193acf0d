/*
 * Bridges the stack's timer requests onto an Android Handler. A schedule call posts a delayed
 * Message tagged with a counter value, and that value is returned as the handle for cancel. When
 * the delay expires, the handler passes the handle and message id to the shared static
 * MessageQueue.
 */
package com.belrinor.bluetoothmesh.adk.internal.message_queue;

import android.os.Handler;
import android.os.Message;

import com.belrinor.bluetoothmesh.adk_low.MessageQueue;
import com.belrinor.bluetoothmesh.adk_low.MessageQueueCallback;

public class MeshMessageQueue implements MessageQueueCallback {

  /**
   * Static and replaced by every constructor call, so the handler always delivers to the most
   * recently created MessageQueue.
   */
  static MessageQueue messageQueue;
  private static int counter = 0;

  private final Handler handler;

  public MeshMessageQueue() {
    // The no-argument Handler constructor binds to the Looper of the current thread, so this
    // constructor must run on a thread that has one.
    handler = new MeshMessageHandler();
    messageQueue = new MessageQueue();
  }

  @Override
  public int mesh_platform_message_schedule(int context_sequence, int message_id, int ms) {
    Message msg = Message.obtain();
    // Handles are handed out as 0, 1, 2 and so on. This counter is static, so handles stay unique
    // across all instances.
    msg.what = counter++;
    msg.obj = new MeshMessage(message_id);
    handler.sendMessageDelayed(msg, ms);

    return msg.what;
  }

  @Override
  public void mesh_platform_message_cancel(int schedulerHandle) {
    // This removes every pending message whose what equals the handle. For example, cancel(1)
    // drops only the message scheduled second, provided it has not been delivered yet.
    handler.removeMessages(schedulerHandle);
  }

  private static class MeshMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      MeshMessage meshMsg = (MeshMessage) msg.obj;
      // The handle returned from schedule is passed back along with the message id stored in
      // MeshMessage.
      messageQueue.mesh_stack_message_deliver(msg.what, meshMsg.data);
    }
  }

  private class MeshMessage {
    int data;

    MeshMessage(int data) {
      this.data = data;
    }
  }
}
