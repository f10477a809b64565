/*
 * Implements PRMRegisterRepository, holding the PrmAPI.Register service and the Loggly use case it
 * is built with.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.repository.PRMRegisterRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.PrmAPI

class PRMRegisterRepositoryImpl(
    private val prmAPI: PrmAPI.Register,
    private val sendLogglyUseCase: SendLogglyUseCase
) : PRMRegisterRepository
