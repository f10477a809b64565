/*
 * Holds one subscription pack's name, id, URL, status, offer data, token and cancellation details.
 * Only packName must be given, and every other field is mutable with an empty, null or false
 * default.
 */
package ar.com.midarix.attv.android.myminerva.models

data class SubscriptionPackItem(
    val packName: String,
    var packId: String = "",
    var packUrl: String = "",
    var packStatus: PackStatus = PackStatus.EMPTY,
    var packData: PackOfferModel.OfferModel? = null,
    var token: String = "",
    var packContainer: List<String>? = null,
    var cancelSubscriptionUrl: String? = null,
    var cancelTelephone: String? = null,
    var imgCancel: String? = null,
    var displayFirst: Boolean = false
)
