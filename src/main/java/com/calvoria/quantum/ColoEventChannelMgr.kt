/*
 * Keeps one shared registry that maps string keys to Flutter event sinks, reached through get(),
 * so any caller can push events to a Dart listener by key. Adding a sink under a key that is
 * already taken replaces the old sink.
 */
package com.calvoria.quantum

import io.flutter.plugin.common.EventChannel

class ColoEventChannelMgr private constructor() {
    private val eventSinkMap: HashMap<String, EventChannel.EventSink>?

    fun addEventSink(
        key: String,
        sink: EventChannel.EventSink,
    ) {
        if (eventSinkMap == null) return
        eventSinkMap[key] = sink
    }

    fun removeEventSink(key: String) {
        if (eventSinkMap == null) return
        eventSinkMap.remove(key)
    }

    fun emit(
        key: String,
        any: Any,
    ) {
        if (eventSinkMap == null) return
        val sink: EventChannel.EventSink? = eventSinkMap[key]
        // When no sink is registered under the key, nothing is sent.
        sink?.success(any)
    }

    companion object {
        private var instance: ColoEventChannelMgr? = null

        /**
         * The instance is created on first access and the same one is returned afterwards.
         */
        private val _instance: ColoEventChannelMgr
            get() {
                if (instance == null) {
                    instance = ColoEventChannelMgr()
                }
                return instance!!
            }
        fun get(): ColoEventChannelMgr {
            return _instance
        }
    }

    init {
        eventSinkMap = HashMap()
    }
}
