/*
 * Maps the remote response models to domain entities, with one function per section and one for
 * the whole response. The top-level function delegates to the section mappers, each of which
 * copies one field across with no conversion.
 */
package ar.com.valrorel.core.contentConfig.data.mappers

import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigAllModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigLiveModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigVodModel
import ar.com.valrorel.core.contentConfig.domain.entity.ContentConfig
import ar.com.valrorel.core.contentConfig.domain.entity.ContentConfigAll
import ar.com.valrorel.core.contentConfig.domain.entity.ContentConfigLive
import ar.com.valrorel.core.contentConfig.domain.entity.ContentConfigVod

/**
 * A missing section stays null here, unlike ContentConfigCache.toContentConfig, which yields an
 * empty section instead.
 */
fun ContentConfigModel.toDomain(): ContentConfig {

    return ContentConfig(
        contentConfigLive = this.contentConfigLiveModel?.toDomain(),
        contentConfigVod = this.contentConfigVodModel?.toDomain(),
        contentConfigAll = this.contentConfigAllModel?.toDomain()
    )
}

 /**
  * Passes extendedCatchupChannels through with no filtering or conversion.
  */
 fun ContentConfigLiveModel.toDomain(): ContentConfigLive {
    return ContentConfigLive (
        extendedCatchupChannels = this.extendedCatchupChannels
    )
}

/**
 * Carries only the vod field into the domain entity.
 */
fun ContentConfigVodModel.toDomain(): ContentConfigVod {
    return ContentConfigVod (
        vod = this.vod
    )
}

/**
 * Carries only the all field into the domain entity.
 */
fun ContentConfigAllModel.toDomain(): ContentConfigAll {
    return ContentConfigAll (
        all = this.all
    )
}
