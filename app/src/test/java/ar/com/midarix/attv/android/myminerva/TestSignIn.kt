package ar.com.midarix.attv.android.myminerva

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.login.createLoginParams
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.models.ErrorModelV2
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.valsaFen.view.ValsaFenActivity
import ar.com.midarix.attv.android.myminerva.viewmodel.LoginConvergentViewModel
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.SDKConfigOptions
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.forgerock.android.auth.FRUser
import org.forgerock.android.auth.Node
import org.forgerock.android.auth.NodeListener
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.cast.CastReceiverStandIn
import stubs.flowserver.FlowServer
import java.nio.file.Path

/** A test against the stand-in server (over the data folder data, else its own data), stopped with Koin after each test. */
abstract class WithStandIn(data: String? = null) {
    protected val server: FlowServer = FlowServer.start(0, data?.let { Path.of(it) }).also { System.setProperty("standin.url", it.url()) }

    /**
     * This run's media router, as a new process has: the host clears the platform router after each
     * test, while AndroidX's router over it, kept from an earlier run, would still post to it. Only
     * for a test on the host's main thread (the router's thread), as the UI tests run.
     */
    @Before
    fun newMediaRouter() {
        if (Looper.getMainLooper()?.isCurrentThread != true) return
        CastReceiverStandIn.newRouter(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopStandIn() {
        stopKoin()
        server.stop()
    }
}

/**
 * Signs a user in for a test the way the login screen does, through the app's own code: the
 * remote config and the country the start sets, the identity provider's journey (FRUser) answered
 * by LoginConvergentViewModel, then its login (LoginUseCase down to the SDK login and the
 * account's session). Needs FlowApp (the test's application) and the stand-in server at
 * "standin.url" (FlowServer.start sets nothing itself: set the property to its url()).
 */
object TestSignIn {

    /** The outcome: the login's model, or the error the login screen would show. */
    data class Result(val loginModel: LoginModel?, val error: ErrorModelV2?, val emptyState: String?)

    fun signIn(user: String = "ana@example.com", password: String = "flow1234"): Result {
        check(runBlocking { ConfigManager.fetchConfig() }) { "no remote config from the stand-in" }
        Store.country = "AR"
        val viewModel = GlobalContext.get().get<LoginConvergentViewModel>()
        val listener = object : NodeListener<FRUser> {
            override fun onCallbackReceived(node: Node) = viewModel.setCredentials(user, password, node, this)
            override fun onSuccess(result: FRUser) =
                viewModel.idpLogin(result.accessToken.idToken, result.accessToken.value, createLoginParams(user, password))
            override fun onException(e: Exception) = viewModel.onIdpError(e)
        }
        FRUser.login(RuntimeEnvironment.getApplication(), listener)
        val end = System.currentTimeMillis() + TIMEOUT_MS
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val model = viewModel.loginModel.value
            val error = viewModel.errorModel.value
            val empty = viewModel.showEmptyState.value?.takeIf { it.isNotEmpty() }
            if (model != null || error != null || empty != null) return Result(model, error, empty)
            Thread.sleep(POLL_MS)
        }
        error("the login did not end in ${TIMEOUT_MS / 1000} s")
    }

    private const val TIMEOUT_MS = 20_000L
    private const val POLL_MS = 20L

    private fun post(server: FlowServer, path: String, body: String, bearer: String? = null): JSONObject {
        val request = Request.Builder().url(server.url() + path)
            .post(body.toRequestBody("application/json".toMediaType()))
            .apply { bearer?.let { header("Authorization", "Bearer $it") } }
            .build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** The login's first steps: the identity provider's id token for the user, then the flow access token for it. */
    fun flowAccessToken(server: FlowServer, user: String = "ana@example.com", password: String = "flow1234"): String {
        val idToken = post(server, "/idp/authenticate", JSONObject(mapOf("username" to user, "password" to password)).toString())
            .getString("idToken")
        return post(server, "/auth-sdk/v1/flowaccesstoken", "", idToken).getString("flowAccessToken")
    }

    /** The SDK login's credentials for a flow access token, as the login sends them. */
    fun credentials(token: String) =
        mapOf("token" to token, "operatorId" to "teco-idp", "providerId" to "flowclient", "provisionMethod" to "OAuthToken")

    /** An M11 client of the stand-in (its host and its SDK config), not initialized yet. */
    fun client(server: FlowServer): M11Client = M11Client.Builder()
        .setConfigOptions(SDKConfigOptions(host = server.url(), secure = false))
        .setExtraConfigOptions(SDKConfigOptions(url = server.url() + "/sdk/config.json"))
        .build()

    /** Initializes the client and logs it in (the SDK login) as the user. */
    suspend fun login(client: M11Client, server: FlowServer, user: String = "ana@example.com", password: String = "flow1234") {
        client.initialize()
        client.login(credentials(flowAccessToken(server, user, password)))
    }

    /**
     * Signs the user (ana@example.com by default) in to the stand-in (the app's address, standin.url,
     * set to it) through the M11 client, as the
     * login leaves it: a stored login with its selected profile and the account's JWT (the session's
     * token) for the REST services; gives Koin the signed-in client and what the core's
     * repositories take with it.
     */
    fun signIn(server: FlowServer, user: String = "ana@example.com", password: String = "flow1234") = runBlocking {
        System.setProperty("standin.url", server.url())
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        val client = client(server)
        login(client, server, user, password)
        Store.saveAccountJWT((client.request("client", "session").await() as Map<*, *>)["token"] as String)
        Store.storeLoginModel(LoginModel(lastSelectedAccount = Account(id = "p1", name = "Ana")))
        loadKoinModules(module {
            single<M11Client> { client }
            single<IM11Client> { TestCore.wrapped(client) }
            single { SdkInterceptor(GetSdkUseCase(client), get()) }
            single { TestCore.m10 }
            single<ICommonDataRepository> { CommonDataRepositoryImpl(Settings()) }
            single<ILogCommand> { TestCore.quietLog }
            single<ILogCommand>(named("LogLogglyMetricService")) { TestCore.quietLog }
        })
    }

    /** The device on a network with internet access (what the app's network check asks before it calls a service). */
    fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** The user (ana by default) signed in and online, at the home (HomeActivity) once it shows [shown]. */
    fun home(server: FlowServer, shown: String = "Featured", user: String = "ana@example.com", password: String = "flow1234"): HomeActivity {
        signIn(server, user, password)
        online()
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { waitFor({ it.window.decorView }, shown) }
    }

    /** The player screen opened on a channel (its id) as the guide opens it. */
    fun playChannel(id: String, title: String): ValsaFenActivity = Robolectric.buildActivity(ValsaFenActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ValsaFenActivity::class.java)
            .putExtra("contentId", id).putExtra("contentType", "TV_CHANNEL").putExtra("title", title).putExtra("endTime", 0L)
    ).setup().get()
}
