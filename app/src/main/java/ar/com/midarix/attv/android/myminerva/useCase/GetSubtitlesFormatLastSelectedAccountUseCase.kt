/*
 * Builds an AudioSubsConfig from the stored account id and that account's audio and subtitle
 * choices for Vod content under "cine". Each choice comes from the first emission of its flow,
 * folded to a string. The first fold branch passes the value through, while the second substitutes
 * "es" for audio or "" for subtitles.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.valrorel.audiosubs.domain.entity.AudioSubsConfig
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.audiosubs.domain.usecase.GetAccountAudio
import ar.com.valrorel.audiosubs.domain.usecase.GetAccountSubtitle
import ar.com.valrorel.core.network.domain.entity.UserIdEntity
import ar.com.valrorel.core.network.domain.repository.UserIdRepository

import kotlinx.coroutines.flow.first

class GetSubtitlesFormatLastSelectedAccountUseCase(
    private val userIdRepository: UserIdRepository,
    private val getAccountSubtitle: GetAccountSubtitle,
    private val getAccountAudio: GetAccountAudio
) {

    suspend operator fun invoke(): AudioSubsConfig {
        // A missing account or id becomes an empty string.
        val recordingsAccount = userIdRepository.get(UserIdEntity.Type.Account)?.id.orEmpty()
        // first() suspends until one value is emitted, then stops collecting.
        val recordingsLanguage = getAccountAudio(ContentType.Vod, "cine").subscribeAndroid().first().fold(
            {
                it
            }, {
                "es"
            }
        )

        val recordingsSubtitle = getAccountSubtitle(ContentType.Vod, "cine").subscribeAndroid().first().fold(
            {
                it
            }, {
                ""
            }
        )

        // orEmpty turns a null value from the first fold branch into an empty string.
        return AudioSubsConfig(
            accountId = recordingsAccount,
            languageAudio = recordingsLanguage.orEmpty(),
            languageSub = recordingsSubtitle.orEmpty()
        )
    }
}
