package ar.com.midarix.attv.android.myminerva.dip.service.factory

import ar.com.midarix.attv.android.myminerva.dip.service.utils.Result
import ar.com.midarix.attv.android.myminerva.models.DetailModel
import ar.com.midarix.attv.android.myminerva.models.SerieModel
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.content.domain.useCases.GetDetailContentUseCase
import ar.com.valrorel.core.content.domain.useCases.GetProgramInfoUseCase
import com.google.gson.Gson
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The detail of a content through the core: an on-demand content (a movie, a series' suggested
 * episode) by the address of its id, a programme of the schedule by its programme id. The core's
 * JSON answer is read into the app's detail models.
 */
class IntentDipImpl : KoinComponent {
    private val contentRepository: IContentRepository by inject()
    private val getDetailContentUseCase: GetDetailContentUseCase by inject()
    private val getProgramInfoUseCase: GetProgramInfoUseCase by inject()

    private fun <T : ParentContent> read(answer: Either<String, ErrorNetwork>?, model: Class<T>): Result<ParentContent?> =
        when (answer) {
            is Either.Success -> Result.success(Gson().fromJson(answer.value, model))
            is Either.Fail -> Result.error(answer.value.statusCode.ifEmpty { answer.value.error }, null)
            else -> Result.error("No answer", null)
        }

    private suspend fun <T : ParentContent> contentDetail(id: String, model: Class<T>): Result<ParentContent?> =
        when (val uri = contentRepository.getUri(id).firstOrNull()) {
            is Either.Success -> read(getDetailContentUseCase(uri.value).subscribeAndroid().firstOrNull(), model)
            is Either.Fail -> Result.error(uri.value.statusCode.ifEmpty { uri.value.error }, null)
            else -> Result.error("No answer", null)
        }

    /** A programme of the schedule, a content of a TV channel. */
    private suspend fun programDetail(programId: String): Result<ParentContent?> =
        read(getProgramInfoUseCase(programId).subscribeAndroid().firstOrNull(), DetailModel::class.java)
            .also { (it.data as? DetailModel)?.item?.isTvChannel = true }

    /** A movie or any other single content. */
    inner class BasicDetail : IntentDipDetail {
        override suspend fun getDetailModel(id: String, type: String) = contentDetail(id, DetailModel::class.java)
    }

    /** A series: its suggested episode, the seasons and the related contents. */
    inner class SeriesDetail : IntentDipDetail {
        override suspend fun getDetailModel(id: String, type: String) = contentDetail(id, SerieModel::class.java)
    }

    /** A movie airing on a channel. */
    inner class MovieTvSchedule : IntentDipDetail {
        override suspend fun getDetailModel(id: String, type: String) = programDetail(id)
    }

    /** An episode of a series airing on a channel. */
    inner class SeriesTvSchedule : IntentDipDetail {
        override suspend fun getDetailModel(id: String, type: String) = programDetail(id)
    }
}
