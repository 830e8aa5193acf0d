/*
 * Wraps one lazily created QueuingEventSink in a process-wide singleton. Events emitted before
 * initWithEventSink are queued and then replayed in order once the Flutter sink arrives. emitEvent
 * sends the Event's map form, and destroy closes the stream.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.manager;

import com.calvoria.ble_mesh_plugin.ble_mesh.exception.UninitializedException;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.Event;

import io.flutter.plugin.common.EventChannel;

public class EventManager {
    private static EventManager _instance;
    private QueuingEventSink eventSink;

    private EventManager() {
        // Created here and never reassigned, so it is non-null for every call that follows.
        eventSink = new QueuingEventSink();
    }

    public static EventManager getInstance() {
        if (_instance == null) {
            _instance = new EventManager();
        }
        return _instance;
    }

    public void initWithEventSink(EventChannel.EventSink eventSink) {
        // Any queued events are flushed to the new sink right away.
        this.eventSink.setDelegate(eventSink);
    }

    public void emitEvent(Event event) throws UninitializedException {
        eventSink.emitEvent(event.toMap());
    }

    public void emitErrEvent(ErrorEvent event) throws UninitializedException {
        if (eventSink == null) {
            throw new UninitializedException("EventSink");
        }
        this.eventSink.emitEvent(event);
    }

    public void destroy() {
        if (eventSink != null) {
            // After this, the sink ignores further events.
            eventSink.endOfStream();
        }
    }
}
