package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.repository.FixtureRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.FixtureAPI

class FixtureRepoImpl(private val fixtureAPI: FixtureAPI) : FixtureRepository
