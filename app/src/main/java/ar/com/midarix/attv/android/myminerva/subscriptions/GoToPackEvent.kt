/*
 * Names where opening a pack should lead, as chosen from the pack's subscription state.
 * PackNotFound and Error carry nothing. Every other case carries the PackModel its destination
 * needs. The class is sealed, so a `when` over it can be exhaustive.
 */
package ar.com.midarix.attv.android.myminerva.subscriptions

import ar.com.midarix.attv.android.myminerva.models.PackModel

/** Where a pack landing goes, as GetGoToPackEventUseCase resolves it from the pack's subscription state. */
sealed class GoToPackEvent {
    object PackNotFound : GoToPackEvent()
    object Error : GoToPackEvent()
    data class WaitEmailDisneyPlus(val pack: PackModel) : GoToPackEvent()
    data class LinkedDisneyPlus(val pack: PackModel) : GoToPackEvent()
    data class CancelPendingDisneyPlus(val pack: PackModel) : GoToPackEvent()
    data class SubscribeDisneyPlus(val pack: PackModel) : GoToPackEvent()
    data class UnlinkedDisneyPlus(val pack: PackModel) : GoToPackEvent()
    /**
     * The only case that carries a flag next to the pack.
     */
    data class PackPremiumLanding(val pack: PackModel, val hasTemporalTv: Boolean) : GoToPackEvent()
}
