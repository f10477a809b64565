package com.vallenex.m11.client.sdk

import kotlinx.coroutines.Job

/** The subscriptions the config defines; their running jobs end with [stopAll]. */
@Suppress("unused")
class Subscriptions(
    private val context: M11Context,
    private val definitions: Map<String, Any?>,
    private val events: EventEmitter
) {
    private val jobs = mutableListOf<Job>()

    fun stopAll() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
