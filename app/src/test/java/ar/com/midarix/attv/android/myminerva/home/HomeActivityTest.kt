package ar.com.midarix.attv.android.myminerva.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.common.data.M11ClientWrapper
import ar.com.valrorel.core.common.data.model.response.InternalRequestResponse
import ar.com.valrorel.core.common.domain.IAnalyticsMediator
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.data.models.SdkDevice
import ar.com.valrorel.core.sdk.data.models.SdkMinervaRCInfo
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.valrorel.core.sdk.domain.useCases.ISDKPlatformRepository
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.SDKConfigOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.flowserver.FlowServer

/**
 * A signed-in user's home shows the navigation panel's home page with its stripes, from the
 * stand-in's pages and catalogue; the page picker lists the panel's items and opens the chosen
 * page.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val server = FlowServer.start(0)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun post(path: String, body: String, bearer: String? = null): JSONObject {
        val request = Request.Builder().url(server.url() + path)
            .post(body.toRequestBody("application/json".toMediaType()))
            .apply { bearer?.let { header("Authorization", "Bearer $it") } }
            .build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** Signs in to the stand-in the way the M11 client does after the login (until the login flow lands). */
    private fun signIn() = runBlocking {
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        val client = M11Client.Builder()
            .setConfigOptions(SDKConfigOptions(host = server.url(), secure = false))
            .setExtraConfigOptions(SDKConfigOptions(url = server.url() + "/sdk/config.json"))
            .build()
        client.initialize()
        val idToken = post("/idp/authenticate", JSONObject(mapOf("username" to "ana@example.com", "password" to "flow1234")).toString())
            .getString("idToken")
        val token = post("/auth-sdk/v1/flowaccesstoken", "", idToken).getString("flowAccessToken")
        client.login(mapOf("token" to token, "operatorId" to "teco-idp", "providerId" to "flowclient", "provisionMethod" to "OAuthToken"))
        Store.storeLoginModel(LoginModel(lastSelectedAccount = Account(id = "p1", name = "Ana")))
        val log = object : ILogCommand {
            override fun logLevel() = LogLevel.values().first()
            override suspend fun invoke(logData: LogData) = true
        }
        loadKoinModules(module {
            single<M11Client> { client }
            single<IM11Client> {
                M11ClientWrapper(client, CoroutineScope(Dispatchers.IO), object : IAnalyticsMediator {
                    override suspend fun addLog(internalRequestResponse: InternalRequestResponse?) = true
                })
            }
            single { SdkInterceptor(GetSdkUseCase(client), get()) }
            single {
                GetSDKPlatformUseCase(object : ISDKPlatformRepository {
                    override fun getSDKPlatform() = SDKPlatform.M10
                    override fun setSDKPlatform(platform: SDKPlatform) = Unit
                    override fun getSDKMinervaRCInfo(): SdkMinervaRCInfo? = null
                    override fun setSdkMinervaRCInfo(sdkMinervaRCInfo: SdkMinervaRCInfo) = Unit
                    override fun getSdkDevice(): SdkDevice? = null
                    override fun setSdkDevice(sdkDevice: SdkDevice) = Unit
                })
            }
            single<ICommonDataRepository> { CommonDataRepositoryImpl(Settings()) }
            single<ILogCommand> { log }
            single<ILogCommand>(named("LogLogglyMetricService")) { log }
        })
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper until the screen shows [text] (the stand-in answers on other threads). */
    private fun waitFor(root: () -> View, text: String): List<String> {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val shown = texts(root())
            if (shown.contains(text)) return shown
            Thread.sleep(50)
        }
        return texts(root())
    }

    @Test
    fun theHomeShowsTheHomePageStripesAndThePickerOpensAnotherPage() {
        signIn()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val root = { activity.window.decorView }

        val home = waitFor(root, "El último tren")
        assertTrue(home.toString(), home.containsAll(listOf("Home", "Featured", "Movies", "Channels", "El último tren", "Canal Uno")))

        root().findViewById<TextView>(R.id.item_page_title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().single()
        val options = texts(picker.requireView())
        assertEquals(listOf("• Home", "Movies and series", "Search"), options)

        (picker.requireView() as ViewGroup).getChildAt(1).performClick()
        val page = waitFor(root, "Series")
        assertTrue(page.toString(), page.containsAll(listOf("Movies and series", "Movies", "Series")))
    }
}
