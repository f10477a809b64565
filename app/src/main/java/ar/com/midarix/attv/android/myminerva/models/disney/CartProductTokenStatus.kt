package ar.com.midarix.attv.android.myminerva.models.disney

// Whether the partner account of a cart product is already linked to the user.
enum class CartProductTokenStatus {
    LINKED,
    UNLINKED
}
