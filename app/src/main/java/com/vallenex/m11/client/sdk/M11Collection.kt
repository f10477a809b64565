package com.vallenex.m11.client.sdk

import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.validate.DefinitionError

/**
 * A collection of the config's "api": it calls operation "operation" of service "service" with the
 * caller's args (its "request" properties projected over them) and projects the reply with its
 * "response". "system" collections keep their data in the session, with the expiry that
 * "expiry" projects from the reply (epoch ms), and "bindings" name the session keys it needs.
 */
@Suppress("UNCHECKED_CAST")
class M11Collection(
    private val context: M11Context,
    val name: String,
    val definition: Map<String, Any?>
) {
    val isSystem: Boolean get() = definition["system"] == true

    val bindings: List<String> get() = definition["bindings"].asArray().map { it.toString() }

    suspend fun request(args: Map<String, Any?>?, options: Map<String, Any?>): Any? {
        val service = definition["service"] as? String
            ?: DefinitionError.throwDefinition("Collection \"$name\" names no service", "collection")
        val operation = definition["operation"] as? String
            ?: DefinitionError.throwDefinition("Collection \"$name\" names no operation", "collection")
        val result = context.invokeOperation(
            M11OperationCall(service, operation, args ?: emptyMap<String, Any?>(), listOfNotNull(definition["request"]), options)
        )
        val data = definition["response"].let { if (it != null) context.project(result, it as Map<String, Any?>, options) else result }
        val exp = definition["expiry"]?.let { Utils.toLong(context.projector.project(result, it, options)) }
        return mapOf("data" to data, "exp" to exp)
    }
}
