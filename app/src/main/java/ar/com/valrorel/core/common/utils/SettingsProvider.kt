/*
 * Persists the device type in key-value settings, reading "all" until one is stored.
 */
package ar.com.valrorel.core.common.utils

import com.russhwolf.settings.Settings

class SettingsProvider : ICacheProvider {

    override var deviceType: String
        get() = Settings().getString("deviceType", "all")
        set(value) {
            Settings().putString("deviceType", value)
        }
}
