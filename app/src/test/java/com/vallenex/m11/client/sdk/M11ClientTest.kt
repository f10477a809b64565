/*
 * Runs M11Client against an in-process JDK HttpServer that serves a config, a login endpoint and
 * an edge endpoint. The config shapes each call. Login's reply exp sets the session expiry. The
 * edge item fills its path from id, its query from lang, and its Authorization header from the
 * login token. The edge reply is projected with name upper-cased into title, and a 401 from edge
 * expires the login. edgeCalls records every edge hit, so a test can tell whether a request was
 * sent at all. The tests cover a good login and request, a wrong password, a token already expired
 * at login, and a token the server later refuses.
 */
package com.vallenex.m11.client.sdk

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class M11ClientTest {
    /**
     * Bound to port 0, so the system picks a free port; client() reads it back.
     */
    private lateinit var server: HttpServer
    /**
     * Read by the login handler at request time, so a test can change it after start().
     */
    private var tokenExp = 0L
    private val edgeCalls = mutableListOf<String>()

    /**
     * ${'$'} puts a literal $ into the raw string, making the template "Bearer
     * {{$session.system.login.token}}".
     */
    private val config = """
    {"session": {"login": "system.login"},
     "services": {
       "auth": {"url": "/auth", "operations": {"login": {"path": "/login", "method": "POST",
           "parameters": [{"name": "username", "in": "body"}, {"name": "password", "in": "body"}],
           "response": {"source": "body"}}}},
       "edge": {"url": "/edge", "responses": {"401": {"session": {"expire": ["system.login"]}}},
         "operations": {"item": {"path": "/items/:id", "bindings": ["system.login.token"],
           "parameters": [{"name": "id", "in": "path"}, {"name": "lang", "in": "query"},
                          {"name": "Authorization", "in": "headers"}],
           "request": {"Authorization": {"transform": [{"name": "interpolate",
                                         "template": "Bearer {{${'$'}session.system.login.token}}"}]}},
           "response": {"source": "body", "type": "object",
                        "properties": {"id": "id", "title": {"source": "name", "transform": ["toUpperCase"]}}}}}}},
     "api": {"system": {"login": {"system": true, "service": "auth", "operation": "login", "expiry": {"source": "exp"}}},
             "edge": {"item": {"service": "edge", "operation": "item"}}}}
    """

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/sdk/config.json") { reply(it, 200, config) }
        server.createContext("/auth/login") { ex ->
            val body = Serializer.deserialize(ex.requestBody.readBytes().decodeToString()) as Map<*, *>
            if (body["username"] == "ana" && body["password"] == "pw")
                // exp is in epoch milliseconds, one hour ahead unless the test moves it.
                reply(ex, 200, """{"token": "tok1", "exp": $tokenExp}""")
            else reply(ex, 401, """{"message": "bad credentials"}""")
        }
        // The "/edge/" context matches by prefix, so /edge/items/42 lands here.
        server.createContext("/edge/") { ex ->
            val auth = ex.requestHeaders.getFirst("Authorization")
            edgeCalls += "${ex.requestURI} $auth"
            // Only the exact header "Bearer tok1" is accepted; anything else gets a 401.
            if (auth == "Bearer tok1") reply(ex, 200, """{"id": "42", "name": "movie"}""")
            else reply(ex, 401, """{"message": "revoked"}""")
        }
        server.start()
        // Set after start() and before each test body; the expired-token test overrides it.
        tokenExp = System.currentTimeMillis() + 3_600_000
    }

    @After
    fun stop() = server.stop(0)

    private fun reply(ex: com.sun.net.httpserver.HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        // The length must be in bytes, not characters, or a non-ASCII body would be cut or stall.
        ex.sendResponseHeaders(status, bytes.size.toLong())
        // Closing the stream ends the exchange.
        ex.responseBody.use { it.write(bytes) }
    }

    private fun client(): M11Client {
        val base = "127.0.0.1:${server.address.port}"
        return M11Client.Builder()
            .setConfigOptions(SDKConfigOptions(null, base, null, null, false))
            .setExtraConfigOptions(SDKConfigOptions("http://$base/sdk/config.json", null, null, null, false))
            .build()
    }

    @Test
    fun loginThenRequestBuildsPathQueryAndSessionHeaderAndProjectsReply() = runBlocking {
        val client = client()
        assertEquals(AuthState.LOGIN, client.initialize())
        client.login(mapOf("username" to "ana", "password" to "pw"))
        // "42" fills :id, "es" becomes ?lang=es, and the header comes from the login token. The
        // reply {"id":"42","name":"movie"} projects to id and "MOVIE".
        val item = client.request("edge", "item", mapOf("id" to "42", "lang" to "es")).await()
        assertEquals(mapOf("id" to "42", "title" to "MOVIE"), item)
        // Exactly one edge call was made.
        assertEquals(listOf("/edge/items/42?lang=es Bearer tok1"), edgeCalls)
        // the saved session resumes a new client as READY
        assertEquals(AuthState.READY, client().initialize(SDKOptions(sessionProvider = client.state)))
    }

    @Test
    fun wrongCredentialsFailWithTheServersReply() = runBlocking {
        val client = client()
        client.initialize()
        try {
            client.login(mapOf("username" to "ana", "password" to "nope"))
            fail("login accepted")
        } catch (error: ResponseError) {
            // The status is read from the error's response map; the message comes from the reply's
            // body.
            assertEquals(401, Errors.response(error)?.get("status"))
            assertEquals("bad credentials", error.message)
            assertTrue(Errors.isClientError(error))
        }
    }

    @Test
    fun anExpiredTokenNeedsANewLoginAndIsNeverSent() = runBlocking {
        // One second in the past, set before login so the login reply carries it.
        tokenExp = System.currentTimeMillis() - 1_000
        val client = client()
        client.initialize()
        client.login(mapOf("username" to "ana", "password" to "pw"))
        try {
            client.request("edge", "item", mapOf("id" to "42")).await()
            fail("request ran without a live token")
        } catch (error: SessionError) {
            // The request is refused by the client before reaching the server.
            assertTrue(edgeCalls.isEmpty())
        }
        // A saved session whose token has expired resumes as LOGIN rather than READY.
        assertEquals(AuthState.LOGIN, client().initialize(SDKOptions(sessionProvider = client.state)))
    }

    @Test
    fun aRefusedTokenIsDroppedFromTheSession() = runBlocking {
        val client = client()
        client.initialize()
        client.login(mapOf("username" to "ana", "password" to "pw"))
        // Swaps the handler so every edge call is refused with a 401 and recorded as "refused".
        server.removeContext("/edge/")
        server.createContext("/edge/") { edgeCalls += "refused"; reply(it, 401, """{"message": "revoked"}""") }
        try {
            client.request("edge", "item", mapOf("id" to "42")).await()
            fail("refused token accepted")
        } catch (error: SessionError) {
            assertEquals(listOf("refused"), edgeCalls)
            // The 401 expires system.login as the config's edge responses declare, leaving the
            // saved state empty.
            assertTrue(client.state.isEmpty())
        }
    }
}
