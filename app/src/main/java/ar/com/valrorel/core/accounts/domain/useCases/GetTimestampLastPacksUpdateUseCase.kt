/*
 * Reads the saved packs download timestamp, returning 0 when none is stored.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import com.russhwolf.settings.Settings

class GetTimestampLastPacksUpdateUseCase constructor() {

    operator fun invoke(): Long =
        Settings().getLong("PACKS_DOWNLOAD_TIMESTAMP", 0)
}
