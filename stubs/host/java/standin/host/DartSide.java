// Part of the Dart-side stand-in (stubs/host): plays the Dart side of a Flutter engine. It sends
// method calls through the engine's messenger, listens on the event channels that the plugins
// set up, and keeps what the platform sends (events, calls into Dart, replies that come after the
// wait) in arrival order. While it waits it runs the main looper, with Robolectric's clock
// following real time.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.Envelope;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Acts as the Dart end of one engine's messenger: calls go out through dispatchFromDart and the
 * main looper is stepped until a reply or a timeout, while whatever the platform sends into Dart
 * is queued in arrival order until drain.
 */
public final class DartSide {
    public static volatile long replyTimeoutMillis = 5000;
    private static long lastStepNanos = System.nanoTime();
    private final DartExecutor executor;
    private final Set<String> listening = new HashSet<>();
    private final List<Received> received = new ArrayList<>();

    /** What the platform sent to Dart: an event on an event channel, or a call into Dart. */
    public static final class Received {
        public final String channel;
        public final boolean isEvent;
        /** An event's value, the arguments of a call into Dart, or the method of a late reply. */
        public final Object value;
        /** The Envelope of an event (null at the end of the stream), the MethodCall, or the late Reply. */
        public final Object message;

        Received(String channel, boolean isEvent, Object value, Object message) {
            this.channel = channel;
            this.isEvent = isEvent;
            this.value = value;
            this.message = message;
        }

        public String line() {
            if (message instanceof Reply) {
                return "reply " + channel + " " + value + " " + ((Reply) message).line();
            } else if (!isEvent) {
                return "invoke " + channel + " " + ((MethodCall) message).method + " " + Json.write(value);
            } else if (message == null) {
                return "event " + channel + " endOfStream";
            }
            Envelope envelope = (Envelope) message;
            return envelope.success ? "event " + channel + " " + Json.write(envelope.result)
                    : "event " + channel + " error " + Json.write(errorMap(envelope));
        }
    }

    /** The answer to one call from Dart. */
    public static final class Reply {
        public enum Kind { VALUE, ERROR, NOT_IMPLEMENTED, NOTHING_ANSWERED, NO_REPLY }

        public final Kind kind;
        public final Envelope envelope;
        public final String channel;

        Reply(Kind kind, Envelope envelope, String channel) {
            this.kind = kind;
            this.envelope = envelope;
            this.channel = channel;
        }

        /** The success value; fails when the reply is anything else. */
        public Object value() {
            if (kind != Kind.VALUE) {
                throw new AssertionError("expected a value, got " + line());
            }
            return envelope.result;
        }

        public String line() {
            switch (kind) {
                case VALUE:
                    return Json.write(envelope.result);
                case ERROR:
                    return "error " + Json.write(errorMap(envelope));
                case NOT_IMPLEMENTED:
                    return "notImplemented";
                case NOTHING_ANSWERED:
                    return "nothingAnswered: no handler is set on channel " + channel;
                default:
                    return "noReply";
            }
        }
    }

    public DartSide(DartExecutor executor) {
        this.executor = executor;
        executor.setDartReceiver((message, reply) -> {
            Object[] sent = (Object[]) message;
            String channel = (String) sent[0];
            Object payload = sent[1];
            synchronized (received) {
                if (payload instanceof MethodCall) {
                    received.add(new Received(channel, false, ((MethodCall) payload).arguments, payload));
                } else {
                    Object value = payload == null ? null : ((Envelope) payload).result;
                    received.add(new Received(channel, true, value, payload));
                }
            }
            // Dart sets no handlers of its own here: a call into Dart is answered as not implemented.
            reply.reply(null);
        });
    }

    public DartExecutor executor() {
        return executor;
    }

    /** Sends a call and waits for its reply, running the main looper meanwhile. */
    public Reply call(String channel, String method, Object arguments) {
        // Reported at once as NOTHING_ANSWERED; on Flutter, Dart gets an empty reply and
        // invokeMethod throws MissingPluginException.
        if (executor.getMessageHandler(channel) == null) {
            return new Reply(Reply.Kind.NOTHING_ANSWERED, null, channel);
        }
        final AtomicReference<Object[]> answer = new AtomicReference<>();
        final AtomicBoolean gaveUp = new AtomicBoolean();
        executor.dispatchFromDart(channel, new MethodCall(method, arguments), reply -> {
            synchronized (received) {
                if (gaveUp.get()) {
                    // A reply after the wait is kept with what arrived, as "reply <channel> <method> ...".
                    received.add(new Received(channel, false, method, reply(reply, channel)));
                } else {
                    answer.set(new Object[] {reply});
                }
            }
        });
        // Waits at most replyTimeoutMillis, where a Dart future waits for its reply without limit.
        long deadline = System.nanoTime() + replyTimeoutMillis * 1_000_000L;
        while (answer.get() == null && System.nanoTime() < deadline) {
            step();
            sleep(2);
        }
        step();
        Object[] got;
        synchronized (received) {
            got = answer.get();
            gaveUp.set(got == null);
        }
        return got == null ? new Reply(Reply.Kind.NO_REPLY, null, channel) : reply(got[0], channel);
    }

    private static Reply reply(Object got, String channel) {
        if (got == null) {
            return new Reply(Reply.Kind.NOT_IMPLEMENTED, null, channel);
        }
        Envelope envelope = (Envelope) got;
        return new Reply(envelope.success ? Reply.Kind.VALUE : Reply.Kind.ERROR, envelope, channel);
    }

    /** Starts listening on each event channel that has a stream handler and is not listened yet. */
    public List<Reply> listenAll() {
        List<Reply> replies = new ArrayList<>();
        List<String> channels = new ArrayList<>();
        for (String channel : executor.getChannels()) {
            channels.add(channel);
        }
        for (String channel : channels) {
            // Listens, with null arguments, on every event channel that has a stream handler;
            // Flutter sends listen only when Dart code subscribes to the stream.
            if (!listening.contains(channel)
                    && executor.getMessageHandler(channel) instanceof EventChannel.IncomingStreamRequestHandler) {
                listening.add(channel);
                replies.add(call(channel, "listen", null));
            }
        }
        return replies;
    }

    /** What arrived since the last call of this, in order. */
    public List<Received> drain() {
        synchronized (received) {
            List<Received> out = new ArrayList<>(received);
            received.clear();
            return out;
        }
    }

    /** The values of the events that arrived on a channel since the last drain, in order. */
    public List<Object> events(String channel) {
        List<Object> values = new ArrayList<>();
        for (Received item : drain()) {
            if (item.isEvent && item.channel.equals(channel)) {
                values.add(item.value);
            }
        }
        return values;
    }

    /** Runs the main looper for about this long. */
    public static void pump(long millis) {
        long deadline = System.nanoTime() + millis * 1_000_000L;
        do {
            step();
            sleep(2);
        } while (System.nanoTime() < deadline);
    }

    /** Runs what is due on the main looper, first moving Robolectric's clock on by the real time passed. */
    public static synchronized void step() {
        long now = System.nanoTime();
        long millis = (now - lastStepNanos) / 1_000_000L;
        if (millis > 0) {
            lastStepNanos += millis * 1_000_000L;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static java.util.Map<String, Object> errorMap(Envelope envelope) {
        java.util.Map<String, Object> error = new java.util.LinkedHashMap<>();
        error.put("code", envelope.code);
        error.put("message", envelope.message);
        error.put("details", envelope.details);
        return error;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
