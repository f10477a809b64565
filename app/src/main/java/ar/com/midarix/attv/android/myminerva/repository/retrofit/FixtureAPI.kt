package ar.com.midarix.attv.android.myminerva.repository.retrofit

import ar.com.midarix.attv.android.myminerva.models.fixture.FixtureModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The fixture service (Module.kt's provideFixture, at the environment's fixtureUrl): a league's matches by stage. */
interface FixtureAPI {
    @GET("{leagueId}")
    suspend fun getFixture(@Path("leagueId") leagueId: Int): Response<FixtureModel?>
}
