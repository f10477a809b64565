package ar.com.midarix.attv.android.myminerva.models

// State of a pack subscription as shown to the user.
enum class PackStatus {
    EMPTY,
    HIDE,
    SUBSCRIBE,
    CANCEL_PENDING,
    LINKED,
    UNLINKED,
    REQUEST_TOKEN_ERROR,
    GET_OFFER_ERROR
}
