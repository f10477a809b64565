/*
 * Builds the BingePostplayState shown near the end of playback from the content playing now and
 * the next (binge) content. One rule, isPostplay, splits every case into two modes. Movies, and
 * series not played consecutively, get the description, the duration and rating line and a timer
 * of 0. Consecutive series and all other states get empty texts and a timer of 10. The start
 * position is derived from the playing content's runtime and end credits. The negative action
 * plays the next content only when the current content is a series.
 */
package ar.com.valrorel.playback.player.domain.usecase

import ar.com.valrorel.core.content.domain.models.CurrentContent
import ar.com.valrorel.core.content.domain.models.CurrentContent.State
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.usecase.GetImagesUseCase
import ar.com.valrorel.playback.player.domain.model.BingePostplayState
import ar.com.valrorel.torefactor.ContentModel
import kotlin.math.max

class GetBingePostplayStateUseCase(private val getImagesUseCase: GetImagesUseCase) {

    /**
     * Most fields come from bingePostplayContent, but postplayTime comes from the playing
     * content's end credits, and episodeId receives the binge content's type. The negative action
     * is wrapped in a lambda, so playBingeContent runs only when the state's action is invoked,
     * not while this state is built.
     */
    operator fun invoke(
        currentContent: CurrentContent,
        bingePostplayContent: ContentModel,
        isConsecutive: Boolean,
        playBingeContent: () -> Unit,
    ): BingePostplayState =
        BingePostplayState(
            isPostplay = isPostplay(currentContent.contentType, isConsecutive),
            id = bingePostplayContent.id,
            seriesId = bingePostplayContent.seriesId,
            episodeId = bingePostplayContent.type,
            startTime = bingePostplayContent.startTime,
            endTime = bingePostplayContent.endTime,
            episodeName = bingePostplayContent.title,
            episodeTitle = buildTitle(
                bingePostplayContent.episodeTitle,
                bingePostplayContent.seasonNumber,
                bingePostplayContent.episodeNumber,
            ),
            information = getBingePostplayDescription(
                currentContent.contentType,
                bingePostplayContent,
                isConsecutive,
            ),
            duration = getBingePostplayInfo(
                currentContent.contentType,
                bingePostplayContent,
                isConsecutive,
            ),
            positionStarted = getBingePostplayPositionStarted(
                bingePostplayContent = bingePostplayContent,
                currentContent = currentContent.content
            ),
            postplayTime = currentContent.content.endCreditsDuration.toLong(),
            postplayNegativeActionTime = getBingePostplayTimer(
                currentContent.contentType,
                isConsecutive,
            ),
            imageUrl = getImagesUseCase.invoke(bingePostplayContent),
            imgCoverUrl = bingePostplayContent.imgCoverUrl,
            uri = bingePostplayContent.uri,
            bingePostplayNegativeAction = {
                getBingePostplayNegativeAction(
                    currentContent.contentType,
                    playBingeContent,
                )
            },
        )

    /**
     * The prefix is added only when the title is non-empty and both numbers are positive, e.g.
     * season 2, episode 5, "Pilot" gives "T2:E5 Pilot". Otherwise the title is returned unchanged.
     */
    private fun buildTitle(episodeTitle: String, seasonNumber: Int, episodeNumber: Int): String =
        if (episodeTitle.isNotEmpty() && seasonNumber > 0 && episodeNumber > 0) {
            "T" + seasonNumber + ":E" + episodeNumber + " " + episodeTitle
        } else {
            episodeTitle
        }


    private fun getBingePostplayNegativeAction(
        currentContentType: State,
        playBingeContent: () -> Unit,
    ) {
        // Any other state does nothing, so for a movie the negative action is a no-op.
        if (currentContentType == State.Series)
            playBingeContent.invoke()
    }

    /**
     * Non-postplay mode gets 10 and postplay mode gets 0, so a consecutive series gets 10.
     */
    private fun getBingePostplayTimer(currentContentType: State, isConsecutive: Boolean): Int =
        if (!isPostplay(currentContentType, isConsecutive)) {
            10
        } else {
            0
        }

