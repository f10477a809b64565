package com.vallenex.m11.client.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

/** One emitted event: its name, payload and options. */
class Event(val name: String, val payload: Any?, val options: Any?)

/** Something that listens to events of an [EventEmitter]. */
interface EventListener {
    suspend fun onEvent(event: String, payload: Any?, options: Any?)
}

/**
 * Named events. Every listener runs in its own coroutine of [scope] and is registered at once, so
 * it gets every event emitted after [on] returns. [on] returns the listener's Job; [off] (or
 * cancelling that Job) removes it.
 */
open class EventEmitter(val scope: CoroutineScope) {
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 256)

    fun emit(event: String, payload: Any? = null, options: Any? = null) {
        events.tryEmit(Event(event, payload, options))
    }

    fun on(event: String, listener: EventListener): Job =
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            var done = false
            events.takeWhile { !done }.filter { it.name == event }.collect {
                if (listener is SuspendEE && listener.once) done = true
                listener.onEvent(it.name, it.payload, it.options)
            }
        }

    fun on(event: String, handler: (String, Any?, Any?) -> Unit): Job =
        on(event, object : EventListener {
            override suspend fun onEvent(event: String, payload: Any?, options: Any?) = handler(event, payload, options)
        })

    fun addListener(event: String, listener: EventListener): Job = on(event, listener)

    @Suppress("UNUSED_PARAMETER")
    fun off(event: String, job: Job?) {
        job?.cancel()
    }
}

/** A suspending listener, run in [scope]; with [once] it handles only the first event. */
class SuspendEE(
    val once: Boolean,
    val scope: CoroutineScope,
    private val handler: suspend (String, Any?, Any?) -> Unit
) : EventListener {
    override suspend fun onEvent(event: String, payload: Any?, options: Any?) = handler(event, payload, options)
}

/** Emits every event it hears again, under the name [type], on [target]. */
class ServiceEventForwarder(private val target: EventEmitter, private val type: String) : EventListener {
    override suspend fun onEvent(event: String, payload: Any?, options: Any?) {
        target.emit(type, payload, options)
    }
}
