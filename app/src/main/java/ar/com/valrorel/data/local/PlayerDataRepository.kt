package ar.com.valrorel.data.local

import ar.com.valrorel.domain.entity.CastContentEntity

/** What the player side keeps while the app runs: the content playing on the cast receiver. */
class PlayerDataRepository {
    var playingContent: CastContentEntity? = null
}
