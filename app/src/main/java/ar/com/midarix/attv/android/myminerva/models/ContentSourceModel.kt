package ar.com.midarix.attv.android.myminerva.models

import ar.com.valrorel.prm.domain.entity.ContentSource

// Where to play a content from: the stream address, its protocol and the DRM proxy to license it.
data class ContentSourceModel(
    val contentUrl: String = "",
    val protocol: String = "",
    val drm: ContentSourceDrm? = null
) {
    // DRM proxy of a stream: the license URL and the token sent in the given header.
    data class ContentSourceDrm(
        val url: String = "",
        val token: String = "",
        val tokenHeader: String = ""
    )

    companion object {
        fun toContentSourceModel(contentSource: ContentSource) = ContentSourceModel(
            contentUrl = contentSource.contentUrl,
            protocol = contentSource.protocol,
            drm = ContentSourceDrm(
                url = contentSource.drmLegacy.url,
                token = contentSource.drmLegacy.token,
                tokenHeader = contentSource.drmLegacy.tokenHeader
            )
        )
    }
}
