/*
 * Resolves where a stripe item inside a section should lead by turning the repository's slot list
 * for that section into a GOP target, a YouTube or external-app target, or a plain page target.
 * invoke wraps the mapped flow in a FlowWrapper with a fresh main-dispatcher scope. For an APP
 * slot the mapping makes a second repository request and takes only its first emission.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.models.contentSlot.StripeItemTargetInsidePage
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.SectionSlot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class GetStripeItemTargetInsidePageUseCase(
    private val pagesRepository: IPagesRepository
) {
    /**
     * Each call gets its own scope with a SupervisorJob on Dispatchers.Main, handed to FlowWrapper
     * together with the cold mapped flow.
     */
    operator fun invoke(
        sectionId: String,
        isTv: Boolean,
    ): FlowWrapper<Either<StripeItemTargetInsidePage, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            getStripeItemTargetInsidePage(sectionId, isTv)
        )
    }

    private fun getStripeItemTargetInsidePage(
        sectionId: String,
        isTv: Boolean
    ): Flow<Either<StripeItemTargetInsidePage, ErrorNetwork>> {
        return pagesRepository.getSectionSlots(sectionId, isTv).map { sectionSlotsEither ->
            when (sectionSlotsEither) {
                is Either.Fail -> {
                    // Repository errors pass through with the same ErrorNetwork value.
                    Either.fail(sectionSlotsEither.value)
                }

                is Either.Success -> {
                    val slot: SectionSlot? = sectionSlotsEither.value.firstOrNull()

                    // Only a list of exactly one slot is inspected; for example zero slots or two
                    // slots both fall through to the Page target for the same sectionId.
                    if (slot != null && sectionSlotsEither.value.size == 1) {
                        when {
                            // isGOP is checked before isAPP, so a slot flagged as both yields the
                            // GOP target.
                            slot.isGOP -> {
                                Either.success(
                                    StripeItemTargetInsidePage.GOP(
                                        sectionId,
                                        slot.id
                                    )
                                )
                            }

                            slot.isAPP -> {
                                // A failed lookup or an unusable response becomes a Fail with a
                                // new ErrorNetwork; return@map exits only this map lambda, so the
                                // flow keeps going.
                                val target =
                                    getTargetFromApp(
                                        slot.dataSource,
                                        slot.dataSourceType
                                    )
                                    ?: return@map Either.fail(ErrorNetwork())

                                Either.success(target)
                            }

                            else -> Either.success(StripeItemTargetInsidePage.Page(sectionId))
                        }
                    } else {
                        // Not a single-slot stripe: open the section as a page.
                        Either.success(StripeItemTargetInsidePage.Page(sectionId))
                    }
                }
            }
        }
    }

    /**
     * Reads the data source to retrieve a YouTube URL or an External App ID.
     * If the call fails or the response is not a YouTube URL or an External App ID it returns null
     */
    private suspend fun getTargetFromApp(
        dataSource: SectionSlot.DataSource,
        dataSourceType: String
    ): StripeItemTargetInsidePage? {
        // Suspends the outer map until the data-source flow's first emission arrives; an empty
        // flow gives null, which lands in the final null branch.
        val response = pagesRepository.getFromDataSource(
            dataSource,
            dataSourceType
        ).firstOrNull()

        return if (response is Either.Success) {
            // A YouTube link takes precedence over externalId: if getYouTubeUrl yields null, the
            // result is null even when an externalId is present.
            if (response.value.isYouTubeLink()) {
                response.value.getYouTubeUrl()?.let { StripeItemTargetInsidePage.YouTube(it) }
            } else {
                // A null, empty or whitespace-only externalId gives null.
                if (response.value.externalId.isNullOrBlank()) {
                    null
                } else {
                    StripeItemTargetInsidePage.App(response.value.externalId)
                }
            }
        } else {
            null
        }
    }
}
