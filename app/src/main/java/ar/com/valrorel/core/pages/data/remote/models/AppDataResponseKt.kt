package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.pages.domain.models.AppData

fun AppDataResponse.toDomain(): AppData {
    // A null properties leaves c, v and list null; url is passed before externalId.
    return AppData(
        this.universalLink,
        this.properties?.c,
        this.properties?.v,
        this.properties?.list,
        this.url,
        this.externalId
    )
}
