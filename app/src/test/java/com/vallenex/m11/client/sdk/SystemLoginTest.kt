package com.vallenex.m11.client.sdk

import kotlinx.coroutines.runBlocking

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import stubs.flowserver.FlowServer

/**
 * The SDK login (collection system.login) against the stand-in: the flow access token that the
 * sign-in of a user and password leads to opens a session; a token the server didn't issue is
 * refused and leaves none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SystemLoginTest {
    private val server = FlowServer.start(0)
    private val http = OkHttpClient()

    @After
    fun stop() = server.stop()

    private fun post(path: String, body: String, bearer: String? = null): JSONObject {
        val request = Request.Builder().url(server.url() + path)
            .post(body.toRequestBody("application/json".toMediaType()))
            .apply { bearer?.let { header("Authorization", "Bearer $it") } }
            .build()
        return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    private fun flowAccessToken(user: String, password: String): String {
        val idToken = post("/idp/authenticate", JSONObject(mapOf("username" to user, "password" to password)).toString())
            .getString("idToken")
        return post("/auth-sdk/v1/flowaccesstoken", "", idToken).getString("flowAccessToken")
    }

    private fun client(): M11Client = M11Client.Builder()
        .setConfigOptions(SDKConfigOptions(host = server.url(), secure = false))
        .setExtraConfigOptions(SDKConfigOptions(url = server.url() + "/sdk/config.json"))
        .build()

    private fun credentials(token: String) = mapOf(
        "token" to token, "operatorId" to "teco-idp", "providerId" to "flowclient", "provisionMethod" to "OAuthToken"
    )

    @Test
    fun theFlowAccessTokenOfAnAccountLogsIn() = runBlocking {
        val client = client()
        assertEquals(AuthState.LOGIN, client.initialize())

        client.login(credentials(flowAccessToken("ana@example.com", "flow1234")))

        val login = client.state["system.login"] as Map<*, *>
        assertEquals("1001", login["lastLoginAccountId"].toString())
        assertTrue((login["deviceToken"] as String).isNotEmpty())
        val session = client.request("auth", "session").await() as Map<*, *>
        assertEquals(login["deviceToken"], session["deviceToken"])
    }

    @Test
    fun aTokenTheServerDidNotIssueIsRefused() = runBlocking {
        val client = client()
        client.initialize()

        val error = runCatching { client.login(credentials("a.forged.token")) }.exceptionOrNull()

        assertEquals(401, (error as ResponseError).response?.get("status"))
        assertNull(client.state["system.login"])
    }
}
