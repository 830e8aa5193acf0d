// Stand-in for the Flutter embedding (io.flutter): the engine's messenger. Calls from Dart reach
// the handler set for their channel on the main thread; what the platform sends goes to the
// receiver that the Dart side (stubs/host) sets.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile BinaryMessageHandler dartReceiver;
    private volatile DartEntrypoint entrypoint;

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        // A second run throws here; Flutter only logs a warning and ignores the call.
        if (entrypoint != null) {
            throw new IllegalStateException("This DartExecutor has already been used to execute Dart code.");
        }
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler receiver = dartReceiver;
        if (receiver == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        receiver.onMessage(new Object[] {channel, message}, callback == null ? reply -> { } : onlyOnce(callback));
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The handler set for a channel, or null. */
    public BinaryMessageHandler getMessageHandler(String channel) {
        return handlers.get(channel);
    }

    public Iterable<String> getChannels() {
        return handlers.keySet();
    }

    /** Sets where the messages that the platform sends to Dart go; each is {channel, message}. */
    public void setDartReceiver(BinaryMessageHandler receiver) {
        dartReceiver = receiver;
    }

    /**
     * Delivers a message from Dart to the handler of its channel on the main thread; with no
     * handler the reply is null at once, as Flutter answers.
     */
    public void dispatchFromDart(final String channel, final Object message, final BinaryReply callback) {
        Runnable delivery = () -> {
            BinaryMessageHandler handler = handlers.get(channel);
            if (handler == null) {
                callback.reply(null);
            } else {
                // Unlike Flutter's messenger, which also sends an empty reply after logging, a
                // handler that throws before replying leaves the callback uncalled here.
                try {
                    handler.onMessage(message, onlyOnce(callback));
                } catch (RuntimeException e) {
                    // as Flutter's messenger: what a handler throws after replying is logged
                    Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }

    private static BinaryReply onlyOnce(final BinaryReply callback) {
        final AtomicBoolean done = new AtomicBoolean(false);
        return reply -> {
            if (done.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
            }
            callback.reply(reply);
        };
    }
}
