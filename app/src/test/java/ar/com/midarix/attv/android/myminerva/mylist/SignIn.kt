package ar.com.midarix.attv.android.myminerva.mylist

import ar.com.midarix.attv.android.myminerva.utils.Store
import stubs.flowserver.FlowServer
import java.net.HttpURLConnection
import java.net.URL

/** The program's sign-in against the stand-in (identity provider, flow token, M11 session), keeping the account JWT. */
internal fun FlowServer.signIn(user: String, password: String) {
    fun post(path: String, body: String, bearer: String? = null): String {
        val c = URL(url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        bearer?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.reader().readText()
    }
    fun field(json: String, name: String) = Regex("\"$name\":\"([^\"]+)\"").find(json)!!.groupValues[1]
    val idToken = field(post("/idp/authenticate", """{"username":"$user","password":"$password"}"""), "idToken")
    val flowToken = field(post("/auth-sdk/v1/flowaccesstoken", "{}", idToken), "flowAccessToken")
    Store.saveAccountJWT(field(post("/m11/v1/session", """{"token":"$flowToken"}"""), "deviceToken"))
}
