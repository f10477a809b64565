package ar.com.valrorel.core.search.domain.models

/**
 * Each stripe needs a matching branch in adaptStripe, or that exhaustive when stops compiling.
 */
sealed class SearchStripes {
    object Live : SearchStripes()
    object Vod : SearchStripes()
    object Channel : SearchStripes()
    object CatchUp : SearchStripes()
    object Tvf : SearchStripes()
    object DisneyPlus : SearchStripes()
    object StarPlus : SearchStripes()
    object ParamountPlus : SearchStripes()
    object Hbo : SearchStripes()
    object Amazon : SearchStripes()
}
