/*
 * Describes per-group display flags and optional redirect details, serializable with
 * kotlinx.serialization.
 */
package ar.com.valrorel.core.content.domain.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when fields are absent from input.
 */
@Serializable
data class GroupVisualBehavior(
    val showExternalRedirect: Boolean = false,
    val showTrailerButton: Boolean = false,
    val redirectLabel: String? = null,
    val redirectTo: String? = null,
    val redirect: String? = null,
    val hideAddToList: Boolean = false,
    val hideLikeDislike: Boolean = false
)
