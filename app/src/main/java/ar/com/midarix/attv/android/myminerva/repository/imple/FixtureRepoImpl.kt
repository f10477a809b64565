package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.fixture.FixtureModel
import ar.com.midarix.attv.android.myminerva.repository.FixtureRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.FixtureAPI

/** Success for a 2xx answer with a body, Error with the answer otherwise, ErrorException when the call throws. */
class FixtureRepoImpl(private val fixtureAPI: FixtureAPI) : FixtureRepository {

    override suspend fun getFixture(leagueId: Int): NetResult<FixtureModel> =
        try {
            val response = fixtureAPI.getFixture(leagueId)
            val body = response.body()
            if (response.isSuccessful && body != null) NetResult.Success(body) else NetResult.Error(response)
        } catch (e: Exception) {
            NetResult.ErrorException(e)
        }
}
