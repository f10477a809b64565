package com.vallenex.m11.client.sdk

import com.vallenex.m11.client.sdk.Errors.isCancel
import com.vallenex.m11.client.sdk.models.Config
import com.vallenex.m11.client.sdk.models.M11Result

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.URLBuilder
import io.ktor.http.authority
import io.ktor.http.takeFrom

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The client of the M11 backend. [initialize] downloads the SDK config (the services, their
 * operations and the collections over them) and resumes a saved session if given; [login] runs
 * the config's login collection; [request] runs collection "namespace.collection".
 * Service events ("service_request_end", ...) and "unauthorized" are emitted on the client.
 */
class M11Client private constructor(private val defaults: SDKOptions) :
    EventEmitter(CoroutineScope(SupervisorJob() + Dispatchers.IO)) {

    private val lock = Mutex()
    private var options: SDKOptions = defaults
    private var config: Config? = null

    @Volatile
    private var context: M11Context? = null

    /** The session state, to be handed back as SDKOptions.sessionProvider. */
    @get:JvmName("stateMap")
    val state: Map<String, Any?> get() = context?.exposedState ?: emptyMap()

    fun getState(): Map<String, Any?> = state

    /**
     * Loads the config and builds the client's context: READY when a session could be resumed
     * (or the config needs no login), LOGIN when a login is needed. Null options repeat the last
     * initialization.
     */
    suspend fun initialize(sdkOptions: SDKOptions? = null): AuthState = lock.withLock {
        options = merge(sdkOptions ?: options)
        val loaded = loadConfig(options)
        config = loaded
        context?.let { old -> launch { old.destroy() } }
        val ctx = createContext(loaded)
        options.sessionProvider?.let { ctx.session.load(it) }
        val login = loaded.session["login"] as? String
        if (login == null || ctx.session.get(login) != null) {
            ctx.initSession(emptyMap())
            AuthState.READY
        } else AuthState.LOGIN
    }

    fun initializeAsync(sdkOptions: SDKOptions? = null): Deferred<M11Result<AuthState>> = scope.async {
        try {
            M11Result.success(initialize(sdkOptions))
        } catch (error: Throwable) {
            if (error.isCancel) throw error
            M11Result.failure(error)
        }
    }

    /** Runs the config's login collection with [credentials], then starts the session. */
    suspend fun login(credentials: Map<String, Any>, requestOptions: RequestOptions? = null) {
        val loaded = config ?: throw IllegalStateException(NOT_INITIALIZED)
        val ctx = context ?: lock.withLock { context ?: createContext(loaded) }
        val login = loaded.session["login"] as? String
            ?: throw IllegalStateException("The SDK config defines no login")
        ctx.suspendRequest(login, credentials, mapOf("requestOptions" to requestOptions))
        ctx.initSession(emptyMap())
    }

    /** Ends the session and drops its saved state. */
    fun logout() {
        val ctx = context
        context = null
        ctx?.let { launch { it.destroy(clearStorage = true) } }
    }

    fun destroy() {
        val ctx = context
        context = null
        ctx?.let { launch { it.destroy() } }
    }

    /** Runs collection "[namespace].[collection]"; the Deferred fails when the client isn't initialized. */
    @Suppress("UNCHECKED_CAST")
    fun request(
        namespace: String,
        collection: String,
        args: Map<String, Any>? = null,
        requestOptions: RequestOptions? = null,
        callback: ((M11Result<Any>) -> Unit)? = null
    ): Deferred<Any?> {
        val ctx = context ?: return CompletableDeferred<Any?>().apply {
            completeExceptionally(IllegalStateException(NOT_INITIALIZED))
        }
        return ctx.request(
            "$namespace.$collection",
            args,
            mapOf("requestOptions" to requestOptions),
            callback as ((M11Result<Any?>) -> Unit)?,
            isClientCall = true
        )
    }

    private fun launch(block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)

    private suspend fun createContext(loaded: Config): M11Context {
        val ctx = M11Context(
            scope,
            loaded,
            options.deviceInfo ?: emptyMap(),
            this,
            mapOf("baseUrl" to options.initOptions?.origin),
            options
        )
        ctx.initContext()
        ctx.on("unauthorized", ServiceEventForwarder(this, "unauthorized"))
        context = ctx
        return ctx
    }

    private fun merge(given: SDKOptions): SDKOptions = SDKOptions(
        deviceInfo = given.deviceInfo ?: defaults.deviceInfo,
        sessionProvider = given.sessionProvider,
        initOptions = given.initOptions ?: defaults.initOptions,
        configOptions = given.configOptions?.let { c ->
            if (c.fallbackConfig == null) c.copy(fallbackConfig = defaults.configOptions?.fallbackConfig) else c
        } ?: defaults.configOptions,
        requestOptions = given.requestOptions ?: defaults.requestOptions,
        requestOptionsHandler = given.requestOptionsHandler ?: defaults.requestOptionsHandler,
        emitUnauthorized = given.emitUnauthorized ?: defaults.emitUnauthorized
    )

    /** The given config, else the one downloaded from the config URL, else the fallback. */
    private suspend fun loadConfig(options: SDKOptions): Config {
        val source = options.configOptions ?: options.initOptions
            ?: throw IllegalArgumentException("No SDK config options")
        source.config?.let { return Config.build(it) }
        return try {
            val url = source.url ?: throw IllegalArgumentException("No SDK config url")
            HttpClient(OkHttp) { expectSuccess = true }.use { Config.build(it.get(url).bodyAsText()) }
        } catch (error: Throwable) {
            if (error.isCancel) throw error
            source.fallbackConfig?.let { Config.build(it) } ?: throw ResponseError.wrap(error, source.url ?: "")
        }
    }

    class Builder {
        private var configOptions: SDKConfigOptions? = null
        private var extraConfigOptions: SDKConfigOptions? = null
        private var requestOptions: RequestOptions? = null
        private var requestOptionsHandler: ((RequestContext) -> RequestOptions?)? = null
        private var device: Map<String, Any?>? = null
        private var emitUnauthorized: Boolean? = null

        /** The integrator: the base address of the services. */
        fun setConfigOptions(options: SDKConfigOptions) = apply { configOptions = options }

        /** Where the SDK config comes from (url, config, fallback config). */
        fun setExtraConfigOptions(options: SDKConfigOptions) = apply { extraConfigOptions = options }

        fun setRequestOptions(options: RequestOptions) = apply { requestOptions = options }

        fun setRequestOptionsHandler(handler: (RequestContext) -> RequestOptions?) = apply { requestOptionsHandler = handler }

        fun setDevice(device: Map<String, Any?>) = apply { this.device = device }

        fun setEmitUnauthorized(emit: Boolean) = apply { emitUnauthorized = emit }

        fun build(): M11Client = M11Client(
            SDKOptions(
                deviceInfo = device,
                initOptions = configOptions,
                configOptions = extraConfigOptions,
                requestOptions = requestOptions,
                requestOptionsHandler = requestOptionsHandler,
                emitUnauthorized = emitUnauthorized
            )
        )
    }

    companion object {
        const val NOT_INITIALIZED = "SDK is not initialized"

        /** Scheme and authority of an address; https when it names no scheme. */
        fun getRootUrl(address: String): String {
            val url = URLBuilder().takeFrom(if ("://" in address) address else "https://$address")
            return "${url.protocol.name}://${url.authority}"
        }
    }
}
