/*
 * Implements the remote audio and subtitle repository on top of three HTTP services and an account
 * cache. Each public method builds a cold flow that runs on the IO dispatcher and emits one
 * Either. Any thrown exception becomes a Fail in catch through buildError. The write methods go
 * through setRemoteAudAndSub and setRemoteSubFormat, and they report Unit once the service call
 * returns without throwing. The two read methods share getRemoteAudAndSub, which fetches one
 * settings response scoped by the cached category id and content types, then picks either the
 * playback preferences or the subtitle format from it. Nothing is sent until a flow is collected.
 */
package ar.com.valrorel.audiosubs.data

import ar.com.valrorel.audiosubs.data.local.AudioAndSubtitleAccountCache
import ar.com.valrorel.audiosubs.data.remote.api.AudioAndSubtitleConfigService
import ar.com.valrorel.audiosubs.data.remote.api.AudioAndSubtitleFormatService
import ar.com.valrorel.audiosubs.data.remote.api.AudioAndSubtitleSettingService
import ar.com.valrorel.audiosubs.data.remote.model.DataNestedModel
import ar.com.valrorel.audiosubs.data.remote.model.FormatNestedModel
import ar.com.valrorel.audiosubs.data.remote.model.request.AudioAndSubtileConfigRequestModel
import ar.com.valrorel.audiosubs.data.remote.model.request.AudioAndSubtitleFormatRequestModel
import ar.com.valrorel.audiosubs.data.remote.model.request.AudioAndSubtitleRequestModel
import ar.com.valrorel.audiosubs.data.remote.model.response.AudioAndSubtitleCustomersResponseModel
import ar.com.valrorel.audiosubs.domain.IAudioAndSubRemoteRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.sdk.buildError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The class keeps no mutable state of its own. The cache is read on every request, so each call
 * uses the category id and content types current at collection time, not at flow creation.
 */
class IAudioAndSubRemoteRepositoryImpl(
     private val audioAndSubtitleFormatService:AudioAndSubtitleFormatService,
     private val audioAndSubtitleConfigService:AudioAndSubtitleConfigService,
     private val audioAndSubtitleSettingService:AudioAndSubtitleSettingService,
    private val audioAndSubtitleAccountCache: AudioAndSubtitleAccountCache
) : IAudioAndSubRemoteRepository {
    /**
     * flowOn(Dispatchers.IO) moves the flow block and the catch onto IO, while the collector
     * receives the single result in its own context.
     */
    override fun updateRemoteAudioAndSubtitleLanguage(audLanguage: String,
                                                      subLanguage: String,closedCaption:Boolean): Flow<Either<Unit, ErrorNetwork>> {
        return flow {
            // The helper takes the subtitle language first and the audio language second, so the
            // arguments are passed in that order.
            setRemoteAudAndSub(subLanguage,audLanguage,closedCaption)
            emit(Either.success(Unit))
        }.catch {
            // An exception from the network call or the cache reads ends up here as a Fail, so the
            // flow completes normally instead of throwing to the collector.
            emit(Either.fail(it.buildError()))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Color and size are sent exactly as given, with no checks, so empty strings reach the service
     * unchanged.
     */
    override fun updateRemoteSubtitleFormat(color: String, size: String): Flow<Either<Unit, ErrorNetwork>> {
        return flow {
            setRemoteSubFormat(color,size)
            emit(Either.success(Unit))
        }.catch {
            emit(Either.fail(it.buildError()))
        }.flowOn(Dispatchers.IO)
    }

    override fun getRemoteAudioAndSubtitle(): Flow<Either<Pair<String, String>, ErrorNetwork>> {
        return flow {
            val response = getRemoteAudAndSub()
            when(response){
                is Either.Fail -> {
                    // The helper's Fail is passed through unchanged; for example, a non-success
                    // status reaches the collector as "Error receiving data".
                    emit(response)
                }
                is Either.Success -> {
                    val playBackPreferences = response.value.playbackPreferences
                    // Missing playback preferences count as an error, unlike a missing subtitle
                    // format below.
                    if (playBackPreferences == null){
                        emit(Either.fail(ErrorNetwork("Error receiving data")))
                    } else{
                        // The first value is the audio language and the second the subtitle
                        // language. A null field becomes an empty string.
                        emit(Either.success(Pair<String,String>(
                            playBackPreferences.audio ?: "",
                            playBackPreferences.language ?: "")
                        ))
                    }
                }
            }
        }.catch {
            emit(Either.fail(it.buildError()))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Example: a stored format whose color is set and whose size is null emits Pair(color, "").
     */
    override fun getRemoteSubtitleFormat(): Flow<Either<Pair<String, String>, ErrorNetwork>> {
        return flow {
            // This reads the same settings response as getRemoteAudioAndSubtitle and uses only its
            // subtitleFormat part.
            val response = getRemoteAudAndSub()
            when(response){
                is Either.Fail -> {
                    emit(response)
                }
                is Either.Success -> {
                    val subtitleFormat = response.value.subtitleFormat
                    // No stored format is not an error; it yields two empty strings.
                    if (subtitleFormat == null){
                        emit(Either.success(Pair<String,String>("","")))
                    } else{
                        emit(Either.success(Pair<String,String>(
                            subtitleFormat.color ?: "",
                            subtitleFormat.size ?: "")
                        ))
                    }
                }
            }

        }.catch {
            emit(Either.fail(it.buildError()))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The service's return value is discarded, so success here only means the call did not throw.
     * A non-success HTTP status is not inspected.
     */
    private suspend fun setRemoteSubFormat(color:String,size:String){
         audioAndSubtitleFormatService.setAudioAndSubtitleFormat(
            AudioAndSubtitleFormatRequestModel(
                    FormatNestedModel(
                        color,size
                    )
                )
            )
    }

    /**
     * The parameters arrive in the positional order that DataNestedModel takes: language, then
     * audio, then closedCaption.
     */
    private suspend fun setRemoteAudAndSub(language: String,audio:String,closedCaption:Boolean){

          // The account's category id and content types from the cache scope the update, alongside
          // the new language, audio and closed caption values.
          audioAndSubtitleConfigService.setAudioAndSubtitleConfig(
            AudioAndSubtileConfigRequestModel(
                    DataNestedModel(
                        language,audio,closedCaption
                    )
                ),
            AudioAndSubtitleRequestModel(
                contentId = audioAndSubtitleAccountCache.getCategoryId(),
                contentTypes = audioAndSubtitleAccountCache.getContentTypes()
            )
            )
            }
    /**
     * Each call makes a fresh request and nothing is kept between calls. Collecting both read
     * flows therefore performs two identical settings requests.
     */
    private suspend fun getRemoteAudAndSub(): Either<AudioAndSubtitleCustomersResponseModel.Data, ErrorNetwork> {
        val response = audioAndSubtitleSettingService.getAudAndSubSettings(
            AudioAndSubtitleRequestModel(
                contentId = audioAndSubtitleAccountCache.getCategoryId(),
                contentTypes = audioAndSubtitleAccountCache.getContentTypes()
            )
        )

        // A non-success status returns Fail without reading the body. A success body with null
        // data fails with the same message.
        return if (response.status.isSuccess()){
            // The body is deserialized only on a success status. If deserialization throws, the
            // exception propagates to the caller's flow catch and becomes a Fail built by
            // buildError.
            val remoteResponse = response.body<AudioAndSubtitleCustomersResponseModel>().data
            if (remoteResponse != null){
                Either.success(remoteResponse)
            }else Either.fail(ErrorNetwork("Error receiving data"))
        }else Either.fail(ErrorNetwork("Error receiving data"))

    }

}
