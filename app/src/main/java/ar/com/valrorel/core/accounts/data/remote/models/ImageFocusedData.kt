/*
 * Serializable model with four optional strings for an image's URL parts, source and format.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so missing keys decode without error.
 */
@Serializable
data class ImageFocusedData(
    val URLprefix: String? = null,
    val URLsuffix: String? = null,
    val imageSource: String? = null,
    val format: String? = null,
)
