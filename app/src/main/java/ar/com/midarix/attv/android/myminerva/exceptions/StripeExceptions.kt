package ar.com.midarix.attv.android.myminerva.exceptions

/** The item looked up is not among the stripe's items. */
class ContentNotFoundInStripe(message: String? = null) : Exception(message)

/** The stripe looked up is not among the page's stripes. */
class StripeNotFountInStripes(message: String? = null) : Exception(message)
