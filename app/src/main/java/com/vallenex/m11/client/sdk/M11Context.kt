package com.vallenex.m11.client.sdk

import android.util.Log

import com.vallenex.m11.client.sdk.Errors.isCancel
import com.vallenex.m11.client.sdk.Errors.isSession
import com.vallenex.m11.client.sdk.Utils.getByKey
import com.vallenex.m11.client.sdk.models.Config
import com.vallenex.m11.client.sdk.models.ConfigHelper
import com.vallenex.m11.client.sdk.models.EventCollectionEnd
import com.vallenex.m11.client.sdk.models.EventCollectionStart
import com.vallenex.m11.client.sdk.models.M11Result
import com.vallenex.m11.client.sdk.storage.StorageBase
import com.vallenex.m11.client.sdk.validate.DefinitionError

import io.ktor.util.date.getTimeMillis

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class M11Context internal constructor(private val parentScope: CoroutineScope,
                                      internal val config: Config,
                                      private val device: Map<String, Any?>,
                                      internal val events: EventEmitter,
                                      private val options: Map<String, Any?>,
                                      internal val sdkOptions: SDKOptions,
                                      private val supervisorJob: CompletableJob = SupervisorJob(parentScope.coroutineContext[Job]),
                                      private val coroutineContext: CoroutineContext = parentScope.coroutineContext + supervisorJob
) : EventEmitter(CoroutineScope(coroutineContext)) {


    private val configHelper = ConfigHelper(this, config)
    internal val requestOptionsHandler: (RequestContext) -> RequestOptions? =
        sdkOptions.requestOptionsHandler ?: defaultOptionsHandler

    private val status = MutableStateFlow(Status.INITIAL)

    val contextConfig: Map<String, Any?> = mapOf("session" to config.session,
            "api" to config.api,
            "subscriptions" to config.subscriptions)

    internal val session = Session(this)

    internal val projector = Projector(
            mapOf("resolvers" to mapOf("\$session" to ::getSessionState,
                    "\$device" to ::getDeviceEntry,
                    "\$transform" to ::getTransformEntry,
                    "\$changes" to ::getChanges,
                    "\$config" to ::getConfigBuildInfo,
                    "\$baseUrl" to ::getBaseUrl)))

    internal val subscriptions = Subscriptions(this, config.subscriptions, events)

    private val _changes = DataChanges()
    private suspend fun onChanges(_event: String, message: Any?, @Suppress("UNUSED_PARAMETER") options: Any?) {
        // Every change message is recorded, but session state is expired only when the message has
        // a String "entity".
        _changes.add(message)
        (getByKey(message, "entity") as? String)?.let { resetSessionStateOnDataChange(it) }
    }

    /**
     * Async context extended initialization
     */
    internal suspend fun initContext() {
        configHelper.initHelper()
        config.services.forEach {
            configHelper.getService(it)?.let { service ->
                service.addListener("changes", SuspendEE(false, scope, ::onChanges))
                emitServiceEvents(this, service)
            }
        }
    }


    fun getApiCollection(method: String): Any? = contextConfig
            .getByKey(listOf("api", method))

    /**
     * Make a data request
     */
    fun request(name: String,
                args: Map<String, Any?>? = null,
                options: Map<String, Any?>? = null,
                callback: ((M11Result<Any?>) -> Unit)? = null,
                isClientCall: Boolean = false,
                context: CoroutineContext = coroutineContext): Deferred<Any?> {
        // The name is checked eagerly so an unknown collection throws at the call site rather than
        // inside the Deferred.
        getCollection(name) ?: throw IllegalArgumentException("$name is not a registered collection")

        // Without a callback the Deferred starts lazily and runs only once it is awaited or
        // started. With a callback it starts at once, so the callback fires even if nobody awaits.
        return scope.async(context, if (callback == null) CoroutineStart.LAZY else CoroutineStart.DEFAULT) {
            try {
                suspendRequest(name, args, options, isClientCall).also {
                    invokeCallback(callback, null, it)
                }
            } catch (error: Throwable) {
                // Cancellation is neither logged nor passed to the callback, but is still
                // rethrown.
                if (!error.isCancel) {
                    Log.e("M11_SDK", "M11Context.request ERROR $name: ${error.message}. (args: $args)", error)
                    invokeCallback(callback, error, null)
                }
                throw error
            }
        }
    }

    suspend fun suspendRequest(name: String,
                               args: Map<String, Any?>? = null,
                               options: Map<String, Any?>? = null,
                               isClientCall: Boolean = false): Any? {
        val collection = getCollection(name) ?: throw IllegalArgumentException("$name is not a registered collection")
        val requestTimestamp = DateUtils.getNowMillis()
        val correlationId = getCorrelationId("c")
        // Events are emitted only when withEvents is exactly true; any other value disables them.
        val withEvents = collection.definition.getByKey("withEvents".split(".")) == true
        try {
            if (withEvents)
                emit("collection_request",
                        EventCollectionStart(name, correlationId, requestTimestamp).toMap())
            val system = collection.isSystem
            if (system && isClientCall)
                throw IllegalStateException("Cannot execute system collections")
            val opts = mutableMapOf<String, Any?>().apply {
                // Caller options are copied first, so "args", "system" and "debug" from the caller
                // are replaced. Caller debug entries are kept, but colReqId, timestamp and
                // collection override them, and a non-map debug value is dropped.
                options?.let { putAll(it) }
                put("args", args)
                put("system", system)
                put("debug", mutableMapOf<String, Any?>().apply {
                    options?.get("debug")?.let { putAll(it as? Map<String, Any?> ?: emptyMap()) }
                    put("colReqId", correlationId)
                    put("timestamp", requestTimestamp)
                    put("collection", name)
                })
            }

            if (collection.bindings.isNotEmpty()) {
                sessionAssert(collection.bindings, opts)
            }

            collection.definition["actions_before"]
                    ?.let {
                        handleActions(it as? List<Map<String, Any?>?>, args, opts, isPost = false)
                        // Bindings are asserted again because actions_before may have changed the
                        // session state they depend on.
                        if (collection.bindings.isNotEmpty())
                            sessionAssert(collection.bindings, opts)
                    }

            val proxyResponse = collection.request(args, opts) as Map<String, Any?>
            val data = proxyResponse["data"]
            if (system) {
                // System collections store their data in the session, with the response "exp" as
                // expiry only when it is a Long.
                session.set(name, data, proxyResponse["exp"] as? Long)
            }
            opts["data"] = data

            collection.definition["actions_after"]
                    ?.let { handleActions(it as? List<Map<String, Any?>?>, args, opts, isPost = true) }

            if (withEvents)
                emit("collection_request_end",
                        EventCollectionEnd(name,
                                correlationId,
                                DateUtils.getNowMillis(),
                                true).toMap())

            return data
        } catch (error: Throwable) {
            // Cancellation is rethrown before the failure event, the status reset and the
            // wrapping, so a cancelled request emits no "collection_request_end".
            if (error.isCancel)
                throw error
            if (withEvents)
                emit("collection_request_end",
                        EventCollectionEnd(name,
                                correlationId,
                                DateUtils.getNowMillis(),
                                false).toMap())

            // A session error drops status back to INITIAL. From then on isAuthenticated is false
            // and bound requests fail in sessionAssert until initSession succeeds again.
            if (error.isSession) {
                status.value = Status.INITIAL
                emit("unauthorized", error)
            }
            throw ResponseError.wrap(error)
        }
    }

    internal fun project(input: Any?,
                         definition: Map<String, Any?>?,
                         options: Map<String, Any?>? = null): Any? =
            projector.project(input, definition, options)

    internal fun getCollection(qualifiedName: String): M11Collection? = configHelper.getCollection(qualifiedName)
    internal fun getService(name: String): M11Service? = configHelper.getService(name)
    internal fun getService(serviceDefinition: Map<String, Any?>): M11Service? = configHelper.getService(serviceDefinition)


    /**
     * Session state is read on the Main dispatcher.
     */
    suspend fun hasState(): Boolean = withContext(Dispatchers.Main) {
        !session.state.isEmpty()
    }

    /**
     * resolver functions
     */

    @Suppress("UNUSED_PARAMETER")
    fun getSessionState(_any: Any? = null, path: Any, _options: Map<String, Any?>? = null): Any? =
            session.get(path)

    @Suppress("UNUSED_PARAMETER")
    fun getDeviceEntry(_any: Any? = null, path: Any, _options: Map<String, Any?>? = null): Any? =
            device.getByKey(path)

    @Suppress("UNUSED_PARAMETER")
    fun getTransformEntry(_any: Any? = null, path: Any, _options: Map<String, Any?>? = null): Any? =
            config.transformations.getByKey(path)

    @Suppress("UNUSED_PARAMETER")
    fun getChanges(_any: Any? = null, path: Any, _options: Map<String, Any?>? = null) =
            _changes.state.getByKey(path)

    @Suppress("UNUSED_PARAMETER")
    fun getConfigBuildInfo(_any: Any? = null, path: Any, _options: Map<String, Any?>? = null): Any? =
            config.build.getByKey(path)

    @Suppress("UNUSED_PARAMETER")
    private fun getBaseUrl(_any: Any? = null, path: Any?, _options: Map<String, Any?>? = null): Any? = this.options["baseUrl"]

    suspend fun initSession(options: Map<String, Any?>) {
        listOfNotNull(configHelper.sessionInit,
                configHelper.sessionPostInit).let {
            // Status is set before session.run so that sessionAssert bypasses the READY check for
            // the init collections.
            status.value = Status.SESSION_INIT
            try {
                session.run(it, options = options)
            } catch (error: Throwable) {
                status.value = Status.SESSION_FAILED
                throw error
            }
        }
        try {
            configHelper.config.services
                    .map {
                        // Services initialize in config order. A missing service throws here, and
                        // the first failure skips the rest and marks SESSION_FAILED.
                        getService(it)!!.initialize(options)
                    }
            status.value = Status.READY
        } catch (error: Throwable) {
            status.value = Status.SESSION_FAILED
            throw error
        }
        emit("authorized")
    }

    /** Calling coroutine context with a new supervisor job under this context's scope */
    internal suspend fun suspendSupervisedContext(): CoroutineContext =
            currentCoroutineContext() + SupervisorJob(scope.coroutineContext[Job])

    internal suspend fun destroy(clearStorage: Boolean = false) {
        // Status changes first so isAuthenticated turns false before any teardown runs.
        status.value = Status.DESTROYED
        subscriptions.stopAll()

        session.clearAll(clearStorage)
        config.services.forEach {
            getService(it)?.close()
        }

        // Cancelling the supervisor job cancels all work launched through this context. The delay
        // gives that work one more second after services close.
        delay(1.seconds)
        if (clearStorage)
            supervisorJob.cancel("Clearing session persistent state")
        else supervisorJob.cancel()
    }

    internal suspend fun invokeOperation(operation: M11OperationCall): Any? {
        with(operation) {
            val service = getService(operation.service)
                    ?: DefinitionError.throwDefinition("Service \"${operation.service}\" not found", "service")
            val serviceOperation = service.getOperation(operation.operation)
                    ?: DefinitionError.throwDefinition("Unknown operation: '${operation.operation}' in service '${service.name}'", "service")

            // Only a Boolean true marks the call as system.
            val system = options["system"] as? Boolean == true

            // Non-system operations wait for any pending session lock before running.
            if (!system) {
                session.lock?.await()
            }
            val bindings = serviceOperation.bindings
            if (bindings.isNotEmpty()) {
                sessionAssert(bindings, options)
            }
            try {
                return service.invokeOperation(this@M11Context, this)
            } catch (error: Throwable) {
                if (error.isCancel)
                    throw error
                // A retried call carries isRetry = true, so an operation is retried at most once
                // and a second failure propagates.
                if (isRetry)
                    throw error
                val lockPromise = session.lock
                // Retries only session errors on services other than "local", and only while a
                // session lock exists. It waits for that lock to complete before repeating the
                // call with the same args and options.
                if (error.isSession && operation.service != "local" && lockPromise != null) {
                    lockPromise.await()

                    return invokeOperation(
                            M11OperationCall(operation.service, operation.operation, args, operation.bindings, options, true))
                }
                throw error
            }
        }
    }

    /** The integrator's base URL that relative service URLs hang from. */
    internal val baseUrl: String? get() = options["baseUrl"] as? String

    /** Runs the session init collections again (after a session rule dropped session keys). */
    internal suspend fun rebuildSession(options: Map<String, Any?>) =
        session.run(listOfNotNull(configHelper.sessionInit, configHelper.sessionPostInit), options = options)

    /** Get all exposed session state */
    val exposedState: Map<String, Any> get() = session.exposedState


    val isAuthenticated: Boolean get() = status.value == Status.READY

    /** Apply changes through the data changes state */
    fun applyChanges(entity: Any?, target: Any?, options: Any?): Any? = _changes.apply(entity, target, options)

    /** Assert authentication */
    private suspend fun sessionAssert(keys: List<String>, options: Map<String, Any?>) {
        // During SESSION_INIT, and for calls with system = true, the authentication check is
        // skipped, so session init collections can run before READY. Session keys are still
        // asserted.
        val bypass = status.value == Status.SESSION_INIT || options["system"] == true
        if (!isAuthenticated && !bypass) throw SessionError("Authentication required", null, null)
        session.assert(keys, options)
    }


    /**
     * Reset any data based session state that depends on given [entityName]
     *
     * @param entityName data entity name
     */
    private suspend fun resetSessionStateOnDataChange(entityName: String) {
        // Entities with no watchers leave session state untouched.
        val watchers = configHelper.changesIndex[entityName] as List<String>? ?: listOf()
        if (watchers.isEmpty())
            return
        session.expire(watchers)
    }

    internal suspend fun saveSession(expireDuration: Duration) {
        if (!isAuthenticated) return
        // Expiry is absolute epoch millis, e.g. now = 1_000_000 and 30 minutes gives 1_000_000 +
        // 1_800_000 = 2_800_000.
        val expiry = getTimeMillis() + expireDuration.toLong(DurationUnit.MILLISECONDS)
        val saved = session.saveSession(expiry)
        // The config is stored only when the session was saved, with the same expiry, so both
        // lapse together.
        if (saved) {
            StorageBase.sessionFileStore.set("__hibernate_m11_sdk_config__", Config.asMap(config), expiry)
        }
    }

    fun launchWith(
            context: CoroutineContext? = null,
            start: CoroutineStart = CoroutineStart.DEFAULT,
            block: suspend CoroutineScope.() -> Unit
    ) {
        // Without an explicit context, work runs under this context's supervisor job and is
        // cancelled by destroy().
        scope.launch(context ?: coroutineContext, start, block)
    }

    companion object {

        internal val defaultOptionsHandler: (RequestContext) -> RequestOptions = DefaultOptionsHandler()
        val knownServiceEvents: List<String> = listOf("service_request",
                "service_request_end",
                "changes",
                "message",
                "connect",
                "disconnect",
                "reconnect_attempt",
                "reconnect_failure")

        private fun emitServiceEvents(events: EventEmitter, svc: M11Service) = knownServiceEvents.forEach { type -> svc.on(type, ServiceEventForwarder(events, type)) }

        /** Invoke a callback in main thread if not null*/
        suspend fun invokeCallback(
                callback: ((M11Result<Any?>) -> Unit)? = null,
                error: Throwable?,
                data: Any?
        ) {
            callback?.let {
                // Null data becomes Unit, so a success result never carries null.
                val result = error?.let { M11Result.failure<Any?>(error) } ?: M11Result.success(data ?: Unit)
                // Callbacks always run on the Main dispatcher.
                withContext(currentCoroutineContext() + Dispatchers.Main) { it.invoke(result) }
            }
        }

        enum class Status { INITIAL, SESSION_INIT, SESSION_FAILED, READY, DESTROYED }
    }
}
