/*
 * Checks the concurrency-check use cases against a fake PrmRepository. The fake records every
 * check it is sent and answers each with a token numbered by call count. The Stop use case must
 * send the Stop status once and pass on its answer. The Start use case's iterativeCheck must send
 * Play, with its useSdk flag, on a check. A REST answer without a session must map to an empty
 * token.
 */
package ar.com.valrorel.prm.domain.useCase.concurrency

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.prm.data.remote.model.response.ConcurrencyCheckResponseModel
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import ar.com.valrorel.prm.domain.entity.ContentSource
import ar.com.valrorel.prm.domain.entity.RegisterInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ConcurrencyCheckTest {

    /** The PRM server's side: it hands out a new session token for every check it is sent. */
    private class Prm : PrmRepository {
        /**
         * Holds every (status, useSdk) pair sent, in call order.
         */
        val sent = mutableListOf<Pair<ConcurrencyEvent, Boolean>>()
        override fun setConcurrencyCheck(status: ConcurrencyEvent, useSdk: Boolean): Flow<Either<ConcurrencyCheck, ErrorNetwork>> {
            sent += status to useSdk
            // The count is taken after appending, so the first check gets "token-1", the second
            // "token-2".
            return flowOf(Either.success(ConcurrencyCheck("token-${sent.size}", status)))
        }
        override fun sendDrmProxyError(contentType: String, contentId: String): Flow<Either<Boolean, ErrorNetwork>> = TODO()
        override fun getContentSource(contentType: String, contentId: String, useSdk: Boolean): Flow<Either<ContentSource, ErrorNetwork>> = TODO()
        override fun getRegisterInfo(): Flow<Either<RegisterInfo, ErrorNetwork>> = TODO()
        override fun getCdnToken(): Flow<Either<String, ErrorNetwork>> = TODO()
    }

    @Test
    fun stopSendsTheStopStatusOnceAndReturnsTheNewSession() = runBlocking {
        val prm = Prm()

        val result = ConcurrencyCheckStopIUseCase(ConcurrencyCheckUseCase(prm))(useSdk = true).subscribeAndroid().first()

        assertEquals(listOf(ConcurrencyEvent.Stop to true), prm.sent)
        // "stop" is the status text the use case hands over.
        assertEquals("stop", prm.sent.single().first.value)
        assertEquals(Either.success(ConcurrencyCheck("token-1", ConcurrencyEvent.Stop)), result)
    }

    @Test
    fun pollingReportsPlayOnEveryCheck() = runBlocking {
        val prm = Prm()

        // take(1) cancels the polling after the first emission, so exactly one check is recorded;
        // the false argument shows up as useSdk in the record.
        val results = ConcurrencyCheckStartIUseCase(ConcurrencyCheckUseCase(prm)).iterativeCheck(false).take(1).toList()

        assertEquals(listOf(ConcurrencyEvent.Play to false), prm.sent)
        assertEquals("play", ConcurrencyEvent.Play.value)
        assertEquals(Either.success(ConcurrencyCheck("token-1", ConcurrencyEvent.Play)), results.single())
    }

    @Test
    fun restAnswerWithoutSessionGivesAnEmptyToken() {
        // The null session becomes "", and the given event passes through unchanged.
        val check = ConcurrencyCheckResponseModel(playbackSessionId = null).toConcurrencyCheckEntity(ConcurrencyEvent.Pause(42))

        assertEquals(ConcurrencyCheck("", ConcurrencyEvent.Pause(42)), check)
    }
}
