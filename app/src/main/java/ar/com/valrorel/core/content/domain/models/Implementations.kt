package ar.com.valrorel.core.content.domain.models

/**
 * Groups three lists: slot kinds, stripe item targets and show-all entries.
 */
data class Implementations(
    val slots: List<ISlotImplemented>,
    val stripeItemTargets: List<StripeItemTargetImplemented>,
    val showAlls: List<ShowAllImplemented>
)
