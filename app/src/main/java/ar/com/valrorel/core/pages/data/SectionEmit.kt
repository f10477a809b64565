/*
 * Forwards a section lookup result. On success, emitSectionSuccess receives the section along with
 * the language, filtered and adult stripe ids, subscription flag, section id and implementations.
 * On failure, emitSectionFailure receives the error.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Either<GetSectionResponse, ErrorNetwork>>.emitSection(
    either: Either<GetSectionResponse, ErrorNetwork>,
    impl: PagesRepositoryImpl,
    language: String,
    filteredStripeIds: List<String>,
    hasSubscriptions: Boolean,
    sectionId: String,
    adultStripes: List<String>,
    implementations: Implementations,
) {
    // suspendFold is used here because both branch handlers are suspending emit helpers.
    either.suspendFold(
        { emitSectionSuccess(it, impl, language, filteredStripeIds, hasSubscriptions, sectionId, adultStripes, implementations) },
        { emitSectionFailure(it) }
    )
}
