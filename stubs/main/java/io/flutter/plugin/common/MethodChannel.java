// Stand-in for the Flutter embedding (io.flutter): a named channel of method calls.
package io.flutter.plugin.common;

import android.util.Log;

public class MethodChannel {
    private static final String TAG = "MethodChannel";
    private final BinaryMessenger messenger;
    private final String name;

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingMethodCallHandler(handler));
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        StandardMessageCodec.check(arguments);
        // A callback that throws is not caught here, whereas Flutter logs it as a failure to
        // handle the result.
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else if (((Envelope) reply).success) {
                callback.success(((Envelope) reply).result);
            } else {
                Envelope error = (Envelope) reply;
                callback.error(error.code, error.message, error.details);
            }
        });
    }

    /** Hands a call from Dart to the handler, and the handler's result back as the reply. */
    public static final class IncomingMethodCallHandler implements BinaryMessenger.BinaryMessageHandler {
        private final MethodCallHandler handler;

        IncomingMethodCallHandler(MethodCallHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
            try {
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(Envelope.success(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(Envelope.error(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                Log.e(TAG, "Failed to handle method call", e);
                // Flutter sends null details and carries the stack trace in a separate field of
                // the error envelope; here the trace goes in details.
                reply.reply(Envelope.error("error", e.getMessage(), Log.getStackTraceString(e)));
            }
        }
    }
}
