/*
 * The three fields are public and final and are fixed at construction; details may be any object.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.manager;

/**
 * An error for the event channel; QueuingEventSink hands its three parts to EventSink.error.
 */
public class ErrorEvent {
    public final String code;
    public final String message;
    public final Object details;

    public ErrorEvent(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
