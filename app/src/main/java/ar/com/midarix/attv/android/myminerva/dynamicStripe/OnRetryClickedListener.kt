package ar.com.midarix.attv.android.myminerva.dynamicStripe

/** A page's retry button after its stripes failed to load. */
interface OnRetryClickedListener {
    fun onRetryClicked()
}
