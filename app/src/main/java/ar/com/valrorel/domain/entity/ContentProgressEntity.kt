package ar.com.valrorel.domain.entity

/** Where the receiver is in the content, and its length, in seconds. */
data class ContentProgressEntity(
    val currentPosition: Long,
    val duration: Long,
)
