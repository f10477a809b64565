/*
 * Returns the device id stored under "DEVICE_ID" in settings, or "0" if none is stored.
 */
package ar.com.valrorel.core.common.useCases

import com.russhwolf.settings.Settings

class GetDeviceIdUseCase(private val settings: Settings) {

    operator fun invoke(): String {
        return settings.getString("DEVICE_ID", "0")
    }

}
