/*
 * Schedules popup notices for events in the user's region. Event lists come from a remote service
 * or a two-hour cache, are expanded into timed stages, and are then emitted one by one after their
 * delays. getPopupInformation loads the events, records them, and collects showPopup, which merges
 * a countdown over eventsList with an endless poll of updatedEventsList. pullPopupConfiguration
 * later forces a fetch and queues only unseen events into updatedEventsList. Those events surface
 * only while a getPopupInformation flow is still being collected, because the poll lives inside
 * that flow.
 */
package ar.com.valrorel.core.popupcomponent.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.popupcomponent.data.local.PopupCache
import ar.com.valrorel.core.popupcomponent.data.remote.api.PopupComponentService
import ar.com.valrorel.core.popupcomponent.data.remote.model.EventModel
import ar.com.valrorel.core.popupcomponent.data.remote.model.response.PopupModel
import ar.com.valrorel.core.popupcomponent.domain.IPopupRepository
import ar.com.valrorel.core.popupcomponent.domain.entity.PopupComponentInformation

import com.russhwolf.settings.Settings

import io.ktor.client.call.body
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Holds mutable schedule state on the instance, so every flow it returns reads and changes the
 * same lists.
 */
internal class IPopupRepositoryImp(
    private val popupComponentService: PopupComponentService, private val popupCache: PopupCache) : IPopupRepository {

    /**
     * Pending stages for the initial load, each delay relative to the one before, consumed from
     * the front by showPopup.
     */
    private val eventsList = mutableListOf<Event>()
    /**
     * Events from the latest getPopupInformation load, kept so later pulls can leave them out.
     */
    private var eventsListed = listOf<EventModel>()

    /**
     * Pending stages from pullPopupConfiguration, drained by the polling branch of showPopup.
     */
    private val updatedEventsList = mutableListOf<Event>()
    /**
     * Rebuilds eventsList from scratch, so any stages still pending from an earlier load are
     * dropped.
     */
    private fun loadEventList(event: List<EventModel>) {
        eventsList.clear()
        event.let { events ->
            events.forEach { event ->
                eventsList.addAll(
                    feedList(event)
                )
            }
            // Sorting by absolute seconds comes first, so the subtraction below gives non-negative
            // gaps between neighbours.
            eventsList.sortBy { it.delay }
            // Each delay becomes relative to the previous event
            for (i in eventsList.lastIndex downTo 1) {
                // The loop runs backwards so each step subtracts a still-absolute value. For
                // example, 30, 100, 250 becomes 30, 70, 150.
                eventsList[i].delay -= eventsList[i - 1].delay
            }
        }
    }

    /**
     * Same expansion as loadEventList, but for the pulled list, and it replaces whatever was still
     * queued there.
     */
    private fun loadUpdatedEventList(events: List<EventModel>) {
        updatedEventsList.clear()
        events.forEach { event->
                updatedEventsList.addAll(
                    feedList(event)
                )
            }
            updatedEventsList.sortBy { it.delay }
            // Each delay becomes relative to the previous event
            for (i in updatedEventsList.lastIndex downTo 1) {
                updatedEventsList[i].delay -= updatedEventsList[i - 1].delay
            }

    }

    /**
     * Emits Success(true) once the pulled events are queued, or Fail with NO_POPUP_EVENT on an
     * error or exception. It emits nothing if the inner flow yields no value.
     */
    override fun pullPopupConfiguration() : Flow<Either<Boolean,ErrorNetwork>>{
        return flow {
            // Passing true forces a network fetch regardless of cache age.
            val response = getPopupConfiguration(true).firstOrNull()
            response?.let {
                when (it) {
                    is Either.Fail -> emit(Either.Fail(ErrorNetwork(NO_POPUP_EVENT)))
                    is Either.Success -> {
                        // Subtracting a set removes every element equal to an already loaded
                        // event, keeping the rest in order.
                        val events = it.value
                        // Only events not equal to one already scheduled by getPopupInformation
                        // are queued.
                        loadUpdatedEventList(events - eventsListed.toSet())
                        emit(Either.Success(true))
                    }
                }
            }

        }.catch {
            emit(Either.Fail(ErrorNetwork(NO_POPUP_EVENT)))
        }
    }


    /**
     * Emits each scheduled popup in turn and doesn't complete on success, because showPopup merges
     * in an endless poll.
     */
    override fun getPopupInformation(reloadCache : Boolean) : Flow<Either<PopupComponentInformation, ErrorNetwork>>{
        return flow {
            val response = getPopupConfiguration(reloadCache)
            response.firstOrNull()?.let {
                when (it) {
                    is Either.Fail -> emit(it)
                    is Either.Success -> {
                        // Remembered so pullPopupConfiguration can skip events already queued.
                        eventsListed = it.value
                        // Collecting here keeps this flow alive for as long as the schedule runs.
                        showPopup(it.value).collect {
                            emit(it)
                        }
                    }
                }
            }
        }
            .catch { emit(Either.Fail(ErrorNetwork(NO_POPUP_EVENT))) }
    }

    /**
     * The countdown branch ends when eventsList is empty. The polling branch keeps the merged flow
     * running until it is cancelled.
     */
    private fun showPopup(event: List<EventModel>): Flow<Either<PopupComponentInformation, ErrorNetwork>> {
        loadEventList(event)
        return merge(flow {
            while (eventsList.isNotEmpty()) {
                val currentEvent = eventsList.firstOrNull()
                eventsList.removeFirstOrNull()
                currentEvent?.let {
                    // Delays are in seconds and relative to the previous emission, as set by
                    // loadEventList.
                    delay(it.delay * 1000L)
                    emit(Either.Success(it.information))
                }

            }
        },flow {
            // This loop never ends, so the merged flow never completes. It checks for pulled
            // updates every 60 seconds until the collector is cancelled.
            while (true){
                // A pulled stage's first delay is counted from the moment it is taken, which can
                // be up to 60 seconds after the pull.
                if (updatedEventsList.isNotEmpty()){
                    val currentEvent = updatedEventsList.firstOrNull()
                    updatedEventsList.removeFirstOrNull()
                    currentEvent?.let {
                        delay(it.delay * 1000L)
                        emit(Either.Success(it.information))
                    }
                }else{
                    delay(60_000L)
                }
            }
        })
    }


    /**
     * Turns one event into up to five timed stages, with delays in seconds from now. They run as
     * follows: pre-announcement, end of upcoming display, initial notice, end of starting display,
     * ongoing.
     */
    private fun feedList(event: EventModel): List<Event> {
        // A missing hour counts as INVALID_DATE_TIME, so the "> 0" checks skip that stage.
        val timeToPreAnnouncement = event.preHour?.let { diffActualTimeMs(it) } ?: INVALID_DATE_TIME
        val timeToInitialNotice = event.initialHour?.let { diffActualTimeMs(it) } ?: INVALID_DATE_TIME
        val timeToEventStarting = event.endHour?.let { diffActualTimeMs(it) } ?: INVALID_DATE_TIME
        val listOfEvents = mutableListOf<Event>()
        var ignore = true;
        var showButtonOptions = true;
        var isChannel = true;

        // Reads the stored region name through the multiplatform Settings library. An absent key
        // gives an empty string.
        val nickNameRegion = Settings().getString("countryNameAccountRegion","")

        event.country.forEach {
            // The region match ignores case. Each matching country entry adds the event set again.
            if (it.equals(nickNameRegion,true)) {
                // The first stage of each pair sets ignore and showButtonOptions to true. The
                // follow-up stage keeps the constructor's values for those two.
                if (timeToPreAnnouncement > 0) {
                    listOfEvents.add(
                        Event(
                            state = Event.State.UPCOMING,
                            delay = timeToPreAnnouncement,
                            information = getPopupInformation(event).copy(
                                ignore = ignore,
                                showButtonOptions = showButtonOptions,
                                isChannel = isChannel
                            )
                        )
                    )
                }

                // The follow-up UPCOMING entry fires upcomingDuration seconds (10 by default)
                // after the pre-announcement. For example, 600 becomes 610. Without a pre-hour it
                // becomes -990 and sorts first, and kotlinx delay returns at once for non-positive
                // values.
                if (timeToInitialNotice > 0) {
                    listOfEvents.add(
                        Event(
                            state = Event.State.UPCOMING,
                            delay = (event.upcomingDuration ?: 10) + timeToPreAnnouncement,
                            information = getPopupInformation(event).copy(
                                isChannel = isChannel
                            )
                        )
                    )

                    listOfEvents.add(
                        Event(
                            state = Event.State.STARTING,
                            delay = timeToInitialNotice,
                            information = getPopupInformation(event, upcoming = false).copy(
                                ignore = ignore,
                                showButtonOptions = showButtonOptions,
                                isChannel = isChannel
                            )
                        )

                    )
                }


                // Same pattern for the starting stage: startingDuration (10 by default) after the
                // initial notice, then ONGOING at the end hour.
                if (timeToEventStarting > 0) {
                    listOfEvents.add(
                        Event(
                            state = Event.State.STARTING,
                            delay = (event.startingDuration ?: 10) + timeToInitialNotice,
                            information = getPopupInformation(event, upcoming = false).copy(
                                isChannel = isChannel
                            )
                        )
                    )

                    // The ONGOING entry carries default information.
                    listOfEvents.add(
                        Event(
                            state = Event.State.ONGOING,
                            delay = timeToEventStarting,
                        )
                    )

                }
            }
        }
        return listOfEvents
    }

    /**
     * Maps the event to display data, using empty strings for missing fields. The button text
     * comes from pretitle for upcoming stages and from title otherwise, and the channel number
     * becomes the url text.
     */
    private fun getPopupInformation(
        event: EventModel,
        upcoming: Boolean = true
    ): PopupComponentInformation {
        return PopupComponentInformation(
            image = event.data?.image ?: "",
            title = event.name ?: "",
            buttonTitle = if (upcoming) event.data?.pretitle
                ?: "" else event.data?.title
                ?: "",
            description = event.data?.subtitle
                ?: "",
            url = event.channelNumber?.toString() ?: ""
        )
    }

    /**
     * Any exception from the request or body parsing isn't caught here. It reaches the catch in
     * getPopupConfiguration.
     */
    override fun getRemotePopup(): Flow<Either<PopupModel.EmergenteLogicModel, ErrorNetwork>> =
        flow {
            val response = popupComponentService.getPopupComponentEvents()
            // The body is parsed only after a successful status.
            if (!response.status.isSuccess()) {
                emit(Either.Fail(ErrorNetwork(NO_POPUP_EVENT)))
                return@flow
            }

            val popupComponentEvents = response.call.body<PopupModel>()
            // A response without an emergent logic model counts as no events.
            popupComponentEvents.emergentLogicModel?.let {
                emit(Either.Success(it))
            } ?: emit(Either.Fail(ErrorNetwork(NO_POPUP_EVENT)))


        }

    /**
     * Runs its upstream on Dispatchers.IO and turns any thrown exception into a Fail built from
     * its message and cause.
     */
    private fun getPopupConfiguration(reloadCache : Boolean = false): Flow<Either<List<EventModel>, ErrorNetwork>> =
        flow {
            // The cache is used only when it is younger than TIME_OUT_SECONDS and reloadCache is
            // false. Otherwise the events are fetched remotely.
            if (!isCacheValid() && !reloadCache) {
                // Cached events are emitted without a network call and without touching the
                // timestamp.
                emit(Either.Success(popupCache.events))
            } else {
                // A failed fetch leaves the cache and its timestamp as they were.
                getRemotePopup().collect() {
                    when (it) {
                        is Either.Fail -> {
                            emit(Either.Fail(ErrorNetwork(NO_POPUP_EVENT)))
                        }

                        is Either.Success -> {
                            val events = it.value.events
                            // The timestamp is refreshed on every successful fetch, restarting the
                            // TIME_OUT_SECONDS window.
                            popupCache.timeStampSecond = Clock.System.now().epochSeconds
                            popupCache.events = events
                            emit(Either.Success(events.toList()))
                        }
                    }
                }
            }
        }.catch { ex ->
            emit(
                Either.Fail(
                    ErrorNetwork.create(
                        ex.message,
                        ex.cause
                    )
                )
            )
        }
            .flowOn(Dispatchers.IO)

    // True when the cached events are older than TIME_OUT_SECONDS
    private fun isCacheValid(): Boolean {
        // For example, a cache stamped 7000 seconds ago is still fresh, but one stamped 7201
        // seconds ago is stale.
        return (Clock.System.now().epochSeconds - popupCache.timeStampSecond > TIME_OUT_SECONDS)
    }

    /**
     * Returns seconds, not milliseconds, from now until the given time today. It is negative once
     * that time has passed. Any other day yields INVALID_DATE_TIME, so the "> 0" checks in
     * feedList skip it. For example, 20:30 checked at 20:00 gives 1800.
     */
    private fun diffActualTimeMs(date: String): Int {
        val eventDateTime: LocalDateTime = getParseLocalDateTime(date)
        // Both sides use the device's current time zone, so "today" is the local calendar day.
        return if (eventDateTime.date == now().date) {
            eventDateTime.time.toSecondOfDay() - now().time.toSecondOfDay()
        } else {
            INVALID_DATE_TIME
        }
    }

    /**
     * Throws if the rewritten string is not a valid ISO local date-time. Inside the flows above,
     * that ends in a Fail.
     */
    private fun getParseLocalDateTime(date: String) =
        LocalDateTime.parse(modifyToDateParcer(date))

    /**
     * Rewrites spaces to "T" and slashes to dashes so the string takes the ISO-8601 form
     * LocalDateTime.parse accepts.
     */
    private fun modifyToDateParcer(date: String?) =
        date?.replace(" ", "T")?.replace("/", "-") ?: ""

    /**
     * Each call reads the clock again, so the two calls in diffActualTimeMs may differ slightly.
     */
    private fun now(): LocalDateTime {
        return Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    }

    companion object {
        /**
         * Two hours, in seconds.
         */
        private const val TIME_OUT_SECONDS = 7200
        /**
         * Message used for every failure except exceptions caught in getPopupConfiguration.
         */
        private const val NO_POPUP_EVENT = "No upcoming events"
        /**
         * Negative, so an event on another day never passes the "> 0" checks.
         */
        private const val INVALID_DATE_TIME = -1_000
    }

}
