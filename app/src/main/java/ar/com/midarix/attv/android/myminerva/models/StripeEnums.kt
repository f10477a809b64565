package ar.com.midarix.attv.android.myminerva.models

// What a click on a stripe item does.
enum class OnClickAction { DETAILED_PAGE, PLAY }

// Where a stripe item leads.
enum class StripeTarget { PAGE, STRIPE, CONTENT }

// Loading state of a stripe's contents.
enum class StripeContentState { INITIALIZING, LOADING, SUCCESS }

// Poster shape of a stripe.
enum class Orientation { PORTRAIT, LANDSCAPE, SQUARE, SIXTEEN_NINE, CUSTOM }

enum class PosterEffects { NONE, ROUNDED }

enum class PosterScaling { SMALL, MEDIUM, LARGE }
