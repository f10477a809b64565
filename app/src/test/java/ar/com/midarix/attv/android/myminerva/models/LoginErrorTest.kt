/*
 * Parses an error answer with Gson and checks which LoginEvents value mapCodeToType chooses for
 * it.
 */
package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginErrorTest {

    @Test
    fun loginErrorAnswerMapsToWhatTheScreensShow() {
        val error = Gson().fromJson(
            """{"statusCode":401,"externalCode":"0004-1118","message":"bad credentials"}""",
            ErrorModelV2::class.java
        )
        // With no subtype, the 401 answer maps to InvalidCredentials; given a subtype it becomes a
        // generic Error carrying the status and that subtype. Status 460 maps to InactiveFlow, and
        // 503 maps to Error with a null subtype.
        assertEquals(LoginEvents.InvalidCredentials, error.mapCodeToType())
        assertEquals(
            LoginEvents.Error(401, SubTypeError.SSOPG_BUNDLES),
            error.mapCodeToType(SubTypeError.SSOPG_BUNDLES)
        )
        assertEquals(LoginEvents.InactiveFlow, error.copy(statusCode = 460).mapCodeToType())
        assertEquals(LoginEvents.Error(503, null), error.copy(statusCode = 503).mapCodeToType())
    }
}
