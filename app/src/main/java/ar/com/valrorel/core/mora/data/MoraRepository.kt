/*
 * Keeps mora state in key-value settings. It checks whether the stored localization matches the
 * build's mora country, and it keeps a per-profile flag recording that mora was shown in the EPG.
 */
package ar.com.valrorel.core.mora.data

import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.mora.domain.IMoraRepository

import com.russhwolf.settings.Settings

class MoraRepository : IMoraRepository {
    companion object {
        private const val EPG_MORA_KEY = "MORA-EPG-"

        /**
         * Profile "42" gives the key "MORA-EPG-42".
         */
        private fun getEPGMoraKey(profileId: String) = EPG_MORA_KEY + profileId
    }

    override fun isUserInMora(): Boolean =
        Settings().getString("LOCALIZATION_ID", "") == buildType.COUNTRY_BY_LOCALIZATION_MORA

    /**
     * Null means no accountId is stored. Otherwise only the presence of the key counts, not its
     * stored value.
     */
    override fun wasMoraShownInEPGToCurrentProfile(): Boolean? {
        val profileId = getProfileId()
        return if (profileId.isEmpty()) {
            null
        } else {
            Settings().hasKey(getEPGMoraKey(profileId))
        }
    }

    override fun moraShownInEPGToCurrentProfile() {
        val profileId = getProfileId()
        // Without a stored accountId nothing is written, so the flag stays unset.
        if (profileId.isNotEmpty()) {
            Settings().putBoolean(getEPGMoraKey(profileId), true)
        }
    }

    private fun getProfileId(): String = Settings().getString("accountId", "")
}
