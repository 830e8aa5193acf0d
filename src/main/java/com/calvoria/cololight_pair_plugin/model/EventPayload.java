/*
 * Abstract base for event payloads that adds a private key field to MoBase.
 */
package com.calvoria.cololight_pair_plugin.model;

public abstract class EventPayload extends MoBase {
    private String key;
}
