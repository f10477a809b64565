/*
 * Implements PRMRepository, holding the PRM service, the core's use case for the last content
 * source and the Loggly use case.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.repository.PRMRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.PrmAPI
import ar.com.valrorel.prm.domain.useCase.SaveLastContentSourceDataUseCase

class PRMRepositoryImpl(
    private val prmAPI: PrmAPI,
    private val saveLastContentSourceDataUseCase: SaveLastContentSourceDataUseCase,
    private val sendLogglyUseCase: SendLogglyUseCase
) : PRMRepository
