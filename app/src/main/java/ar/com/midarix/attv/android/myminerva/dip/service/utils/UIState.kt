package ar.com.midarix.attv.android.myminerva.dip.service.utils

/** The state of a detail load: loading, loaded with data, or failed. */
sealed class UIState

object Loading : UIState()

object HasData : UIState()

object ErrorState : UIState()
