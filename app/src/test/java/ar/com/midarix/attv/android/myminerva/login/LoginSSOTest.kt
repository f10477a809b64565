package ar.com.midarix.attv.android.myminerva.login

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.await
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.folderGuardRules.CryptoGuard
import ar.com.midarix.attv.android.myminerva.view.ui.ProfilesActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.flowserver.AnalyticsHandler
import java.net.HttpURLConnection
import java.net.URI
import java.time.Duration

/**
 * The login by activation: the activation page (SsoWebViewActivity) with the identity provider's
 * tokens for nuevo@example.com, whose flow is not activated yet, hands over to LoginSSOActivity
 * once the page returns; its second step logs in through the stand-in's access token exchange.
 */
@RunWith(RobolectricTestRunner::class)
class LoginSSOTest : WithStandIn() {
    private val app = RuntimeEnvironment.getApplication()

    /** The activation page started as the login would start it, with the key and the id token kept encrypted. */
    private fun activationPage(): SsoWebViewActivity {
        // a device has its ANDROID_ID (the error log names the device by it)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a3f1c2b9d8e7f60")
        check(runBlocking { ConfigManager.fetchConfig() })
        Store.country = "AR"
        val tokens = (URI(server.url() + "/idp/authenticate").toURL().openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("""{"username":"nuevo@example.com","password":"nuevo1234"}""".toByteArray()) }
            JSONObject(inputStream.reader().readText())
        }
        val key = CryptoGuard().generateSecretKey()!!
        Store.putString("accessToken", CryptoGuard().encryptText(tokens.getString("accessToken"), key))
        Store.putString("email", "nuevo@example.com")
        val intent = Intent(app, SsoWebViewActivity::class.java).putExtra("secret_key", key)
            .putExtra("idToken", CryptoGuard().encryptText(tokens.getString("idToken"), key))
        return Robolectric.buildActivity(SsoWebViewActivity::class.java, intent).setup().get()
    }

    /** The page's return address reaches the web view, which hands over to the login screen. */
    private fun returnTo(page: SsoWebViewActivity, url: String): LoginSSOActivity {
        val webView = page.findViewById<WebView>(R.id.webView)
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        assertTrue(page.isFinishing)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(LoginSSOActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(LoginSSOActivity::class.java, next).setup().get()
    }

    /** Step one's 30 s, then 6 s into step two, when the login runs. */
    private fun stepsUntilLogin(screen: LoginSSOActivity) {
        assertTrue(waitFor({ screen.window.decorView }, screen.getString(R.string.activation_step_one)).isNotEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(waitFor({ screen.window.decorView }, screen.getString(R.string.activation_step_two)).isNotEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
    }

    @Test
    fun anActivatedAccountLogsInAndGoesToItsProfiles() {
        val page = activationPage()
        val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(url, url.startsWith("http://127.0.0.1:8480/activar?t="))
        // The page, as the browser opens it on this machine: it activates the account and sends it on.
        val opened = URI(server.url() + url.substringAfter("8480")).toURL().openConnection() as HttpURLConnection
        opened.instanceFollowRedirects = false
        assertEquals(302, opened.responseCode)
        val screen = returnTo(page, opened.getHeaderField("Location"))

        stepsUntilLogin(screen)
        val root = { screen.window.decorView }
        waitFor(root, screen.getString(R.string.activation_success_msg))
        tap(root(), "Empezar")
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ProfilesActivity::class.java.name, next.component!!.className)
        val profiles = Robolectric.buildActivity(ProfilesActivity::class.java, next).setup().get()
        assertTrue(waitFor({ profiles.window.decorView }, "Nuevo").contains("Nuevo"))
    }

    @Test
    fun withoutTheActivationTheLoginEndsPending() {
        val screen = returnTo(activationPage(), SsoWebViewActivity.DEEPLINK)

        stepsUntilLogin(screen)
        val root = { screen.window.decorView }
        waitFor(root, screen.getString(R.string.pending_activation_title))
        val logged = await {
            server.analytics().received(AnalyticsHandler.LOGGLY).map { (it["log"] as Map<*, *>)["error"] as Map<*, *> }
                .firstOrNull { it["message"] == "MISSING FLOWID" }
        }
        assertEquals("463", logged["code"])
        tap(root(), screen.getString(R.string.accept))
        assertEquals("", Store.getString("email"))
        assertEquals(LoginConvergentActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