    private fun getBingePostplayDescription(
        currentContentType: State,
        bingePostplayContent: ContentModel,
        isConsecutive: Boolean,
    ): String? =
        if (isPostplay(currentContentType, isConsecutive)) {
            // The description is passed through as is, while the other mode yields an empty
            // string.
            bingePostplayContent.description
        } else {
            ""
        }


    private fun getBingePostplayInfo(
        currentContentType: State,
        bingePostplayContent: ContentModel,
        isConsecutive: Boolean,
    ): String? =
        if (isPostplay(currentContentType, isConsecutive)) {
            // Takes the larger of duration and runtime as seconds, then appends a space and the
            // mapped rating. For example, 5400 with rating "PG-13" gives "1 h 30 min  +13".
            compoundDuration(
                max(
                    bingePostplayContent.duration.toLong(),
                    bingePostplayContent.runtime.toLong(),
                ).toInt()
            ) + " " + getMappedRating(bingePostplayContent.parentalLevel.rating)
        } else {
            ""
        }


    private fun isPostplay(currentContent: State, isConsecutive: Boolean): Boolean {
        // True for any movie, and for a series only when it is not playing consecutively. Every
        // other state gives false.
        return currentContent == State.Movie ||
            (currentContent == State.Series && !isConsecutive)
    }

    private fun getBingePostplayPositionStarted(
        currentContent: ContentModelLegacy,
        bingePostplayContent: ContentModel,
    ): Long {
        // Subtracts the end-credits length from the playing content's runtime, or subtracts 20
        // when that length is 10 or less. Runtime 3000 gives 2980 with credits 5 and 2940 with
        // credits 60. Any exception yields Long.MAX_VALUE.
        return try {
            currentContent.runtime -
                    if (currentContent.endCreditsDuration <= 10) {
                        20
                    } else {
                        currentContent.endCreditsDuration
                    }
        } catch (e: Exception) {
            Long.MAX_VALUE
        }
    }

    /**
     * Negative input gives an empty string and zero gives "0 sec". Otherwise the value is split
     * into days, hours and minutes, each appended with a trailing space only when above zero.
     * Leftover seconds are dropped, so 45 gives an empty string and 3661 gives "1 h 1 min ".
     */
    private fun compoundDuration(seconds: Int): String? {
        var remainingSeconds = seconds
        if (remainingSeconds < 0) {
            return ""
        }
        if (remainingSeconds == 0) {
            return "0 sec"
        }
        var valueStr = ""
        // Whole weeks are discarded first, so 604860 seconds gives just "1 min ".
        remainingSeconds %= (24 * 60 * 60 * 7)
        val days = remainingSeconds / (24 * 60 * 60)
        remainingSeconds %= (24 * 60 * 60)
        val hours = remainingSeconds / (60 * 60)
        remainingSeconds %= (60 * 60)
        val minutes = remainingSeconds / 60
        if (days > 0) {
            valueStr += "$days d "
        }
        if (hours > 0) {
            valueStr += "$hours h "
        }
        if (minutes > 0) {
            valueStr += "$minutes min "
        }
        return valueStr
    }

    private fun getMappedRating(rating: String): String {
        // Rating codes are matched exactly and case-sensitively, and any code not listed falls to
        // "Sin clasificación".
        return when (rating) {
            "G" -> "ATP"
            "PG" -> "ATP"
            "PG-13" -> "+13"
            "R" -> "+16"
            "NC-17" -> "+18"
            "X" -> "Adulto"
            "XX" -> "Adulto"
            "XXX" -> "Adulto"
            "AO" -> "Adulto"
            "TVY" -> "ATP"
            "TVG" -> "ATP"
            "TV14" -> "+16"
            "TVY7" -> "ATP"
            "TVPG" -> "+13"
            "TVMA" -> "+18"
            else -> "Sin clasificación"
        }
    }
}
