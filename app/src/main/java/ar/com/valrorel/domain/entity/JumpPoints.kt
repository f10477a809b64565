package ar.com.valrorel.domain.entity

/** A mark of a content where the player offers a jump (skip intro, credits): from and to, in seconds. */
data class JumpPoints(
    val typeName: String = "",
    val jumpFrom: Int = 0,
    val jumpTo: Int = 0
)
