/*
 * Runs the user-and-password login and the identity-provider login against the server WithStandIn
 * provides, through TestSignIn and LoginConvergentViewModel, and then checks what Store holds: the
 * account id after a sign-in, and the id token kept only in its encrypted slot. The error-message
 * test needs no server; it calls setErrorMessage on a themed TextInputLayout and reads the
 * layout's error back.
 */
package ar.com.midarix.attv.android.myminerva.login

import ar.com.midarix.attv.android.myminerva.WithStandIn
import android.view.ContextThemeWrapper

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.models.LoginEvents
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.viewmodel.LoginConvergentViewModel

import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.runBlocking

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment


/** The user and password login against the stand-in: a right user signs in, a wrong password and a malformed user show the login's messages. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : WithStandIn() {
    @Test
    fun rightCredentialsSignInWithTheCustomersProfiles() {
        // A success is expected to leave error null and loginModel filled with the customer's
        // profiles in the listed order, and to set Store.accountId.
        val result = TestSignIn.signIn("ana@example.com", "flow1234")

        assertNull(result.error)
        assertEquals(listOf("Ana", "Chicos"), result.loginModel!!.accounts.map { it.name })
        assertEquals("1001-1", Store.accountId)
    }

    @Test
    fun aWrongPasswordIsInvalidCredentials() {
        // A refused login is expected to carry no model and an InvalidCredentials error, and to
        // leave Store.accountId as the empty string.
        val result = TestSignIn.signIn("ana@example.com", "wrong-pass")

        assertNull(result.loginModel)
        assertEquals(LoginEvents.InvalidCredentials, result.error!!.type)
        assertEquals("", Store.accountId)
    }

    @Test
    fun theIdentityProvidersIdTokenIsStoredOnlyEncrypted() {
        // idpLogin runs after the config is fetched and the country is set in Store; check fails
        // the test at once if fetchConfig reports false.
        check(runBlocking { ConfigManager.fetchConfig() })
        Store.country = "AR"
        val body = JSONObject(mapOf("username" to "ana@example.com", "password" to "flow1234")).toString()
        // The id token is fetched straight from the identity-provider endpoint with a plain OkHttp
        // client, so the view model receives the token exactly as the server issues it.
        val idToken = OkHttpClient().newCall(Request.Builder().url(server.url() + "/idp/authenticate")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute()
            .use { JSONObject(it.body!!.string()).getString("idToken") }
        val viewModel = GlobalContext.get().get<LoginConvergentViewModel>()

        viewModel.idpLogin(idToken, null, createLoginParams("ana@example.com", "flow1234"))

        // Right after idpLogin the plain key is expected to be empty and the encrypted getter
        // non-empty; until then waits for loginModel to be posted, which shows that the login
        // itself finished.
        assertEquals("", Store.getString("flowIdpToken"))
        assertNotEquals("", Store.getStoredIdpIdToken())
        until { viewModel.loginModel.value != null }
    }

    @Test
    fun anEmptyOrMalformedUserShowsItsMessage() {
        // TextInputLayout needs a Material theme to build, so the application context is wrapped
        // in the login's theme first.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Flow_Login)
        val layout = TextInputLayout(context)

        // Each call replaces the previous error: empty input gives the empty-user message, a
        // malformed address gives the invalid-user message, and a ten-digit line number clears the
        // error to null.
        layout.setErrorMessage("", context)
        assertEquals(context.getString(R.string.login_empty_user), layout.error)
        layout.setErrorMessage("ana@", context)
        assertEquals(context.getString(R.string.login_invalid_user), layout.error)
        layout.setErrorMessage("1155550000", context)
        assertNull(layout.error)
    }
}
