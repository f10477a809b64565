package ar.com.valrorel.domain.entity

import ar.com.valrorel.torefactor.ContentModel

/** The contents offered to watch next, and whether they follow on from what was watched. */
data class BingeEntity(
    val contents: List<ContentModel>,
    val isConsecutive: Boolean,
    val isPreviousMissed: Boolean
)
