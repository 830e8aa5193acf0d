// Stand-in for the Flutter embedding (io.flutter): a named channel of events to Dart. Dart
// starts and stops the stream with the "listen" and "cancel" calls.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class EventChannel {
    private static final String TAG = "EventChannel";
    private final BinaryMessenger messenger;
    private final String name;

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
    }

    /** Answers Dart's listen and cancel calls and sends the handler's events to Dart. */
    public final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {
        private final StreamHandler handler;
        private final AtomicReference<EventSink> activeSink = new AtomicReference<>(null);

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                EventSink sink = new EventSinkImplementation();
                if (activeSink.getAndSet(sink) != null) {
                    // An exception from onCancel escapes here before onListen runs; Flutter
                    // catches and logs it, then goes on to open the new stream.
                    handler.onCancel(null);
                }
                try {
                    handler.onListen(call.arguments, sink);
                    reply.reply(Envelope.success(null));
                } catch (RuntimeException e) {
                    activeSink.set(null);
                    Log.e(TAG, "Failed to open event stream", e);
                    reply.reply(Envelope.error("error", e.getMessage(), null));
                }
            } else if ("cancel".equals(call.method)) {
                if (activeSink.getAndSet(null) != null) {
                    // Flutter catches a throw here too and replies with an error envelope; here it
                    // escapes and no reply is sent.
                    handler.onCancel(call.arguments);
                    reply.reply(Envelope.success(null));
                } else {
                    reply.reply(Envelope.error("error", "No active stream to cancel", null));
                }
            } else {
                reply.reply(null);
            }
        }

        private final class EventSinkImplementation implements EventSink {
            private boolean hasEnded;

            @Override
            public void success(Object event) {
                if (!hasEnded && activeSink.get() == this) {
                    messenger.send(name, Envelope.success(event), null);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (!hasEnded && activeSink.get() == this) {
                    messenger.send(name, Envelope.error(errorCode, errorMessage, errorDetails), null);
                }
            }

            @Override
            public void endOfStream() {
                if (!hasEnded && activeSink.get() == this) {
                    hasEnded = true;
                    messenger.send(name, null, null);
                }
            }
        }
    }
}
