/*
 * Holds the inputs for binding each kind of stripe as sealed variants, so a `when` over them can
 * be exhaustive.
 */
package ar.com.midarix.attv.android.myminerva.section.stripes

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ar.com.valrorel.core.pages.domain.models.IStripe

sealed class BindingParameters {
    /**
     * Only variant with a layout manager and a scroll-idle callback taking the stripe id and that
     * manager.
     */
    data class DefaultStripeBindingParameters(
        val binding: ViewBinding,
        val layoutManager: RecyclerView.LayoutManager,
        val stripe: IStripe,
        val onScrollIdle: (stripeId: String, layoutManager: RecyclerView.LayoutManager) -> Unit,
        val positionXY: Pair<Int, Int>
    ) : BindingParameters()

    data class BannersStripeBindingParameters(
        val binding: ViewBinding,
        val stripe: IStripe,
        val positionXY: Pair<Int, Int>
    ) : BindingParameters()

    /**
     * Carries no positionXY; reports positions outward through lastShPosition instead.
     */
    data class SuperHeroBindingParameters(
        val binding: ViewBinding,
        val stripe: IStripe,
        val lastShPosition: (position: Int) -> Unit,
    ) : BindingParameters()

}
