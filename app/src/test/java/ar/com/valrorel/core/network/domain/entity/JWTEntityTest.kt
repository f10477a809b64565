/*
 * Tests the string to token type mapping and that carryOn skips its step on a failure.
 */
package ar.com.valrorel.core.network.domain.entity

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class JWTEntityTest {

    @Test
    fun tokenTypeMatchesExactlyAndCaseSensitively() {
        assertEquals(JWTEntity.Type.Account, "ACCOUNT".toJWTType())
        assertEquals(JWTEntity.Type.Login, "LOGIN".toJWTType())
        // Lowercase and empty strings both map to None rather than failing.
        assertEquals(JWTEntity.Type.None, "account".toJWTType())
        assertEquals(JWTEntity.Type.None, "".toJWTType())
    }

    @Test
    fun aFailStopsTheChainOfSteps() = runBlocking {
        var ran = false
        val failed: Either<String, String> = Either.fail("expired")
        val result = failed.carryOn { ran = true; Either.success(it.length) }
        // fold takes the success branch first and the failure branch second; here it yields the
        // failure value, and ran stays false because the step never ran.
        assertEquals("expired", result!!.fold({ "ok" }, { it }))
        assertEquals(false, ran)
        // On success the step runs: "ok" has length 2.
        assertEquals(2, Either.success("ok").carryOn { Either.success(it.length) }!!.fold({ it }, { -1 }))
    }
}
