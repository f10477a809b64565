package ar.com.valrorel.domain.usecase

import ar.com.valrorel.domain.entity.JumpPoints
import ar.com.valrorel.torefactor.ContentModel

/**
 * The jump point whose span holds the position (seconds), if any. A point with no end (jumpTo 0,
 * the credits) runs to the end of the content.
 */
class JumpPointUseCase {
    operator fun invoke(position: Long, jumpPoints: List<ContentModel.JumpPoints>, durationSeconds: Int): JumpPoints {
        val point = jumpPoints.firstOrNull {
            val end = if (it.jumpTo > 0) it.jumpTo.toLong() else durationSeconds.toLong()
            position >= it.jumpFrom && position < end
        } ?: return JumpPoints()
        return JumpPoints(typeName = point.typeName, jumpFrom = point.jumpFrom, jumpTo = point.jumpTo)
    }
}
