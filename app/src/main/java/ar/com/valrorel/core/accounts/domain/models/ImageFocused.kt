/*
 * Holds an image's five string parts as an immutable, serializable value.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any field is missing.
 */
@Serializable
data class ImageFocused(
    val prefix: String,
    val suffix: String,
    val imageSource: String,
    val format: String,
    val usage: String
)
