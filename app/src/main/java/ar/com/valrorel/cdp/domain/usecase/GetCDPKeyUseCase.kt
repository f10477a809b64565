/*
 * Builds an ad query suffix that joins an MD5 hash of the external user id with the stored CDP
 * key. It returns an empty string outside the prepro environment or when no key is stored.
 */
package ar.com.valrorel.cdp.domain.usecase

import ar.com.valrorel.cdp.domain.CDPRepository
import ar.com.valrorel.cdp.toMD5
import ar.com.valrorel.core.database.common.EnvironmentCache
import ar.com.valrorel.core.network.domain.entity.UserIdEntity
import ar.com.valrorel.core.network.domain.repository.UserIdRepository

class GetCDPKeyUseCase(
    private val cdpRepository: CDPRepository,
    private val userIdRepository: UserIdRepository,
    private val environmentCache: EnvironmentCache,
) {
    suspend operator fun invoke(): String {
        // CDP ad parameters are only built in the "prepro" environment
        if (environmentCache.environment != "prepro") {
            return ""
        }
        val cdpKey = cdpRepository.getCDPKey()
        return if (cdpKey.isNotEmpty()) {
            // A missing external user id is hashed as an empty string instead of being skipped.
            val userMD5 = userIdRepository.get(UserIdEntity.Type.External)?.id.orEmpty().toMD5()
            val cdpKEY = cdpRepository.getCDPKey()
            "?ads.ppid=$userMD5&ads.cust_params=$cdpKEY"
        } else {
            ""
        }
    }
}
