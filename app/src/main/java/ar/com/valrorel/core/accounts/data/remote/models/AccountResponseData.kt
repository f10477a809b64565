/*
 * Holds one account record decoded with kotlinx.serialization, covering identity, login and PIN
 * settings, parental data, images, and language and accessibility preferences.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that lacks any of these keys still
 * decodes, and callers must null-check each value.
 */
@Serializable
data class AccountResponseData(
    val accountType: String? = null,
    val id: String? = null,
    val accountId: String? = null,
    val imageFocused: ImageFocusedData? = null,
    val imageUnfocused: ImageFocusedData? = null,
    val login: String? = null,
    val loginRequired: Boolean? = null,
    val notificationTimeout: Int? = null,
    val parentalData: ParentalData? = null,
    val parental: ParentalData? = null,
    val pin: String? = null,
    val skinLanguage: String? = null,
    val primaryAudioLanguage: String? = null,
    val primarySubtitleLanguage: String? = null,
    val secondaryAudioLanguage: String? = null,
    val secondarySubtitleLanguage: String? = null,
    val recordPrivate: Boolean? = null,
    val requiresPin: Boolean? = null,
    val closedCaptions: Boolean? = null,
    val descriptiveVideo: Boolean? = null,
    val recordShared: Boolean? = null,
)
