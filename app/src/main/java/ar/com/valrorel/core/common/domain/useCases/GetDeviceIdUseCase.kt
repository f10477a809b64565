/*
 * Returns the device id held by the common data repository when invoked.
 */
package ar.com.valrorel.core.common.domain.useCases

import ar.com.valrorel.core.common.domain.ICommonDataRepository

class GetDeviceIdUseCase(private val commonData: ICommonDataRepository) {
    operator fun invoke(): String = commonData.deviceId
}
