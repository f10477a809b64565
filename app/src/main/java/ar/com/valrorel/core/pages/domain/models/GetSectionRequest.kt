/*
 * Holds the inputs for fetching one section by id: language, TV and subscription flags, and the
 * filtered and adult stripe ids.
 */
package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.Implementations

data class GetSectionRequest(
    val language: String,
    val filteredStripeIds: List<String>,
    val sectionId: String,
    val isTv: Boolean,
    val hasSubscriptions: Boolean,
    val adultStripes: List<String>,
    val implementations: Implementations
)
