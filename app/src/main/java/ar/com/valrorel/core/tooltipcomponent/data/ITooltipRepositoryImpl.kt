/*
 * Tracks per-name tooltip state in a TooltipDatabase and decides whether a tooltip should be
 * shown. Each public method loads the record, creating it first if it is missing, then applies the
 * visibility rules and writes any change. It emits a success value, or a failure built from the
 * thrown exception, with the work running on the IO dispatcher. A tooltip is shown while it is
 * unpressed, has no last-viewed time, has fewer than two appearances and a view count of at most
 * three.
 */
package ar.com.valrorel.core.tooltipcomponent.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildErrorNetwork
import ar.com.valrorel.core.database.Tooltip
import ar.com.valrorel.core.database.tooltip.TooltipDatabase
import ar.com.valrorel.core.tooltipcomponent.domain.ITooltipRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

public class ITooltipRepositoryImpl(
    private val tooltipDatabase: TooltipDatabase,
) : ITooltipRepository {

    /**
     * A missing record is inserted with every field zeroed and false, so callers always receive a
     * record and later updates have a row to change.
     */
    private fun getTooltipFromDatabase(name: String): Tooltip {
        var tooltip: Tooltip? = tooltipDatabase.read(name)
        if (tooltip == null) {
            tooltip = Tooltip(name = name, pressed = false, appearances = 0, timeLastViewed = 0, countLastViewed = 0)
            tooltipDatabase.create(tooltip)
        }
        return tooltip
    }

    /**
     * Function to handle a click interactions on tooltip
     *
     * @return Either<Unit, ErrorNetwork> status of this function
     */
    override fun buttonInteraction(name: String): Flow<Either<Unit, ErrorNetwork>> = flow<Either<Unit, ErrorNetwork>> {
        val tooltip: Tooltip = getTooltipFromDatabase(name)
        // Only an eligible tooltip is marked pressed. Setting the time and raising the count makes
        // it ineligible until a day later, when increaseAppearance can reset it.
        if (validToShow(tooltip)) {
            tooltipDatabase.updatePressed(
                name = name,
                pressed = true,
                timeLastViewed = Clock.System.now().epochSeconds,
                countLastViewed = tooltip.countLastViewed + 1
            )
        }
        // Success is emitted even when no update happened.
        emit(Either.success(Unit))
    }.catch { cause: Throwable ->
        emit(Either.fail(cause.buildErrorNetwork()))
    }.flowOn(Dispatchers.IO)

    /**
     * Validates whether or not show the tooltip, true if it should be shown, false otherwise
     *
     * @return Either<Boolean, ErrorNetwork> validate show the tooltip
     */
    override fun showTooltip(name: String): Flow<Either<Boolean, ErrorNetwork>> = flow<Either<Boolean, ErrorNetwork>> {
        val tooltip: Tooltip = getTooltipFromDatabase(name)
        emit(Either.Success(validToShow(tooltip)))
    }.catch { cause: Throwable ->
        emit(Either.fail(cause.buildErrorNetwork()))
    }.flowOn(Dispatchers.IO)

    /**
     * Function to handle a appearance increase by one to the tooltip, if tooltip should be
     * automatically shown
     *
     * @return Either<Boolean, ErrorNetwork> validates that the counter increased
     */
    override fun increaseAppearance(name: String): Flow<Either<Boolean, ErrorNetwork>> = flow<Either<Boolean, ErrorNetwork>> {
        val tooltip: Tooltip = getTooltipFromDatabase(name)
        // Example: with appearances at 0, the new value is 1, and 1 < 2 leaves the time unset. On
        // the next call it becomes 2, so the time is set and the count rises, which hides the
        // tooltip.
        val hasChanged: Boolean = if (validToShow(tooltip)) {
            val appearances: Long = tooltip.appearances + 1
            var lastViewed: Long = tooltip.timeLastViewed
            var countLastViewed: Long = tooltip.countLastViewed
            if (!validAppearances(appearances)) { // set time last viewed
                lastViewed = Clock.System.now().epochSeconds
                countLastViewed += 1
            }
            tooltipDatabase.updateAppearances(
                name = name,
                appearances = appearances,
                timeLastViewed = lastViewed,
                countLastViewed = countLastViewed
            )
            true
        } else if (validLastViewed(tooltip)) { // restart appearances
            tooltipDatabase.update(
                name = name,
                pressed = false,
                appearances = 1,
                timeLastViewed = 0,
            )
            true
        } else {
            false
        }
        emit(Either.success(hasChanged))
    }.catch { cause: Throwable ->
        emit(Either.fail(cause.buildErrorNetwork()))
    }.flowOn(Dispatchers.IO)

    /**
     * The test is strict: exactly intervalSeconds elapsed still gives false.
     */
    private fun greaterThan(startSeconds: Long, intervalSeconds: Long): Boolean {
        val currentTime: Long = Clock.System.now().epochSeconds
        // A start time in the future gives a negative difference and therefore false.
        val elapsedSeconds: Long = currentTime - startSeconds
        return elapsedSeconds > intervalSeconds
    }

    /**
     * All conditions must hold. A non-zero timeLastViewed alone is enough to hide the tooltip.
     */
    private fun validToShow(tooltip: Tooltip): Boolean {
        return validCounter(tooltip) &&
                tooltip.timeLastViewed == 0L && !tooltip.pressed &&
                validAppearances(tooltip.appearances)
    }

    /**
     * The check is inclusive: a count of three still passes, while four blocks both showing and
     * resetting.
     */
    private fun validCounter(tooltip: Tooltip): Boolean = tooltip.countLastViewed <= COUNT_VIEWED

    private fun validLastViewed(tooltip: Tooltip): Boolean {
        return validCounter(tooltip) &&
                tooltip.timeLastViewed > 0 &&
                greaterThan(tooltip.timeLastViewed, DAY_IN_SECONDS)
    }

    /**
     * The check is strict: with a limit of two, only 0 and 1 pass.
     */
    private fun validAppearances(appearances: Long): Boolean = appearances < MAX_APPEARANCES

    companion object {
        private const val MAX_APPEARANCES: Int = 2
        private const val DAY_IN_SECONDS: Long = 86400 // a day have 86400
        private const val COUNT_VIEWED: Int = 3
    }
}
