package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.fixture.FixtureModel

/** The app's repository of this name (Module.kt provides it over its Retrofit service). */
interface FixtureRepository {
    /** The league's matches, keyed by stage. */
    suspend fun getFixture(leagueId: Int): NetResult<FixtureModel>
}
