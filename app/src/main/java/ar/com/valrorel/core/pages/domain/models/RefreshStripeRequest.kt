/*
 * Inputs for reloading one stripe, named by its stripe and section ids, plus the adult stripe ids.
 */
package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.Implementations

data class RefreshStripeRequest(
    val stripeId: String,
    val sectionId: String,
    val adultStripes: List<String>,
    val implementations: Implementations
)
