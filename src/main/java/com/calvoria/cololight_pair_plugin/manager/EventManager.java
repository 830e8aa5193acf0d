/*
 * Lazily created singleton that owns one QueuingEventSink for the whole process. initWithEventSink
 * attaches a Flutter EventChannel sink as that queue's delegate. emitEvent and emitErrEvent push
 * payloads into the queue, and destroy ends its stream.
 */
package com.calvoria.cololight_pair_plugin.manager;

import com.calvoria.ble_mesh_plugin.ble_mesh.manager.ErrorEvent;
import com.calvoria.ble_mesh_plugin.ble_mesh.manager.QueuingEventSink;
import com.calvoria.cololight_pair_plugin.exception.UninitializedException;
import com.calvoria.cololight_pair_plugin.model.Event;

import io.flutter.plugin.common.EventChannel;

public class EventManager {
    private static EventManager _instance;

    private QueuingEventSink eventSink;

    private EventManager() {
        this.eventSink = new QueuingEventSink();
    }

    /**
     * The first call creates the instance and later calls return it, so every caller shares the
     * same sink.
     */
    public static EventManager getInstance() {
        if (_instance == null) {
            _instance = new EventManager();
        }

        return _instance;
    }

    /**
     * Only the delegate changes; the QueuingEventSink built in the constructor stays in place.
     */
    public void initWithEventSink(EventChannel.EventSink eventSink) {
        this.eventSink.setDelegate(eventSink);
    }

    /**
     * The Event is flattened with toMap before emitting, while error events are passed through
     * unconverted.
     */
    public void emitEvent(Event event) throws UninitializedException {
        eventSink.emitEvent(event.toMap());
    }

    public void emitErrEvent(ErrorEvent event) throws UninitializedException {
        if (eventSink == null) {
            throw new UninitializedException("EventSink");
        }
        eventSink.emitEvent(event);
    }

    /**
     * The instance stays cached after this, so getInstance returns the same manager with its
     * stream ended.
     */
    public void destroy() {
        if (eventSink != null) {
            eventSink.endOfStream();
        }
    }
}
