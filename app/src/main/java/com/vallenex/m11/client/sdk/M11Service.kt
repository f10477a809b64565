/*
 * Turns a service definition into callable operations and runs them through a provider. The
 * definition is split into an operations map and a config made of everything else, and the config
 * lazily builds the provider. invokeOperation resolves an operation, and doInvoke projects
 * bindings into a request, executes it, applies declared changes and projects the response. A
 * failure goes to handleRequestError, which picks a response rule by status and then rethrows,
 * throws after restoring the session, retries with backoff through invokeOperation, or returns the
 * error body as the result.
 */
package com.vallenex.m11.client.sdk

import com.vallenex.m11.client.sdk.providers.BaseProvider
import com.vallenex.m11.client.sdk.providers.providerFactory
import com.vallenex.m11.client.sdk.validate.DefinitionError

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

data class M11Service(
    internal val m11Context: M11Context,
    val name: String,
    val definition: Map<String, Any?>
) : EventEmitter(m11Context.scope) {
    private val changes =
        MutableStateFlow<Map<String, List<AsyncData<Map<String, Any?>?>>>>(mapOf())
    val operations: Map<String, Map<String, Any>>
    private val config: Map<String, Any?>

    init {
        // remove returns the removed operations value and leaves it out of clone, so config is the
        // definition minus "operations". For example, {"operations": {...}, "responses": {...}}
        // gives the config {"responses": {...}}.
        val (operationsDef, configDef) = run {
            val clone = definition.toMutableMap()
            clone.remove("operations") to clone
        }
        // If there is no "operations" entry, this cast receives null and construction fails with
        // an exception.
        operations = operationsDef as Map<String, Map<String, Any>>
        config = configDef
    }

    /**
     * Property initializers run in declaration order after the init block above, so operations is
     * already assigned here. Entries are keyed by the normalized operation's name, not by the
     * definition key.
     */
    internal val normalizedOperations = operations
        .map { (key, value) ->
            val normOp = M11Operation.create(m11Context, this, key, value)
            normOp.name to normOp
        }
        .toMap()

    /**
     * Lazy, so the first call to initialize, doInvoke or close creates the provider.
     */
    private val provider: BaseProvider by lazy {
        providerFactory(this, config)
    }

    val operationNames: Collection<String>
        get() = operations.keys

    fun getOperation(name: String): M11Operation? {
        // Names starting with '#' are internal operations built on the fly
        if (name.startsWith('#')) {
            // Names starting with '#' are never looked up in normalizedOperations. A fresh
            // operation whose definition holds only its name is built on every call.
            return M11Operation.create(m11Context, this, name, mapOf("name" to name))
        }
        return normalizedOperations[name]
    }

    internal suspend fun invokeOperation(context: M11Context, operationRequest: M11OperationCall): Any? {
        // An unknown name fails here, outside the try, so it never reaches handleRequestError.
        val operation = getOperation(operationRequest.operation) ?: DefinitionError.throwDefinition(
            "Unknown operation: '${operationRequest.operation}' in service '$name'",
            "service"
        )
        return try {
            doInvoke(
                context,
                operationRequest.args,
                operationRequest.bindings,
                operation,
                operationRequest.options
            )
        } catch (unknownError: Throwable) {
            // handleRequestError either returns a substitute result or throws.
            handleRequestError(unknownError, operationRequest)
        }
    }

    internal suspend fun doInvoke(
        context: M11Context,
        args: Any?,
        operationBindings: List<Any?>,
        operation: M11Operation,
        options: Map<String, Any?>
    ): Any? {
        val operationDef = operation.definition
        // The caller's list is copied before adding to it. The order is caller bindings, then the
        // operation's request definition, then its parameters. Later bindings are merged later in
        // buildRequest, so their keys win.
        val additionalBindings = operationBindings.toMutableList()
        operationDef["request"]?.let { additionalBindings.add(it) }
        val params = Utils.keyBy("name", operationDef["parameters"])
        params?.let {
            additionalBindings.add(it)
        }
        val request = buildRequest(context, args, additionalBindings, options)
        val data = when {
            // Internal operations return the provider's result directly and skip change
            // application and response projection. Without callInternal support they go through
            // execute like any other operation.
            operation.name.startsWith('#') && provider.supportCallInternal ->
                return provider.callInternal(request, operation.name, options)
            else ->
                provider.execute(operation, request, options).let {
                    // A non-null result from applyChanges replaces the provider data, and a null
                    // result keeps the data.
                    operationDef["changes"]?.let { changes ->
                        m11Context.applyChanges(Utils.getByKey(changes, "entity"), it, changes) ?: it
                    } ?: it
                }
        }
        // The response projection sees the options plus the original args and the data.
        return context.project(
            data,
            operationDef["response"] as Map<String, Any?>?,
            options + mapOf("args" to args, "data" to data)
        )
    }

    /**
     * Starts from a copy of the input when it is a map, and from an empty map otherwise. Each
     * binding with keys is wrapped as an object schema whose properties are that binding. It is
     * projected against the accumulated map, and the result is merged in.
     */
    private suspend fun buildRequest(
        context: M11Context,
        input: Any?,
        bindings: List<Any?>,
        options: Map<String, Any?>
    ) =
        bindings
            .filter { Utils.hasKeys(it) }
            .map { mapOf(
                "type" to "object",
                "properties" to it
            ) }
            .fold((input as? Map<String, Any?>)?.toMutableMap() ?: mutableMapOf()) { acc, def ->
                acc.putAll(context.project(acc, def, options) as Map<String, Any?>)
                acc
            }

    /**
     * Providers may throw NotImplementedError for close, which is ignored. The call still creates
     * the provider if nothing has used it yet.
     */
    suspend fun close() {
        try {
            provider.close()
        } catch (e: NotImplementedError) {}
    }

    /**
     * Overridden so the definition map is left out of the generated data class string.
     */
    override fun toString(): String {
        return "M11Service(name=$name, m11Context=$m11Context)"
    }

    private suspend fun handleRequestError(
        currentErr: Throwable,
        operationRequest: M11OperationCall
    ): Any? {
        val retry = operationRequest.isRetry
        val operationName = operationRequest.operation

        val serverErr: Map<String, Any?>? = Errors.response(currentErr)
        Errors.isClientError(currentErr)

        // Cancellation is rethrown unchanged so coroutine cancellation propagates.
        if (Errors.isCancel(currentErr)) {
            throw currentErr
        }

        // An error without response data has no status to match a rule against.
        if (serverErr == null) {
            throw currentErr
        }

        // Load the ResponseRules definition
        val responseRules = mutableMapOf<String, Any?>()
        val configResponses = config["responses"]
        if (configResponses != null) {
            responseRules += configResponses as Map<String, Any?>
        }
        // Attempt to get the operation rules
        val operationResponses = getOperation(operationName)!!.definition["responses"]
        if (operationResponses != null) {
            responseRules.putAll(operationResponses as Map<String, Any?>)
        }

        // Extract the ResponseRule
        val responseRule: Any? = responseRules[Utils.getByKey(serverErr, "status").toString()]
        if (responseRule == null) {
            throw currentErr
        }
        var finalErr = currentErr

        // Run the error response through the error projection – if defined
        val errorProjection = Utils.getByKey(responseRule, "response")
        if (errorProjection != null) {
            // If the projection fails, the error is logged and the previous error is kept, unless
            // the failure is a cancellation.
            finalErr = try {
                val errorValue = m11Context.project(
                    serverErr,
                    errorProjection as Map<String, Any?>,
                    emptyMap()
                )
                val errorMap = errorValue as? Map<String, Any?>
                ResponseError(
                    message = currentErr.message,
                    response = errorMap,
                    cause = currentErr
                )
            } catch (projectionErr: Throwable) {
                if (Errors.isCancel(projectionErr)) {
                    throw projectionErr
                }
                Logger.e {
                    "M11Service.handleRequestError can't project error response" to projectionErr
                }
                finalErr
            }
        }

        // Check for operation re-authorize first, because this always ends with a throw
        val session = Utils.getByKey(responseRule, "session")
        if (session != null) {
            var error = finalErr
            // The elvis chain binds tighter than ||, so a SessionError is built when the resolved
            // flag is true or on a first attempt. With the flag false on a retry, finalErr is
            // thrown as it is.
            if (Utils.getByKey(responseRule, "emitUnauthorized") as? Boolean ?: m11Context.sdkOptions.emitUnauthorized ?: true || !retry) {
                error = SessionError(
                    message = finalErr.message,
                    response = Errors.response(finalErr),
                    cause = finalErr.cause ?: finalErr
                )
            }
            Logger.i { "M11Service.handleRequestError session error" to error }
            if (!retry) {
                // The session is restored only on a first attempt, and this branch always ends by
                // throwing.
                m11Context.session.restore(session, operationRequest.options)
            }
            throw error
        }

        // Retry the operation with backoff while attempts remain
        if (Utils.getByKey(responseRule, RESPONSE_RULE__RETRY) == true) {
            // A retried call carries its Backoff object, so the attempt count is compared across
            // retries against maxAttempts, which defaults to 3.
            val backOffOptions = operationRequest.backoff ?: getBackoffOptions(responseRule)
            val shouldRetry = backOffOptions.attempts < ((Utils.getByKey(responseRule, RESPONSE_RULE__MAX_ATTEMPTS) as? Number)?.toInt() ?: DEFAULT_MAX_ATTEMPTS)
            if (shouldRetry) {
                val nextTimeout = backOffOptions.duration()

                // let the task cancel
                delay(nextTimeout)

                // The call is reissued with isRetry true, so a later session rule will not restore
                // the session again.
                return invokeOperation(
                    m11Context, M11OperationCall(
                        operationRequest.service,
                        operationRequest.operation,
                        operationRequest.args,
                        operationRequest.bindings,
                        operationRequest.options,
                        true,
                        backOffOptions
                    )
                )
            }
        }

        // Also reached when retries run out. The error's response body, or an empty map, becomes
        // the operation's result.
        if (Utils.getByKey(responseRule, RESPONSE_RULE__RESOLVE) == true) {
            val resolvedErrorResponse = Errors.response(finalErr) ?: mapOf()
            Logger.i { "M11Service.handleRequestError resolve" to resolvedErrorResponse }
            return resolvedErrorResponse
        }

        Logger.i { "M11Service.handleRequestError" to finalErr }
        throw finalErr
    }

    private fun getBackoffOptions(definition: Any?): Backoff {
        // Missing backoff settings fall back to min 1000, max 30000 and jitter 0.5.
        val backoffOptions = Utils.getByKey(definition, "backoff")
        return Backoff(
            backoffOption(backoffOptions,"min", 1000).toLong(),
            backoffOption(backoffOptions,"max", 30_000).toLong(),
            jitter = backoffOption(backoffOptions,"jitter", 0.5).toDouble()
        )
    }

    private fun backoffOption(source: Any?, key: String, default: Number): Number {
        // Non-numeric values such as strings also fall back to the default.
        return Utils.getByKey(source, key) as? Number ?: default
    }

    companion object {
        private const val DEFAULT_MAX_ATTEMPTS = 3
        private const val RESPONSE_RULE__MAX_ATTEMPTS = "maxAttempts"
        private const val RESPONSE_RULE__RESOLVE = "resolve"
        private const val RESPONSE_RULE__RETRY = "retry"
    }

    suspend fun initialize(options: Map<String, Any?>?) {
        // Forwards the options to the provider and creates the provider on first use.
        provider.initialize(options)
    }
}
