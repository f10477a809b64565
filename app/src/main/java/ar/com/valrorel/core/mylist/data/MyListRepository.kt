/*
 * Reads and changes the user's favorites list through the M11 client's "favorites" service. Every
 * list operation starts by turning a content type into a favorite label: the labels response is
 * read from a Settings cache and is fetched and cached only when the cache has no entry for that
 * type. The label id then drives the add or delete call, or a page fetch whose items become legacy
 * content models or validated slots, in reverse order. Each remote flow is wrapped by
 * catchSDKErrorAndSendLogWithInterceptor. Composite flows take each inner flow's first value and
 * emit nothing when that value is absent.
 */
package ar.com.valrorel.core.mylist.data

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.content.data.remote.mappers.toContentModelLegacy
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import ar.com.valrorel.core.mylist.data.mappers.toFavoriteLabel
import ar.com.valrorel.core.mylist.data.mappers.toSlotList
import ar.com.valrorel.core.mylist.data.remote.models.FavoriteContentDataResponse
import ar.com.valrorel.core.mylist.data.remote.models.FavoriteContentM11DataResponse
import ar.com.valrorel.core.mylist.data.remote.models.FavoritesDataResponse
import ar.com.valrorel.core.mylist.data.remote.models.IFavoriteContentDataResponse
import ar.com.valrorel.core.mylist.domain.IMyListRepository
import ar.com.valrorel.core.mylist.domain.models.FavoriteLabel
import ar.com.valrorel.core.mylist.domain.models.GetMyListResponse
import ar.com.valrorel.core.mylist.domain.models.MyListChangeRequest
import ar.com.valrorel.core.mylist.domain.models.MyListChangeRequest.MyListChangeEvent
import ar.com.valrorel.core.mylist.domain.models.MySlotList
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock

