package ar.com.midarix.attv.android.myminerva.section.slots

import ar.com.valrorel.core.content.domain.models.ISlotImplemented
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.ShowAllImplemented
import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented

/** The slot kinds, stripe item targets and "show all" kinds the app's slot lists draw. */
object SlotsAdapter {
    val implementations = Implementations(
        slots = ISlotImplemented.values().toList(),
        stripeItemTargets = StripeItemTargetImplemented.values().toList(),
        showAlls = ShowAllImplemented.values().toList(),
    )
}
