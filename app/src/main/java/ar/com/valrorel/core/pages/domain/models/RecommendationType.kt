/*
 * Recommendation kinds, each tied to a fixed string key held in url.
 */
package ar.com.valrorel.core.pages.domain.models

enum class RecommendationType(val url: String) {
    STRIPE("VOD_MV_TOP_POPULARFLOW"),
    POSTPLAY("VOD_POSTPLAY_CT_RECOMENDADOSPARAVOS")
}