class MyListRepository(
    private val m11Client: M11Client,
    private val logger: LoggerInterface,
    private val sdkInterceptor: SdkInterceptor,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
) : IMyListRepository {

    /**
     * The network is skipped only when the cache holds an entry whose type matches. For example,
     * if the cache holds MOVIE and SERIES labels, a request for "CHANNEL" triggers a fetch, and
     * that fetch overwrites the cache.
     */
    override suspend fun getFavoritesLabels(contentType: String): Flow<Either<FavoriteLabel, ErrorNetwork>> {
        return flow {
               val favoritesLabelsResponse = getFavoritesLabelsCache()
               val favoriteLabel = favoritesLabelsResponse?.let { getLabelFromResponse(it, contentType) }

               if (favoriteLabel != null) {
                  emit(Either.Success(favoriteLabel))
               } else {
                  // The x-request-id header reuses the value stored in Settings and builds a new
                  // one only when none is stored.
                  val labelsResponse = m11Client.request(
               "favorites",
               "labels",
               mapOf(COMMON_PARAM to ALL_VALUE),
               RequestOptions(
                        headers = mapOf(
                           "x-request-id" to
                                 Settings().getString("x-request-id", buildXRequestID()),
                        ),
                        timeout = 10000,
                     ),
                  ).await()

                  val serializedLabelsResponse = Serializer.serialize(labelsResponse)
                  // The cache is written before the lookup, so the new response is stored even
                  // when it has no label for this type. An empty serialization is not stored; see
                  // setFavoritesLabelsCache.
                  setFavoritesLabelsCache(serializedLabelsResponse)

                  val labelFromResponse = getLabelFromResponse(serializedLabelsResponse, contentType)
                  if (labelFromResponse != null) {
                     emit(Either.Success(labelFromResponse))
                  } else {
                     // A fetch that succeeds but has no matching type is reported as a failure, so
                     // callers chaining with carryOn get an Either either way.
                     emit(
                        Either.fail(
                           ErrorNetwork(
                              message = "label not found",
                           ),
                        ),
                     )
                  }
               }
            }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "favorites", "labels", mapOf(COMMON_PARAM to ALL_VALUE), Clock.System.now(), "HIGH", "FAVORITES", "13", "01")
   }


   /**
    * Sends the payload to the given collection and ignores the response body. Success is emitted
    * only after await returns. Unlike the read calls, each write gets a freshly built request id.
    */
   private fun setFavoriteLabel(
      collection: String,
      data: Map<String, Any>,
   ): Flow<Either<Unit, ErrorNetwork>> {
      return flow {
            m11Client.request(
               "favorites",
               collection,
               data,
               RequestOptions(
                  headers = mapOf(
                     "x-request-id" to buildXRequestID(),
                  ),
                  timeout = 10000,
               ),
            ).await()

            emit(Either.success(Unit))
         }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "favorites", collection, data, Clock.System.now(), "HIGH", "FAVORITES", "13", "01")
   }

    /**
     * Resolves the label for the content type, then posts the change. For example, ADD with
     * resourceId "42", contentType "MOVIE" and label id "L1" sends contentId, labelId and
     * entityType to "addFavorite". DEL sends only contentId and labelId to "deleteFavorite".
     */
    override suspend fun changeMyListState(
        myListChangeRequest: MyListChangeRequest,
    ): Flow<Either<Unit, ErrorNetwork>> {
        return flow {
            emitIfAny(
                getFavoritesLabels(myListChangeRequest.contentType).firstOrNull()?.carryOn {
                    val data = mutableMapOf<String, Any>(
                        CONTENT_ID to myListChangeRequest.resourceId,
                        LABEL_ID to it.id,
                    )
                    // Only additions carry the entity type.
                    if (myListChangeRequest.myListChangeEvent == MyListChangeEvent.ADD) {
                        data[ENTITY_TYPE] = myListChangeRequest.contentType
                    }
                    val collection = when (myListChangeRequest.myListChangeEvent) {
                        MyListChangeEvent.ADD -> ADD_COLLECTION
                        MyListChangeEvent.DEL -> DEL_COLLECTION
                    }
                    // The safe call makes this whole result null when the write flow completes
                    // without a value, and emitIfAny then emits nothing.
                    setFavoriteLabel(
                        collection = collection,
                        data = data,
                    ).firstOrNull()?.carryOn {
                        Either.success(Unit)
                    }
                },
            )
        }
    }

   override suspend fun getMyListChannels(
      labelId: String,
   ): Flow<Either<GetMyListResponse.MyListContents, ErrorNetwork>> {
      return getMyListForContentType(labelId = labelId)
   }

   /**
    * Always fetches with the default page 0 and size 100 from getMyListContents, so later pages
    * are never requested here even when hasNextPage is true.
    */
   private fun getMyListForContentType(
      labelId: String,
   ): Flow<Either<GetMyListResponse.MyListContents, ErrorNetwork>> {
      return flow {
         emitIfAny(
            getMyListContents(
               labelId = labelId,
            ).firstOrNull()?.carryOn {
               // The "PACKS" setting is read once per item, with an empty string when unset. The
               // list is reversed, so the response's last item comes first.
               val myList = it.getterFavoriteContent().orEmpty().map { item ->
                  item.toContentModelLegacy(Settings().getString(
                     key = "PACKS",
                     defaultValue = "",
                  ))
               }.reversed()

               // A missing page flag counts as no further pages.
               val hasMorePages = it.getterHasNextPage() ?: false

               Either.Success(
                  GetMyListResponse.MyListContents(
                     contents = myList,
                     hasNextPage = hasMorePages,
                  ),
               )
            },
         )
      }
   }

   /**
    * Public, so callers can page directly with a label id. The payload always sets restricted to
    * false. The response is decoded into one of two models depending on the SDK platform, and both
    * are exposed as IFavoriteContentDataResponse.
    */
   fun getMyListContents(
      labelId: String,
      page: Int = 0,
      size: Int = 100,
   ): Flow<Either<IFavoriteContentDataResponse, ErrorNetwork>> {
      val data = mapOf(
         "labelId" to labelId,
         "restricted" to false,
         "page" to page,
         "size" to size,
      )
      return flow {
            val myListContentResponse = m11Client.request(
               "favorites",
               "getFavoriteContent",
               data,
               RequestOptions(
                  headers = mapOf(
                     "x-request-id" to Settings().getString("x-request-id", buildXRequestID()),
                  ),
                  timeout = 10000,
               ),
            ).await()

            // The raw client response is serialized to a string so that the shared json decoder
            // can parse it into the platform-specific model.
            val myListContentResponseString = Serializer.serialize(myListContentResponse)

            val myListContentDataResponse = if (getSDKPlatformUseCase() == SDKPlatform.M10) {
               json.decodeFromString<FavoriteContentDataResponse>(myListContentResponseString)
            } else {
               json.decodeFromString<FavoriteContentM11DataResponse>(
                  myListContentResponseString,
               )
            }

            emit(Either.Success(myListContentDataResponse))
         }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "favorites", "getFavoriteContent", data, Clock.System.now(), "HIGH", "FAVORITES", "13", "02")
   }

   /**
    * Chains label lookup, one page of contents, slot mapping, validation and reversal. isChannel
    * is true only when contentType is exactly "CHANNEL", so "channel" maps as non-channel.
    */
   override suspend fun getMySlotList(
      contentType: String,
      page: Int,
      size: Int,
      implementations: Implementations,
   ): Flow<Either<MySlotList, ErrorNetwork>> {
      return flow {
         emitIfAny(
            getFavoritesLabels(contentType = contentType).firstOrNull()?.carryOn {
               // Inside this lambda, `it` is the contents response, not the label used to request
               // it.
               getMyListContents(labelId = it.id, page = page, size = size).firstOrNull()?.carryOn {
                  val mySlotList = MySlotList(
                     slots = validSlots(toSlotList(
                        favoritesDataResponse = it,
                        implementations = implementations,
                        isChannel = (contentType == "CHANNEL"),
                        getSDKPlatformUseCase(),
                     )).reversed(),
                     hasNextPage = it.getterHasNextPage() ?: false,
                  )
                  Either.Success(mySlotList)
               }
            },
         )
      }
   }

   /**
    * Empty responses are never stored, so an empty stored value can only mean no cache. This
    * matches the read side below.
    */
   override fun setFavoritesLabelsCache(labelsResponse: String) {
      if (labelsResponse.isNotEmpty()) {
         Settings().putString(
            key = "favoritesLabelsResponse",
            value = labelsResponse,
         )
      }
   }

   /**
    * The next getFavoritesLabels call after this always goes to the network.
    */
   override fun clearFavoritesLabelsCache() {
      Settings().remove("favoritesLabelsResponse")
   }

   /**
    * Settings returns the empty default when the key is absent, and that case is mapped to null.
    */
   private fun getFavoritesLabelsCache(): String? {
      val labelsResponse = Settings().getString(
         key = "favoritesLabelsResponse",
         defaultValue = "",
      )
      return if (labelsResponse.isNotEmpty()) labelsResponse else null
   }

   /**
    * Returns the first favorite whose type equals contentType exactly, or null when none does. A
    * malformed stored string throws from decodeFromString, and that happens inside the
    * getFavoritesLabels flow body.
    */
   private fun getLabelFromResponse(labelsResponse: String, contentType: String): FavoriteLabel? {
      return json.decodeFromString<FavoritesDataResponse>(labelsResponse)
         .favorites
         .firstOrNull { it.type == contentType }
         ?.toFavoriteLabel()
   }

   /** A lookup that gave nothing emits nothing: the collector's first value is then absent. */
   private suspend fun <T> FlowCollector<T>.emitIfAny(value: T?) {
      if (value != null) emit(value)
   }

   /**
    * Slots that do not implement IValidateSlot are dropped, not kept. For example, a list holding
    * a valid IValidateSlot, a plain ISlot and an invalid IValidateSlot comes back holding only the
    * first.
    */
   fun validSlots(slots: List<ISlot>): List<ISlot> {
      return slots.filter {
         it is IValidateSlot && it.isValid()
      }
   }

   /**
    * These are the request payload keys and favorites collection names shared by the read and
    * write calls above.
    */
   companion object {
      private const val COMMON_PARAM = "common"
      private const val ALL_VALUE = "all"
      private const val CONTENT_ID = "contentId"
      private const val LABEL_ID = "labelId"
      private const val ENTITY_TYPE = "entityType"
      private const val DEL_COLLECTION = "deleteFavorite"
      private const val ADD_COLLECTION = "addFavorite"
   }
}
