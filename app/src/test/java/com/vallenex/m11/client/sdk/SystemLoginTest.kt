package com.vallenex.m11.client.sdk

import ar.com.midarix.attv.android.myminerva.TestSignIn
import kotlinx.coroutines.runBlocking

import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config


/**
 * The SDK login (collection system.login) against the stand-in: the flow access token that the
 * sign-in of a user and password leads to opens a session; a token the server didn't issue is
 * refused and leaves none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SystemLoginTest : WithStandIn() {
    @Test
    fun theFlowAccessTokenOfAnAccountLogsIn() = runBlocking {
        val client = TestSignIn.client(server)
        assertEquals(AuthState.LOGIN, client.initialize())

        client.login(TestSignIn.credentials(TestSignIn.flowAccessToken(server)))

        val login = client.state["system.login"] as Map<*, *>
        assertEquals("1001", login["lastLoginAccountId"].toString())
        assertTrue((login["deviceToken"] as String).isNotEmpty())
        val session = client.request("auth", "session").await() as Map<*, *>
        assertEquals(login["deviceToken"], session["deviceToken"])
    }

    @Test
    fun aTokenTheServerDidNotIssueIsRefused() = runBlocking {
        val client = TestSignIn.client(server)
        client.initialize()

        val error = runCatching { client.login(TestSignIn.credentials("a.forged.token")) }.exceptionOrNull()

        assertEquals(401, (error as ResponseError).response?.get("status"))
        assertNull(client.state["system.login"])
    }
}
