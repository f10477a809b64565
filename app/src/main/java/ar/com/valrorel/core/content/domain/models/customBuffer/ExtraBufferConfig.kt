/*
 * A min and max pair, both defaulting to zero.
 */
package ar.com.valrorel.core.content.domain.models.customBuffer

data class ExtraBufferConfig (
    val min: Int = 0,
    val max: Int = 0
)
