package com.vallenex.m11.client.sdk

import java.util.concurrent.atomic.AtomicLong

private val correlationCounter = AtomicLong()

/** A new id for one request, e.g. "c-17". */
internal fun getCorrelationId(prefix: String): String = "$prefix-${correlationCounter.incrementAndGet()}"

/**
 * Runs a collection's "actions_before" / "actions_after": each {"collection", "args"} runs that
 * collection with "args" projected from {"args": the caller's args, "data": the reply (after only)}.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun M11Context.handleActions(
    actions: List<Map<String, Any?>?>?,
    args: Map<String, Any?>?,
    options: Map<String, Any?>,
    isPost: Boolean
) {
    actions.orEmpty().filterNotNull().forEach { action ->
        val name = action["collection"] as? String ?: return@forEach
        val input = mapOf("args" to args, "data" to if (isPost) options["data"] else null)
        val actionArgs = action["args"]?.let { projector.project(input, it, options) as? Map<String, Any?> } ?: args
        suspendRequest(name, actionArgs, mapOf("system" to options["system"]))
    }
}
