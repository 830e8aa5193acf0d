// Stand-in for the Flutter embedding (io.flutter, not served by any registry): the messenger
// between the platform side and Dart. Messages are handed over in memory as Java objects
// (MethodCall, Envelope, event values) instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Answers one message; a null reply means that nothing handled it. */
    interface BinaryReply {
        void reply(Object reply);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** Sends a message from the platform to Dart on the channel. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets the handler of the messages that Dart sends on the channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
