package ar.com.valrorel.core.content.domain.models.contentSlot

import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.pages.data.exceptions.StripeItemTargetMalformed
import ar.com.valrorel.core.pages.data.exceptions.StripeItemTargetNotImplemented

/**
 * A stripe item that leads somewhere (a page, a stripe, an app...) instead of playing a content:
 * id is the numeric id (0 when the id isn't a number), rawId the id as received.
 */
data class StripeItem(
    val id: Int,
    val name: String,
    val target: StripeItemTarget,
    val imagePath: String,
    val rawId: String,
) : ISlot {
    override val slotId: String get() = rawId
}

/** Where a stripe item leads: the kind of target and its value (page id, app id, url...). */
data class StripeItemTarget(
    val type: StripeItemTargetImplemented,
    val value: String,
)

/**
 * Reads a target written "<kind>:<value>" (kind as the names of [StripeItemTargetImplemented],
 * any case). A missing or unreadable target is malformed; a kind this build doesn't list in
 * [stripeItemTargetsImplemented] is not implemented.
 */
@Throws(StripeItemTargetMalformed::class, StripeItemTargetNotImplemented::class)
fun getStripeItemTarget(
    target: String?,
    contentType: String,
    stripeItemTargetsImplemented: List<StripeItemTargetImplemented>,
): StripeItemTarget {
    if (target.isNullOrBlank()) throw StripeItemTargetMalformed()
    val kind = target.substringBefore(':', "").trim()
    val type = StripeItemTargetImplemented.values().firstOrNull { it.name.equals(kind, true) }
        ?: throw StripeItemTargetMalformed()
    if (!stripeItemTargetsImplemented.contains(type)) throw StripeItemTargetNotImplemented()
    return StripeItemTarget(type, target.substringAfter(':').trim())
}
