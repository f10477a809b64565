/*
 * Declares plain value types with no logic. Flag and text models default to false, empty or null,
 * so callers fill in only what applies. DetailEvents pairs one DetailActions object with an
 * untyped payload. RecordingStatus pairs a RecStates object with an optional recording model.
 * Nothing here holds shared state or needs calls in any set order.
 */
package ar.com.midarix.attv.android.myminerva.dip.service.utils

import ar.com.midarix.attv.android.myminerva.models.recordings.RecordByIdModel

/**
 * Has no properties or methods of its own, so callers reach the nested types through the outer
 * class name.
 */
class DetailUtils {
    /**
     * Parametros
     *
     * hasBookmark: marcador
     * isTvChannel: es canal de tv
     * urlChannelLogo: url del logo del canal
     */
    data class ContentStatesModel(
        var contentTime: ContentTime.Moment? = null,
        var isTvChannel: Boolean = false,
        var hasBookmark: Boolean = false,
        var isNdvrAllowed: Boolean = false,
        var hasRestart: Boolean = false,
        var isSeries: Boolean = false,
        var isDownloadAllowed: Boolean = false,
        var urlChannelLogo: String = ""
    )

    /**
     * Every subtype is a stateless object, so a `when` over it can be exhaustive without an else
     * branch, and any data an action needs travels in DetailEvents.extras.
     */
    sealed class DetailActions {
        object StartVodPlayback : DetailActions()
        object StartVodVrPlayback : DetailActions()
        object StartVodPurchase : DetailActions()
        object StartRentPurchase : DetailActions()
        object StartTrailerPlayback : DetailActions()
        object StartLivePlayback : DetailActions()
        object StartRestartTv : DetailActions()
        object AddFav : DetailActions()
        object DeleteFav : DetailActions()
        object StartDownload : DetailActions()
        object ExecutePendingBindings : DetailActions()
        object DownloadDialogError : DetailActions()
        object GeneralPurchaseError : DetailActions()
        object PurchaseError409 : DetailActions()
        object ClickedDownload : DetailActions() // Es cuando se hace clic en Descargar
    }

    /**
     * Because extras is Any?, each receiver must cast it to the type its action expects; it stays
     * null when no payload is passed.
     */
    data class DetailEvents(
        var detailActions: DetailActions,
        var extras: Any? = null
    )

    data class DetailMetadataModel(
        var title: String = "",
        var isSeries: Boolean = false,
        var year: String = "",
        var description: String = "",
        var hd: Boolean = false,
        var cc: Boolean = false,
        var time: String = "",
        var rating: String = "",
        var mainTitle: String = "",
        var date: String = ""
    )

    /**
     * Icono, texto y visibilidad de un boton
     * iconId
     * textId
     * isVisible
     * text
     */
    data class DipButtonModel(
        var iconId: Int = 0,
        var textId: Int = 0,
        var isVisible: Boolean = false,
        var text: String? = null
    )

    /**
     * recStates has no default and must always be supplied, while recContent may be left null.
     */
    data class RecordingStatus(
            var recStates: RecStates ,
            var recContent: RecordByIdModel? = null
    )

    enum class RecordingEvents {
        START_MENU,
        ALL_EMISSIONS_WARNING,
        DELETE_ONGOING,
        DELETE_OPERATIONAL,
        RECORDING_ERROR,
        DELETE_ERROR_ONGOING,
        DELETE_ERROR_OPERATIONAL,
        QUOTA_FULL_SINGLE,
        QUOTA_FULL_ALL_EMISSIONS
    }

    /**
     * Like DetailActions, only object subtypes exist, so identity checks or an exhaustive `when`
     * cover every state.
     */
    sealed class RecStates {
        object Empty : RecStates()
        object Schedule : RecStates()
        object Operational : RecStates()
        object Ongoing : RecStates()
    }

    enum class PurchaseActions{
        DOWNLOAD_CHECK,
        VOD_PURCHASE,
        RENT_PURCHASE
    }
}
