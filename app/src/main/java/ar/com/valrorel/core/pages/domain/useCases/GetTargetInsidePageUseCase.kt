/*
 * Decides where navigation inside a section should lead by reading the section's slots from the
 * pages repository and turning each emission into a TargetInsidePage or an ErrorNetwork. A
 * specific target comes only from a section with exactly one slot. Otherwise the section opens as
 * a plain page. DIP and Player slots need a second repository fetch for their content, and app
 * slots need a fetch for app data. Repository failures pass through unchanged, while missing or
 * unusable data becomes a generic ErrorNetwork.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.SectionSlot
import ar.com.valrorel.core.pages.domain.models.TargetInsidePage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class GetTargetInsidePageUseCase(
  private val pagesRepository: IPagesRepository,
) {

  operator fun invoke(
    sectionId: String,
    implementations: Implementations,
    isTv: Boolean,
  ): FlowWrapper<Either<TargetInsidePage, ErrorNetwork>> {
    // Each call creates a new scope on the main dispatcher; with SupervisorJob, a failing child
    // coroutine does not cancel its siblings in that scope.
    return FlowWrapper(
      CoroutineScope(SupervisorJob() + Dispatchers.Main),
      getStripeItemTargetInsidePage(
        sectionId,
        isTv,
        implementations,
      )
    )
  }

  private fun getStripeItemTargetInsidePage(
    sectionId: String,
    isTv: Boolean,
    implementations: Implementations,
  ): Flow<Either<TargetInsidePage, ErrorNetwork>> {
    return pagesRepository.getSectionSlots(
      sectionId = sectionId,
      isTv = isTv,
    ).map { sectionSlotsEither ->
      when (sectionSlotsEither) {
        is Either.Fail -> {
          // The failure is wrapped again because the success type changes from a slot list to
          // TargetInsidePage.
          Either.fail(sectionSlotsEither.value)
        }
        is Either.Success -> {
          val sectionSlots = sectionSlotsEither.value
          val sectionSlot = sectionSlots.firstOrNull()
          when {
            // For example, 0 slots gives a null from firstOrNull, and 3 slots fails the size
            // check; both cases open the section as a page. The null check also lets the later
            // branches use sectionSlot as non-null.
            sectionSlot == null || sectionSlots.size != 1 -> {
              // Section has no slot or has more than one
              Either.success(
                TargetInsidePage.Page(
                  pageId = sectionId,
                )
              )
            }
            // Branch order matters: a slot flagged as both GOP and APP resolves to GOP, because
            // this branch is checked first.
            sectionSlot.isGOP -> {
              // Section has unique slot pointing to GOP
              Either.success(
                TargetInsidePage.GOP(
                  pageId = sectionId,
                  stripeId = sectionSlot.id,
                )
              )
            }
            // DIP and Player are only reached for slots not flagged APP, and isDIP wins over
            // isPlayer when both are set.
            !sectionSlot.isAPP -> {
              // Section has unique slot pointing to DIP/Player
              when {
                sectionSlot.isDIP -> {
                  handleTargetWithSlot(
                    sectionSlot = sectionSlot,
                    implementations = implementations,
                  ).fold(
                    success = {
                      Either.success(
                        TargetInsidePage.DIP(
                          slot = it,
                        )
                      )
                    },
                    fail = {
                      Either.fail(it)
                    },
                  )
                }
                sectionSlot.isPlayer -> {
                  handleTargetWithSlot(
                    sectionSlot = sectionSlot,
                    implementations = implementations,
                  ).fold(
                    success = {
                      Either.success(
                        TargetInsidePage.Player(
                          slot = it,
                        )
                      )
                    },
                    fail = {
                      Either.fail(it)
                    },
                  )
                }
                else -> {
                  // Slot does not expect external navigation
                  Either.success(
                    TargetInsidePage.Page(
                      pageId = sectionId,
                    )
                  )
                }
              }
            }
            else -> {
              // Section has unique slot pointing to app (app id or external link)
              val appTarget = getTargetFromApp(
                dataSource = sectionSlot.dataSource,
                dataSourceType = sectionSlot.dataSourceType,
              )
              // A failed app lookup, a YouTube link with no URL, or a blank external id all end
              // here as an error, not as a fallback to Page.
              if (appTarget == null) {
                Either.fail(ErrorNetwork())
              } else {
                Either.success(appTarget)
              }
            }
          }
        }
      }
    }
  }

  /**
   * Fetches the content behind a DIP or Player slot only when the data source has a content type
   * plus either a single id or an id list. For example, an empty id with ids ["a"] and a non-empty
   * content type still passes the check.
   */
  private suspend fun handleTargetWithSlot(
    sectionSlot: SectionSlot,
    implementations: Implementations,
  ): Either<ISlot, ErrorNetwork> {
    val dataSource = sectionSlot.dataSource
    val id = dataSource.id
    val ids = dataSource.ids
    val contentType = dataSource.contentType
    if ((id.isNullOrEmpty() && ids.isNullOrEmpty()) || contentType.isNullOrEmpty()) {
      // Missing id (both single or multi) or type
      return Either.fail(ErrorNetwork())
    }
    // firstOrNull suspends until the content flow's first emission and ignores any later ones; an
    // empty flow falls through to the ErrorNetwork built with an empty string.
    return pagesRepository.getContentFromDataSource(
      dataSource = dataSource,
      dataSourceType = sectionSlot.dataSourceType,
      implementations = implementations,
    ).firstOrNull()?.fold(
      success = {
        Either.success(it)
      },
      fail = {
        Either.fail(it)
      },
    ) ?: Either.fail(ErrorNetwork(""))
  }

  /**
   * Returns null instead of an error, so the caller decides how a missing target is reported.
   */
  private suspend fun getTargetFromApp(
    dataSource: SectionSlot.DataSource,
    dataSourceType: String,
  ): TargetInsidePage? {
    val content = pagesRepository.getFromDataSource(
      dataSource = dataSource,
      dataSourceType = dataSourceType,
    ).firstOrNull()
    // The safe cast drops any Fail result, so repository errors are not kept past this point.
    return (content as? Either.Success)?.value?.let { appData ->
      if (appData.isYouTubeLink()) {
        appData.getYouTubeUrl()?.let {
          TargetInsidePage.YouTube(url = it)
        }
      } else {
        // takeIf rejects whitespace-only ids, so "  " gives null, as a null id does.
        appData.externalId?.takeIf {
          it.isNotBlank()
        }?.let {
          TargetInsidePage.App(id = it)
        }
      }
    }
  }
}
