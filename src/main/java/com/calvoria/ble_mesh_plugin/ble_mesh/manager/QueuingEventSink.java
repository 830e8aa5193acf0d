/*
 * Buffers events until a Flutter EventSink delegate is present, then forwards them in the order
 * they were queued. The private end-of-stream marker becomes delegate.endOfStream, and ErrorEvent
 * becomes delegate.error. Any other object is passed to delegate.success. Once endOfStream has
 * run, later events are dropped.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.manager;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

public final class QueuingEventSink {
    private EventChannel.EventSink delegate;
    private ArrayList<Object> eventQueue = new ArrayList<>();
    private boolean done = false;

    public void setDelegate(EventChannel.EventSink delegate) {
        this.delegate = delegate;
        maybeFlush();
    }

    public void endOfStream() {
        enqueue(new EndOfStreamEvent());
        maybeFlush();
        // Set after the flush so that the marker itself gets queued. A second call adds no marker,
        // because enqueue already returns early.
        done = true;
    }

    public void emitErrEvent(ErrorEvent event) {
        enqueue(event);
        maybeFlush();
    }

    public void emitEvent(Object event) {
        enqueue(event);
        maybeFlush();
    }

    private void enqueue(Object event) {
        if (done) {
            return;
        }

        eventQueue.add(event);
    }

    private void maybeFlush() {
        // With no delegate, events stay queued until setDelegate is called.
        if (delegate == null) {
            return;
        }

        for (Object event : eventQueue) {
            if (event instanceof EndOfStreamEvent) {
                delegate.endOfStream();
            } else if (event instanceof ErrorEvent) {
                ErrorEvent err = (ErrorEvent) event;
                delegate.error(err.code, err.message, err.details);
            } else {
                delegate.success(event);
            }
        }
        // Cleared only after every queued item has been delivered.
        eventQueue.clear();
    }

    private static class EndOfStreamEvent {
    }
}
