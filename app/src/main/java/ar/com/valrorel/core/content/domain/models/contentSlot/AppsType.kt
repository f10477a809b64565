/*
 * Sealed set of external app targets; the only case here carries a YouTube url.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

sealed class AppsType{
    data class Youtube(
        val url:String
    ): AppsType()
}
