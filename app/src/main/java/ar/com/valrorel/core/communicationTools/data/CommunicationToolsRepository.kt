/*
 * Fetches communication tool IDs, tool data and interstitials from the sandman namespace through
 * the M11 client, each as a cold Flow that emits one success Either and passes errors to
 * catchSDKErrorAndSendLog. Each fetch serializes the SDK result to a string and decodes it with
 * the shared json. The decoded response is then cached in memory for two hours, and an unexpired
 * entry is emitted without a request. Per-profile "don't show again" flags are Settings keys built
 * from the tool ID and the account ID.
 */
package ar.com.valrorel.core.communicationTools.data

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.communicationTools.data.mappers.toDomain
import ar.com.valrorel.core.communicationTools.data.models.CommunicationToolsResponse
import ar.com.valrorel.core.communicationTools.data.models.GetCommToolsIdsResponse
import ar.com.valrorel.core.communicationTools.data.models.InterstitialsDataResponse
import ar.com.valrorel.core.communicationTools.domain.ICommunicationToolsRepository
import ar.com.valrorel.core.communicationTools.domain.models.CommunicationToolDomain
import ar.com.valrorel.core.communicationTools.domain.models.InterstitialsDTO
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLog

import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock

class CommunicationToolsRepository(
    private val m11Client: M11Client,
    private val logger: LoggerInterface,
) : ICommunicationToolsRepository {
    // Cached responses paired with their expiry time in epoch seconds
    private var commTools: Pair<CommunicationToolsResponse, Long>? = null
    /**
     * Like commTools, these entries are replaced only by a later successful fetch and are never
     * cleared.
     */
    private var commToolsIds: Pair<GetCommToolsIdsResponse, Long>? = null
    private var interstitials: Pair<InterstitialsDataResponse, Long>? = null
    /**
     * The flow body runs again for every collector, so each collection rechecks the cache.
     * startTimestamp below is taken when this function is called, not when the flow is collected.
     */
    override fun getCommunicationToolsIds():
            Flow<Either<List<String>, ErrorNetwork>> = with(logger) {
        flow {
            val currentTime: Long = Clock.System.now().epochSeconds
            // Elvis binds tighter than <=, so this means currentTime <= expiry with a cache
            // present; fetched at 1000, expiry is 8200, a check at 8200 uses the cache and one at
            // 8201 refetches.
            if (currentTime <= commToolsIds?.second ?: 0L && commToolsIds != null) {
                // A null body or data in the cached response yields an empty list.
                emit(Either.success(commToolsIds?.first?.body?.data ?: emptyList()))
                return@flow
            }
            // A decode failure throws out of the flow body before the cache is written. The stored
            // x-request-id is sent when present; otherwise a freshly built ID is used for this
            // request only, since getString does not store its default.
            val response: GetCommToolsIdsResponse = json.decodeFromString(
                GetCommToolsIdsResponse.serializer(),
                Serializer.serialize(
                    m11Client.request(
                        namespace = "sandman",
                        collection = "getCommTools",
                        args = mapOf(
                            "packsId" to Settings().getString("PACKS_IDS", "")
                        ),
                        requestOptions = RequestOptions(
                            headers = mapOf(
                                "x-request-id" to Settings().getString(
                                    "x-request-id",
                                    buildXRequestID()
                                )
                            ),
                            timeout = 10000L
                        )
                    ).await()
                )
            )
            // 7200 seconds gives a two-hour lifetime counted from this fetch.
            commToolsIds = response to currentTime + 7200
            emit(
                Either.success(response.body.data)
            )
        }.catchSDKErrorAndSendLog(
            logger,
            businessUnit = "sandman",
            operation = "getCommTools",
            startTimestamp = Clock.System.now(),
            category = "MEDIUM",
            type = "COMM_TOOLS",
            responseCode = "26",
            responseType = "01"
        )
    }

    /**
     * The IDs go out as one comma-joined argument, e.g. ["a", "b"] becomes "a,b". The cache is not
     * keyed by ids, so while it is unexpired the stored tools are returned whatever ids are
     * passed.
     */
    override fun getCommunicationTools(
        ids: List<String>
    ): Flow<Either<List<CommunicationToolDomain>, ErrorNetwork>> = with(logger) {
        flow {
            val currentTime: Long = Clock.System.now().epochSeconds
            if (currentTime <= commTools?.second ?: 0L && commTools != null) {
                emit(
                    Either.success(
                        commTools?.first?.body?.data?.map {
                            // Cached raw items are mapped to domain on every cache hit.
                            it.toDomain()
                        } ?: emptyList()
                    )
                )
                return@flow
            }
            val response =
                json.decodeFromString(
                    CommunicationToolsResponse.serializer(),
                    Serializer.serialize(
                        m11Client.request(
                            namespace = "sandman",
                            collection = "getCommToolsData",
                            args = mapOf(
                                "data" to ids.joinToString(",")
                            ),
                            requestOptions = RequestOptions(
                                headers = mapOf(
                                    "x-request-id" to
                                            Settings().getString(
                                                "x-request-id",
                                                buildXRequestID()
                                            )
                                ),
                                timeout = 10000L
                            )
                        ).await()
                    )
                )
            // Mapping runs before the cache is written, so if a conversion throws, the previous
            // entry stays.
            val communicationTools = response.body.data.map {
                it.toDomain()
            }
            commTools = response to currentTime + 7200
            emit(
                Either.success(communicationTools)
            )
        }.catchSDKErrorAndSendLog(
            logger,
            businessUnit = "sandman",
            operation = "getCommToolsData",
            startTimestamp = Clock.System.now(),
            category = "MEDIUM",
            type = "COMM_TOOLS",
            responseCode = "26",
            responseType = "01"
        )
    }

    /**
     * Callers must invoke this from a coroutine because it is suspend, though the request runs
     * only when the returned flow is collected.
     */
    override suspend fun getInterstitials(): Flow<Either<List<InterstitialsDTO>, ErrorNetwork>> = with(logger) {
        flow {
            val currentTime: Long = Clock.System.now().epochSeconds
            if (currentTime <= interstitials?.second ?: 0L && interstitials != null) {
                emit(
                    Either.success(
                        interstitials?.first?.let { it.toDomain() } ?: emptyList()
                    )
                )
                return@flow
            }
            val interstitialsData = m11Client.request(
                namespace = "sandman",
                collection = "getInterstitials",
                args = mapOf(
                    "packsId" to Settings().getString("PACKS_IDS", "")
                ),
                requestOptions = RequestOptions(
                    headers = mapOf(
                        "x-request-id" to Settings().getString("x-request-id", buildXRequestID())
                    ),
                    timeout = 10000L
                )
            ).await()
            val response = json.decodeFromString(
                InterstitialsDataResponse.serializer(),
                Serializer.serialize(interstitialsData)
            )
            interstitials = response to currentTime + 7200
            emit(Either.success(response.toDomain()))
        }.catchSDKErrorAndSendLog(
            logger = logger,
            businessUnit = "sandman",
            operation = "getInterstitials",
            startTimestamp = Clock.System.now(),
            category = "MEDIUM",
            type = "PAGES",
            responseCode = "26",
            responseType = "01",
        )
    }

    /**
     * Does nothing when the stored account ID is empty; otherwise marks the tool as dismissed for
     * that profile.
     */
    override fun dontShowAgainCommTool(commToolId: String) {
        val userId = getProfileId()
        if (userId.isEmpty()) return
        val key = getShowAgainCommToolKey(userId, commToolId)
        Settings().putBoolean(key, true)
    }

    /**
     * Returns null without an account ID, false once the tool was dismissed for this profile, and
     * true otherwise. Only the key's presence is checked, not its stored value.
     */
    override fun canShowAgainCommTool(commToolId: String): Boolean? {
        val userId = getProfileId()
        if (userId.isEmpty()) return null
        val key = getShowAgainCommToolKey(userId, commToolId)
        return !Settings().hasKey(key)
    }

    private fun getProfileId(): String =
        Settings().getString("accountId", "")

    companion object {
        private const val COMM_TOOL_SHOW_AGAIN_SEPARATOR = "-COMM_TOOL_SHOW_AGAIN_SEPARATOR-"
        // Keys flags per tool and profile, e.g. tool t1 and profile p9 give
        // "t1-COMM_TOOL_SHOW_AGAIN_SEPARATOR-p9".
        private fun getShowAgainCommToolKey(profileId: String, commToolId: String) =
            "$commToolId$COMM_TOOL_SHOW_AGAIN_SEPARATOR$profileId"
    }
}
